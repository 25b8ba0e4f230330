/*
 * Configures the math game through inherited GameSettings fields set in the constructor, all from
 * literals and resource ids. It turns on retry and preview, turns off ads, level display and the
 * daily bonus, and takes its finished, next, loading and saving dialog texts from the dg_ strings.
 */
package com.nornelio.wordsbase.gameconfig;

import com.nornelio.wordsbase.R;
import com.nornelio.wordsbase.keys.GameSettings;
import com.nornelio.wordsbase.keys.PublicKeys;

public class MathGameConfig extends GameSettings {

	public MathGameConfig() {
		userName = "com.nornelio.math";
		gameName = "MathGame";
		avatarUrl = PublicKeys.publicKeyMathPart1 + PublicKeys.publicKeyMathPart2 + PublicKeys.publicKeyMathPart3
				+ PublicKeys.publicKeyMathPart4;
		appNameRes = R.string.app_math;
		iconRes = R.mipmap.icon_math;
		gameId = 15;
		lastWord = "YOUR_ANALYTICS_TRACKING_ID";
		currentWord = "YOUR_ADMOB_APP_ID";
		hintText = "YOUR_ADMOB_AD_UNIT_ID_1";
		language = "YOUR_ADMOB_AD_UNIT_ID_2";
		level = 1;
		// timerText holds a string literal, not a resource id like the label fields around it.
		timerText = "YOUR_SERVICE_APP_KEY";
		restoreText = "math_ads";
		privacyText = "math_ads";
		aboutText = "math_ads";
		versionText = "math_ads";
		sourceText = "math_ads";
		playTitle = R.string.play;
		hasRetry = true;
		hardMode = true;
		fastMode = true;
		vibrateEnabled = true;
		difficultyTitle = R.string.difficulty_title;
		easyLabel = R.string.easy;
		mediumLabel = R.string.medium;
		hardLabel = R.string.hard;
		levelTitle = R.string.ma_level_title;
		// showLevels and hasAds are set to false explicitly, so they are off regardless of the
		// GameSettings defaults.
		showLevels = false;
		hasAds = false;
		hasPreview = true;
		tutorialTitle = R.string.ma_tutorial_title;
		tutorialText = R.string.ma_tutorial_text;
		lastDialog = R.string.dg_finished;
		nextLabel = R.string.dg_next;
		lastSession = R.string.dg_loading;
		lastSync = R.string.dg_saving;
		gameIcon = R.drawable.game_math;
		emptyText = R.string.hads_ma_description;
		hasColorSettings = true;
		hasDailyBonus = false;

		notificationDefault = R.raw.notification_math;
		notificationsOn = false;
	}

	public static final int animResId = R.anim.anim_math;
}
