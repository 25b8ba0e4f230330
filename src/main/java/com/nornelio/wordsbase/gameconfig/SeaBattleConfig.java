package com.nornelio.wordsbase.gameconfig;

import com.nornelio.wordsbase.R;
import com.nornelio.wordsbase.keys.GameSettings;
import com.nornelio.wordsbase.keys.PublicKeys;
import com.nornelio.wordsbase.model.AchievementIdMapper;

/**
 * Settings for sea battle; many values reuse TicTacToe resources, the ttt_ strings, game icon and
 * notification icon.
 */
public class SeaBattleConfig extends GameSettings {


    public SeaBattleConfig(){super();

        //Basic app identification
        packageName = "com.nornelio.seabattle";
        gameName = "SeaBattle";
        publicKey = PublicKeys.seaBattleKeyFirst +
                PublicKeys.seaBattleKeySecond +
                PublicKeys.seaBattleKeyThird +
                PublicKeys.seaBattleKeyFourth;
        appNameRes = R.string.app_seabattle;
        iconRes = R.drawable.icon_seabattle;
        // Must match the id GameNames gives "seabattle" (24).
        gameId = 24;

        //Google Analytics
        analyticsTrackingId = "YOUR_ANALYTICS_TRACKING_ID";

        //AdMob
        adMobAppId = "";
        adMobBannerId = "";
        adMobInterstitialId = "";
        bannerInterval = 3; //Banner Interval

        //Ad placement tags
        bannerAdTag = "seabattle_ads";
        interstitialAdTag = "seabattle_ads";
        videoAdTag = "seabattle_ads";
        rewardedAdTag = "seabattle_ads";
        nativeAdTag = "seabattle_ads";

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
        // Packs, status and locks are all off, so levels are chosen only by the easy, medium and
        // hard titles above.
        levelPacksEnabled = false;
        levelStatusEnabled = false;
        levelLockEnabled = false;

        //Preference to remember new selected level
        rememberSelectedLevel = true;

        //Single Mode win message details
        nextButtonRes = R.string.ttt_next;

        //Home Activity
        gameImageRes = R.layout.game_tictactoe;
        homeBannerEnabled = false;

        achievementTrackingEnabled = true; //Track achievements
        // Uses achievement 306, the same one TicTacToeConfig tracks.
        trackedAchievementId = AchievementIdMapper.getAchievementId(306); //Achievement for tracking
        notificationIconRes = R.drawable.notification_tictactoe;
        quizCheckEnabled = false; //Enable quiz game check
    }

    public static final int animResId = R.anim.anim_seabattle;
    
}
