/*
 * Supplies one game's settings by filling fields inherited from GameSettings inside the
 * constructor: identity strings, resource ids for labels and icons, feature flags and category
 * arrays. Java runs the GameSettings constructor first, so each value assigned here replaces what
 * that constructor set, and fields left out keep it. Two values are computed at construction
 * instead of being fixed: store support comes from a build flag and timerMinutes from the
 * achievement mapper. The animation id is a static constant that can be read without building an
 * instance.
 */
package com.nornelio.wordsbase.gameconfig;

import com.nornelio.wordsbase.R;
import com.nornelio.wordsbase.common.BuildFlags;
import com.nornelio.wordsbase.keys.GameSettings;
import com.nornelio.wordsbase.keys.PublicKeys;
import com.nornelio.wordsbase.model.AchievementIdMapper;

public class ColorPipes1Config extends GameSettings {

	public ColorPipes1Config() {
		userName = "com.nornelio.pipeflow";
		gameName = "ColorPipes1";
		// The four PublicKeys parts are joined in the order written, and a different order gives a
		// different string.
		avatarUrl = PublicKeys.publicKeyColorPipes1Part1 + PublicKeys.publicKeyColorPipes1Part2
				+ PublicKeys.publicKeyColorPipes1Part3 + PublicKeys.publicKeyColorPipes1Part4;
		appNameRes = R.string.app_flow;
		iconRes = R.mipmap.icon_flow;
		gameId = 27;
		lastWord = "YOUR_ANALYTICS_TRACKING_ID";
		currentWord = "YOUR_ADMOB_APP_ID";
		hintText = "YOUR_ADMOB_AD_UNIT_ID_1";
		language = "YOUR_ADMOB_AD_UNIT_ID_2";
		level = 5;
		restoreText = "flow_ads";
		privacyText = "flow_ads";
		aboutText = "flow_ads";
		versionText = "flow_ads";
		sourceText = "flow_ads";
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

		hasItemStatusAlt = true;
		itemStatusAltText = R.string.cf_item_status;

		hasSaveState = true;
		hasLoadState = true;
		hasItems = true;
		itemStatusText = R.string.cf_item_status;
		levelTitle = R.string.cf_level_title;
		levelName = R.string.cf_level_name;

		// This flag is decided by a build flag, not a literal, and is read only once, when the
		// object is built, so a later change is not seen by this instance.
		hasStoreSupport = BuildFlags.isFlagEnabled("STORE_SUPPORT");
		hasStatsPage = true;
		hasProgress = true;
		hasExport = true;
		hasNewGame = true;
		nextLabel = R.string.cf_next;
		tutorialTitle = R.string.cf_tutorial_title;
		tutorialText = R.string.cf_tutorial_text;
		lastCategory = R.string.cf_tutorial_text;
		gameIcon = R.drawable.game_flow;
		hasCategories = true;
		hasCreditsButton = true;
		hasCreditsStore = false;
		creditsAvailable = R.plurals.cf_credits_available;
		// categoryNames and categoryIcons both hold five entries, so an index valid in one is
		// valid in the other; index 3 gives flow_hints4 and 50. The icon values are digit strings,
		// not numbers.
		categoryNames = new String[] {"flow_hints1", "flow_hints2", "flow_hints3", "flow_hints4", "flow_ads"};
		categoryIcons = new String[] {"3", "10", "20", "50", "0"};
		// profileName and profileTag reuse the strings at indices 3 and 2 of categoryNames.
		profileName = "flow_hints4";
		profileTag = "flow_hints3";
		firstExtraValue = 3;
		defaultHintCount = 1;
		// sixthExtraValue and seventhExtraValue are fixed integer ids, and 1911, just below them, is passed
		// to the achievement mapper.
		sixthExtraValue = 1913;
		seventhExtraValue = 1914;
		emptyText = R.string.hads_cp_description;
		hasCellSelection = true;
		hasDailyBonus = false;
		hasColorSettings = true;
		hasVibrateSetting = true;
		hasSelectedColor = true;
		hasDirectionColor = true;
		vibrateTitle = R.string.settings_cf_vibrate_title;
		vibrateSummary = R.string.settings_cf_vibrate_summary;
		colorSelectedTitle = R.string.settings_cf_letters_title;
		colorSelectedSummary = R.string.settings_cf_letters_summary;
		colorDirectionTitle = R.string.settings_cf_finger_title;
		colorDirectionSummary = R.string.settings_cf_finger_summary;
		reminderSummary = R.string.settings_reminder_summary_prize;
		timerEnabled = true;
		// timerMinutes takes whatever the mapper returns for 1911, computed on each construction,
		// so a change in the mapper changes this value without any edit here.
		timerMinutes = AchievementIdMapper.getAchievementId(1911);
		checkLabel = R.string.cf_check_errors;
		solveActionText = R.string.cf_solve_next;
		startingStage = 1;
		startingBoard = 1;

		notificationDefault = R.raw.notification_flow;
		notificationGeneric = R.string.cf_notification_text;
		notificationCredits = R.string.cf_notification_credits;
		notificationsOn = false;
	}

	/**
	 * Static, so callers get the animation id from the class without running the constructor's
	 * flag and mapper calls.
	 */
	public static final int animResId = R.anim.anim_flow;
}
