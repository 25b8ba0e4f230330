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
        userName = "com.nornelio.sudoku";
        gameName = "Sudoku";
        avatarUrl = PublicKeys.sudokuKeyFirst +
                PublicKeys.sudokuKeySecond +
                PublicKeys.sudokuKeyThird +
                PublicKeys.sudokuKeyFourth;
        appNameRes = R.string.app_sudoku;
        iconRes = R.drawable.icon_sudoku;
        // Must match the id GameNames gives "sudoku" (17).
        gameId = 17;

        //Google Analytics
        lastWord = "YOUR_ANALYTICS_TRACKING_ID";

        //AdMob
        currentWord = "YOUR_ADMOB_APP_ID";
        hintText = "YOUR_ADMOB_BANNER_ID";
        language = "YOUR_ADMOB_INTERSTITIAL_ID";
        level = 1; //Banner Interval

        // A second banner and interstitial id plus an ad network id, set only in this config among
        // the sudoku ones.
        reminderText = "YOUR_ADMOB_SECOND_BANNER_ID";
        nightModeText = "YOUR_ADMOB_SECOND_INTERSTITIAL_ID";
        adNetworkAppId = "YOUR_AD_NETWORK_APP_ID";

        //Ad placement tags
        restoreText = "sudoku_ads";
        privacyText = "sudoku_ads";
        aboutText = "sudoku_ads";
        versionText = "sudoku_ads";
        sourceText = "sudoku_ads";

        //Shared Top layout
        playTitle = R.string.play;

        //Top and bottom
        dialogEnabled = true;

        //Main Menu
        menuSettingsEnabled = true;
        menuAboutEnabled = true;
        menuShareEnabled = true;
        menuRateEnabled = true;
        menuMoreGamesEnabled = true;
        menuHelpEnabled = true;

        //Levels
        easyLabel = R.string.easy;
        mediumLabel = R.string.medium;
        hardLabel = R.string.hard;
        fourthModeLabel = R.string.evil;
        // The fifth level takes its title from the kakuro app name string.
        cellPaddingSetting = R.string.app_kakuro;

        //Preference keys
        levelPreferenceEnabled = true;
        progressPreferenceEnabled = true;

        //Levels Layout
        itemStatusText = R.string.sg_item_status;
        levelTitle = R.string.sg_level_title;
        levelName = R.string.sg_level_name;

        hasTutorial = true; //Enable tutorial
        timerEnabled = true; //Timer
        startAnimationEnabled = true; //Start animation
        levelLocked = true; //Keyboard
        taskButtonsEnabled = true; //Task/play buttons
        shareButtonEnabled = true; //Share button
        highscoreButtonEnabled = true; //Highscore button on level items
        hasStatsPage = true; //Info to add highscore for system leaderboard
        levelItemMenuEnabled = true; //Show menu items on each level item
        // Difficulty selector and level item menu are set here but not in Sudoku2Config.
        difficultySelectorEnabled = true;

        //Preferences tutorial
        lastScore = R.string.sg_tutorial_toast;

        //Game tutorial text
        tutorialTitle = R.string.sg_tutorial_title;
        tutorialText = R.string.sg_tutorial_text;

        //Home Activity
        gameIcon = R.layout.game_sudoku;
        emptyText = R.string.hads_sg_description;
        homeBannerEnabled = false;
        gameButtonAdsEnabled = true; //Show ads in Game button

        //Settings Activity
        hasErrorColor = true; //enable color error hint
        hasSelectedColor = true; //enable selected hint
        hasDirectionColor = true; //enable direction hint
        hasCompletedColor = true; //enable completed hint
        // The number count option and its title and summary below are set only in this config.
        tenthSettingsOption = true; //enable number count option
        autoColorErrorEnabled = true; //enable automatic color error

        //Color Settings
        colorErrorTitle = R.string.settings_sg_color_error_title;
        colorErrorSummary = R.string.settings_sg_color_error_summary;
        colorSelectedTitle = R.string.settings_sg_color_selected_title;
        colorSelectedSummary = R.string.settings_sg_color_selected_summary;
        colorDirectionTitle = R.string.settings_sg_color_direction_title;
        colorDirectionSummary = R.string.settings_sg_color_direction_summary;
        colorCompletedTitle = R.string.settings_sg_color_completed_title;
        colorCompletedSummary = R.string.settings_sg_color_completed_summary;
        ninthSettingsTitle = R.string.settings_sg_number_count_title;
        ninthSettingsSummary = R.string.settings_sg_number_count_summary;

        //About Activity
        internetUsageItemEnabled = false; //Enable internet usage item

        confirmSolveLabel = R.string.sg_confirm_solve;
        confirmResetLabel = R.string.sg_confirm_reset;
        // Solve labels map to sudoku actions: letter checks errors, word solves a clue, board
        // solves the puzzle.
        checkLabel = R.string.sg_check_errors;
        solveActionText = R.string.sg_solve_clue;
        fifthExtraCount = R.string.sg_solve_next;
        solveAllLabel = R.string.sg_solve_puzzle;

        notificationDefault = R.drawable.notification_sudoku;
        notificationsOn = false; //Enable quiz game check
    }

    public static final int animResId = R.anim.anim_sudoku;
    
}
