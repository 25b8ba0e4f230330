package com.nornelio.wordsbase.gameconfig;

import com.nornelio.wordsbase.Resources2.AnimationRes;
import com.nornelio.wordsbase.Resources2.GameIconRes;
import com.nornelio.wordsbase.Resources2.IconRes;
import com.nornelio.wordsbase.Resources2.NotificationRes;
import com.nornelio.wordsbase.Resources2.StringRes;
import com.nornelio.wordsbase.keys.GameSettings;
import com.nornelio.wordsbase.keys.PublicKeys;

/**
 * Settings for the flowers jigsaw. Unlike the other jigsaw configs, it does not set hasTimer,
 * though showTimer is set.
 */
public class JigsawFlowersConfig extends GameSettings {

    public static final int animationRes = AnimationRes.anim_jigsaw_flowers;

    public JigsawFlowersConfig() {
        packageName = "com.nornelio.jigsaw.flowers";
        gameName = "JigsawPuzzleFlowers";
        // Four key fragments form the description. The joining order is significant.
        description = PublicKeys.publicKeyUpperW + PublicKeys.publicKeyN + PublicKeys.publicKeyBi + PublicKeys.publicKeyUpperA;
        appNameRes = StringRes.app_jigsaw_flowers;
        iconRes = IconRes.icon_jigsaw_flowers;
        gameId = 13;
        trackingId = "YOUR_TRACKING_ID";
        adAppId = "YOUR_ADMOB_APP_ID";
        interstitialAdId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
        rewardedAdId = "YOUR_REWARDED_AD_UNIT_ID";
        levelCount = 1;
        analyticsKey = "YOUR_ANALYTICS_APP_KEY";
        hintText = "jigsaw_flowers_ads";
        hintText = "jigsaw_flowers_ads";
        shareText = "jigsaw_flowers_ads";
        rateText = "jigsaw_flowers_ads";
        feedbackText = "jigsaw_flowers_ads";
        helpText = "jigsaw_flowers_ads";
        playLabel = StringRes.play;

        hasPreview = true;
        hasTutorial = true;
        hasHints = true;
        hasRotate = true;
        showTimer = true;
        difficultyTitle = StringRes.difficulty_title_mode;
        firstModeLabel = StringRes.jp_mode_rotate;
        secondModeLabel = StringRes.jp_mode_switch;
        thirdModeLabel = StringRes.jp_mode_move;

        // The fourth mode slot holds a "more" string, not a play mode.
        fourthModeLabel = StringRes.hads_jp_more;
        // The mode icons come from NotificationRes.
        modeRotateIcon = NotificationRes.mode_rotate;
        modeSwitchIcon = NotificationRes.mode_switch;
        modeSlideIcon = NotificationRes.mode_slide;

        hasModeSwitch = true;
        hasCheckButton = true;
        hasResetButton = true;
        hasStatsPage = true;
        hasTutorialPage = true;
        // With the solve limit off, this config sets no solve cap.
        hasSolveLimit = false;
        hasInfoButton = true;
        tutorialTitle = StringRes.jp_tutorial_title;
        tutorialText = StringRes.jp_tutorial_text;
        gameIcon = GameIconRes.game_jigsaw;
        // pieceCounts here are 14, 4 and 10, kept in this order.
        pieceCounts = new int[]{14, 4, 10};

        adDescription = StringRes.hads_jpf_description;
        hasLicenseInfo = true;
        // Only one license string is shown.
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
