/*
 * The constructor fills the inherited GameSettings fields for a one-level jigsaw game built on the
 * shared jp string resources and the game_jigsaw layout. It enables preview, hints, timer,
 * rotation and mode switching, and it gives three play modes with matching labels and icons. It
 * also turns on check, reset, stats, tutorial page and info button, sets this game's own
 * pieceCounts and description, and leaves notifications off.
 */
package com.nornelio.wordsbase.gameconfig;

import com.nornelio.wordsbase.R;
import com.nornelio.wordsbase.keys.GameSettings;
import com.nornelio.wordsbase.keys.PublicKeys;

public class JigsawCitiesConfig extends GameSettings {
    
    public static final int animationRes = R.anim.anim_jigsaw_cities;

    public JigsawCitiesConfig() {
        userName = "com.nornelio.jigsaw.cities";
        gameName = "JigsawPuzzleCities";
        // avatarUrl is built from four PublicKeys constants concatenated in this order.
        avatarUrl = PublicKeys.publicKeyAb + PublicKeys.publicKeyAm + PublicKeys.publicKeyAUpperS + PublicKeys.publicKeyAUpperF;
        appNameRes = R.string.app_jigsaw_cities;
        iconRes = R.drawable.icon_jigsaw_cities;
        gameId = 12;
        lastWord = "YOUR_TRACKING_ID";
        currentWord = "YOUR_ADMOB_APP_ID";
        language = "YOUR_INTERSTITIAL_AD_UNIT_ID";
        shareText = "YOUR_REWARDED_AD_UNIT_ID";
        levelCount = 1;
        analyticsKey = "YOUR_ANALYTICS_APP_KEY";
        hintText = "jigsaw_cities_ads";
        hintText = "jigsaw_cities_ads";
        shareText = "jigsaw_cities_ads";
        aboutText = "jigsaw_cities_ads";
        versionText = "jigsaw_cities_ads";
        sourceText = "jigsaw_cities_ads";
        playTitle = R.string.play;

        hasPreview = true;
        hasTutorial = true;
        hasHints = true;
        hasTimer = true;
        hasRotate = true;
        showTimer = true;
        difficultyTitle = R.string.difficulty_title_mode;
        // The labels line up with the icons set below by position: rotate with mode_rotate, switch
        // with mode_switch and move with mode_slide.
        easyLabel = R.string.jp_mode_rotate;
        mediumLabel = R.string.jp_mode_switch;
        hardLabel = R.string.jp_mode_move;

        // This fourth label comes from an hads string and has no matching icon, unlike the three
        // modes above.
        fourthModeLabel = R.string.hads_jp_more;
        modeRotateIcon = R.drawable.mode_rotate;
        modeSwitchIcon = R.drawable.mode_switch;
        modeSlideIcon = R.drawable.mode_slide;

        hasModeSwitch = true;
        hasCheckButton = true;
        hasResetButton = true;
        hasStatsPage = true;
        hasTutorialPage = true;
        hasSolveLimit = false;
        hasInfoButton = true;
        tutorialTitle = R.string.jp_tutorial_title;
        tutorialText = R.string.jp_tutorial_text;
        gameIcon = R.layout.game_jigsaw;
        // pieceCounts holds three values, one per mode position, here 5, 13 and 6. They are
        // specific to this config, while the other jigsaw configs use different numbers.
        pieceCounts = new int[]{5, 13, 6};

        emptyText = R.string.hads_jpc_description;
        hasLicenseInfo = true;
        licenseTexts = new int[]{
                R.string.settings_licenses_picasso
        };

        hasNotifications = false;
        confirmSolveLabel = R.string.jp_confirm_solve;
        confirmResetLabel = R.string.jp_confirm_reset;
        checkLabel = R.string.jp_check_puzzle;
        solveAllLabel = R.string.jp_solve_puzzle;
        notificationDefault = R.drawable.notification_jigsaw;

        notificationsOn = false;
    }
}
