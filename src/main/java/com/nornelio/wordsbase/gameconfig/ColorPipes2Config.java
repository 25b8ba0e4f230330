package com.nornelio.wordsbase.gameconfig;

import com.nornelio.wordsbase.Resources2;
import com.nornelio.wordsbase.keys.GameSettings;
import com.nornelio.wordsbase.keys.PublicKeys;

/**
 * ColorPipes2 reuses the sudoku settings and strings, including the sudoku icon, while keeping the
 * flow notification strings from ColorPipes1.
 */
public class ColorPipes2Config extends GameSettings {

	public ColorPipes2Config() {
		userName = "com.nornelio.pipeflow2";
		gameName = "ColorPipes2";
		avatarUrl = PublicKeys.publicKeyColorPipes2Part1 + PublicKeys.publicKeyColorPipes2Part2
				+ PublicKeys.publicKeyColorPipes2Part3 + PublicKeys.publicKeyColorPipes2Part4;
		appNameRes = Resources2.string.app_flow2;
		iconRes = Resources2.mipmap.icon_flow2;
		streak = 28;
		lastWord = "YOUR_ANALYTICS_TRACKING_ID";
		// Empty strings here, unlike the placeholders set in ColorPipes1.
		currentWord = "";
		hintText = "";
		language = "";
		level = 1;
		restoreText = "flow2_ads";
		privacyText = "flow2_ads";
		aboutText = "flow2_ads";
		versionText = "flow2_ads";
		sourceText = "flow2_ads";
		coinCount = Resources2.string.play;
		hasUndo = true;
		hardMode = true;
		fastMode = true;
		vibrateEnabled = true;
		hapticEnabled = true;
		easyLabel = Resources2.string.easy;
		mediumLabel = Resources2.string.medium;
		hardLabel = Resources2.string.hard;
		extremeLabel = Resources2.string.evil;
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
		tutorialTitle = Resources2.string.sg_tutorial_title;
		tutorialText = Resources2.string.sg_tutorial_text;
		// The icon is the sudoku drawable, not the flow one.
		gameIcon = Resources2.drawable.game_sudoku;
		hasDailyBonus = false;
		hasColorSettings = true;
		hasErrorColor = true;
		hasSelectedColor = true;
		hasDirectionColor = true;
		hasCompletedColor = true;
		hasCellSelection = true;
		colorErrorTitle = Resources2.string.settings_sg_color_error_title;
		colorErrorSummary = Resources2.string.settings_sg_color_error_summary;
		colorSelectedTitle = Resources2.string.settings_sg_color_selected_title;
		colorSelectedSummary = Resources2.string.settings_sg_color_selected_summary;
		colorDirectionTitle = Resources2.string.settings_sg_color_direction_title;
		colorDirectionSummary = Resources2.string.settings_sg_color_direction_summary;
		colorCompletedTitle = Resources2.string.settings_sg_color_completed_title;
		colorCompletedSummary = Resources2.string.settings_sg_color_completed_summary;
		timerEnabled = false;
		confirmSolveText = Resources2.string.sg_confirm_solve;
		confirmResetText = Resources2.string.sg_confirm_reset;
		checkErrorsText = Resources2.string.sg_check_errors;
		solveActionText = Resources2.string.sg_solve_clue;
		solveNextText = Resources2.string.sg_solve_next;
		solvePuzzleText = Resources2.string.sg_solve_puzzle;

		notificationDefault = Resources2.raw.notification_flow;
		notificationGeneric = Resources2.string.cf_notification_text;
		notificationCredits = Resources2.string.cf_notification_credits;
		notificationsOn = false;
	}

	/**
	 * The flow animation is shared with ColorPipes1.
	 */
	public static final int animResId = Resources2.anim.anim_flow;
}
