/*
 * Preference screen built from R.xml.settings. Each entry's title, summary and presence are
 * overridden from SettingsManager flags and resource ids, and the "quick_settings" intent extra
 * trims the list to gameplay options. onPostCreate splices a themed Toolbar into the framework's
 * view tree. onPause notifies BackupManager that data changed. Clicks on the license, privacy,
 * restore and night mode entries open a dialog, open a browser, query the backup restorer or
 * rebuild the activity. The preference references live in static fields that are reassigned on
 * each onCreate.
 */
package com.nornelio.wordsbase;

import android.app.AlertDialog;
import android.app.backup.BackupManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nornelio.wordsbase.ads.BackupRestorer;
import com.nornelio.wordsbase.ads.NetworkChecker;
import com.nornelio.wordsbase.ads.ScreenHelper;
import com.nornelio.wordsbase.ads.SignatureChecker;
import com.nornelio.wordsbase.ads.ThemeManager;
import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.keys.SettingsManager;
import com.nornelio.wordsbase.storage.AppPreferences;
import com.nornelio.wordsbase.view.SnackbarHelper;

public class Settings extends PreferenceActivity {

    /**
     * Static fields are shared by every instance of this activity and keep pointing at the
     * preferences of the most recently created screen.
     */
    private static CheckBoxPreference soundPref = null, vibratePref = null, jumpPref = null, checkPref = null,
            gridPref = null, timerPref = null, reminderPref = null, colorErrorPref = null,
            colorSelectedPref = null, colorDirectionPref = null, colorCompletedPref = null,
            numberCountPref = null, nightModePref = null;
    private static Preference restorePref = null, privacyPref = null, licensePref = null, versionPref = null;
    /**
     * Parent group from which every conditional removal below is made, so it only affects its
     * direct children.
     */
    private PreferenceScreen categoryAll = null;
    /**
     * Stays false unless the launching intent carries a true "quick_settings" extra; it drives the
     * removals at the end of onCreate and the toolbar title.
     */
    private boolean quickSettings = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // PreferenceActivity needs this layout to contain the list with id android.R.id.list,
        // which onPostCreate later walks up from.
        setContentView(R.layout.settings);

        // Set context
        SettingsManager.getInstance().setContext(getApplicationContext());

        // Set theme
        if(AppPreferences.getInstance().isNightMode()) {
            setTheme(R.style.SettingsThemeNight);
        } else {
            setTheme(R.style.SettingsTheme);
        }

        // The keys looked up below come from this XML; a key it lacks yields null, which every
        // helper below tolerates.
        addPreferencesFromResource(R.xml.settings);

        // Check which settings to show
        if (getIntent() != null) {
            quickSettings = getIntent().getBooleanExtra("quick_settings", false);
        }

        // The same theming helpers are used here and in the toolbar so the list and the header
        // share one background.
        ThemeManager.getInstance().applyThemeBackground((View)findViewById(R.id.layout));
        ThemeManager.getInstance().applyListDivider(getListView());

        // Preference groups
        categoryAll = (PreferenceScreen)getPreferenceScreen().findPreference("category_all");

        // Preferences
        soundPref = (CheckBoxPreference) getPreferenceScreen().findPreference("sound");
        // Each cast assumes the XML declares these keys as checkbox preferences.
        vibratePref = (CheckBoxPreference) getPreferenceScreen().findPreference("vibrate");
        jumpPref = (CheckBoxPreference) getPreferenceScreen().findPreference("jump");
        checkPref = (CheckBoxPreference) getPreferenceScreen().findPreference("check");
        gridPref = (CheckBoxPreference) getPreferenceScreen().findPreference("grid");
        timerPref = (CheckBoxPreference) getPreferenceScreen().findPreference("timer");
        reminderPref = (CheckBoxPreference) getPreferenceScreen().findPreference("reminder");
        colorErrorPref = (CheckBoxPreference) getPreferenceScreen().findPreference("color_error");
        colorSelectedPref = (CheckBoxPreference) getPreferenceScreen().findPreference("color_selected");
        colorDirectionPref = (CheckBoxPreference) getPreferenceScreen().findPreference("color_direction");
        colorCompletedPref = (CheckBoxPreference) getPreferenceScreen().findPreference("color_completed");
        numberCountPref = (CheckBoxPreference) getPreferenceScreen().findPreference("number_count");
        nightModePref = (CheckBoxPreference) getPreferenceScreen().findPreference("night_mode");

