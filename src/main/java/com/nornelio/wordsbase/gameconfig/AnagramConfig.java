package com.nornelio.wordsbase.gameconfig;

import com.nornelio.wordsbase.Resources2.AnimationRes;
import com.nornelio.wordsbase.Resources2.GameIconRes;
import com.nornelio.wordsbase.Resources2.IconRes;
import com.nornelio.wordsbase.Resources2.NotificationRes;
import com.nornelio.wordsbase.Resources2.StringRes;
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
        appNameRes = StringRes.app_anagram;
        iconRes = IconRes.icon_anagram;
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
        packTitleRes = StringRes.pack_title_theme;

        //Levels Layout
        levelTitleRes = StringRes.level_title_word;
        itemStatusRes = StringRes.ag_item_status;
        tutorialEnabled = true; //Enable tutorial
        taskButtonsEnabled = true; //Task or Play buttons
        shareButtonEnabled = true; //Share button on Info dialog

        //Game tutorial text
        tutorialTitleRes = StringRes.ag_tutorial_title;
        tutorialTextRes = StringRes.ag_tutorial_text;

        //Home Activity
        gameImageRes = GameIconRes.game_anagram;
        promoDescriptionRes = StringRes.hads_ag_description;
        gameButtonAdsEnabled = true; //Show ads in Game button
        devAppsEnabled = true; //Show Dev Apps if any

        //Settings Activity
        vibrateTitleRes = StringRes.settings_ag_vibrate_title;
        vibrateSummaryRes = StringRes.settings_ag_vibrate_summary;

        //About Activity
        licenseResIds = new int[]{StringRes.settings_licenses_flags};
        internetUsageItemEnabled = false; //Enable internet usage item

        //Solve dialog
        confirmSolveRes = StringRes.ag_confirm_solve;
        solveLetterRes = StringRes.ag_solve_letter;
        solveWordRes = StringRes.ag_solve_word;
        solveBoardRes = StringRes.ag_solve_board;

        notificationIconRes = NotificationRes.notification_anagram;
        quizCheckEnabled = true; //Enable quiz game check

        // Three costs, apparently in the same order as the letter, word and board solve texts
        // above.
        solveCosts = new int[]{2,3,1};
        // Both fields refer to the same array, so changing an element through one is seen through
        // the other.
        solveCostsDefault = solveCosts;
    }

    public static final int animResId = AnimationRes.anim_anagram;
    
}
