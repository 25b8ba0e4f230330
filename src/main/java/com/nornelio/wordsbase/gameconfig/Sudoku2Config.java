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
        userName = "com.nornelio.sudoku2";
        gameName = "Sudoku2";
        avatarUrl = PublicKeys.sudoku2KeyFirst +
                PublicKeys.sudoku2KeySecond +
                PublicKeys.sudoku2KeyThird +
                PublicKeys.sudoku2KeyFourth;
        appNameRes = R.string.app_sudoku2;
        iconRes = R.drawable.icon_sudoku2;
        // Must match the id GameNames gives "sudoku2" (31).
        gameId = 31;

        //Google Analytics
        lastWord = "YOUR_ANALYTICS_TRACKING_ID";

        //AdMob
        currentWord = "";
        hintText = "";
        language = "";
        level = 1; //Banner Interval

        //Ad placement tags
        restoreText = "sudoku2_ads";
        privacyText = "sudoku2_ads";
        aboutText = "sudoku2_ads";
        versionText = "sudoku2_ads";
        sourceText = "sudoku2_ads";

        //Shared Top layout
        playTitle = R.string.play;

        //Top and bottom
        dialogEnabled = true;

        //Main Menu
        menuSettingsEnabled = true;
        menuAboutEnabled = true;
        menuShareEnabled = true;
        menuRateEnabled = true;

        //Levels
        easyLabel = R.string.easy;
        mediumLabel = R.string.medium;
        hardLabel = R.string.hard;
        // Four difficulty titles; SudokuConfig adds a fifth.
        fourthModeLabel = R.string.evil;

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
        hasStatsPage = true; //Info to add highscore for system leaderboard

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

        //About Activity
        internetUsageItemEnabled = false; //Enable internet usage item

        confirmSolveLabel = R.string.sg_confirm_solve;
        confirmResetLabel = R.string.sg_confirm_reset;
        // The solve labels are reused for sudoku actions: letter for checking errors, word for a
        // clue, board for the whole puzzle.
        checkLabel = R.string.sg_check_errors;
        solveActionText = R.string.sg_solve_clue;
        fifthExtraCount = R.string.sg_solve_next;
        solveAllLabel = R.string.sg_solve_puzzle;

        notificationDefault = R.drawable.notification_sudoku;
        notificationsOn = false; //Enable quiz game check
    }

    /**
     * Shares the sudoku animation with SudokuConfig.
     */
    public static final int animResId = R.anim.anim_sudoku;
    
}