        // These entries are plain preferences that act on click rather than holding a checked
        // state.
        restorePref = getPreferenceScreen().findPreference("restore");
        privacyPref = getPreferenceScreen().findPreference("privacy");
        licensePref = getPreferenceScreen().findPreference("license");
        versionPref = getPreferenceScreen().findPreference("version");

        // Set title and summary texts; show only needed, allowed & built in preferences
        setPreferenceTitle(vibratePref, SettingsManager.getInstance().getFirstSettingsTitle());
        // The helpers skip a resource id of 0, so an entry with no override keeps the text from
        // the XML.
        setPreferenceSummary(vibratePref, SettingsManager.getInstance().getFirstSettingsSummary());
        // The entry stays only while the flag is true; for example, a false first option removes
        // the vibrate row from categoryAll.
        removeIfUnavailable(categoryAll, vibratePref, SettingsManager.getInstance().isFirstSettingsOption());
        setPreferenceTitle(soundPref, SettingsManager.getInstance().getSecondSettingsTitle());
        setPreferenceSummary(soundPref, SettingsManager.getInstance().getSecondSettingsSummary());
        removeIfUnavailable(categoryAll, soundPref, SettingsManager.getInstance().isSecondSettingsOption());
        setPreferenceTitle(gridPref, SettingsManager.getInstance().getThirdSettingsTitle());
        setPreferenceSummary(gridPref, SettingsManager.getInstance().getThirdSettingsSummary());
        removeIfUnavailable(categoryAll, gridPref, SettingsManager.getInstance().isThirdSettingsOption());
        setPreferenceTitle(timerPref, SettingsManager.getInstance().getTimerTitle());
        setPreferenceSummary(timerPref, SettingsManager.getInstance().getTimerSummary());
        removeIfUnavailable(categoryAll, timerPref, SettingsManager.getInstance().isThirteenthSettingsOption());
        setPreferenceTitle(reminderPref, SettingsManager.getInstance().getReminderTitle());
        setPreferenceSummary(reminderPref, SettingsManager.getInstance().getReminderSummary());
        // The reminder is on by default unless the game's notifications are muted.
        setDefaultValue(reminderPref, !SettingsManager.getInstance().isNotificationsMuted());
        // The reminder row can still be removed again below when notifications are disabled.
        removeIfUnavailable(categoryAll, reminderPref, SettingsManager.getInstance().isFourthSettingsOption());
        setPreferenceTitle(colorErrorPref, SettingsManager.getInstance().getFifthSettingsTitle());
        setPreferenceSummary(colorErrorPref, SettingsManager.getInstance().getFifthSettingsSummary());
        removeIfUnavailable(categoryAll, colorErrorPref, SettingsManager.getInstance().isSixthSettingsOption());
        setPreferenceTitle(colorSelectedPref, SettingsManager.getInstance().getSixthSettingsTitle());
        setPreferenceSummary(colorSelectedPref, SettingsManager.getInstance().getSixthSettingsSummary());
        removeIfUnavailable(categoryAll, colorSelectedPref, SettingsManager.getInstance().isSeventhSettingsOption());
        setPreferenceTitle(colorDirectionPref, SettingsManager.getInstance().getSeventhSettingsTitle());
        setPreferenceSummary(colorDirectionPref, SettingsManager.getInstance().getSeventhSettingsSummary());
        removeIfUnavailable(categoryAll, colorDirectionPref, SettingsManager.getInstance().isEighthSettingsOption());
        setPreferenceTitle(colorCompletedPref, SettingsManager.getInstance().getEighthSettingsTitle());
        setPreferenceSummary(colorCompletedPref, SettingsManager.getInstance().getEighthSettingsSummary());
        removeIfUnavailable(categoryAll, colorCompletedPref, SettingsManager.getInstance().isNinthSettingsOption());
        setPreferenceTitle(numberCountPref, SettingsManager.getInstance().getNinthSettingsTitle());
        setPreferenceSummary(numberCountPref, SettingsManager.getInstance().getNinthSettingsSummary());
        removeIfUnavailable(categoryAll, numberCountPref, SettingsManager.getInstance().isTenthSettingsOption());
        setPreferenceTitle(nightModePref, SettingsManager.getInstance().getNightTitle());
        setPreferenceSummary(nightModePref, SettingsManager.getInstance().getNightSummary());
        removeIfUnavailable(categoryAll, nightModePref, SettingsManager.getInstance().isFifthSettingsOption());
        setPreferenceTitle(privacyPref, SettingsManager.getInstance().getPrivacyTitle());
        setPreferenceSummary(privacyPref, SettingsManager.getInstance().getPrivacySummary());
        removeIfUnavailable(categoryAll, privacyPref, SettingsManager.getInstance().isSixteenthSettingsOption());
        setPreferenceTitle(licensePref, SettingsManager.getInstance().getAboutTitle());
        setPreferenceSummary(licensePref, SettingsManager.getInstance().getAboutSummary());
        removeIfUnavailable(categoryAll, licensePref, SettingsManager.getInstance().isFifteenthSettingsOption());
        setPreferenceTitle(restorePref, SettingsManager.getInstance().getRestoreTitle());
        setPreferenceSummary(restorePref, SettingsManager.getInstance().getRestoreSummary());
        // Restore needs both its flag and an installer code of 0; an installer code of 5 removes
        // the row even when the flag is true.
        removeIfUnavailable(categoryAll, restorePref, SettingsManager.getInstance().isFourteenthSettingsOption() && SignatureChecker.getInstance().verifyInstaller() == 0);

