/*
 * Shows a long-duration snackbar on a given view, styled to match the app: white single-line text,
 * a background in the night or accent theme color, and a bottom margin raised by the navigation
 * bar height. The public show method only forwards to the private builder.
 */
package com.nornelio.wordsbase.view;

import android.content.Context;
import android.graphics.Color;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.nornelio.wordsbase.R;
import com.nornelio.wordsbase.common.PackageUtils;
import com.nornelio.wordsbase.storage.AppPreferences;

public class SnackbarHelper {
    // -----------------------------------------------------------------------------------------------
    // PRIVATE METHODS
    // -----------------------------------------------------------------------------------------------

    private static void showSnackbar(Context context, View view, String message, int type) {
        // create snackbar
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);

        // Styling the text looks up the support library's snackbar text view by id; any failure is
        // swallowed so the snackbar still appears, just unstyled.
        try {
            ((TextView) snackbar.getView().findViewById(android.support.design.R.id.snackbar_text)).setTextColor(Color.WHITE);
            ((TextView) snackbar.getView().findViewById(android.support.design.R.id.snackbar_text)).setSingleLine(true);
        } catch (Exception e) {
        }

        // fix bottom button
        try {
            // In a parent whose layout params are not FrameLayout params, this cast throws; the
            // catch then skips the margin change and the snackbar keeps its default position.
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbar.getView().getLayoutParams();
            // Adding the navigation bar height to the bottom margin keeps the snackbar out
            // from under the bar.
            params.setMargins(params.leftMargin,
                    params.topMargin,
                    params.rightMargin,
                    params.bottomMargin + PackageUtils.getNavigationBarHeight(context));
            // Setting the params back on the view is what makes the changed margin take effect.
            snackbar.getView().setLayoutParams(params);
        } catch (Exception e) {
        }
        // fix color
        snackbar.getView().setBackgroundColor(AppPreferences.getInstance().isNightMode() ? context.getResources().getColor(R.color.night_theme_secondary) : context.getResources().getColor(R.color.theme_accent));
        // show snackbar
        snackbar.show();
    }

    // -----------------------------------------------------------------------------------------------
    // PUBLIC METHODS
    // -----------------------------------------------------------------------------------------------

    public static void show(Context context, View v, String str, int type) {
        showSnackbar(context, v, str, type);
    }
}
