/*
 * Configures the killer sudoku game by assigning inherited GameSettings fields in the constructor.
 * Every value is a literal or resource id, so each instance is the same. It reuses the general
 * sudoku resources for the app name, launcher icon, game drawable, notification sound, animation
 * and sg_ strings. It enables all four colour settings (error, selected, direction, completed),
 * each with its matching title and summary string.
 */
package com.nornelio.wordsbase.gameconfig;

import com.nornelio.wordsbase.R;
import com.nornelio.wordsbase.keys.GameSettings;
import com.nornelio.wordsbase.keys.PublicKeys;

public class KillerSudokuConfig extends GameSettings {

	public KillerSudokuConfig() {
		userName = "com.nornelio.killersudoku";
		gameName = "KillerSudoku";
		// The four KillerSudoku key parts are concatenated in the order shown, which determines
		// the resulting string.
		avatarUrl = PublicKeys.publicKeyKillerSudokuPart1 + PublicKeys.publicKeyKillerSudokuPart2
				+ PublicKeys.publicKeyKillerSudokuPart3 + PublicKeys.publicKeyKillerSudokuPart4;
		appNameRes = R.string.app_sudoku;
		iconRes = R.mipmap.icon_sudoku;
		gameId = 17;
		// lastWord is an empty string. currentWord, hintText, language and level are not assigned,
		// so they keep their GameSettings values.
		lastWord = "";
		// All five text fields carry the same killersudoku_ads string. Setting privacyText before
		// restoreText has no effect on the result, since each is a separate field.
		privacyText = "killersudoku_ads";
		restoreText = "killersudoku_ads";
		aboutText = "killersudoku_ads";
		versionText = "killersudoku_ads";
		sourceText = "killersudoku_ads";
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
		emptyText = R.string.hads_sg_description;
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
		// The solve action uses the clue string, while fifthExtraCount carries the next-step string.
		solveActionText = R.string.sg_solve_clue;
		fifthExtraCount = R.string.sg_solve_next;
		solveAllLabel = R.string.sg_solve_puzzle;

		notificationDefault = R.raw.notification_sudoku;
		notificationsOn = false;
	}

	/**
	 * Static constant for the sudoku animation, readable without constructing the config.
	 */
	public static final int animResId = R.anim.anim_sudoku;
}
