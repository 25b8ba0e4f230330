/*
 * Decides whether a promotion is active; it is active only when every app in the settings reward
 * list is installed. isEnabled runs the check while needsCheck is set and otherwise returns the
 * cached result, and reset forces a new check. promoShown limits the activation toast to one
 * showing per change from inactive to active, and reset does not clear it.
 */
package com.nornelio.wordsbase.ads;

import android.widget.Toast;

import com.nornelio.wordsbase.common.Logger;
import com.nornelio.wordsbase.common.PackageUtils;
import com.nornelio.wordsbase.R;
import com.nornelio.wordsbase.keys.GameSettings;
import com.nornelio.wordsbase.keys.SettingsManager;
import com.nornelio.wordsbase.view.ToastHelper;

/**
 * Checks whether the house apps promotion is active.
 */
public class PromoChecker {
    private static volatile PromoChecker instance = new PromoChecker();
    private boolean enabled = false;
    private boolean needsCheck = true;

    private boolean promoShown = false;

    private PromoChecker() {
    }

    public static PromoChecker getInstance() {
        return instance;
    }

    public void reset() {
        Logger.logPromo("reset");
        needsCheck = true;
        enabled = false;
    }

    public boolean isEnabled() {
        boolean result;
        if (needsCheck) {
            // When ads are disabled, checkHouseApps is skipped. needsCheck then stays true and the
            // cached flag is left unchanged, so the next call checks again.
            result = (SettingsManager.getInstance().isAdsEnabled()) && checkHouseApps();
            Logger.logPromo("after check, enabled " + result);
        } else {
            Logger.logPromo("already checked, enabled " + enabled);
            result = enabled;
        }
        return result;
    }

    private boolean checkHouseApps() {
        final int[] rd = SettingsManager.getInstance().getRewardLevels();
        int enableCount = 0;

        // With an empty list, needsCheck stays true, so every call checks again. promoShown is set
        // so no toast can appear.
        if (rd.length <= 0) {
            needsCheck = true;
            promoShown = true;
            enabled = false;
            return false;
        } else {
            needsCheck = false;
        }

        // every listed app has to be installed for the promotion to be active
        for (int i = 0; i < rd.length; i++) {
            GameSettings settings = SettingsManager.createSettings(rd[i]);
            // Looks up the package name stored in userName for each listed id. Each installed app
            // adds one to the count.
            enableCount += PackageUtils.isPackageInstalled(SettingsManager.getInstance().getContext(), settings.userName) ? 1 : 0;
            Logger.logPromo("check " + settings.userName + " " + PackageUtils.isPackageInstalled(SettingsManager.getInstance().getContext(), settings.userName));
        }

        // Worked case: a list of 3 with 3 installed means active. If only 2 are installed, the
        // else branch runs.
        if (rd.length == enableCount) {
            if (!promoShown) {
                Logger.logPromo("show promo message");
                ToastHelper.show(SettingsManager.getInstance().getContext(), R.string.promo_activated, Toast.LENGTH_LONG, null);
                promoShown = true;
            }
            Logger.logPromo("check enabled true");
            Analytics.getInstance().trackViewWithValue("promo", "house_apps", "active", 100.0);
            enabled = true;
            return enabled;
        } else {
            Logger.logPromo("check enabled false");
            Analytics.getInstance().trackViewWithValue("promo", "house_apps", "inactive", 0.0);
            // Clearing promoShown lets the toast show again the next time every app is installed.
            promoShown = false;
            enabled = false;
            return enabled;
        }
    }
}
