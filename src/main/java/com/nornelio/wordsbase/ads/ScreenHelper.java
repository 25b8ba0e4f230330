/*
 * Builds the system UI flags used for full-screen display and caches the screen's pixel size.
 * getWidth and getHeight return 0 until updateScreenSize has been called with a Display.
 */
package com.nornelio.wordsbase.ads;

import android.app.Activity;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;

import com.nornelio.wordsbase.common.PackageUtils;
import com.nornelio.wordsbase.keys.SettingsManager;

import java.lang.reflect.Method;

public class ScreenHelper {
    private static volatile ScreenHelper instance = new ScreenHelper();

    private int width = 0;
    private int height = 0;

    /**
     * Private singleton constructor.
     */
    private ScreenHelper() {
    }

    public static ScreenHelper getInstance() {
        return instance;
    }

    public int getSystemUiFlags() {
        // On API 19 and above, sticky immersive mode hides both the status bar and the navigation
        // bar. Below 19, only full screen and low profile are used, and the navigation bar stays
        // visible.
        return (Build.VERSION.SDK_INT >= 19 ?
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY : View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LOW_PROFILE);
    }

    public void hideSystemUi(Window window) {
        try {
            if (window != null) {
                window.getDecorView().setSystemUiVisibility(getSystemUiFlags());
            }
        } catch (Exception e) {
            // ignore if it fails
        }
    }

    public void hideSystemUi(Activity activity) {
        // Checks the window for null first and hands it to the Window overload, which applies the
        // flags to the decor view.
        try {
            if (activity != null && activity.getWindow() != null) {
                hideSystemUi(activity.getWindow());
            }
        } catch (Exception e) {
            // ignore if it fails
        }
    }

    public void updateScreenSize(Display display) {
        int _width;
        int _height;
        if (Build.VERSION.SDK_INT >= 17) {
            DisplayMetrics realMetrics = new DisplayMetrics();
            // getRealMetrics reports the full display size, including areas used by system bars.
            display.getRealMetrics(realMetrics);
            _width = realMetrics.widthPixels;
            _height = realMetrics.heightPixels;
        } else if (Build.VERSION.SDK_INT >= 14) {
            try {
                // On API 14 to 16, the raw size is read by reflection. If that fails, it falls
                // back to getWidth and getHeight.
                Method mGetRawH = Display.class.getMethod("getRawHeight");
                Method mGetRawW = Display.class.getMethod("getRawWidth");
                _width = (Integer) mGetRawW.invoke(display);
                _height = (Integer) mGetRawH.invoke(display);
            } catch (Exception e) {
                _width = display.getWidth();
                _height = display.getHeight();
            }
        } else {
            _width = display.getWidth();
            _height = display.getHeight();
        }

        // Both fields are assigned only after one branch has produced a complete pair.
        width = _width;
        height = _height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getStatusBarHeight() {
        // On API 19 and above this returns 0, matching the flags that hide the status bar there.
        // Older versions ask PackageUtils for the real height.
        return Build.VERSION.SDK_INT >= 19 ? 0 : PackageUtils.getStatusBarHeight(SettingsManager.getInstance().getContext());
    }
}