        setPreferenceTitle(jumpPref, SettingsManager.getInstance().getTenthSettingsTitle());
        setPreferenceSummary(jumpPref, SettingsManager.getInstance().getTenthSettingsSummary());
        removeIfUnavailable(categoryAll, jumpPref, SettingsManager.getInstance().isEleventhSettingsOption());
        setPreferenceTitle(checkPref, SettingsManager.getInstance().getEleventhSettingsTitle());
        setPreferenceSummary(checkPref, SettingsManager.getInstance().getEleventhSettingsSummary());
        removeIfUnavailable(categoryAll, checkPref, SettingsManager.getInstance().isTwelfthSettingsOption());

        // getPackageInfo can throw for an unknown package name, and any exception here removes the
        // version row instead of leaving it blank.
        try {
            // Show which version the user is using
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            int code = SignatureChecker.getInstance().verifyInstaller();
            // With versionName "1.2", code 0 gives "1.2" and code 3 gives "1.2 (0x00000003)"; a
            // null package info gives an empty summary.
            versionPref.setSummary(packageInfo == null ? "" : (packageInfo.versionName + (code == 0 ? "" : (" (" + String.format("0x%08X", code) + ")"))));
        } catch (Exception e) {
            // Passing false as the condition forces removal.
            removeIfUnavailable(categoryAll, versionPref, false);
        }

        if(!AppConfig.RESTORE_ENABLED) {
            // A preference already removed above is simply not found again, so these later
            // removals can overlap earlier ones.
            categoryAll.removePreference(restorePref);
        }

        if(!SettingsManager.getInstance().isNotificationsEnabled()) {
            categoryAll.removePreference(reminderPref);
        }

