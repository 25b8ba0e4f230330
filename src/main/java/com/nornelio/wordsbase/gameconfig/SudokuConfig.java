package com.nornelio.wordsbase.gameconfig;

import com.nornelio.wordsbase.R;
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
        appNameRes = R.string.app_sudoku;
        iconRes = R.drawable.icon_sudoku;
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
        primaryModeTitleRes = R.string.play;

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
        easyLevelRes = R.string.easy;
        mediumLevelRes = R.string.medium;
        hardLevelRes = R.string.hard;
        evilLevelRes = R.string.evil;
        // The fifth level takes its title from the kakuro app name string.
        extraLevelRes = R.string.app_kakuro;

        //Preference keys
        levelPreferenceEnabled = true;
        progressPreferenceEnabled = true;

        //Levels Layout
        itemStatusRes = R.string.sg_item_status;
        levelTitleRes = R.string.sg_level_title;
        levelNameRes = R.string.sg_level_name;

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
        tutorialToastRes = R.string.sg_tutorial_toast;

        //Game tutorial text
        tutorialTitleRes = R.string.sg_tutorial_title;
        tutorialTextRes = R.string.sg_tutorial_text;

        //Home Activity
        gameImageRes = R.layout.game_sudoku;
        promoDescriptionRes = R.string.hads_sg_description;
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
        colorErrorTitleRes = R.string.settings_sg_color_error_title;
        colorErrorSummaryRes = R.string.settings_sg_color_error_summary;
        colorSelectedTitleRes = R.string.settings_sg_color_selected_title;
        colorSelectedSummaryRes = R.string.settings_sg_color_selected_summary;
        colorDirectionTitleRes = R.string.settings_sg_color_direction_title;
        colorDirectionSummaryRes = R.string.settings_sg_color_direction_summary;
        colorCompletedTitleRes = R.string.settings_sg_color_completed_title;
        colorCompletedSummaryRes = R.string.settings_sg_color_completed_summary;
        numberCountTitleRes = R.string.settings_sg_number_count_title;
        numberCountSummaryRes = R.string.settings_sg_number_count_summary;

        //About Activity
        internetUsageItemEnabled = false; //Enable internet usage item

        confirmSolveRes = R.string.sg_confirm_solve;
        confirmResetRes = R.string.sg_confirm_reset;
        // Solve labels map to sudoku actions: letter checks errors, word solves a clue, board
        // solves the puzzle.
        solveLetterRes = R.string.sg_check_errors;
        solveWordRes = R.string.sg_solve_clue;
        solveNextRes = R.string.sg_solve_next;
        solveBoardRes = R.string.sg_solve_puzzle;

        notificationIconRes = R.drawable.notification_sudoku;
        quizCheckEnabled = false; //Enable quiz game check
    }

    public static final int animResId = R.anim.anim_sudoku;
    
}
