/*
 * Runs a series of startup setup checks against the running app and build constants, showing a
 * long Toast for each problem found. checkSetup is the single public entry point; it calls each
 * private check in a fixed order, and each check decides on its own and shows its own toast, so
 * one failure neither stops nor suppresses the later checks. Nothing is returned or stored, so the
 * only result is what the user sees on screen. The class is a singleton created when the class
 * loads.
 */
package com.nornelio.wordsbase.ads;

import android.content.Context;
import android.widget.Toast;

import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.keys.SettingsManager;

public class SetupValidator {

	/**
	 * Created eagerly at class load, so getInstance never returns null and needs no locking.
	 */
	private static volatile SetupValidator instance = new SetupValidator();

	private SetupValidator() {
	}

	public static SetupValidator getInstance() {
		return instance;
	}

	/**
	 * Needs a Context that can show toasts; when every check passes, nothing is shown.
	 */
	public void checkSetup(Context aContext) {
		// Mode toasts come first, so they are made before any failure message.
		checkDebugModes(aContext);
		checkPackageName(aContext);
		checkPackageSetup(aContext);
		checkPlaceholder(aContext);
		checkValuesSetup(aContext);
		checkDebugSetup(aContext);
	}

	/**
	 * Each enabled mode gets its own toast, so with all three constants true the user sees three
	 * messages.
	 */
	private void checkDebugModes(Context aContext) {
		if (AppConfig.DEBUG_MODE) {
			Toast.makeText(aContext, "DEBUG MODE", Toast.LENGTH_LONG).show();
		}
		if (AppConfig.SCREENSHOT_MODE) {
			Toast.makeText(aContext, "SCREENSHOT MODE", Toast.LENGTH_LONG).show();
		}
		if (AppConfig.UNCHECK_MODE) {
			Toast.makeText(aContext, "UNCHECK MODE", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The package name must equal the value from SettingsManager's getUserName; if that value is
	 * null, equals returns false and the warning still shows.
	 */
	private void checkPackageName(Context aContext) {
		String packageName = aContext.getPackageName();
		String userName = SettingsManager.getInstance().getUserName();

		// i is 0 on a match and 1 otherwise, so the test below fires only on a mismatch; for
		// example package a.b against a stored a.c gives i = 1.
		int i = packageName.equals(userName) ? 0 : 1;

		if (i > 0) {
			Toast.makeText(aContext, "INVALID GAME PACKAGE", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Compares the running package against a fixed list of exact names and shows that entry's
	 * message on a match; the names are all distinct, so at most one branch can fire, and any
	 * unlisted package shows nothing.
	 */
	private void checkPackageSetup(Context aContext) {
		String packageName = aContext.getPackageName();

		// Matching is exact and case-sensitive, so a listed name with a digit appended counts as a
		// different package and needs its own entry.
		if (packageName.equals("com.nornelio.crosswords")) {
			Toast.makeText(aContext, "CROSSWORDS - INVALID PACKAGE SETUP", Toast.LENGTH_LONG).show();
		}

		if (packageName.equals("com.nornelio.wordsearch")) {
			Toast.makeText(aContext, "WORD SEARCH 1 - INVALID PACKAGE SETUP", Toast.LENGTH_LONG).show();
		}

		if (packageName.equals("com.nornelio.wordsearch2")) {
			Toast.makeText(aContext, "WORD SEARCH 2 - INVALID PACKAGE SETUP", Toast.LENGTH_LONG).show();
		}

		if (packageName.equals("com.nornelio.wordsearch3")) {
			Toast.makeText(aContext, "WORD SEARCH 3 - INVALID PACKAGE SETUP", Toast.LENGTH_LONG).show();
		}

		if (packageName.equals("com.nornelio.hangman")) {
			Toast.makeText(aContext, "HANGMAN - INVALID PACKAGE SETUP", Toast.LENGTH_LONG).show();
		}

		if (packageName.equals("com.nornelio.tictactoe")) {
		}

		if (packageName.equals("com.nornelio.dictionary")) {
			Toast.makeText(aContext, "DICTIONARY_GAME GAME - INVALID PACKAGE SETUP", Toast.LENGTH_LONG).show();
		}

		if (packageName.equals("com.nornelio.wheelofluck")) {
			Toast.makeText(aContext, "WHEEL OF LUCK - INVALID PACKAGE SETUP", Toast.LENGTH_LONG).show();
		}

		if (packageName.equals("com.nornelio.memory")) {
			Toast.makeText(aContext, "MEMORY_GAME GAME - INVALID PACKAGE SETUP", Toast.LENGTH_LONG).show();
		}

		if (packageName.equals("com.nornelio.jigsaw.animals")) {
			Toast.makeText(aContext, "JIGSAW PUZZLE ANIMALS - INVALID PACKAGE SETUP", Toast.LENGTH_LONG).show();
		}

		if (packageName.equals("com.nornelio.jigsaw.cities")) {
			Toast.makeText(aContext, "JIGSAW PUZZLE CITIES - INVALID PACKAGE SETUP", Toast.LENGTH_LONG).show();
		}

		if (packageName.equals("com.nornelio.jigsaw.flowers")) {
			Toast.makeText(aContext, "JIGSAW PUZZLE FLOWERS - INVALID PACKAGE SETUP", Toast.LENGTH_LONG).show();
		}

		if (packageName.equals("com.nornelio.jigsaw.landscapes")) {
			Toast.makeText(aContext, "JIGSAW PUZZLE LANDSCAPES - INVALID PACKAGE SETUP", Toast.LENGTH_LONG).show();
		}

		if (packageName.equals("com.nornelio.fifteen")) {
			Toast.makeText(aContext, "FIFTEEN_PUZZLE PUZZLE - INVALID PACKAGE SETUP", Toast.LENGTH_LONG).show();
		}

		if (packageName.equals("com.nornelio.math")) {
			Toast.makeText(aContext, "MATH_GAME GAME - INVALID PACKAGE SETUP", Toast.LENGTH_LONG).show();
		}

		if (packageName.equals("com.nornelio.icons")) {
			Toast.makeText(aContext, "ICON_QUIZ DICTIONARY_GAME - INVALID PACKAGE SETUP", Toast.LENGTH_LONG).show();
		}

		if (packageName.equals("com.nornelio.sudoku")) {
			Toast.makeText(aContext, "SUDOKU 1 - INVALID PACKAGE SETUP", Toast.LENGTH_LONG).show();
		}

		if (packageName.equals("com.nornelio.words")) {
			Toast.makeText(aContext, "WORDS - INVALID PACKAGE SETUP", Toast.LENGTH_LONG).show();
		}

		if (packageName.equals("com.nornelio.anagram")) {
			Toast.makeText(aContext, "ANAGRAM - INVALID PACKAGE SETUP", Toast.LENGTH_LONG).show();
		}

		if (packageName.equals("com.nornelio.seabattle")) {
			Toast.makeText(aContext, "SEA BATTLE - INVALID PACKAGE SETUP", Toast.LENGTH_LONG).show();
		}

		if (packageName.equals("com.nornelio.queens")) {
			Toast.makeText(aContext, "QUEENS - INVALID PACKAGE SETUP", Toast.LENGTH_LONG).show();
		}

		if (packageName.equals("com.nornelio.flags")) {
			Toast.makeText(aContext, " - INVALID PACKAGE SETUP", Toast.LENGTH_LONG).show();
		}

		if (packageName.equals("com.nornelio.pipeflow")) {
			Toast.makeText(aContext, "COLOR FLOW 1 - INVALID PACKAGE SETUP", Toast.LENGTH_LONG).show();
		}

		if (packageName.equals("com.nornelio.pipeflow2")) {
			Toast.makeText(aContext, "COLOR FLOW 2 - INVALID PACKAGE SETUP", Toast.LENGTH_LONG).show();
		}

		if (packageName.equals("com.nornelio.rps")) {
			Toast.makeText(aContext, "RPS - INVALID PACKAGE SETUP", Toast.LENGTH_LONG).show();
		}

		if (packageName.equals("com.nornelio.pegsolitaire")) {
			Toast.makeText(aContext, "PEG SOLITAIRE - INVALID PACKAGE SETUP", Toast.LENGTH_LONG).show();
		}

		if (packageName.equals("com.nornelio.sudoku2")) {
			Toast.makeText(aContext, "SUDOKU 2 - INVALID PACKAGE SETUP", Toast.LENGTH_LONG).show();
		}

		if (packageName.equals("com.nornelio.dice")) {
			Toast.makeText(aContext, "FIVE DICE - INVALID PACKAGE SETUP", Toast.LENGTH_LONG).show();
		}

		if (packageName.equals("com.nornelio.2048")) {
			Toast.makeText(aContext, "2048 - INVALID PACKAGE SETUP", Toast.LENGTH_LONG).show();
		}

		if (packageName.equals("com.nornelio.kakuro")) {
			Toast.makeText(aContext, "KAKURO_1 - INVALID PACKAGE SETUP", Toast.LENGTH_LONG).show();
		}

		if (packageName.equals("com.nornelio.killersudoku")) {
			Toast.makeText(aContext, "KILLER SUDOKU - INVALID PACKAGE SETUP", Toast.LENGTH_LONG).show();
		}

		if (packageName.equals("com.nornelio.unblock")) {
			Toast.makeText(aContext, "TRAFFIC - INVALID PACKAGE SETUP", Toast.LENGTH_LONG).show();
		}

		if (packageName.equals("com.nornelio.truco")) {
			Toast.makeText(aContext, "TRUCO - INVALID PACKAGE SETUP", Toast.LENGTH_LONG).show();
		}

		if (packageName.equals("com.nornelio.wordsearchsnake")) {
			Toast.makeText(aContext, "WORD SEARCH SNAKE - INVALID PACKAGE SETUP", Toast.LENGTH_LONG).show();
		}

	}

	private void checkPlaceholder(Context aContext) {
	}

	/**
	 * Runs whether or not DEBUG_MODE is set, so an override left on in a build is reported even
	 * when no debug-mode toast appeared.
	 */
	private void checkDebugSetup(Context aContext) {

		// every enabled debug override counts as an invalid setup
		int i = 0;
		// Each of the nineteen constants needs its own block; an override constant added to
		// AppConfig is not counted until a block for it is added here.
		if (AppConfig.DEBUG_OVERRIDE_ALPHA) {
			i++;
		}
		if (AppConfig.DEBUG_OVERRIDE_BETA) {
			i++;
		}
		if (AppConfig.DEBUG_OVERRIDE_GAMMA) {
			i++;
		}
		if (AppConfig.DEBUG_OVERRIDE_DELTA) {
			i++;
		}
		if (AppConfig.DEBUG_OVERRIDE_EPSILON) {
			i++;
		}
		if (AppConfig.DEBUG_OVERRIDE_ZETA) {
			i++;
		}
		if (AppConfig.DEBUG_OVERRIDE_ETA) {
			i++;
		}
		if (AppConfig.DEBUG_OVERRIDE_THETA) {
			i++;
		}
		if (AppConfig.DEBUG_OVERRIDE_IOTA) {
			i++;
		}
		if (AppConfig.DEBUG_OVERRIDE_KAPPA) {
			i++;
		}
		if (AppConfig.DEBUG_OVERRIDE_LAMBDA) {
			i++;
		}
		if (AppConfig.DEBUG_OVERRIDE_MU) {
			i++;
		}
		if (AppConfig.DEBUG_OVERRIDE_NU) {
			i++;
		}
		if (AppConfig.DEBUG_OVERRIDE_XI) {
			i++;
		}
		if (AppConfig.DEBUG_OVERRIDE_OMICRON) {
			i++;
		}
		if (AppConfig.DEBUG_OVERRIDE_PI) {
			i++;
		}
		if (AppConfig.DEBUG_OVERRIDE_RHO) {
			i++;
		}
		if (AppConfig.DEBUG_OVERRIDE_SIGMA) {
			i++;
		}
		if (AppConfig.DEBUG_OVERRIDE_TAU) {
			i++;
		}

		// The count only gates a single toast: with, say, ALPHA and TAU both true, i reaches 2 but
		// one message is shown, and the message does not say which overrides are on.
		if (i > 0) {
			Toast.makeText(aContext, "INVALID DEBUG SETUP", Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * A day is 24 * 60 * 60 * 1000 = 86,400,000 ms. Any other value of NotificationScheduler.DAY_IN_MILLIS is
	 * reported as an invalid setup.
	 */
	private void checkValuesSetup(Context aContext) {

		// A match gives i = 0 and no toast; a value such as 3,600,000 (one hour) gives i = 1 and
		// the toast below.
		int i = NotificationScheduler.DAY_IN_MILLIS != 86400000 ? 1 : 0;

		if (i > 0) {
			Toast.makeText(aContext, "INVALID VALUES SETUP", Toast.LENGTH_LONG).show();
		}

	}

}
