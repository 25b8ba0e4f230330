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
        packageName = "com.nornelio.anagram";
        gameName = "AnagramGame";
        // The key is the four parts joined in this order; reordering them gives a different key.
        publicKey = PublicKeys.anagramKeyFirst +
                PublicKeys.anagramKeySecond +
                PublicKeys.anagramKeyThird +
                PublicKeys.anagramKeyFourth;
        appNameRes = R.string.app_anagram;
        iconRes = R.drawable.icon_anagram;
        // Must match the id GameNames gives "anagram" (23).
        gameId = 23;

        //Google Analytics
        analyticsTrackingId = "YOUR_ANALYTICS_TRACKING_ID";

        //AdMob
        adMobAppId = "YOUR_ADMOB_APP_ID";
        adMobBannerId = "YOUR_ADMOB_BANNER_ID";
        adMobInterstitialId = "YOUR_ADMOB_INTERSTITIAL_ID";
        // Interval for banners; here 1, against 3 in SeaBattleConfig and 10 in TicTacToeConfig.
        bannerInterval = 1; //Banner Interval

        //Ad placement tags
        bannerAdTag = "anagram_ads";
        interstitialAdTag = "anagram_ads";
        videoAdTag = "anagram_ads";
        rewardedAdTag = "anagram_ads";
        nativeAdTag = "anagram_ads";

        //Shared Top layout
        packTitleRes = R.string.pack_title_theme;

        //Levels Layout
        levelTitleRes = R.string.level_title_word;
        itemStatusRes = R.string.ag_item_status;
        tutorialEnabled = true; //Enable tutorial
        taskButtonsEnabled = true; //Task or Play buttons
        shareButtonEnabled = true; //Share button on Info dialog

        //Game tutorial text
        tutorialTitleRes = R.string.ag_tutorial_title;
        tutorialTextRes = R.string.ag_tutorial_text;

        //Home Activity
        gameImageRes = R.layout.game_anagram;
        promoDescriptionRes = R.string.hads_ag_description;
        gameButtonAdsEnabled = true; //Show ads in Game button
        devAppsEnabled = true; //Show Dev Apps if any

        //Settings Activity
        vibrateTitleRes = R.string.settings_ag_vibrate_title;
        vibrateSummaryRes = R.string.settings_ag_vibrate_summary;

        //About Activity
        licenseResIds = new int[]{R.string.settings_licenses_flags};
        internetUsageItemEnabled = false; //Enable internet usage item

        //Solve dialog
        confirmSolveRes = R.string.ag_confirm_solve;
        solveLetterRes = R.string.ag_solve_letter;
        solveWordRes = R.string.ag_solve_word;
        solveBoardRes = R.string.ag_solve_board;

        notificationIconRes = R.drawable.notification_anagram;
        quizCheckEnabled = true; //Enable quiz game check

        // Three costs, apparently in the same order as the letter, word and board solve texts
        // above.
        solveCosts = new int[]{2,3,1};
        // Both fields refer to the same array, so changing an element through one is seen through
        // the other.
        solveCostsDefault = solveCosts;
    }

    public static final int animResId = R.anim.anim_anagram;
    
}
