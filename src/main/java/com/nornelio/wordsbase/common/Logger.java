package com.nornelio.wordsbase.common;

import android.util.Log;

/**
 * Debug logging by category. Each method logs only when its AppConfig flag is on, under the tag
 * "AppLog" with a bracketed prefix so categories can be filtered in logcat.
 */
public class Logger {

    /**
     * Shorcut
     * @param msg Message
     */
    public static void logMultiplayer(String msg) {
        // The message string is built at the call site even when this flag is off.
        if(AppConfig.logMultiplayerEnabled) {
            Log.d("AppLog", "[MULTIPLAYER] " + msg);
        }
    }

    /**
     * Shorcut
     * @param msg Message
     */
    public static void logNotification(String msg) {
        if(AppConfig.logNotificationEnabled) {
            Log.d("AppLog", "[NOTIFICATION] " + msg);
        }
    }

   /**
     * Shortcut
     * @param msg Message
     */
    public static void logBilling(String msg) {
        if(AppConfig.logBillingEnabled) {
            Log.d("AppLog", "[BILLING] " + msg);
        }
    }

    /**
     * Shortcut
     * @param msg Message
     */
    public static void logAds(String msg) {
        if(AppConfig.logAdsEnabled) {
            Log.d("AppLog", "[ADS] " + msg);
        }
    }

    /**
     * Shortcut
     * @param msg Message
     */
    public static void logVersion(String msg) {
        if(AppConfig.logVersionEnabled) {
            Log.d("AppLog", "[VERSION] " + msg);
        }
    }

    /**
     * Shortcut
     * @param msg Message
     */
    public static void logPromo(String msg) {
        if(AppConfig.logPromoEnabled) {
            Log.d("AppLog", "[PROMO] " + msg);
        }
    }

    /**
     * Shortcut
     * @param msg Message
     */
    public static void logShop(String msg) {
        if(AppConfig.logShopEnabled) {
            Log.d("AppLog", "[SHOP] " + msg);
        }
    }

    /**
     * Shortcut
     * @param msg Message
     */
    public static void logPlayer(String msg) {
        if(AppConfig.logPlayerEnabled) {
            Log.d("AppLog", "[PLAYER] " + msg);
        }
    }

    /**
     * Shortcut
     * @param msg Message
     */
    public static void logGame(String msg) {
        if(AppConfig.logGameEnabled) {
            Log.d("AppLog", "[GAME] " + msg);
        }
    }

    /**
     * Shortcut
     * @param msg Message
     */
    public static void logAnalytics(String msg) {
        if(AppConfig.logAnalyticsEnabled) {
            Log.d("AppLog", "[ANALYTICS] " + msg);
        }
    }
}
