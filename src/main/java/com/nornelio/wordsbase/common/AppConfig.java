/*
 * Holds the build's feature switches as static fields that other code reads directly. Most are
 * constants fixed per build, either literals or copies of BuildConfigHelper's DEBUG and
 * STORE_SUPPORT, so turning one on means editing this class and rebuilding. storeSupport,
 * multiplayer and roomActive are plain static fields shared by the whole process.
 * isShoppingBlocked and isTablet work out their answer afresh on each call.
 */
package com.nornelio.wordsbase.common;

import android.content.Context;
import android.content.res.Configuration;

import com.nornelio.BuildConfigHelper;
import com.nornelio.wordsbase.keys.SettingsManager;

/**
 * Build-wide switches, set for the release build that BuildConfigHelper describes (release, not
 * debug, store support on). Only storeSupport and the multiplayer/room state change at run time.
 */
public class AppConfig {

    // Build type
    public static final boolean DEBUG = BuildConfigHelper.DEBUG;
    /**
     * Literal constants like these are known at compile time, so an if on one of them costs
     * nothing at run time.
     */
    public static final boolean DEBUG_MODE = false;
    public static final boolean SCREENSHOT_MODE = false;
    public static final boolean UNCHECK_MODE = false;

    // Debug overrides: SetupValidator reports any of these set as an invalid setup
    public static final boolean DEBUG_OVERRIDE_ALPHA = false;
    public static final boolean DEBUG_OVERRIDE_BETA = false;
    public static final boolean DEBUG_OVERRIDE_GAMMA = false;
    public static final boolean DEBUG_OVERRIDE_DELTA = false;
    public static final boolean DEBUG_OVERRIDE_EPSILON = false;
    public static final boolean DEBUG_OVERRIDE_ZETA = false;
    public static final boolean DEBUG_OVERRIDE_ETA = false;
    public static final boolean DEBUG_OVERRIDE_THETA = false;
    public static final boolean DEBUG_OVERRIDE_IOTA = false;
    public static final boolean DEBUG_OVERRIDE_KAPPA = false;
    public static final boolean DEBUG_OVERRIDE_LAMBDA = false;
    public static final boolean DEBUG_OVERRIDE_MU = false;
    public static final boolean DEBUG_OVERRIDE_NU = false;
    public static final boolean DEBUG_OVERRIDE_XI = false;
    public static final boolean DEBUG_OVERRIDE_OMICRON = false;
    public static final boolean DEBUG_OVERRIDE_PI = false;
    public static final boolean DEBUG_OVERRIDE_RHO = false;
    public static final boolean DEBUG_OVERRIDE_SIGMA = false;
    public static final boolean DEBUG_OVERRIDE_TAU = false;

    // Debug and test aids in the games (all off in a release build)
    public static final boolean debugMode = false;
    /**
     * Each aid here is a literal, so none of them can be switched on while the app runs.
     */
    public static final boolean debugCheck = false;
    public static final boolean debugRandomFill = false;
    public static final boolean demoMode = false;
    public static final boolean extraWords = false;
    public static final boolean hintsEnabled = false;
    public static final boolean MARK_ANSWERS = false;
    public static final boolean presolvePairs = false;
    public static final boolean showHiddenCards = false;
    public static final boolean randomSolve = false;
    public static final boolean showAnswers = false;
    public static final boolean showButton = false;
    public static final boolean randomStart = false;
    public static final boolean revealSomeWords = false;
    public static final boolean showAllLetters = false;
    public static final boolean showMarks = false;
    public static final boolean showWordHint = false;
    public static final boolean unlockAll = false;
    public static final boolean useRandomTimes = false;
    public static final boolean allowOptionsInNewGame = false;
    public static final boolean testDevicesEnabled = false;

