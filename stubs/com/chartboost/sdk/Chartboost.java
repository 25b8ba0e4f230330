// Stand-in for the Chartboost SDK (not available here): with no ad network nothing is ever cached, so nothing is
// shown; the lifecycle calls have nothing to do.
package com.chartboost.sdk;

import android.app.Activity;

public final class Chartboost {

    private Chartboost() {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }

    /** True when an ad on screen took the back press; none is ever shown here. */
    public static boolean onBackPressed() {
        return false;
    }

    /** No ad network answers, so the location stays uncached. */
    public static void cacheInterstitial(String location) {
    }

    /** Nothing is ever cached, so nothing is shown. */
    public static void showInterstitial(String location) {
    }
}
