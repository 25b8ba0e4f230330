/*
 * The constructor fills the inherited GameSettings fields for a one-level jigsaw game that uses
 * the shared jp strings and the game_jigsaw layout. It turns on preview, hints, timer, rotation
 * and mode switching, and it sets three play modes with labels and icons that pair by position.
 * Check, reset, stats, tutorial page and info button are enabled, one license string is listed,
 * and notifications stay off. Only identity values, icons, pieceCounts and the description set it
 * apart from the other jigsaw configs.
 */
package com.nornelio.wordsbase.gameconfig;

import com.nornelio.wordsbase.R;
import com.nornelio.wordsbase.keys.GameSettings;
import com.nornelio.wordsbase.keys.PublicKeys;

public class JigsawLandscapesConfig extends GameSettings {
    
    public static final int animationRes = R.anim.anim_jigsaw_landscapes;

    public JigsawLandscapesConfig() {

        userName = "com.nornelio.jigsaw.landscapes";
        gameName = "JigsawPuzzleLandscapes";
        // avatarUrl is four PublicKeys constants joined in this order.
        avatarUrl = PublicKeys.publicKeyUpperI + PublicKeys.publicKeyBd + PublicKeys.publicKeyZ + PublicKeys.publicKeyBh;
        appNameRes = R.string.app_jigsaw_landscapes;
        iconRes = R.drawable.icon_jigsaw_landscapes;
        gameId = 14;
        lastWord = "YOUR_TRACKING_ID";
        currentWord = "YOUR_ADMOB_APP_ID";
        language = "YOUR_INTERSTITIAL_AD_UNIT_ID";
        shareText = "YOUR_REWARDED_AD_UNIT_ID";
        levelCount = 1;
        analyticsKey = "YOUR_ANALYTICS_APP_KEY";
        hintText = "jigsaw_landscapes_ads";
        hintText = "jigsaw_landscapes_ads";
        shareText = "jigsaw_landscapes_ads";
        aboutText = "jigsaw_landscapes_ads";
        versionText = "jigsaw_landscapes_ads";
        sourceText = "jigsaw_landscapes_ads";
        playTitle = R.string.play;

        hasPreview = true;
        hasTutorial = true;
        hasHints = true;
        hasTimer = true;
        hasRotate = true;
        showTimer = true;
        difficultyTitle = R.string.difficulty_title_mode;
        // These labels pair by position with the icons below: rotate with mode_rotate, switch with
        // mode_switch and move with mode_slide.
        easyLabel = R.string.jp_mode_rotate;
        mediumLabel = R.string.jp_mode_switch;
        hardLabel = R.string.jp_mode_move;

        // The fourth label comes from an hads string and, unlike the three modes, gets no icon.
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
        // pieceCounts has three entries, here 1, 11 and 2, the same count as the three modes.
        pieceCounts = new int[]{1, 11, 2};

        emptyText = R.string.hads_jpls_description;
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
