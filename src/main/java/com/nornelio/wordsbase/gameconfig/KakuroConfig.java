package com.nornelio.wordsbase.gameconfig;

import com.nornelio.wordsbase.Resources2;
import com.nornelio.wordsbase.keys.GameSettings;
import com.nornelio.wordsbase.keys.PublicKeys;

/**
 * Per-game settings for Kakuro: each field inherited from GameSettings is overwritten here, so any
 * field not assigned keeps whatever default GameSettings gives it.
 */
public class KakuroConfig extends GameSettings {

	public KakuroConfig() {
		userName = "com.nornelio.kakuro";
		gameName = "Kakuro";
		// The avatar value is built by joining four PublicKeys parts in order 1 to 4; reordering
		// or dropping a part changes the resulting string.
		avatarUrl = PublicKeys.publicKeyKakuroPart1 + PublicKeys.publicKeyKakuroPart2 + PublicKeys.publicKeyKakuroPart3
				+ PublicKeys.publicKeyKakuroPart4;
		appNameRes = Resources2.string.app_kakuro;
		iconRes = Resources2.mipmap.icon_kakuro;
		streak = 34;
		// These four strings are literal placeholders, so whatever reads lastWord, currentWord,
		// hintText and language gets that text unchanged.
		lastWord = "YOUR_ANALYTICS_TRACKING_ID";
		currentWord = "YOUR_ADMOB_APP_ID";
		hintText = "YOUR_ADMOB_AD_UNIT_ID_1";
		language = "YOUR_ADMOB_AD_UNIT_ID_2";
		level = 1;
		// All five text fields share the same "kakuro_ads" value.
		restoreText = "kakuro_ads";
		privacyText = "kakuro_ads";
		aboutText = "kakuro_ads";
		versionText = "kakuro_ads";
		sourceText = "kakuro_ads";
		coinCount = Resources2.string.play;
		hasUndo = true;
		hardMode = true;
		fastMode = true;
		vibrateEnabled = true;
		hapticEnabled = true;
		musicEnabled = true;
		easyLabel = Resources2.string.easy;
		mediumLabel = Resources2.string.medium;
		hardLabel = Resources2.string.hard;
		extremeLabel = Resources2.string.very_hard;
		evilLabel = Resources2.string.evil;

		hasSaveState = true;
		hasLoadState = true;
		itemStatusText = Resources2.string.sg_item_status;
		levelTitle = Resources2.string.sg_level_title;
		levelName = Resources2.string.sg_level_name;

		hasStoreSupport = true;
		hasLevelSelect = true;
		hasBoardReset = true;
		hasHistory = true;
		hasExport = true;
		hasNewGame = true;
		hasContinue = true;
		hasCheatMode = true;
		hasVerify = true;
		tutorialToast = Resources2.string.kk_tutorial_toast;
		tutorialTitle = Resources2.string.kk_tutorial_title;
		tutorialText = Resources2.string.kk_tutorial_text;
		// The sudoku drawable is reused as this game's icon.
		gameIcon = Resources2.drawable.game_sudoku;
		emptyText = Resources2.string.hads_kk_description;
		hasDailyBonus = false;
		hasColorSettings = true;
		hasErrorColor = true;
		hasSelectedColor = true;
		hasDirectionColor = true;
		hasCompletedColor = true;
		hasCellSelection = true;
		colorErrorTitle = Resources2.string.settings_kk_color_error_title;
		colorErrorSummary = Resources2.string.settings_kk_color_error_summary;
		colorSelectedTitle = Resources2.string.settings_kk_color_selected_title;
		colorSelectedSummary = Resources2.string.settings_kk_color_selected_summary;
		colorDirectionTitle = Resources2.string.settings_kk_color_direction_title;
		colorDirectionSummary = Resources2.string.settings_kk_color_direction_summary;
		colorCompletedTitle = Resources2.string.settings_kk_color_completed_title;
		colorCompletedSummary = Resources2.string.settings_kk_color_completed_summary;
		timerEnabled = false;
		confirmSolveText = Resources2.string.sg_confirm_solve;
		confirmResetText = Resources2.string.sg_confirm_reset;
		checkErrorsText = Resources2.string.sg_check_errors;
		solveActionText = Resources2.string.sg_solve_next;
		solvePuzzleText = Resources2.string.sg_solve_puzzle;

		notificationDefault = Resources2.raw.notification_kakuro;
		notificationsOn = false;
	}

	/**
	 * Static, so it can be read without constructing the config.
	 */
	public static final int animResId = Resources2.anim.anim_kakuro;
}
