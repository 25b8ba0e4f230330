package com.nornelio.wordsbase.gameconfig;

import com.nornelio.wordsbase.Resources2;
import com.nornelio.wordsbase.keys.GameSettings;
import com.nornelio.wordsbase.keys.PublicKeys;

/**
 * Settings for Killer Sudoku, which reuses the sudoku app name, icon and the sg_ string set.
 */
public class KillerSudokuConfig extends GameSettings {

	public KillerSudokuConfig() {
		userName = "com.nornelio.killersudoku";
		gameName = "KillerSudoku";
		avatarUrl = PublicKeys.publicKeyKillerSudokuPart1 + PublicKeys.publicKeyKillerSudokuPart2
				+ PublicKeys.publicKeyKillerSudokuPart3 + PublicKeys.publicKeyKillerSudokuPart4;
		appNameRes = Resources2.string.app_sudoku;
		iconRes = Resources2.mipmap.icon_sudoku;
		streak = 17;
		// An empty string here, unlike the placeholder text set by the other configs; currentWord,
		// hintText and language are not assigned at all.
		lastWord = "";
		privacyText = "killersudoku_ads";
		restoreText = "killersudoku_ads";
		aboutText = "killersudoku_ads";
		versionText = "killersudoku_ads";
		sourceText = "killersudoku_ads";
		coinCount = Resources2.string.play;
		hasUndo = true;
		hardMode = true;
		fastMode = true;
		vibrateEnabled = true;
		hapticEnabled = true;
		easyLabel = Resources2.string.easy;
		mediumLabel = Resources2.string.medium;
		hardLabel = Resources2.string.hard;
		// Only four difficulty labels are set, and the fourth slot holds the evil string, so there
		// is no separate very hard label.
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
		gameIcon = Resources2.drawable.game_sudoku;
		emptyText = Resources2.string.hads_sg_description;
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
		// The solve action uses the clue string, while solveNextText carries the next-step string.
		solveActionText = Resources2.string.sg_solve_clue;
		solveNextText = Resources2.string.sg_solve_next;
		solvePuzzleText = Resources2.string.sg_solve_puzzle;

		notificationDefault = Resources2.raw.notification_sudoku;
		notificationsOn = false;
	}

	public static final int animResId = Resources2.anim.anim_sudoku;
}
