/*
 * Configures the peg solitaire game by assigning inherited GameSettings fields in the constructor.
 * Its two modes are labelled boards and challenges through easyLabel and mediumLabel, with no
 * hardLabel assigned, and the difficulty title uses the mode wording. Level select, history and
 * boards are on, while ads and the daily bonus are off. The settings offer vibration and a
 * direction colour, both described by ps_ strings.
 */
package com.nornelio.wordsbase.gameconfig;

import com.nornelio.wordsbase.R;
import com.nornelio.wordsbase.keys.GameSettings;
import com.nornelio.wordsbase.keys.PublicKeys;

public class PegSolitaireConfig extends GameSettings {

	public PegSolitaireConfig() {
		userName = "com.nornelio.pegsolitaire";
		gameName = "PegSolitaire";
		// The four PegSolitaire key parts are joined in the order written.
		avatarUrl = PublicKeys.publicKeyPegSolitairePart1 + PublicKeys.publicKeyPegSolitairePart2
				+ PublicKeys.publicKeyPegSolitairePart3 + PublicKeys.publicKeyPegSolitairePart4;
		appNameRes = R.string.app_pegsolitaire;
		iconRes = R.mipmap.icon_pegsolitaire;
		gameId = 30;
		lastWord = "YOUR_ANALYTICS_TRACKING_ID";
		currentWord = "YOUR_ADMOB_APP_ID";
		hintText = "YOUR_ADMOB_AD_UNIT_ID_1";
		language = "YOUR_ADMOB_AD_UNIT_ID_2";
		level = 1;
		restoreText = "pegsolitaire_ads";
		privacyText = "pegsolitaire_ads";
		restoreText = "pegsolitaire_ads";
		aboutText = "pegsolitaire_ads";
		versionText = "pegsolitaire_ads";
		sourceText = "pegsolitaire_ads";
		playTitle = R.string.play;
		difficultyTitle = R.string.difficulty_title_mode;
		categoryHidden = true;
		hardMode = true;
		fastMode = true;
		// easyLabel and mediumLabel carry the boards and challenges texts, so the two mode slots
		// name game types rather than difficulty levels.
		easyLabel = R.string.ps_boards;
		mediumLabel = R.string.ps_challenges;
		categoryHidden = true;
		hasAds = false;
		hasHistory = true;
		hasLevelSelect = true;
		hasBoards = true;
		tutorialTitle = R.string.ps_tutorial_title;
		tutorialText = R.string.ps_tutorial_text;
		gameIcon = R.drawable.game_pegsolitaire;
		emptyText = R.string.hads_ps_description;
		hasDailyBonus = false;
		hasVibrateSetting = true;
		hasDirectionColor = true;
		vibrateTitle = R.string.settings_ps_vibrate_title;
		colorDirectionTitle = R.string.settings_ps_next_title;
		vibrateSummary = R.string.settings_ps_vibrate_summary;
		colorDirectionSummary = R.string.settings_ps_next_summary;
		timerEnabled = false;
		// Only the reset confirmation label is set here; confirmSolveLabel keeps its GameSettings
		// value.
		confirmResetLabel = R.string.ps_confirm_reset;

		notificationDefault = R.raw.notification_pegsolitaire;
		notificationsOn = false;
	}

	public static final int animResId = R.anim.anim_pegsolitaire;
}
