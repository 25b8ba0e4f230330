/*
 * Builds the settings for the sea battle game: the GameSettings constructor runs first, then this
 * constructor overwrites inherited fields with game-specific values for identification, ad
 * placement tags, tabs, menu switches, level labels, level layout flags and achievement tracking.
 * It only assigns and never reads a field back. Its one outside call is to AchievementIdMapper.
 * Its gameName and gameId agree with the GameNames tables.
 */
package com.nornelio.wordsbase.gameconfig;

import com.nornelio.wordsbase.R;
import com.nornelio.wordsbase.keys.GameSettings;
import com.nornelio.wordsbase.keys.PublicKeys;
import com.nornelio.wordsbase.model.AchievementIdMapper;

public class SeaBattleConfig extends GameSettings {


    /**
     * super() completes before any line below runs, so each assignment here replaces whatever the
     * base constructor left in that field, and fields not named here keep that base value.
     */
    public SeaBattleConfig(){super();

        //Basic app identification
        userName = "com.nornelio.seabattle";
        gameName = "SeaBattle";
        // avatarUrl is the four seaBattle PublicKeys parts joined in the order First, Second,
        // Third, Fourth; changing that order changes the resulting string.
        avatarUrl = PublicKeys.seaBattleKeyFirst +
                PublicKeys.seaBattleKeySecond +
                PublicKeys.seaBattleKeyThird +
                PublicKeys.seaBattleKeyFourth;
        appNameRes = R.string.app_seabattle;
        iconRes = R.drawable.icon_seabattle;
        // Keep this paired with gameName: GameNames.nameFromId(24) returns "SeaBattle", and
        // idFromName("SeaBattle") lowercases to "seabattle" and returns 24.
        gameId = 24;

        //Google Analytics
        lastWord = "YOUR_ANALYTICS_TRACKING_ID";

        //AdMob
        currentWord = "";
        hintText = "";
        language = "";
        level = 3; //Banner Interval

        //Ad placement tags
        restoreText = "seabattle_ads";
        // All five placement tags get the same value, so each of these fields holds
        // "seabattle_ads".
        privacyText = "seabattle_ads";
        aboutText = "seabattle_ads";
        versionText = "seabattle_ads";
        sourceText = "seabattle_ads";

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
        // All three level layout switches are turned off together here, alongside the tab and menu
        // switches turned on above.
        levelPacksEnabled = false;
        levelStatusEnabled = false;
        levelLockEnabled = false;

        //Preference to remember new selected level
        rememberSelectedLevel = true;

        //Single Mode win message details
        nextLabel = R.string.ttt_next;

        //Home Activity
        gameIcon = R.layout.game_tictactoe;
        homeBannerEnabled = false;

        timerEnabled = true; //Track achievements
        // The mapper is called once, while the config is being built, and its result is stored in
        // timerMinutes; later changes to the mapper's output do not reach an existing instance.
        timerMinutes = AchievementIdMapper.getAchievementId(306); //Achievement for tracking
        notificationDefault = R.drawable.notification_tictactoe;
        notificationsOn = false; //Enable quiz game check
    }

    /**
     * Being static final, this belongs to the class and can be read without constructing a config,
     * unlike every field the constructor sets.
     */
    public static final int animResId = R.anim.anim_seabattle;
    
}
