package com.nornelio.wordsbase.gameconfig;

import com.nornelio.wordsbase.R;
import com.nornelio.wordsbase.keys.GameSettings;
import com.nornelio.wordsbase.keys.PublicKeys;

/**
 * Settings for the anagram game; the constructor overwrites GameSettings defaults, so it depends
 * on super() running first.
 */
public class AnagramConfig extends GameSettings {

    public AnagramConfig(){super();

        //Basic app identification
        userName = "com.nornelio.anagram";
        gameName = "AnagramGame";
        // The key is the four parts joined in this order; reordering them gives a different key.
        avatarUrl = PublicKeys.anagramKeyFirst +
                PublicKeys.anagramKeySecond +
                PublicKeys.anagramKeyThird +
                PublicKeys.anagramKeyFourth;
        appNameRes = R.string.app_anagram;
        iconRes = R.drawable.icon_anagram;
        // Must match the id GameNames gives "anagram" (23).
        gameId = 23;

        //Google Analytics
        lastWord = "YOUR_ANALYTICS_TRACKING_ID";

        //AdMob
        currentWord = "YOUR_ADMOB_APP_ID";
        hintText = "YOUR_ADMOB_BANNER_ID";
        language = "YOUR_ADMOB_INTERSTITIAL_ID";
        // Interval for banners; here 1, against 3 in SeaBattleConfig and 10 in TicTacToeConfig.
        level = 1; //Banner Interval

        //Ad placement tags
        restoreText = "anagram_ads";
        privacyText = "anagram_ads";
        aboutText = "anagram_ads";
        versionText = "anagram_ads";
        sourceText = "anagram_ads";

        //Shared Top layout
        packTitle = R.string.pack_title_theme;

        //Levels Layout
        levelTitle = R.string.level_title_word;
        itemStatusText = R.string.ag_item_status;
        hasTutorial = true; //Enable tutorial
        taskButtonsEnabled = true; //Task or Play buttons
        shareButtonEnabled = true; //Share button on Info dialog

        //Game tutorial text
        tutorialTitle = R.string.ag_tutorial_title;
        tutorialText = R.string.ag_tutorial_text;

        //Home Activity
        gameIcon = R.layout.game_anagram;
        emptyText = R.string.hads_ag_description;
        gameButtonAdsEnabled = true; //Show ads in Game button
        adsEnabled = true; //Show Dev Apps if any

        //Settings Activity
        vibrateTitle = R.string.settings_ag_vibrate_title;
        vibrateSummary = R.string.settings_ag_vibrate_summary;

        //About Activity
        licenseTexts = new int[]{R.string.settings_licenses_flags};
        internetUsageItemEnabled = false; //Enable internet usage item

        //Solve dialog
        confirmSolveLabel = R.string.ag_confirm_solve;
        checkLabel = R.string.ag_solve_letter;
        solveActionText = R.string.ag_solve_word;
        solveAllLabel = R.string.ag_solve_board;

        notificationDefault = R.drawable.notification_anagram;
        notificationsOn = true; //Enable quiz game check

        // Three costs, apparently in the same order as the letter, word and board solve texts
        // above.
        notifiedLevels = new int[]{2,3,1};
        // Both fields refer to the same array, so changing an element through one is seen through
        // the other.
        rewardedLevels = notifiedLevels;
    }

    public static final int animResId = R.anim.anim_anagram;
    
}
