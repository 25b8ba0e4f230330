/*
 * Configures the Rock Paper Scissors game by filling the inherited GameSettings fields in its
 * constructor. These cover identifiers, resource ids for the name, icon, labels, layout and texts,
 * and a set of feature flags that other code reads once the object exists.
 */
package com.nornelio.wordsbase.gameconfig;

import com.nornelio.wordsbase.R;
import com.nornelio.wordsbase.keys.GameSettings;
import com.nornelio.wordsbase.keys.PublicKeys;

@SuppressWarnings("SpellCheckingInspection")
public class RockPaperScissorsConfig extends GameSettings {

  // Animation resources
  public static final int rpsAnimation = R.anim.anim_rps;

  public RockPaperScissorsConfig() {
    // Package and naming settings
    userName = "com.nornelio.rps";
    gameName = "RockPaperScissors";
    // Joins four PublicKeys parts in this exact order; reordering or dropping a part changes the
    // resulting value.
    avatarUrl = PublicKeys.rpsKeyPart1 + PublicKeys.rpsKeyPart2 + PublicKeys.rpsKeyPart3 + PublicKeys.rpsKeyPart4;
    appNameRes = R.string.app_rps;
    iconRes = R.drawable.icon_rps;
    gameId = 29;

    sharePrefix = "";
    storeUrl = "";
    facebookUrl = "";
    twitterUrl = "";

    // Three levels, matching the easy, medium and hard labels assigned below.
    levelCount = 3;
    restoreText = "";
    privacyText = "";
    aboutText = "";
    versionText = "";
    sourceText = "";

    playTitle = R.string.play;

    hasSound = true;

    hasTutorial = true;
    hasHints = true;
    hasTimer = true;
    easyLabel = R.string.easy;
    mediumLabel = R.string.medium;
    hardLabel = R.string.hard;
    packTitle = R.string.pack_title_game;
    hasAds = false;
    hasLeaderboard = false;
    hasAchievements = true;
    hasShare = true;
    hasRate = true;
    hasFeedback = true;
    tutorialTitle = R.string.rps_tutorial_title;

    gameIcon = R.layout.game_rps;
    emptyText = R.string.hads_rps_description;
    hasVibrateSetting = true;
    vibrateTitle = R.string.settings_rps_vibrate_title;
    vibrateSummary = R.string.settings_rps_vibrate_summary;
    // Resource ids for the license texts, kept in this order: images first, then credits.
    licenseTexts = new int[]{R.string.settings_licenses_rps_images, R.string.settings_licenses_rps_credits};
    // Notifications are disabled and off by default, yet a notification icon is still assigned.
    hasNotifications = false;
    notificationDefault = R.drawable.notification_rps;
    notificationsOn = false;
  }
}
