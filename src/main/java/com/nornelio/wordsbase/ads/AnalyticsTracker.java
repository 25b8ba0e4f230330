/*
 * Loads remote configuration through Firebase Remote Config and pushes the values into AdManager,
 * SignatureChecker and CreditsManager. init sets the defaults from R.xml.remote_config, applies
 * them at once, then starts a fetch. When the fetch finishes, the active values are applied again.
 * init must run before fetchConfig or applyConfigValues, because both read the remoteConfig field,
 * which is null until then. The exceptions this raises are caught, so such early calls do nothing.
 */
package com.nornelio.wordsbase.ads;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import com.nornelio.wordsbase.R;

public class AnalyticsTracker {

    private static volatile AnalyticsTracker instance = new AnalyticsTracker();

    /**
     * Static and shared by every caller: the fetch cache lifetime in seconds. It is 3600 unless
     * init sees developer mode enabled.
     */
    private static int cacheExpirationSeconds = 3600;

    private FirebaseRemoteConfig remoteConfig = null;

    private AnalyticsTracker() {
    }

    public static AnalyticsTracker getInstance() {
        return instance;
    }

    public void init() {
        try {
            remoteConfig = FirebaseRemoteConfig.getInstance();
            FirebaseRemoteConfigSettings.Builder configSettings = new FirebaseRemoteConfigSettings.Builder();
            configSettings.setDeveloperModeEnabled(false);

            FirebaseRemoteConfigSettings settings = configSettings.build();
            // Developer mode is built as false just above, so the expiration stays at 3600 here.
            if(settings.isDeveloperModeEnabled()) {
                cacheExpirationSeconds = 0;
            }

            remoteConfig.setConfigSettings(settings);
            remoteConfig.setDefaults(R.xml.remote_config);

            // Applying before fetching makes the defaults, or values activated in an earlier run,
            // available at once instead of after the network round trip.
            applyConfigValues();
            fetchConfig();
        } catch (Exception e) { }
    }

    public void fetchConfig() {
        try {
            // Firebase serves cached values instead of hitting the network while they are younger
            // than cacheExpirationSeconds.
            remoteConfig.fetch(cacheExpirationSeconds).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    try {
                        if (task.isSuccessful()) {
                            remoteConfig.activateFetched();
                        }
                        // Runs whether or not the fetch succeeded, so a failed fetch re-applies
                        // the values already active.
                        applyConfigValues();
                    } catch(Exception e) { }
                }
            });
        } catch (Exception e) { }
    }

    /**
     * Each consumer gets its own try block, so a missing key or a failing setter in one group
     * still leaves the other groups applied. The keys pair with the arguments as follows:
     * shopping_list goes in as levelIds, shopping_product_names as levelNames and
     * shopping_product_values as wordIds, passed to configure in that order.
     */
    public void applyConfigValues() {
        String ads = null;
        long directSale, directSalePlayerStats;
        double directSalePlayerSpendProbability;
        long versionNumber, versionBlock;
        String levelIds, wordIds, levelNames; long words1, words2, words3, words4, gamePrize, videoPrize, notificationPrize, dailyCap;

        try {
            ads = remoteConfig.getString("ad_house");
            AdManager.getInstance().updateHouseAds(ads);
        } catch (Exception e) { }

        try {
            directSale = remoteConfig.getLong("direct_sale");
            directSalePlayerStats = remoteConfig.getLong("direct_sale_player_stats");
            directSalePlayerSpendProbability = remoteConfig.getDouble("direct_sale_player_spend_probability");
            AdManager.getInstance().setDirectSaleConfig(directSale, directSalePlayerStats, directSalePlayerSpendProbability);
        } catch (Exception e) { }

        try {
            versionNumber = remoteConfig.getLong("version_number");
            versionBlock = remoteConfig.getLong("version_block");
            SignatureChecker.getInstance().setThresholds(versionNumber, versionBlock);
        } catch (Exception e) { }

        try {
            levelIds = remoteConfig.getString("shopping_list");
            levelNames = remoteConfig.getString("shopping_product_names");
            wordIds = remoteConfig.getString("shopping_product_values");
            words1 = remoteConfig.getLong("shopping_cost1");
            words2 = remoteConfig.getLong("shopping_cost2");
            words3 = remoteConfig.getLong("shopping_cost3");
            words4 = remoteConfig.getLong("shopping_cost4");
            gamePrize = remoteConfig.getLong("shopping_prize_game");
            videoPrize = remoteConfig.getLong("shopping_prize_video");
            notificationPrize = remoteConfig.getLong("shopping_prize_notification");
            dailyCap = remoteConfig.getLong("shopping_reward_cap");
            CreditsManager.getInstance().configure(levelIds, levelNames, wordIds, words1, words2, words3, words4, gamePrize, videoPrize, notificationPrize, dailyCap);
        } catch (Exception e) { }
    }

}
