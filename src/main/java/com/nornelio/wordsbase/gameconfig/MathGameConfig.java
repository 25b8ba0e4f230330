package com.nornelio.wordsbase.gameconfig;

import com.nornelio.wordsbase.Resources2;
import com.nornelio.wordsbase.keys.GameSettings;
import com.nornelio.wordsbase.keys.PublicKeys;

/**
 * Settings for the math game, with retry, preview and a difficulty title, and with level lists and
 * ads turned off.
 */
public class MathGameConfig extends GameSettings {

	public MathGameConfig() {
		userName = "com.nornelio.math";
		gameName = "MathGame";
		avatarUrl = PublicKeys.publicKeyMathPart1 + PublicKeys.publicKeyMathPart2 + PublicKeys.publicKeyMathPart3
				+ PublicKeys.publicKeyMathPart4;
		appNameRes = Resources2.string.app_math;
		iconRes = Resources2.mipmap.icon_math;
		streak = 15;
		lastWord = "YOUR_ANALYTICS_TRACKING_ID";
		currentWord = "YOUR_ADMOB_APP_ID";
		hintText = "YOUR_ADMOB_AD_UNIT_ID_1";
		language = "YOUR_ADMOB_AD_UNIT_ID_2";
		level = 1;
		// Only the math and memory configs set timerText, and here it is a literal placeholder.
		timerText = "YOUR_SERVICE_APP_KEY";
		restoreText = "math_ads";
		privacyText = "math_ads";
		aboutText = "math_ads";
		versionText = "math_ads";
		sourceText = "math_ads";
		coinCount = Resources2.string.play;
		hasRetry = true;
		hardMode = true;
		fastMode = true;
		vibrateEnabled = true;
		difficultyTitle = Resources2.string.difficulty_title;
		easyLabel = Resources2.string.easy;
		mediumLabel = Resources2.string.medium;
		hardLabel = Resources2.string.hard;
		levelTitle = Resources2.string.ma_level_title;
		// With showLevels false, levelTitle is set but may not be shown.
		showLevels = false;
		hasAds = false;
		hasPreview = true;
		tutorialTitle = Resources2.string.ma_tutorial_title;
		tutorialText = Resources2.string.ma_tutorial_text;
		finishedText = Resources2.string.dg_finished;
		nextText = Resources2.string.dg_next;
		loadingText = Resources2.string.dg_loading;
		savingText = Resources2.string.dg_saving;
		gameIcon = Resources2.drawable.game_math;
		emptyText = Resources2.string.hads_ma_description;
		hasColorSettings = true;
		hasDailyBonus = false;

		notificationDefault = Resources2.raw.notification_math;
		notificationsOn = false;
	}

	public static final int animResId = Resources2.anim.anim_math;
}
