/*
 * Configures the Kakuro game by overwriting inherited GameSettings fields in the constructor with
 * literals and resource ids, so every instance is identical. Besides the usual save, undo and
 * colour settings, it turns on musicEnabled, hasCheatMode and hasVerify and gives the fourth mode
 * the very_hard label. It uses its own kk_ strings for the tutorial, description and colour
 * settings, and shares sg_ strings for the status, level, check and confirm labels.
 */
package com.nornelio.wordsbase.gameconfig;

import com.nornelio.wordsbase.R;
import com.nornelio.wordsbase.keys.GameSettings;
import com.nornelio.wordsbase.keys.PublicKeys;

public class KakuroConfig extends GameSettings {

	public KakuroConfig() {
		userName = "com.nornelio.kakuro";
		gameName = "Kakuro";
		// The four Kakuro key parts are joined in the order written; reordering them yields a
		// different string.
		avatarUrl = PublicKeys.publicKeyKakuroPart1 + PublicKeys.publicKeyKakuroPart2 + PublicKeys.publicKeyKakuroPart3
				+ PublicKeys.publicKeyKakuroPart4;
		appNameRes = R.string.app_kakuro;
		iconRes = R.mipmap.icon_kakuro;
		gameId = 34;
		lastWord = "YOUR_ANALYTICS_TRACKING_ID";
		currentWord = "YOUR_ADMOB_APP_ID";
		hintText = "YOUR_ADMOB_AD_UNIT_ID_1";
		language = "YOUR_ADMOB_AD_UNIT_ID_2";
		level = 1;
		restoreText = "kakuro_ads";
		privacyText = "kakuro_ads";
		aboutText = "kakuro_ads";
		versionText = "kakuro_ads";
		sourceText = "kakuro_ads";
		playTitle = R.string.play;
		hasUndo = true;
		hardMode = true;
		fastMode = true;
		vibrateEnabled = true;
		hapticEnabled = true;
		musicEnabled = true;
		easyLabel = R.string.easy;
		mediumLabel = R.string.medium;
		hardLabel = R.string.hard;
		fourthModeLabel = R.string.very_hard;
		// cellPaddingSetting holds a string resource id, the evil label, while the fourth mode
		// takes very_hard.
		cellPaddingSetting = R.string.evil;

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
		hasCheatMode = true;
		hasVerify = true;
		// lastScore holds the id of a tutorial toast string, not a numeric score.
		lastScore = R.string.kk_tutorial_toast;
		tutorialTitle = R.string.kk_tutorial_title;
		tutorialText = R.string.kk_tutorial_text;
		gameIcon = R.drawable.game_sudoku;
		emptyText = R.string.hads_kk_description;
		hasDailyBonus = false;
		hasColorSettings = true;
		hasErrorColor = true;
		hasSelectedColor = true;
		hasDirectionColor = true;
		hasCompletedColor = true;
		hasCellSelection = true;
		colorErrorTitle = R.string.settings_kk_color_error_title;
		colorErrorSummary = R.string.settings_kk_color_error_summary;
		colorSelectedTitle = R.string.settings_kk_color_selected_title;
		colorSelectedSummary = R.string.settings_kk_color_selected_summary;
		colorDirectionTitle = R.string.settings_kk_color_direction_title;
		colorDirectionSummary = R.string.settings_kk_color_direction_summary;
		colorCompletedTitle = R.string.settings_kk_color_completed_title;
		colorCompletedSummary = R.string.settings_kk_color_completed_summary;
		timerEnabled = false;
		confirmSolveLabel = R.string.sg_confirm_solve;
		confirmResetLabel = R.string.sg_confirm_reset;
		checkLabel = R.string.sg_check_errors;
		// Here the solve action uses the next-step string, and fifthExtraCount is not assigned.
		solveActionText = R.string.sg_solve_next;
		solveAllLabel = R.string.sg_solve_puzzle;

		// Only the notification sound is set. notificationGeneric and notificationCredits are not
		// assigned here and keep their GameSettings values.
		notificationDefault = R.raw.notification_kakuro;
		notificationsOn = false;
	}

	public static final int animResId = R.anim.anim_kakuro;
}