        // Show only needed settings
        if(quickSettings) {
            // Applied last, so the quick list hides these rows whatever the flags above decided.
            categoryAll.removePreference(nightModePref);
            categoryAll.removePreference(timerPref);
            categoryAll.removePreference(reminderPref);
            categoryAll.removePreference(restorePref);
            categoryAll.removePreference(privacyPref);
            categoryAll.removePreference(licensePref);
            categoryAll.removePreference(versionPref);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Hide system UI
        ScreenHelper.getInstance().hideSystemUi(getWindow());
    }

    @Override
    protected void onPause() {
        super.onPause();

        try {
            // Every pause asks the backup service to schedule a backup of changed data. Exceptions
            // are swallowed so that leaving the screen never fails.
            BackupManager backupManager = new BackupManager(this);
            if(backupManager != null) backupManager.dataChanged();
        } catch (Exception e) { }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // Hide system UI
        ScreenHelper.getInstance().hideSystemUi(getWindow());
    }

    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) {
        // Branches are chosen by preference key, and every path except the empty license case ends
        // in the superclass call.
        if (preference.getKey().equals("license")) {
            // Show a dialog displaying the copyright notices of used library resources
            int[] levelResources = SettingsManager.getInstance().getLockedLevels();
            if (levelResources.length == 0) return false;

            String levels = getText(levelResources[0]).toString();
            for(int i = 1; i < levelResources.length; i++) {
                levels += "<br><br>===============================<br><br>";
                levels += getText(levelResources[i]).toString();
            }

            View x = LayoutInflater.from(this).inflate(R.layout.settings_license, null);
            TextView message = (TextView)x.findViewById(R.id.license);
            // The joined text is parsed as HTML, so the <br> separators become line breaks, and
            // LinkMovementMethod makes any links in it tappable.
            message.setText(android.text.Html.fromHtml("<small>" + levels + "</small>"));
            message.setMovementMethod(LinkMovementMethod.getInstance());
            ThemeManager.getInstance().applySecondaryBackground(x);
            ThemeManager.getInstance().applyTextTheme(message);

            // The dialog theme follows the same night mode preference as the activity theme.
            AlertDialog.Builder mAlertDiagBldr = new AlertDialog.Builder(this, AppPreferences.getInstance().isNightMode() ? R.style.AppDialogThemeNight : R.style.AppDialogTheme);
            mAlertDiagBldr.setView(x);
            // The listener is empty, so OK only closes the dialog.
            mAlertDiagBldr.setPositiveButton(android.R.string.ok,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int id) {
                            // Do nothing
                        }
                    });
            mAlertDiagBldr.show();
        } else if(preference.getKey().equals("privacy")) {
            // Open privacy policy under the web browser
            if(NetworkChecker.isOnline(getApplicationContext())) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("http://www.app-publisher.example/privacy.html"));
                    startActivity(intent);
                } catch(Exception e) { }
            } else {
                SnackbarHelper.show(getApplicationContext(), getListView(), getText(R.string.error_internet_required).toString(), 0);
            }
        } else if(preference.getKey().equals("restore")) {
            if(NetworkChecker.isOnline(getApplicationContext())) {
                // Restoring also requires a connection and runs through the BackupRestorer
                // singleton with the application context.
                BackupRestorer.getInstance().queryInventory(getApplicationContext(), true);
            } else {
                SnackbarHelper.show(getApplicationContext(), getListView(), getText(R.string.error_internet_required).toString(), 0);
            }
        } else if(preference.getKey().equals("night_mode")) {
            // Recreating runs onCreate again, which reads the night mode preference and picks the
            // matching theme.
            recreate();
        }

        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        View view;

        try {
            // Only before Lollipop, and only when the framework creates no view for these names,
            // are AppCompat widgets substituted. Otherwise the result is returned as is, and null
            // leaves creation to the inflater.
            view = super.onCreateView(name, context, attrs);

            if (view == null && android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                // Display material type widgets by default
                switch (name) {
                    case "EditText":
                        return new AppCompatEditText(this, attrs);
                    case "Spinner":
                        return new AppCompatSpinner(this, attrs);
                    case "CheckBox":
                        return new AppCompatCheckBox(this, attrs);
                    case "RadioButton":
                        return new AppCompatRadioButton(this, attrs);
                    case "CheckedTextView":
                        return new AppCompatCheckedTextView(this, attrs);
                }
            }
        } catch(Exception e) {
            // If anything above throws, the framework result is fetched again without the
            // substitution.
            view = super.onCreateView(name, context, attrs);
        }

        return view;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // overridePendingTransition takes effect only right after finish, so finish is called
        // directly before it to get the slide-out animation.
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Runs after the content view and list exist, so the toolbar can be inserted around them.
        super.onPostCreate(savedInstanceState);

        // Create and add a Toolbar
        LinearLayout root;

        try {
            if (android.os.Build.VERSION.SDK_INT >= 14) {
                // Walks three parents up from the list to the activity's outer LinearLayout and
                // inserts the toolbar as its first child. If that structure differs, the cast or a
                // null parent throws and the outer catch leaves the screen without a toolbar.
                LinearLayout rootFrame = (LinearLayout) findViewById(android.R.id.list).getParent().getParent().getParent();
                root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.settings_toolbar, rootFrame, false);
                ThemeManager.getInstance().applyThemeBackground((View)root.findViewById(R.id.layout));
                ThemeManager.getInstance().applyDropshadowDown(root.findViewById(R.id.toolbar_shadow));

                rootFrame.addView(root, 0);
            } else {
                // The content root holds the list as its first child. The list is pulled out,
                // padded by the toolbar height and re-added before the toolbar, so the toolbar,
                // added last, sits on top of it.
                ViewGroup contentView = (ViewGroup) findViewById(android.R.id.content);
                ListView content = (ListView) contentView.getChildAt(0);

                contentView.removeAllViews();

                root = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.settings_toolbar, contentView, false);
                ThemeManager.getInstance().applyThemeBackground((View)root.findViewById(R.id.layout));
                ThemeManager.getInstance().applyDropshadowDown(root.findViewById(R.id.toolbar_shadow));

                int height;
                TypedValue tv = new TypedValue();
                if (getTheme().resolveAttribute(R.attr.actionBarSize, tv, true)) {
                    // The action bar size from the theme is converted to pixels; 56dp at density
                    // 2.0 gives 112 pixels.
                    height = TypedValue.complexToDimensionPixelSize(tv.data, getResources().getDisplayMetrics());
                }else{
                    // Without that attribute the inflated toolbar's current height is used
                    // instead.
                    height = root.getHeight();
                }

                content.setPadding(0, height, 0, 0);
                contentView.addView(content);
                contentView.addView(root);
            }

            Toolbar toolbar = (Toolbar) root.findViewById(R.id.toolbar);
            // Quick mode and the full screen show different titles.
            toolbar.setTitle(quickSettings ? R.string.menu_settings : R.string.settings);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The navigation icon closes the screen with the same slide animation as Back.
                    finish();
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                }
            });
        } catch(Exception e) { }
    }

    /**
     * Skips a null preference (key absent from the XML) and a resource id of 0 (no override).
     */
    private void setPreferenceTitle(Preference preference, int id) {
        if(preference != null && id != 0) preference.setTitle(id);
    }

    private void setPreferenceSummary(Preference preference, int id) {
        if(preference != null && id != 0) preference.setSummary(id);
    }

    /**
     * Like the other helpers, it does nothing for a preference whose key was not found.
     */
    private void setDefaultValue(Preference preference, boolean value) {
        if(preference != null) preference.setDefaultValue(value);
    }

    /**
     * Removes the preference only when the condition is false and both the group and the
     * preference exist, so a true condition always keeps it.
     */
    private void removeIfUnavailable(PreferenceScreen category, Preference preference, boolean condition) {
        if(category != null && preference != null && !condition) category.removePreference(preference);
    }
}
