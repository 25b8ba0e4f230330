/*
 * Fills in, through its constructor, the inherited GameSettings fields that describe one quiz
 * game: identity strings, resource ids from R, on/off feature flags and a list of license strings.
 * The static animationRes constant stands apart from any instance and can be read without
 * constructing the class. Every value is fixed at construction, and nothing here reads input or
 * changes state later.
 */
package com.nornelio.wordsbase.gameconfig;

import com.nornelio.wordsbase.R;
import com.nornelio.wordsbase.keys.GameSettings;
import com.nornelio.wordsbase.keys.PublicKeys;

public class FlagsConfig extends GameSettings {
    
    public static final int animationRes = R.anim.anim_flags;

    public FlagsConfig() {
        userName = "com.nornelio.flags";
        gameName = "FlagsQuiz";
        // avatarUrl is the concatenation of four PublicKeys constants in this exact order, so
        // reordering the operands changes the resulting string.
        avatarUrl = PublicKeys.publicKeyBl + PublicKeys.publicKeyAUpperE + PublicKeys.publicKeyUpperP + PublicKeys.publicKeyK;
        appNameRes = R.string.app_flags;
        iconRes = R.drawable.icon_flags;
        gameId = 26;
        lastWord = "YOUR_TRACKING_ID";
        currentWord = "YOUR_ADMOB_APP_ID";
        language = "YOUR_INTERSTITIAL_AD_UNIT_ID";
        shareText = "YOUR_REWARDED_AD_UNIT_ID";
        levelCount = 1;
        hintText = "flags_ads";
        shareText = "flags_ads";
        aboutText = "flags_ads";
        versionText = "flags_ads";
        sourceText = "flags_ads";
        playTitle = R.string.play;
        difficultyTitle = R.string.difficulty_title_mode;

        hasSound = true;
        hasTutorial = true;
        hasHints = true;

        easyLabel = R.string.fq_mode_flags;
        mediumLabel = R.string.fq_mode_globes;
        packTitle = R.string.pack_title_region;

        hasAds = false;
        hasTutorialPage = true;
        tutorialTitle = R.string.fq_tutorial_title;
        tutorialText = R.string.fq_tutorial_text;
        nextLabel = R.string.fq_next;
        gameIcon = R.layout.game_icons;
        emptyText = R.string.hads_fq_description;
        hasLicenseInfo = true;
        // licenseTexts holds two string resource ids in the listed order, and a new array is
        // created for each FlagsConfig instance.
        licenseTexts = new int[]{
                R.string.settings_licenses_flags,
                R.string.settings_licenses_wikimedia
        };

        notificationDefault = R.drawable.notification_flags;
        notificationsOn = false;
    }
}
