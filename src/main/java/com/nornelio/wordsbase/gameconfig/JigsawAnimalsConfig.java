/*
 * The constructor sets the inherited GameSettings fields for a one-level jigsaw game. It switches
 * on preview, hints, timer, rotation and mode switching, and it sets three mode labels with
 * matching rotate, switch and slide icons. Check, reset, stats, tutorial and info features are
 * enabled, pieceCounts gives three numbers for this picture set, and notifications stay off.
 */
package com.nornelio.wordsbase.gameconfig;

import com.nornelio.wordsbase.R;
import com.nornelio.wordsbase.keys.GameSettings;
import com.nornelio.wordsbase.keys.PublicKeys;

public class JigsawAnimalsConfig extends GameSettings {

    public static final int animationRes = R.anim.anim_jigsaw_animals;

    public JigsawAnimalsConfig() {

        userName = "com.nornelio.jigsaw.animals";
        gameName = "JigsawPuzzleAnimals";
        // avatarUrl is four PublicKeys constants joined in this order.
        avatarUrl = PublicKeys.publicKeyAg + PublicKeys.publicKeyBp + PublicKeys.publicKeyAj + PublicKeys.publicKeyUpperO;
        appNameRes = R.string.app_jigsaw_animals;
        iconRes = R.drawable.icon_jigsaw_animals;
        gameId = 11;
        lastWord = "YOUR_TRACKING_ID";
        currentWord = "YOUR_ADMOB_APP_ID";
        language = "YOUR_INTERSTITIAL_AD_UNIT_ID";
        shareText = "YOUR_REWARDED_AD_UNIT_ID";
        levelCount = 1;
        analyticsKey = "YOUR_ANALYTICS_APP_KEY";
        hintText = "jigsaw_animals_ads";
        hintText = "jigsaw_animals_ads";
        shareText = "jigsaw_animals_ads";
        aboutText = "jigsaw_animals_ads";
        versionText = "jigsaw_animals_ads";
        sourceText = "jigsaw_animals_ads";
        playTitle = R.string.play;
        hasPreview = true;
        hasTutorial = true;
        hasHints = true;
        hasTimer = true;
        hasRotate = true;
        showTimer = true;
        difficultyTitle = R.string.difficulty_title_mode;
        // The three mode labels pair by position with the three mode icons below: rotate with
        // mode_rotate, switch with mode_switch and move with mode_slide.
        easyLabel = R.string.jp_mode_rotate;
        mediumLabel = R.string.jp_mode_switch;
        hardLabel = R.string.jp_mode_move;

        // fourthModeLabel takes an hads string, and unlike the three modes above, it gets no icon.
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
        // pieceCounts has three entries, the same count as the three modes above, and its values,
        // 12, 8 and 7 here, differ from one jigsaw config to the next.
        pieceCounts = new int[] {12, 8, 7};

        emptyText = R.string.hads_jpa_description;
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
