/*
 * The constructor sets the inherited GameSettings fields for a game with five levels and four mode
 * labels, and turns on most optional features such as timer, undo, credits shop, level picker and
 * stats page. Besides resource ids and flags, it fills two parallel string arrays of names and
 * values and picks two of those names as profileName and profileTag. It also derives timerMinutes
 * by calling AchievementIdMapper at construction time. Assignments run top to bottom, so where a
 * field is set more than once, the object keeps the last value.
 */
package com.nornelio.wordsbase.gameconfig;

import com.nornelio.wordsbase.R;
import com.nornelio.wordsbase.keys.GameSettings;
import com.nornelio.wordsbase.keys.PublicKeys;
import com.nornelio.wordsbase.model.AchievementIdMapper;

public class Game2048Config extends GameSettings {
    /**
     * animationRes is static and final, a compile-time resource id shared by all instances and
     * readable without creating one.
     */
    public static final int animationRes = R.anim.anim_flow;

    public Game2048Config() {
        userName = "com.nornelio.2048";
        gameName = "Game2048";
        avatarUrl = PublicKeys.publicKeyY + PublicKeys.publicKeyUpperJ + PublicKeys.publicKeyC + PublicKeys.publicKeyAr;
        appNameRes = R.string.app_2048;
        iconRes = R.drawable.icon_2048;
        gameId = 27;
        lastWord = "";
        currentWord = "";
        language = "";
        shareText = "";
        levelCount = 5;
        hintText = "2048_ads";
        shareText = "2048_ads";
        aboutText = "2048_ads";
        versionText = "2048_ads";
        sourceText = "2048_ads";
        playTitle = R.string.play;

        hasSound = true;
        hasTutorial = true;
        hasHints = true;
        hasTimer = true;
        hasUndo = true;

        easyLabel = R.string.easy;
        mediumLabel = R.string.medium;
        hardLabel = R.string.hard;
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
        lastCategory = R.string.cf_tutorial_text;
        nextLabel = R.string.cf_next;
        gameIcon = R.layout.game_flow;
        hasHints = true;
        hasSolveButton = true;
        hasRewardSetting = false;
        // The fully qualified name resolves to the same com.nornelio.wordsbase.R class that is
        // imported above, so this is an ordinary plurals resource id.
        creditsAvailable = com.nornelio.wordsbase.R.plurals.cf_credits_available;
        // categoryNames and categoryIcons are parallel arrays, so entry i of one pairs with entry i of the
        // other. For example, "flow_hints2" costs "10" and "flow_ads" costs "0". Both arrays must
        // stay the same length, five here.
        categoryNames = new String[]{"flow_hints1", "flow_hints2", "flow_hints3", "flow_hints4", "flow_ads"};
        categoryIcons = new String[]{"3", "10", "20", "50", "0"};
        // profileName and profileTag are entries of categoryNames. Renaming an entry there
        // means updating these two as well.
        profileName = "flow_hints4";
        profileTag = "flow_hints3";
        firstExtraValue = 3;
        startLevel = 1;
        sixthExtraValue = 1913;
        seventhExtraValue = 1914;
        emptyText = R.string.hads_cp_description;
        hasShareButton = true;
        categoryDone = false;
        hasLicenseInfo = true;

        // The three settings switched on here each pair with a title and a summary resource set
        // just after: vibrate with the vibrate strings, selected colour with the letters strings
        // and direction colour with the finger strings.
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
        categoryDone = true;

        // timerMinutes is computed through AchievementIdMapper.getAchievementId from an id rather than written as a
        // literal count.
        timerMinutes = AchievementIdMapper.getAchievementId(1911);
        checkLabel = R.string.cf_check_errors;
        solveActionText = R.string.cf_solve_next;
        defaultHintCount = 1;
        defaultCoinCount = 1;
        notificationDefault = R.drawable.notification_flow;
        notificationGeneric = R.string.cf_notification_text;
        notificationCredits = R.string.cf_notification_credits;
        notificationsOn = false;
    }
}