    // Logging (debug builds only)
    public static final boolean logMultiplayerEnabled = BuildConfigHelper.DEBUG;
    /**
     * All of these follow BuildConfigHelper.DEBUG, so every log channel is on together in a debug
     * build and off together in a release build.
     */
    public static final boolean logNotificationEnabled = BuildConfigHelper.DEBUG;
    public static final boolean logBillingEnabled = BuildConfigHelper.DEBUG;
    public static final boolean logAdsEnabled = BuildConfigHelper.DEBUG;
    public static final boolean logVersionEnabled = BuildConfigHelper.DEBUG;
    public static final boolean logPromoEnabled = BuildConfigHelper.DEBUG;
    public static final boolean logShopEnabled = BuildConfigHelper.DEBUG;
    public static final boolean logPlayerEnabled = BuildConfigHelper.DEBUG;
    public static final boolean logGameEnabled = BuildConfigHelper.DEBUG;
    public static final boolean logAnalyticsEnabled = BuildConfigHelper.DEBUG;

    // Store (Google Play flavor)
    /**
     * Starts as the build's store support; BaseActivity sets it again at start-up and may narrow it.
     */
    public static boolean storeSupport = BuildConfigHelper.STORE_SUPPORT;
    /**
     * Unlike storeSupport, these copies are final, so they keep the build's value even after
     * BaseActivity changes storeSupport at start-up.
     */
    public static final boolean storeAvailable = BuildConfigHelper.STORE_SUPPORT;
    public static final boolean enabled = BuildConfigHelper.STORE_SUPPORT;
    public static final boolean STORE_LINKS_ENABLED = BuildConfigHelper.STORE_SUPPORT;
    public static final boolean RESTORE_ENABLED = BuildConfigHelper.STORE_SUPPORT;
    public static final boolean billingEnabled = BuildConfigHelper.STORE_SUPPORT;
    public static final boolean shoppingAllowed = BuildConfigHelper.STORE_SUPPORT;
    public static final boolean feedbackEnabled = BuildConfigHelper.STORE_SUPPORT;

    // Ads: AdMob and house ads only
    public static final boolean adsDisabled = false;
    /**
     * The third-party networks below are fixed off while house ads stay on, and adsDisabled being
     * false leaves ads running overall.
     */
    public static final boolean houseAdsAllowed = true;
    public static final boolean chartboostEnabled = false;
    public static final boolean sdkTwoEnabled = false;
    public static final boolean sdkThreeEnabled = false;
    public static final boolean vungleEnabled = false;

    // Layout
    public static final boolean hasHeader = true;
    /**
     * Header flags are all on and hide flags are all off, so by default the header, titles,
     * subtitles and toolbar title are all shown.
     */
    public static final boolean headerEnabled = true;
    public static final boolean showHeader = true;
    public static final boolean hideSubtitles = false;
    public static final boolean hideTitles = false;
    public static final boolean hideToolbarTitle = false;

    // Run-time state
    public static boolean multiplayer = false;
    public static boolean roomActive = false;

    /**
     * This build is not a premium (paid) edition.
     */
    public static boolean isPremium() {
        // A constant false, so any premium-only branch is never taken in this build.
        return false;
    }

    /**
     * Shopping is blocked while store support is off, e.g. when no store app is installed.
     */
    public static boolean isShoppingBlocked() {
        // Reads storeSupport afresh on each call, so it follows later writes; for example,
        // storeSupport false makes this return true.
        return !storeSupport;
    }

    public static boolean isGenericMode() {
        // Fixed to false, so callers always get the non-generic answer.
        return false;
    }

    public static boolean hasBottomBar() {
        return false;
    }

    /**
     * True on large and extra-large screens; false while no context has been set.
     */
    public static boolean isTablet() {
        Context context = SettingsManager.getInstance().getContext();
        // The mask keeps only the screen-size bits, whose values rise from small to extra-large. A
        // normal phone gives NORMAL (2), which is below LARGE (3), so false; an extra-large tablet
        // gives 4, so true.
        return context != null && (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static void setMultiplayer(boolean value) {
        // Has no check or side effect; the value simply replaces the shared flag.
        multiplayer = value;
    }

    public static void setRoomActive(boolean value) {
        roomActive = value;
    }
}
