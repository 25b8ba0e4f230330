/*
 * The constructor sets the inherited GameSettings fields for a one-level quiz with ads off, a
 * tutorial page and two license strings. It turns notifications on and gives notifiedLevels two
 * entries, 2 and 1, which rewardedLevels then shares as one array.
 */
package com.nornelio.wordsbase.gameconfig;

import com.nornelio.wordsbase.R;
import com.nornelio.wordsbase.keys.GameSettings;
import com.nornelio.wordsbase.keys.PublicKeys;

public class IconsQuizConfig extends GameSettings {
    
    public static final int animationRes = R.anim.anim_icons;

    public IconsQuizConfig() {
        userName = "com.nornelio.icons";
        gameName = "IconsQuiz";
        // avatarUrl is four PublicKeys constants concatenated in this order.
        avatarUrl = PublicKeys.publicKeyAUpperB + PublicKeys.publicKeyUpperM + PublicKeys.publicKeyAUpperD + PublicKeys.publicKeyAe;
        appNameRes = R.string.app_icons;
        iconRes = R.drawable.icon_icons;
        gameId = 16;
        lastWord = "YOUR_TRACKING_ID";
        currentWord = "YOUR_ADMOB_APP_ID";
        language = "YOUR_INTERSTITIAL_AD_UNIT_ID";
        shareText = "YOUR_REWARDED_AD_UNIT_ID";
        levelCount = 1;
        analyticsKey = "YOUR_ANALYTICS_APP_KEY";
        hintText = "icons_ads";
        shareText = "icons_ads";
        aboutText = "icons_ads";
        versionText = "icons_ads";
        sourceText = "icons_ads";

        hasAds = false;

        hasTutorialPage = true;
        tutorialTitle = R.string.iq_tutorial_title;
        tutorialText = R.string.iq_tutorial_text;
        nextLabel = R.string.iq_next;
        gameIcon = R.layout.game_icons;
        emptyText = R.string.hads_iq_description;
        hasLicenseInfo = true;
        licenseTexts = new int[]{
                R.string.settings_licenses_icons,
                R.string.settings_licenses_flags
        };

        notificationDefault = R.drawable.notification_icons;
        notificationsOn = true;
        // The array is built before rewardedLevels is assigned, so the next line must stay after
        // this one. If it were placed first, rewardedLevels would get whatever notifiedLevels held
        // before this line.
        notifiedLevels = new int[]{2,1};
        // This shares the notifiedLevels array, so both fields always hold the same elements.
        rewardedLevels = notifiedLevels;
    }
}
