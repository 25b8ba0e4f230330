package com.nornelio.wordsbase.gameconfig;

import com.nornelio.wordsbase.Resources2.AnimationRes;
import com.nornelio.wordsbase.Resources2.GameIconRes;
import com.nornelio.wordsbase.Resources2.IconRes;
import com.nornelio.wordsbase.Resources2.NotificationRes;
import com.nornelio.wordsbase.Resources2.StringRes;
import com.nornelio.wordsbase.keys.GameSettings;
import com.nornelio.wordsbase.keys.PublicKeys;

/**
 * Settings for the first sudoku app; super() runs first so these values replace GameSettings
 * defaults.
 */
public class SudokuConfig extends GameSettings {

    public SudokuConfig(){super();

        //Basic app identification
        packageName = "com.nornelio.sudoku";
        gameName = "Sudoku";
        publicKey = PublicKeys.sudokuKeyFirst +
                PublicKeys.sudokuKeySecond +
                PublicKeys.sudokuKeyThird +
                PublicKeys.sudokuKeyFourth;
        appNameRes = StringRes.app_sudoku;
        iconRes = IconRes.icon_sudoku;
        // Must match the id GameNames gives "sudoku" (17).
        gameId = 17;

        //Google Analytics
        analyticsTrackingId = "YOUR_ANALYTICS_TRACKING_ID";

        //AdMob
        adMobAppId = "YOUR_ADMOB_APP_ID";
        adMobBannerId = "YOUR_ADMOB_BANNER_ID";
        adMobInterstitialId = "YOUR_ADMOB_INTERSTITIAL_ID";
        bannerInterval = 1; //Banner Interval

        // A second banner and interstitial id plus an ad network id, set only in this config among
        // the sudoku ones.
        adMobSecondBannerId = "YOUR_ADMOB_SECOND_BANNER_ID";
        adMobSecondInterstitialId = "YOUR_ADMOB_SECOND_INTERSTITIAL_ID";
        adNetworkAppId = "YOUR_AD_NETWORK_APP_ID";

        //Ad placement tags
        bannerAdTag = "sudoku_ads";
        interstitialAdTag = "sudoku_ads";
        videoAdTag = "sudoku_ads";
        rewardedAdTag = "sudoku_ads";
        nativeAdTag = "sudoku_ads";

        //Shared Top layout
        primaryModeTitleRes = StringRes.play;

        //Top and bottom
        showTopBar = true;

        //Main Menu
        menuSettingsEnabled = true;
        menuAboutEnabled = true;
        menuShareEnabled = true;
        menuRateEnabled = true;
        menuMoreGamesEnabled = true;
        menuHelpEnabled = true;

        //Levels
        easyLevelRes = StringRes.easy;
        mediumLevelRes = StringRes.medium;
        hardLevelRes = StringRes.hard;
        evilLevelRes = StringRes.evil;
        // The fifth level takes its title from the kakuro app name string.
        extraLevelRes = StringRes.app_kakuro;

        //Preference keys
        levelPreferenceEnabled = true;
        progressPreferenceEnabled = true;

        //Levels Layout
        itemStatusRes = StringRes.sg_item_status;
        levelTitleRes = StringRes.sg_level_title;
        levelNameRes = StringRes.sg_level_name;

        tutorialEnabled = true; //Enable tutorial
        timerEnabled = true; //Timer
        startAnimationEnabled = true; //Start animation
        keyboardEnabled = true; //Keyboard
        taskButtonsEnabled = true; //Task/play buttons
        shareButtonEnabled = true; //Share button
        highscoreButtonEnabled = true; //Highscore button on level items
        highscoreInfoEnabled = true; //Info to add highscore for system leaderboard
        levelItemMenuEnabled = true; //Show menu items on each level item
        // Difficulty selector and level item menu are set here but not in Sudoku2Config.
        difficultySelectorEnabled = true;

        //Preferences tutorial
        tutorialToastRes = StringRes.sg_tutorial_toast;

        //Game tutorial text
        tutorialTitleRes = StringRes.sg_tutorial_title;
        tutorialTextRes = StringRes.sg_tutorial_text;

        //Home Activity
        gameImageRes = GameIconRes.game_sudoku;
        promoDescriptionRes = StringRes.hads_sg_description;
        homeBannerEnabled = false;
        gameButtonAdsEnabled = true; //Show ads in Game button

        //Settings Activity
        colorErrorEnabled = true; //enable color error hint
        colorSelectedEnabled = true; //enable selected hint
        colorDirectionEnabled = true; //enable direction hint
        colorCompletedEnabled = true; //enable completed hint
        // The number count option and its title and summary below are set only in this config.
        numberCountEnabled = true; //enable number count option
        autoColorErrorEnabled = true; //enable automatic color error

        //Color Settings
        colorErrorTitleRes = StringRes.settings_sg_color_error_title;
        colorErrorSummaryRes = StringRes.settings_sg_color_error_summary;
        colorSelectedTitleRes = StringRes.settings_sg_color_selected_title;
        colorSelectedSummaryRes = StringRes.settings_sg_color_selected_summary;
        colorDirectionTitleRes = StringRes.settings_sg_color_direction_title;
        colorDirectionSummaryRes = StringRes.settings_sg_color_direction_summary;
        colorCompletedTitleRes = StringRes.settings_sg_color_completed_title;
        colorCompletedSummaryRes = StringRes.settings_sg_color_completed_summary;
        numberCountTitleRes = StringRes.settings_sg_number_count_title;
        numberCountSummaryRes = StringRes.settings_sg_number_count_summary;

        //About Activity
        internetUsageItemEnabled = false; //Enable internet usage item

        confirmSolveRes = StringRes.sg_confirm_solve;
        confirmResetRes = StringRes.sg_confirm_reset;
        // Solve labels map to sudoku actions: letter checks errors, word solves a clue, board
        // solves the puzzle.
        solveLetterRes = StringRes.sg_check_errors;
        solveWordRes = StringRes.sg_solve_clue;
        solveNextRes = StringRes.sg_solve_next;
        solveBoardRes = StringRes.sg_solve_puzzle;

        notificationIconRes = NotificationRes.notification_sudoku;
        quizCheckEnabled = false; //Enable quiz game check
    }

    public static final int animResId = AnimationRes.anim_sudoku;
    
}
