/*
 * Launch activity that gives SettingsManager the application context, picks a splash theme from
 * the night mode preference and runs the signature check. A positive result code is reported to
 * analytics and the hits are dispatched. The activity then stays on a splash layout that shows the
 * code, falling back to toasts if that layout cannot be set up. Otherwise the installer check is
 * run and reported, and control passes to ActivityMain. System UI is hidden on every resume and
 * focus change.
 */
package com.nornelio.wordsbase;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import android.widget.Toast;

import com.nornelio.wordsbase.ads.Analytics;
import com.nornelio.wordsbase.ads.ScreenHelper;
import com.nornelio.wordsbase.ads.SignatureChecker;
import com.nornelio.wordsbase.ads.ThemeManager;
import com.nornelio.wordsbase.keys.SettingsManager;
import com.nornelio.wordsbase.storage.AppPreferences;
import com.nornelio.wordsbase.view.ToastHelper;

public class NorneLio extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // First, set the app context for SettingsManager
        SettingsManager.getInstance().setContext(getApplicationContext());

        // Set theme
        if(AppPreferences.getInstance().isNightMode()) {
            // The theme is applied before any layout is inflated so that the splash views pick it
            // up.
            setTheme(R.style.SplashThemeNight);
        } else {
            setTheme(R.style.SplashTheme);
        }

        // Check signature
        int code = SignatureChecker.getInstance().verifySignature();
        // Only a positive code counts as a failure; zero or a negative value falls through to the
        // normal start.
        if (code > 0) {
            // Codes are sent as eight hex digits, so 26 becomes "0x0000001A".
            Analytics.getInstance().trackViewWithValue("init", "signature_failure", String.format("0x%08X", code), 0);

            Analytics.getInstance().dispatchHits();

            // Log the code on screen
            try {
                setContentView(R.layout.splash);
                TextView errorTextView1 = (TextView) findViewById(R.id.error1);
                // The error_check1 string is used as a format pattern with the raw integer code as
                // its argument.
                String error1 = String.format(getText(R.string.error_check1).toString(), code);
                errorTextView1.setText(error1);
                TextView errorTextView2 = (TextView) findViewById(R.id.error2);
                errorTextView2.setText(R.string.error_check2);
                ThemeManager.getInstance().applySecondaryTextTheme(errorTextView1);
                ThemeManager.getInstance().applySecondaryTextTheme(errorTextView2);
            } catch (Exception e) {
                // Any failure while building the error screen still surfaces both the message and
                // the hex code as long toasts.
                ToastHelper.show(SettingsManager.getInstance().getContext(), R.string.error_check2, Toast.LENGTH_LONG, null);
                ToastHelper.show(SettingsManager.getInstance().getContext(), String.format("0x%08X", code), Toast.LENGTH_LONG, null);
            }
        } else {
            int code2 = SignatureChecker.getInstance().verifyInstaller();
            // The installer result only changes the analytics label and value (0 or 100);
            // ActivityMain starts in both cases.
            if (code2 > 0) {
                Analytics.getInstance().trackViewWithValue("init", "crack_failure", String.format("0x%08X", code2), 0);
            } else {
                Analytics.getInstance().trackViewWithValue("init", "success", String.format("0x%08X", code2), 100);
            }

            // Start main activity if accepted
            Intent i = new Intent(this, ActivityMain.class);
            startActivity(i);
            // Finishing removes the splash from the back stack, so Back from ActivityMain does not
            // return here.
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Hide system UI
        ScreenHelper.getInstance().hideSystemUi(getWindow());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Hiding is repeated whenever focus changes as well as on resume.
        super.onWindowFocusChanged(hasFocus);

        // Hide system UI
        ScreenHelper.getInstance().hideSystemUi(getWindow());
    }
}
