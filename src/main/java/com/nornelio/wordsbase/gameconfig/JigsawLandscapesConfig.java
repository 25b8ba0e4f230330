package com.nornelio.wordsbase.gameconfig;

import com.nornelio.wordsbase.Resources2.AnimationRes;
import com.nornelio.wordsbase.Resources2.GameIconRes;
import com.nornelio.wordsbase.Resources2.IconRes;
import com.nornelio.wordsbase.Resources2.NotificationRes;
import com.nornelio.wordsbase.Resources2.StringRes;
import com.nornelio.wordsbase.keys.GameSettings;
import com.nornelio.wordsbase.keys.PublicKeys;

/**
 * Settings for the landscapes jigsaw. It shares its flags and labels with the other jigsaw configs
 * and has its own ids, keys, pieceCounts and ad text.
 */
public class JigsawLandscapesConfig extends GameSettings {
    
    public static final int animationRes = AnimationRes.anim_jigsaw_landscapes;

    public JigsawLandscapesConfig() {

        packageName = "com.nornelio.jigsaw.landscapes";
        gameName = "JigsawPuzzleLandscapes";
        // The description is four key fragments joined in fixed order.
        description = PublicKeys.publicKeyUpperI + PublicKeys.publicKeyBd + PublicKeys.publicKeyZ + PublicKeys.publicKeyBh;
        appNameRes = StringRes.app_jigsaw_landscapes;
        iconRes = IconRes.icon_jigsaw_landscapes;
        gameId = 14;
        trackingId = "YOUR_TRACKING_ID";
        adAppId = "YOUR_ADMOB_APP_ID";
        interstitialAdId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
        rewardedAdId = "YOUR_REWARDED_AD_UNIT_ID";
        levelCount = 1;
        analyticsKey = "YOUR_ANALYTICS_APP_KEY";
        hintText = "jigsaw_landscapes_ads";
        hintText = "jigsaw_landscapes_ads";
        shareText = "jigsaw_landscapes_ads";
        rateText = "jigsaw_landscapes_ads";
        feedbackText = "jigsaw_landscapes_ads";
        helpText = "jigsaw_landscapes_ads";
        playLabel = StringRes.play;

        hasPreview = true;
        hasTutorial = true;
        hasHints = true;
        hasTimer = true;
        hasRotate = true;
        showTimer = true;
        difficultyTitle = StringRes.difficulty_title_mode;
        firstModeLabel = StringRes.jp_mode_rotate;
        secondModeLabel = StringRes.jp_mode_switch;
        thirdModeLabel = StringRes.jp_mode_move;

        // The fourth mode label is a "more" string rather than a fourth mode.
        fourthModeLabel = StringRes.hads_jp_more;
        // The mode icons are read from NotificationRes.
        modeRotateIcon = NotificationRes.mode_rotate;
        modeSwitchIcon = NotificationRes.mode_switch;
        modeSlideIcon = NotificationRes.mode_slide;

        hasModeSwitch = true;
        hasCheckButton = true;
        hasResetButton = true;
        hasStatsPage = true;
        hasTutorialPage = true;
        // hasSolveLimit stays false, so solving has no cap from this config.
        hasSolveLimit = false;
        hasInfoButton = true;
        tutorialTitle = StringRes.jp_tutorial_title;
        tutorialText = StringRes.jp_tutorial_text;
        gameIcon = GameIconRes.game_jigsaw;
        // pieceCounts are 1, 11 and 2. The order is kept as written.
        pieceCounts = new int[]{1, 11, 2};

        adDescription = StringRes.hads_jpls_description;
        hasLicenseInfo = true;
        // A single license text is listed.
        licenseTexts = new int[]{
                StringRes.settings_licenses_picasso
        };

        hasNotifications = false;
        confirmSolveLabel = StringRes.jp_confirm_solve;
        confirmResetLabel = StringRes.jp_confirm_reset;
        checkLabel = StringRes.jp_check_puzzle;
        solveAllLabel = StringRes.jp_solve_puzzle;
        notificationText = NotificationRes.notification_jigsaw;

        hasRewards = false;
    }
}
