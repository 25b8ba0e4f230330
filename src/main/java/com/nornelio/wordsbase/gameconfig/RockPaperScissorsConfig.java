package com.nornelio.wordsbase.gameconfig;

import com.nornelio.wordsbase.Resources2.AnimationRes;
import com.nornelio.wordsbase.Resources2.GameIconRes;
import com.nornelio.wordsbase.Resources2.IconRes;
import com.nornelio.wordsbase.Resources2.NotificationRes;
import com.nornelio.wordsbase.Resources2.StringRes;
import com.nornelio.wordsbase.keys.GameSettings;
import com.nornelio.wordsbase.keys.PublicKeys;

@SuppressWarnings("SpellCheckingInspection")
public class RockPaperScissorsConfig extends GameSettings {

  // Animation resources
  public static final int rpsAnimation = AnimationRes.anim_rps;

  public RockPaperScissorsConfig() {
    // Package and naming settings
    packageName = "com.nornelio.rps";
    gameName = "RockPaperScissors";
    description = PublicKeys.rpsKeyPart1 + PublicKeys.rpsKeyPart2 + PublicKeys.rpsKeyPart3 + PublicKeys.rpsKeyPart4;
    appNameRes = StringRes.app_rps;
    iconRes = IconRes.icon_rps;
    gameId = 29;

    sharePrefix = "";
    storeUrl = "";
    facebookUrl = "";
    twitterUrl = "";

    levelCount = 3;
    hintText2 = "";
    shareText2 = "";
    rateText = "";
    feedbackText = "";
    helpText = "";

    playLabel = StringRes.play;

    hasSound = true;

    hasTutorial = true;
    hasHints = true;
    hasTimer = true;
    easyLabel = StringRes.easy;
    mediumLabel = StringRes.medium;
    hardLabel = StringRes.hard;
    packTitle = StringRes.pack_title_game;
    hasAds = false;
    hasLeaderboard = false;
    hasAchievements = true;
    hasShare = true;
    hasRate = true;
    hasFeedback = true;
    tutorialTitle = StringRes.rps_tutorial_title;

    gameIcon = GameIconRes.game_rps;
    adDescription = StringRes.hads_rps_description;
    hasVibrateSetting = true;
    vibrateTitle = StringRes.settings_rps_vibrate_title;
    vibrateSummary = StringRes.settings_rps_vibrate_summary;
    licenseTexts = new int[]{StringRes.settings_licenses_rps_images, StringRes.settings_licenses_rps_credits};
    hasNotifications = false;
    notificationText = NotificationRes.notification_rps;
    hasRewards = false;
  }
}
