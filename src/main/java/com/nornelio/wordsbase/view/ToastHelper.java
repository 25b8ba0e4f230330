/*
 * Shows toasts through a custom TextView instead of the default toast look: a theme-colored
 * background (night or accent), white centered text, padding and text size from resources, and an
 * optional typeface. Both public overloads, one for a string and one for a string resource id,
 * wrap the build in a try block and swallow any exception, so a failed toast simply does not
 * appear.
 */
package com.nornelio.wordsbase.view;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.nornelio.wordsbase.R;
import com.nornelio.wordsbase.storage.AppPreferences;

public class ToastHelper {

    // -----------------------------------------------------------------------------------------------
    // PRIVATE METHODS
    // -----------------------------------------------------------------------------------------------

    private static void showToast(Context context, String str, int duration, Typeface tf) {
        TextView tv = new TextView(context);
        tv.setBackgroundColor(AppPreferences.getInstance().isNightMode() ? context.getResources().getColor(R.color.night_theme_secondary) : context.getResources().getColor(R.color.theme_accent));
        tv.setTextColor(context.getResources().getColor(R.color.white));
        // toast_padding2 goes on the left and right, and toast_padding1 on the top and bottom.
        tv.setPadding(context.getResources().getDimensionPixelSize(R.dimen.toast_padding2),
                context.getResources().getDimensionPixelSize(R.dimen.toast_padding1),
                context.getResources().getDimensionPixelSize(R.dimen.toast_padding2),
                context.getResources().getDimensionPixelSize(R.dimen.toast_padding1));
        tv.setGravity(Gravity.CENTER);
        // setTextSize(float) reads its argument as sp, so the pixel dimension is divided by
        // density to turn it back into a density-independent size; for example, 42 px at density
        // 3.0 passes 14.
        tv.setTextSize(context.getResources().getDimension(R.dimen.toast_text) / context.getResources().getDisplayMetrics().density);
        if (tf != null) {
            tv.setTypeface(tf);
        }
        tv.setText(str);

        Toast toast = new Toast(context);
        toast.setDuration(duration);
        toast.setView(tv);
        toast.show();
    }

    // -----------------------------------------------------------------------------------------------
    // PUBLIC METHODS
    // -----------------------------------------------------------------------------------------------

    public static void show(Context context, String str, int duration, Typeface tf) {
        try {
            showToast(context, str, duration, tf);
        } catch (Exception e) {
        }
    }

    public static void show(Context context, int textId, int duration, Typeface tf) {
        try {
            showToast(context, context.getText(textId).toString(), duration, tf);
        } catch (Exception e) {
        }
    }
}
