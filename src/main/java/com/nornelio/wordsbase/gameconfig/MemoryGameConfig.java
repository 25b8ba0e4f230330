/*
 * Configures the memory game by setting inherited GameSettings fields in the constructor from
 * literals and resource ids. It enables replay, new game, preview and a vibration setting, and
 * switches off bonus, ads and the daily bonus. Its difficulty labels come from mg_ strings instead
 * of the shared easy, medium and hard ones.
 */
package com.nornelio.wordsbase.gameconfig;

import com.nornelio.wordsbase.R;
import com.nornelio.wordsbase.keys.GameSettings;
import com.nornelio.wordsbase.keys.PublicKeys;

public class MemoryGameConfig extends GameSettings {

	public MemoryGameConfig() {
		userName = "com.nornelio.memory";
		gameName = "MemoryGame";
		avatarUrl = PublicKeys.publicKeyMemoryPart1 + PublicKeys.publicKeyMemoryPart2 + PublicKeys.publicKeyMemoryPart3
				+ PublicKeys.publicKeyMemoryPart4;
		appNameRes = R.string.app_memory;
		iconRes = R.mipmap.icon_memory;
		gameId = 8;
		lastWord = "YOUR_ANALYTICS_TRACKING_ID";
		currentWord = "YOUR_ADMOB_APP_ID";
		hintText = "YOUR_ADMOB_AD_UNIT_ID_1";
		language = "YOUR_ADMOB_AD_UNIT_ID_2";
		level = 1;
		timerText = "YOUR_SERVICE_APP_KEY";
		restoreText = "memory_ads";
		privacyText = "memory_ads";
		aboutText = "memory_ads";
		versionText = "memory_ads";
		sourceText = "memory_ads";
		playTitle = R.string.play;
		hasReplay = true;
		hardMode = true;
		fastMode = true;
		vibrateEnabled = true;
		// The three difficulty labels use the mg_difficulty strings, and no fourthModeLabel is
		// assigned.
		easyLabel = R.string.mg_difficulty_easy;
		mediumLabel = R.string.mg_difficulty_medium;
		hardLabel = R.string.mg_difficulty_hard;
		hasBonus = false;
		hasAds = false;
		hasNewGame = true;
		hasPreview = true;
		nextLabel = R.string.mg_play_again;
		gameIcon = R.drawable.game_memory;
		// A fresh three-element array is created on each construction, in the order 3, 13, 7, so
		// writing into one instance's array does not affect another instance.
		pieceCounts = new int[]{3,13,7};
		emptyText = R.string.hads_mg_description;
		hasVibrateSetting = true;
		hasDailyBonus = false;
		vibrateTitle = R.string.settings_mg_vibrate_title;
		vibrateSummary = R.string.settings_mg_vibrate_summary;

		notificationDefault = R.raw.notification_memory;
		notificationsOn = false;
	}

	public static final int animResId = R.anim.anim_memory;
}
