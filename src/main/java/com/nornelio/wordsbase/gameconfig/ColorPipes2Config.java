/*
 * Configures a second pipe game by assigning inherited GameSettings fields in its constructor,
 * after GameSettings' own constructor has run. Every value here is a literal or a resource id, so
 * each instance built is identical. Its status, level, tutorial, colour-setting and confirm labels
 * come from the sg_ resources and its icon from the game_sudoku drawable, while its notification
 * strings come from the cf_ set.
 */
package com.nornelio.wordsbase.gameconfig;

import com.nornelio.wordsbase.R;
import com.nornelio.wordsbase.keys.GameSettings;
import com.nornelio.wordsbase.keys.PublicKeys;

public class ColorPipes2Config extends GameSettings {

	public ColorPipes2Config() {
		userName = "com.nornelio.pipeflow2";
		gameName = "ColorPipes2";
		// The four PublicKeys parts are concatenated in this order, and the order decides the
		// result.
		avatarUrl = PublicKeys.publicKeyColorPipes2Part1 + PublicKeys.publicKeyColorPipes2Part2
				+ PublicKeys.publicKeyColorPipes2Part3 + PublicKeys.publicKeyColorPipes2Part4;
		appNameRes = R.string.app_flow2;
		iconRes = R.mipmap.icon_flow2;
		gameId = 28;
		lastWord = "YOUR_ANALYTICS_TRACKING_ID";
		// currentWord, hintText and language are set to empty strings rather than left unassigned,
		// so they hold a non-null value whatever GameSettings gives them.
		currentWord = "";
		hintText = "";
		language = "";
		level = 1;
		restoreText = "flow2_ads";
		privacyText = "flow2_ads";
		aboutText = "flow2_ads";
		versionText = "flow2_ads";
		sourceText = "flow2_ads";
		playTitle = R.string.play;
		hasUndo = true;
		hardMode = true;
		fastMode = true;
		vibrateEnabled = true;
		hapticEnabled = true;
		easyLabel = R.string.easy;
		mediumLabel = R.string.medium;
		hardLabel = R.string.hard;
		fourthModeLabel = R.string.evil;
		hasSaveState = true;
		hasLoadState = true;
		itemStatusText = R.string.sg_item_status;
		levelTitle = R.string.sg_level_title;
		levelName = R.string.sg_level_name;

		// Store support is fixed to true here and does not depend on any build flag.
		hasStoreSupport = true;
		hasLevelSelect = true;
		hasResetButton = true;
		hasHistory = true;
		hasExport = true;
		hasNewGame = true;
		hasContinue = true;
		tutorialTitle = R.string.sg_tutorial_title;
		tutorialText = R.string.sg_tutorial_text;
		gameIcon = R.drawable.game_sudoku;
		hasDailyBonus = false;
		hasColorSettings = true;
		hasErrorColor = true;
		hasSelectedColor = true;
		hasDirectionColor = true;
		hasCompletedColor = true;
		hasCellSelection = true;
		colorErrorTitle = R.string.settings_sg_color_error_title;
		colorErrorSummary = R.string.settings_sg_color_error_summary;
		colorSelectedTitle = R.string.settings_sg_color_selected_title;
		colorSelectedSummary = R.string.settings_sg_color_selected_summary;
		colorDirectionTitle = R.string.settings_sg_color_direction_title;
		colorDirectionSummary = R.string.settings_sg_color_direction_summary;
		colorCompletedTitle = R.string.settings_sg_color_completed_title;
		colorCompletedSummary = R.string.settings_sg_color_completed_summary;
		timerEnabled = false;
		confirmSolveLabel = R.string.sg_confirm_solve;
		confirmResetLabel = R.string.sg_confirm_reset;
		checkLabel = R.string.sg_check_errors;
		solveActionText = R.string.sg_solve_clue;
		// fifthExtraCount receives a string resource id, the sg_solve_next text, while
		// solveActionText holds the clue text.
		fifthExtraCount = R.string.sg_solve_next;
		solveAllLabel = R.string.sg_solve_puzzle;

		notificationDefault = R.raw.notification_flow;
		notificationGeneric = R.string.cf_notification_text;
		notificationCredits = R.string.cf_notification_credits;
		notificationsOn = false;
	}

	/**
	 * Static, so the animation id can be read from the class without an instance. It points at the
	 * same anim_flow resource used for the flow notification sound's game.
	 */
	public static final int animResId = R.anim.anim_flow;
}
