package com.nornelio.wordsbase.gameconfig;

import com.nornelio.wordsbase.R;
import com.nornelio.wordsbase.keys.GameSettings;
import com.nornelio.wordsbase.keys.PublicKeys;

/**
 * Settings for the second sudoku app; it shares most sg_ resources, the game icon, animation and
 * notification with SudokuConfig but leaves out its extra menu items, extra level, number count
 * option and level item extras.
 */
public class Sudoku2Config extends GameSettings {

    public Sudoku2Config(){super();

        //Basic app identification
        packageName = "com.nornelio.sudoku2";
        gameName = "Sudoku2";
        publicKey = PublicKeys.sudoku2KeyFirst +
                PublicKeys.sudoku2KeySecond +
                PublicKeys.sudoku2KeyThird +
                PublicKeys.sudoku2KeyFourth;
        appNameRes = R.string.app_sudoku2;
        iconRes = R.drawable.icon_sudoku2;
        // Must match the id GameNames gives "sudoku2" (31).
        gameId = 31;

        //Google Analytics
        analyticsTrackingId = "YOUR_ANALYTICS_TRACKING_ID";

        //AdMob
        adMobAppId = "";
        adMobBannerId = "";
        adMobInterstitialId = "";
        bannerInterval = 1; //Banner Interval

        //Ad placement tags
        bannerAdTag = "sudoku2_ads";
        interstitialAdTag = "sudoku2_ads";
        videoAdTag = "sudoku2_ads";
        rewardedAdTag = "sudoku2_ads";
        nativeAdTag = "sudoku2_ads";

        //Shared Top layout
        primaryModeTitleRes = R.string.play;

        //Top and bottom
        showTopBar = true;

        //Main Menu
        menuSettingsEnabled = true;
        menuAboutEnabled = true;
        menuShareEnabled = true;
        menuRateEnabled = true;

        //Levels
        easyLevelRes = R.string.easy;
        mediumLevelRes = R.string.medium;
        hardLevelRes = R.string.hard;
        // Four difficulty titles; SudokuConfig adds a fifth.
        evilLevelRes = R.string.evil;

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
        highscoreInfoEnabled = true; //Info to add highscore for system leaderboard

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

        //About Activity
        internetUsageItemEnabled = false; //Enable internet usage item

        confirmSolveRes = R.string.sg_confirm_solve;
        confirmResetRes = R.string.sg_confirm_reset;
        // The solve labels are reused for sudoku actions: letter for checking errors, word for a
        // clue, board for the whole puzzle.
        solveLetterRes = R.string.sg_check_errors;
        solveWordRes = R.string.sg_solve_clue;
        solveNextRes = R.string.sg_solve_next;
        solveBoardRes = R.string.sg_solve_puzzle;

        notificationIconRes = R.drawable.notification_sudoku;
        quizCheckEnabled = false; //Enable quiz game check
    }

    /**
     * Shares the sudoku animation with SudokuConfig.
     */
    public static final int animResId = R.anim.anim_sudoku;
    
}
