package com.nornelio.wordsbase.gameconfig;

import com.nornelio.wordsbase.R;
import com.nornelio.wordsbase.keys.GameSettings;
import com.nornelio.wordsbase.keys.PublicKeys;
import com.nornelio.wordsbase.util.IdUtils;

/**
 * Settings for 2048, with four difficulty modes, a credits shop, per-level items and paid hints.
 */
public class Game2048Config extends GameSettings {
    public static final int animationRes = R.anim.anim_flow;

    public Game2048Config() {
        packageName = "com.nornelio.2048";
        gameName = "Game2048";
        // The description is four key fragments concatenated. Their order is part of the resulting
        // value.
        description = PublicKeys.publicKeyY + PublicKeys.publicKeyUpperJ + PublicKeys.publicKeyC + PublicKeys.publicKeyAr;
        appNameRes = R.string.app_flow;
        iconRes = R.drawable.icon_flow;
        gameId = 27;
        // The tracking and ad ids are empty strings in this config. hasAds is not set here, so it
        // keeps whatever GameSettings provides.
        trackingId = "";
        adAppId = "";
        interstitialAdId = "";
        rewardedAdId = "";
        levelCount = 5;
        hintText = "2048_ads";
        shareText = "2048_ads";
        rateText = "2048_ads";
        feedbackText = "2048_ads";
        helpText = "2048_ads";
        playLabel = R.string.play;

        hasSound = true;
        hasTutorial = true;
        hasHints = true;
        hasTimer = true;
        hasUndo = true;

        firstModeLabel = R.string.easy;
        secondModeLabel = R.string.medium;
        thirdModeLabel = R.string.hard;
        fourthModeLabel = R.string.evil;

        hasItemStatus = true;
        itemStatusLabel = R.string.cf_item_status;
        hasCreditsItem = true;
        hasCreditsShop = true;
        hasLevelItems = true;
        itemStatusSummary = R.string.cf_item_status;
        levelTitle = R.string.cf_level_title;
        levelName = R.string.cf_level_name;
        hasCheckButton = true;
        hasSolveNext = true;
        hasLevelPicker = true;
        hasBoardMenu = true;
        hasStatsPage = true;
        tutorialTitle = R.string.cf_tutorial_title;
        tutorialText = R.string.cf_tutorial_text;
        tutorialTextExtra = R.string.cf_tutorial_text;
        nextLabel = R.string.cf_next;
        gameIcon = R.layout.game_flow;
        hasHintButton = true;
        hasSolveButton = true;
        hasRewardSetting = false;
        creditsAvailableLabel = com.nornelio.wordsbase.R.plurals.cf_credits_available;
        // hintNames and hintCosts are parallel arrays, so entry i of one pairs with entry i of the
        // other. For example, "flow_hints2" costs "10" and "flow_ads" costs "0". Both arrays must
        // stay the same length, five here.
        hintNames = new String[]{"flow_hints1", "flow_hints2", "flow_hints3", "flow_hints4", "flow_ads"};
        hintCosts = new String[]{"3", "10", "20", "50", "0"};
        // defaultHintName and hintNameSecond are entries of hintNames. Renaming an entry there
        // means updating these two as well.
        defaultHintName = "flow_hints4";
        hintNameSecond = "flow_hints3";
        hintDefault = 3;
        startLevel = 1;
        // The unlocked and reward level ids are fixed numbers, 1913 and 1914.
        unlockedLevelId = 1913;
        rewardLevelId = 1914;
        adDescription = R.string.hads_cp_description;
        hasShareButton = true;
        hasRestoreButton = false;
        hasLicenseInfo = true;

        hasVibrateSetting = true;
        hasLetterSetting = true;
        hasFingerSetting = true;
        vibrateTitle = R.string.settings_cf_vibrate_title;
        vibrateSummary = R.string.settings_cf_vibrate_summary;
        lettersTitle = R.string.settings_cf_letters_title;
        lettersSummary = R.string.settings_cf_letters_summary;
        fingerTitle = R.string.settings_cf_finger_title;
        fingerSummary = R.string.settings_cf_finger_summary;
        reminderSummary = R.string.settings_reminder_summary_prize;
        hasRestore = true;

        // timerMinutes is computed through IdUtils.convert from an id rather than written as a
        // literal count.
        timerMinutes = IdUtils.convert(1911);
        checkLabel = R.string.cf_check_errors;
        solveStepLabel = R.string.cf_solve_next;
        defaultHintCount = 1;
        defaultCoinCount = 1;
        notificationText = R.drawable.notification_flow;
        notificationGeneric = R.string.cf_notification_text;
        notificationCredits = R.string.cf_notification_credits;
        hasRewards = false;
    }
}
