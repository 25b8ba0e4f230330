package com.nornelio.wordsbase.gameconfig;

import com.nornelio.wordsbase.Resources2.AnimationRes;
import com.nornelio.wordsbase.Resources2.GameIconRes;
import com.nornelio.wordsbase.Resources2.IconRes;
import com.nornelio.wordsbase.Resources2.NotificationRes;
import com.nornelio.wordsbase.Resources2.StringRes;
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
        appNameRes = StringRes.app_sudoku2;
        iconRes = IconRes.icon_sudoku2;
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
        primaryModeTitleRes = StringRes.play;

        //Top and bottom
        showTopBar = true;

        //Main Menu
        menuSettingsEnabled = true;
        menuAboutEnabled = true;
        menuShareEnabled = true;
        menuRateEnabled = true;

        //Levels
        easyLevelRes = StringRes.easy;
        mediumLevelRes = StringRes.medium;
        hardLevelRes = StringRes.hard;
        // Four difficulty titles; SudokuConfig adds a fifth.
        evilLevelRes = StringRes.evil;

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
        highscoreInfoEnabled = true; //Info to add highscore for system leaderboard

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

        //About Activity
        internetUsageItemEnabled = false; //Enable internet usage item

        confirmSolveRes = StringRes.sg_confirm_solve;
        confirmResetRes = StringRes.sg_confirm_reset;
        // The solve labels are reused for sudoku actions: letter for checking errors, word for a
        // clue, board for the whole puzzle.
        solveLetterRes = StringRes.sg_check_errors;
        solveWordRes = StringRes.sg_solve_clue;
        solveNextRes = StringRes.sg_solve_next;
        solveBoardRes = StringRes.sg_solve_puzzle;

        notificationIconRes = NotificationRes.notification_sudoku;
        quizCheckEnabled = false; //Enable quiz game check
    }

    /**
     * Shares the sudoku animation with SudokuConfig.
     */
    public static final int animResId = AnimationRes.anim_sudoku;
    
}
