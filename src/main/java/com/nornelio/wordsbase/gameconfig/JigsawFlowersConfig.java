/*
 * The constructor fills the inherited GameSettings fields for a one-level jigsaw game that uses
 * the shared jp strings and the game_jigsaw layout. Preview, hints, rotation and mode switching
 * are on, three play modes get paired labels and icons, and check, reset, stats, tutorial and info
 * features are enabled. It differs from the other jigsaw configs mainly in its names, icons,
 * pieceCounts and description, and in not assigning hasTimer.
 */
package com.nornelio.wordsbase.gameconfig;

import com.nornelio.wordsbase.R;
import com.nornelio.wordsbase.keys.GameSettings;
import com.nornelio.wordsbase.keys.PublicKeys;

public class JigsawFlowersConfig extends GameSettings {

    public static final int animationRes = R.anim.anim_jigsaw_flowers;

    public JigsawFlowersConfig() {
        userName = "com.nornelio.jigsaw.flowers";
        gameName = "JigsawPuzzleFlowers";
        // avatarUrl concatenates four PublicKeys constants in this order.
        avatarUrl = PublicKeys.publicKeyUpperW + PublicKeys.publicKeyN + PublicKeys.publicKeyBi + PublicKeys.publicKeyUpperA;
        appNameRes = R.string.app_jigsaw_flowers;
        iconRes = R.drawable.icon_jigsaw_flowers;
        gameId = 13;
        lastWord = "YOUR_TRACKING_ID";
        currentWord = "YOUR_ADMOB_APP_ID";
        language = "YOUR_INTERSTITIAL_AD_UNIT_ID";
        shareText = "YOUR_REWARDED_AD_UNIT_ID";
        levelCount = 1;
        analyticsKey = "YOUR_ANALYTICS_APP_KEY";
        hintText = "jigsaw_flowers_ads";
        hintText = "jigsaw_flowers_ads";
        shareText = "jigsaw_flowers_ads";
        aboutText = "jigsaw_flowers_ads";
        versionText = "jigsaw_flowers_ads";
        sourceText = "jigsaw_flowers_ads";
        playTitle = R.string.play;

        hasPreview = true;
        hasTutorial = true;
        hasHints = true;
        hasRotate = true;
        // showTimer is set, but hasTimer is not assigned in this constructor, so it keeps whatever
        // value GameSettings gives it.
        showTimer = true;
        difficultyTitle = R.string.difficulty_title_mode;
        // Labels and the icons below pair by position: rotate with mode_rotate, switch with
        // mode_switch and move with mode_slide.
        easyLabel = R.string.jp_mode_rotate;
        mediumLabel = R.string.jp_mode_switch;
        hardLabel = R.string.jp_mode_move;

        // The fourth label is an hads string with no icon of its own.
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
        // pieceCounts holds three numbers, 14, 4 and 10, matching the three mode positions in
        // count.
        pieceCounts = new int[]{14, 4, 10};

        emptyText = R.string.hads_jpf_description;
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
