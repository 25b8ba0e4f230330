package com.nornelio.wordsbase.gameconfig;

import com.nornelio.wordsbase.R;
import com.nornelio.wordsbase.keys.GameSettings;
import com.nornelio.wordsbase.keys.PublicKeys;
import com.nornelio.wordsbase.model.AchievementIdMapper;

/**
 * Settings for tic-tac-toe; SeaBattleConfig copies most of these values.
 */
public class TicTacToeConfig extends GameSettings {

    public TicTacToeConfig(){super();

        //Basic app identification
        userName = "com.nornelio.tictactoe";
        gameName = "TicTacToe";
        avatarUrl = PublicKeys.ticTacToeKeyFirst +
                PublicKeys.ticTacToeKeySecond +
                PublicKeys.ticTacToeKeyThird +
                PublicKeys.ticTacToeKeyFourth;
        appNameRes = R.string.app_tictactoe;
        iconRes = R.drawable.icon_tictactoe;
        // Must match the id GameNames gives "tictactoe" (4).
        gameId = 4;

        //Google Analytics
        lastWord = "YOUR_ANALYTICS_TRACKING_ID";

        //AdMob
        currentWord = "YOUR_ADMOB_APP_ID";
        hintText = "YOUR_ADMOB_BANNER_ID";
        language = "YOUR_ADMOB_INTERSTITIAL_ID";
        // Banner interval of 10, the widest of these configs.
        level = 10; //Banner Interval

        adNetworkAppId = "YOUR_AD_NETWORK_APP_ID";

        //Ad placement tags
        restoreText = "tictactoe_ads";
        privacyText = "tictactoe_ads";
        aboutText = "tictactoe_ads";
        versionText = "tictactoe_ads";
        sourceText = "tictactoe_ads";

        //Shared Top layout
        playTitle = R.string.ttt_classic;
        morePlayTitle = R.string.ttt_special;

        //Top and bottom
        showTopTabs = true;
        showBottomBar = true;

        //Main Menu
        menuSettingsEnabled = true;
        menuAboutEnabled = true;
        menuShareEnabled = true;
        menuRateEnabled = true;
        menuMoreGamesEnabled = true;
        restoreEnabled = true;

        //Levels
        easyLabel = R.string.easy;
        mediumLabel = R.string.medium;
        hardLabel = R.string.hard;

        //Two player modes
        fourthModeLabel = R.string.ttt_two_players_online;
        cellPaddingSetting = R.string.ttt_two_players_offline;

        //Levels Layout
        levelTitle = R.string.ttt_level_title;
        levelPacksEnabled = false;
        levelStatusEnabled = false;
        levelLockEnabled = false;

        //Special boards: each card opens the board list; no hard card, as HardStrategy plays 3x3 only
        specialLanguageMode = 1;
        specialLevelSelectMode = true;
        packCount = R.string.easy;
        packLimit = R.string.medium;
        packBonus = R.string.ttt_two_players_online;
        packPenalty = R.string.ttt_two_players_offline;

        //Preference to remember new selected level
        rememberSelectedLevel = true;

        //Single Mode win message details
        nextLabel = R.string.ttt_next;

        //Home Activity
        gameIcon = R.layout.game_tictactoe;
        // Related games are ids from GameNames: 3 hangman, 11 animal jigsaw, 8 memory.
        pieceCounts = new int[]{3,11,8};
        emptyText = R.string.hads_ttt_description;
        homeBannerEnabled = false;

        timerEnabled = true; //Track achievements
        // Achievement 306 is also tracked by SeaBattleConfig.
        timerMinutes = AchievementIdMapper.getAchievementId(306); //Achievement for tracking
        notificationDefault = R.drawable.notification_tictactoe;
        notificationsOn = false; //Enable quiz game check
    }

    public static final int animResId = R.anim.anim_tictactoe;
    
}
