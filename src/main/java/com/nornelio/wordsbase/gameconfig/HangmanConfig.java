/*
 * The constructor configures the inherited GameSettings fields for a two-level game with a check
 * button, hints, timer, board menu, sound and vibrate toggles, and two keyboard layout XML
 * resources. It also turns notifications on and sets notifiedLevels and rewardedLevels, which end
 * up as the same six-element array.
 */
package com.nornelio.wordsbase.gameconfig;

import com.nornelio.wordsbase.R;
import com.nornelio.wordsbase.keys.GameSettings;
import com.nornelio.wordsbase.keys.PublicKeys;

public class HangmanConfig extends GameSettings {

    public static final int animationRes = R.anim.anim_hangman;

    public HangmanConfig() {
        userName = "com.nornelio.hangman";
        gameName = "Hangman";
        // avatarUrl joins four PublicKeys constants in this fixed order, so reordering the
        // operands changes the string.
        avatarUrl = PublicKeys.publicKeyAt + PublicKeys.publicKeyW + PublicKeys.publicKeyUpperK + PublicKeys.publicKeyUpperT;
        appNameRes = R.string.app_hangman;
        iconRes = R.drawable.icon_hangman;
        gameId = 3;
        lastWord = "YOUR_TRACKING_ID";
        currentWord = "YOUR_ADMOB_APP_ID";
        language = "YOUR_INTERSTITIAL_AD_UNIT_ID";
        shareText = "YOUR_REWARDED_AD_UNIT_ID";
        levelCount = 2;
        analyticsKey = "YOUR_ANALYTICS_APP_KEY";
        hintText = "hangman_ads";
        hintText = "hangman_ads";
        shareText = "hangman_ads";
        aboutText = "hangman_ads";
        versionText = "hangman_ads";
        sourceText = "hangman_ads";

        hasSound = true;
        secondSettingsOption = true;
        playTitle = R.string.play;
        hasAds = false;

        hasCheckButton = true;
        hasHints = true;
        hasTimer = true;
        hasBoardMenu = true;

        // Both fields hold ids of XML resources from R.xml, one named for a QWERTY layout and one
        // for a QWERTZ layout.
        difficultyValue = R.xml.qwerty_hangman;
        qwertzLayout = R.xml.qwertz_hangman;

        tutorialTitle = R.string.hm_tutorial_title;
        tutorialText = R.string.hm_tutorial_text;

        nextLabel = R.string.hm_next;
        gameIcon = R.layout.game_hangman;
        emptyText = R.string.hads_hm_description;

        // Each of the two toggles enabled here pairs with a title and a summary resource set just
        // after it: vibrate with the hm vibrate strings and the second settings option with the hm
        // sound strings.
        hasVibrateSetting = true;
        hasSoundToggle = true;
        vibrateTitle = R.string.settings_hm_vibrate_title;
        secondSettingsTitle = R.string.settings_hm_sound_title;
        vibrateSummary = R.string.settings_hm_vibrate_summary;
        secondSettingsSummary = R.string.settings_hm_sound_summary;
        // licenseTexts holds two string resource ids, kept in the listed order.
        licenseTexts = new int[]{
                R.string.settings_licenses_flags,
                R.string.settings_licenses_robot
        };

        hasNotifications = false;
        confirmSolveLabel = R.string.hm_confirm_solve;
        solveActionText = R.string.hm_solve_letter;
        solveAllLabel = R.string.hm_solve_word;
        notificationDefault = R.drawable.notification_hangman;
        // Rewards are enabled here, and notifiedLevels below supplies the sequence of levels.
        notificationsOn = true;
        // notifiedLevels lists six level numbers in the order they are played.
        notifiedLevels = new int[]{9,2,3,13,4,1};
        // rewardedLevels refers to the same array, not a copy. Changing an element through either
        // field changes both.
        rewardedLevels = notifiedLevels;
    }
}
