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
        packageName = "com.nornelio.tictactoe";
        gameName = "TicTacToe";
        publicKey = PublicKeys.ticTacToeKeyFirst +
                PublicKeys.ticTacToeKeySecond +
                PublicKeys.ticTacToeKeyThird +
                PublicKeys.ticTacToeKeyFourth;
        appNameRes = R.string.app_tictactoe;
        iconRes = R.drawable.icon_tictactoe;
        // Must match the id GameNames gives "tictactoe" (4).
        gameId = 4;

        //Google Analytics
        analyticsTrackingId = "YOUR_ANALYTICS_TRACKING_ID";

        //AdMob
        adMobAppId = "YOUR_ADMOB_APP_ID";
        adMobBannerId = "YOUR_ADMOB_BANNER_ID";
        adMobInterstitialId = "YOUR_ADMOB_INTERSTITIAL_ID";
        // Banner interval of 10, the widest of these configs.
        bannerInterval = 10; //Banner Interval

        adNetworkAppId = "YOUR_AD_NETWORK_APP_ID";

        //Ad placement tags
        bannerAdTag = "tictactoe_ads";
        interstitialAdTag = "tictactoe_ads";
        videoAdTag = "tictactoe_ads";
        rewardedAdTag = "tictactoe_ads";
        nativeAdTag = "tictactoe_ads";

        //Shared Top layout
        primaryModeTitleRes = R.string.ttt_classic;
        secondaryModeTitleRes = R.string.ttt_special;

        //Top and bottom
        showTopTabs = true;
        showBottomBar = true;

        //Main Menu
        menuSettingsEnabled = true;
        menuAboutEnabled = true;
        menuShareEnabled = true;
        menuRateEnabled = true;
        menuMoreGamesEnabled = true;
        menuOnlineEnabled = true;

        //Levels
        easyLevelRes = R.string.easy;
        mediumLevelRes = R.string.medium;
        hardLevelRes = R.string.hard;

        //Two player modes
        twoPlayersOnlineRes = R.string.ttt_two_players_online;
        twoPlayersOfflineRes = R.string.ttt_two_players_offline;

        //Levels Layout
        levelTitleRes = R.string.ttt_level_title;
        levelPacksEnabled = false;
        levelStatusEnabled = false;
        levelLockEnabled = false;

        //Preference to remember new selected level
        rememberSelectedLevel = true;

        //Single Mode win message details
        nextButtonRes = R.string.ttt_next;

        //Home Activity
        gameImageRes = R.layout.game_tictactoe;
        // Related games are ids from GameNames: 3 hangman, 11 animal jigsaw, 8 memory.
        relatedGameIds = new int[]{3,11,8};
        promoDescriptionRes = R.string.hads_ttt_description;
        homeBannerEnabled = false;

        achievementTrackingEnabled = true; //Track achievements
        // Achievement 306 is also tracked by SeaBattleConfig.
        trackedAchievementId = AchievementIdMapper.getAchievementId(306); //Achievement for tracking
        notificationIconRes = R.drawable.notification_tictactoe;
        quizCheckEnabled = false; //Enable quiz game check
    }

    public static final int animResId = R.anim.anim_tictactoe;
    
}
