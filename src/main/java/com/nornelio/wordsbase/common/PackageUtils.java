/*
 * Stateless static helpers: a package lookup, an elapsed-time formatter, and system bar heights
 * read from platform resources.
 */
package com.nornelio.wordsbase.common;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Small static helpers: installed-package checks, elapsed-time text and system bar heights.
 */
public class PackageUtils {

    /**
     * True when a package with this name is installed on the device.
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        // getApplicationInfo throws NameNotFoundException for an unknown name, and that exception
        // is the only not-installed signal used here.
        try {
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Formats milliseconds as "1h 02m 03s", "2m 03s" or "03s"; 0 gives "00s", which callers test
     * for as "no time recorded".
     */
    public static String formatTime(long millis) {
        // Example: 3723000 ms gives 3723 s, hours 1, minutes 62 % 60 = 2 and seconds 3, so "1h 02m
        // 03s". Leftover milliseconds are dropped, so 999 ms gives "00s".
        long seconds = millis / 1000;
        long hours = seconds / 3600;
        long minutes = (seconds / 60) % 60;
        seconds = seconds % 60;
        if (hours > 0) {
            // Locale.ENGLISH keeps ASCII digits whatever the device locale is.
            return String.format(Locale.ENGLISH, "%dh %02dm %02ds", hours, minutes, seconds);
        } else if (minutes > 0) {
            return String.format(Locale.ENGLISH, "%dm %02ds", minutes, seconds);
        }
        return String.format(Locale.ENGLISH, "%02ds", seconds);
    }

    public static int getStatusBarHeight(Context context) {
        return getSystemDimension(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return getSystemDimension(context, "navigation_bar_height");
    }

    // Reads an "android" dimension resource in pixels; 0 when the platform has none.
    private static int getSystemDimension(Context context, String name) {
        Resources resources = context.getResources();
        int id = resources.getIdentifier(name, "dimen", "android");
        // getIdentifier returns 0 for an unknown name, and the check turns that into a height of 0
        // instead of passing an invalid id to getDimensionPixelSize.
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
