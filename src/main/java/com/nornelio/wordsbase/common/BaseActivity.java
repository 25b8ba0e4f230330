/*
 * Base activity for the game screens that drives ad, analytics, billing, signature and credit
 * singletons through the Android lifecycle. onCreate sets up those singletons and reads the
 * STORE_SUPPORT build flag into AppConfig.storeSupport, which later gates drawer entries. It also
 * records a first-install timestamp. onResume verifies the signature again, resumes ads, refreshes
 * the purchase inventory and registers purchaseReceiver, which onPause unregisters. Subclasses
 * call initAds once their layout holds the ad views, and call rebuildDrawerItems once
 * drawerAdapter exists. windowParams and the two typefaces are static, so every instance shares
 * them.
 */
package com.nornelio.wordsbase.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Process;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.example.games.basegameutils.BaseGameActivity;
import com.nornelio.wordsbase.DrawerAdapter;
import com.nornelio.wordsbase.DrawerItem;
import com.nornelio.wordsbase.R;
import com.nornelio.wordsbase.ads.ActionBarTitles;
import com.nornelio.wordsbase.ads.AdManager;
import com.nornelio.wordsbase.ads.Analytics;
import com.nornelio.wordsbase.ads.AnalyticsTracker;
import com.nornelio.wordsbase.ads.BackupRestorer;
import com.nornelio.wordsbase.ads.CreditsManager;
import com.nornelio.wordsbase.ads.NetworkChecker;
import com.nornelio.wordsbase.ads.PromoChecker;
import com.nornelio.wordsbase.ads.ScreenHelper;
import com.nornelio.wordsbase.ads.SetupValidator;
import com.nornelio.wordsbase.ads.SignatureChecker;
import com.nornelio.wordsbase.keys.SettingsManager;
import com.nornelio.wordsbase.model.Language;
import com.nornelio.wordsbase.storage.AppPreferences;
import com.nornelio.wordsbase.view.SnackbarHelper;

import java.util.ArrayList;
import java.util.Locale;

public abstract class BaseActivity extends BaseGameActivity {

    /**
     * Built once from the first window that reaches initAds, forced to RGBA_8888, then applied
     * as-is to every later instance's window.
     */
    protected static WindowManager.LayoutParams windowParams = null;
    private static Typeface regularTypeface = null;
    private static Typeface boldTypeface = null;

    protected BaseFragment helper = null;

    //UI
    protected DrawerAdapter drawerAdapter;
    protected DrawerLayout drawerLayout;
    protected ActionBarDrawerToggle drawerToggle;
    protected ListView drawerList;
    /**
     * Refilled in place by rebuildDrawerItems, which clears it and then notifies drawerAdapter.
     */
    protected ArrayList<DrawerItem> drawerItems = new ArrayList<>();
    protected boolean drawerEnabled = true;

    //locale
    private Resources resources = null;
    protected Locale locale = null;
    /**
     * Cache of the last value computed by getLanguageId.
     */
    protected int languageId = 0;

    //helper
    protected boolean firstInstall = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        SettingsManager.getInstance().setContext(getApplicationContext());
        Analytics.getInstance().init();
        AnalyticsTracker.getInstance().init();
        // This is false whenever BuildConfigHelper or the named field can't be read, because
        // isFlagEnabled turns every lookup failure into false.
        AppConfig.storeSupport = BuildFlags.isFlagEnabled("STORE_SUPPORT");
        // The inherited shouldStart flag is assigned before super.onCreate, so it is already set
        // when the base class's onCreate runs.
        shouldStart = AppConfig.storeSupport;
        super.onCreate(savedInstanceState);
        // Lets content lay out over the whole screen, including the areas behind window
        // decorations.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN, WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR, WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR);
        PromoChecker.getInstance().reset();
        AdManager.getInstance().init(this);
        SignatureChecker.getInstance().checkVersion(this);
        SetupValidator.getInstance().checkSetup(getApplicationContext());
        CreditsManager.getInstance().init(getApplicationContext());
        ActionBarTitles.getInstance().initHandler();

        //check installation
        if (TextUtils.isEmpty(AppPreferences.getInstance().getInstallation())) {
            AppPreferences.getInstance().setInstallation("" + System.currentTimeMillis());
            Logger.logVersion("first install");
            firstInstall = true;
        } else {
            Logger.logVersion("existing install");
        }

        // This can only narrow the flag. A build with store support keeps it only when the market
        // check passes, and a build without it never enables it here.
        if (AppConfig.storeSupport) {
            AppConfig.storeSupport = CommonUtils.isMarketAvailable(this);
        }
    }

    @Override
    public void onDestroy() {
        AdManager.getInstance().destroy(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();

        try {
            // A positive result or any exception from the check ends the process at once. The
            // finish call after killProcess only matters if the kill does not take effect
            // immediately.
            if (SignatureChecker.getInstance().verifySignature() > 0) {
                Process.killProcess(Process.myPid());
                finish();
            }
        } catch (Exception ex) {
            Process.killProcess(Process.myPid());
            finish();
        }

        PromoChecker.getInstance().reset();

        AdManager.getInstance().resume(this);

        //fix navigation bar
        ScreenHelper.getInstance().hideSystemUi(getWindow());

        CreditsManager.getInstance().updateFlags();

        // The inventory is queried on every resume and again on each purchases-updated broadcast
        // received while the activity is resumed.
        BackupRestorer.getInstance().queryInventory(getApplicationContext(), false);

        //billing service
        IntentFilter filter = new IntentFilter("com.android.vending.billing.PURCHASES_UPDATED");
        // Paired with the unregister call in onPause, so the receiver is live only between resume
        // and pause.
        registerReceiver(purchaseReceiver, filter);
    }

    /**
     * Refreshes the inventory with the same arguments as onResume whenever the billing broadcast
     * arrives.
     */
    final BroadcastReceiver purchaseReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BackupRestorer.getInstance().queryInventory(getApplicationContext(), false);
        }
    };

    @Override
    public void onPause() {
        AdManager.getInstance().pause(this);
        try {
            // unregisterReceiver throws IllegalArgumentException if the receiver is not
            // registered, for example when onResume stopped before registering it. The exception
            // is swallowed so pausing still reaches super.onPause.
            unregisterReceiver(purchaseReceiver);
        } catch (Exception ex) {

        }
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with AdManager.stop in onStop. Ads start after the base class has started and
        // stop after it has stopped.
        AdManager.getInstance().start2(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        AdManager.getInstance().stop(this);
    }

    @Override
    public void onBackPressed() {
        // AdManager sees the back press before super.onBackPressed, which may finish the activity.
        AdManager.getInstance().onBackPressed(this);
        super.onBackPressed();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        try {
            // Any failure to set the pixel format is ignored, and the window keeps its current
            // format.
            getWindow().setFormat(PixelFormat.RGBA_8888);
        } catch (Exception ex) {
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // System UI is hidden again on every focus change, as well as in onResume.
        ScreenHelper.getInstance().hideSystemUi(getWindow());
    }

    /**
     * Must run after the content view is set. Each findViewById below returns null when its id is
     * missing from the layout, and that null goes straight to bindViews.
     */
    protected void initAds() {
        if (windowParams == null) {
            windowParams = new WindowManager.LayoutParams();
            windowParams.copyFrom(getWindow().getAttributes());
            windowParams.format = PixelFormat.RGBA_8888;
        }
        getWindow().setAttributes(windowParams);

        // The display is measured only while ScreenHelper still reports a width of 0, so only the
        // first call does the work.
        if (ScreenHelper.getInstance().getWidth() == 0) {
            ScreenHelper.getInstance().updateScreenSize(getWindowManager().getDefaultDisplay());
        }

        if (regularTypeface == null) {
        }
        if (boldTypeface == null) {
        }

        RelativeLayout adView = (RelativeLayout) findViewById(R.id.ad_container);
        Button adHouseView = (Button) findViewById(R.id.ad_house);
        ImageView adBackupView = (ImageView) findViewById(R.id.ad_backup);
        View adShadowView = findViewById(R.id.ad_shadow);
        AdManager.getInstance().bindViews(getSupportFragmentManager(), adView, adHouseView, adBackupView, adShadowView);
    }

    /**
     * Needs drawerLayout and drawerToggle to be set already. When disabled, the drawer is locked
     * closed and its indicator is hidden. invalidateOptionsMenu rebuilds the menu so it can read
     * the new drawerEnabled value.
     */
    protected void setDrawerEnabled(boolean enabled) {
        if (enabled) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            drawerToggle.setDrawerIndicatorEnabled(true);
            drawerToggle.syncState();
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            drawerToggle.setDrawerIndicatorEnabled(false);
            drawerToggle.syncState();
        }
        drawerEnabled = enabled;
        invalidateOptionsMenu();
    }

    /**
     * Rebuilds the drawer in a fixed order: app-name group, store entries, like, settings, the
     * Play Games group, then the "more" group with cross-promo items. log adds a sign-out entry to
     * the Play Games group. For example, with storeSupport false and reminders off, the list ends
     * up with just the app-name group and LIKE.
     */
    protected void rebuildDrawerItems(boolean log) {
        drawerItems.clear();
        drawerItems.add(new DrawerItem(DrawerItem.ItemType.GROUP, 0, SettingsManager.getInstance().getAppNameRes(),0));
        if (AppConfig.storeSupport) {
            // The buy entry needs verifyInstaller to return 0, and also needs the store to be
            // unavailable or SettingsManager to report paused. The shopping flag picks both its
            // title and its icon.
            if ((SignatureChecker.getInstance().verifyInstaller() == 0) &&
                    (!AppConfig.storeAvailable || (SettingsManager.getInstance().isPaused()))) {
                //buy pro
                drawerItems.add(new DrawerItem(DrawerItem.ItemType.BUY, 0, (CreditsManager.getInstance().isShoppingEnabled() ? R.string.shopping_title : SettingsManager.getInstance().getBuyAdTitle()) ,
                        (CreditsManager.getInstance().isShoppingEnabled() ? R.drawable.drawer_shopping : R.drawable.drawer_buy)));
            }
            // Checked again at build time, apart from the storeSupport value cached in onCreate.
            if (CommonUtils.isMarketAvailable(this)) {
                //promo
                drawerItems.add(new DrawerItem(DrawerItem.ItemType.RATE, 0, R.string.invite_rate, R.drawable.drawer_promo));
            }
            //share
            drawerItems.add(new DrawerItem(DrawerItem.ItemType.SHARE, 0, R.string.invite_share, R.drawable.drawer_share));
        }
        if (AppConfig.storeSupport) {
            //invite
            drawerItems.add(new DrawerItem(DrawerItem.ItemType.INVITE, 0, R.string.invite_title, R.drawable.drawer_invite));
        }
        //like
        drawerItems.add(new DrawerItem(DrawerItem.ItemType.LIKE, 0, R.string.invite_like, R.drawable.drawer_like));
        //settings
        if (SettingsManager.getInstance().areRemindersEnabled()) {
            drawerItems.add(new DrawerItem(DrawerItem.ItemType.SETTINGS, 0, R.string.settings, R.drawable.drawer_settings));
        }

        if (AppConfig.storeSupport) {
            //play games
            drawerItems.add(new DrawerItem(DrawerItem.ItemType.GROUP, 0, R.string.google_play_games, 0));
            // Each Play Games entry has its own SettingsManager switch. All of them share the
            // GOOGLE_PLAY_GAMES type and differ only by string and icon.
            if (SettingsManager.getInstance().isNightModeEnabled())
                drawerItems.add(new DrawerItem(DrawerItem.ItemType.GOOGLE_PLAY_GAMES, 0, R.string.achievements, R.drawable.drawer_achievements));
            if (SettingsManager.getInstance().isTimerEnabled())
                drawerItems.add(new DrawerItem(DrawerItem.ItemType.GOOGLE_PLAY_GAMES, 0, R.string.leaderboards, R.drawable.drawer_leaderboards));
            if (SettingsManager.getInstance().isRestoreEnabled())
                drawerItems.add(new DrawerItem(DrawerItem.ItemType.GOOGLE_PLAY_GAMES, 0, R.string.challenges, R.drawable.drawer_challenges));
            if (log)
                drawerItems.add(new DrawerItem(DrawerItem.ItemType.GOOGLE_PLAY_GAMES, 0, R.string.sign_out, R.drawable.drawer_controller));
        }
        //more
        if (AppConfig.storeSupport) {
            drawerItems.add(new DrawerItem(DrawerItem.ItemType.GROUP, 0, R.string.drawer_more, 0));
            AdManager.getInstance().populateCrossPromo(drawerItems);
        }

        // drawerAdapter must be set before the first rebuild, or this line throws.
        drawerAdapter.notifyDataSetChanged();
    }

    /**
     * Upper-cases with the locale of the current configuration. A null view does nothing. Any
     * exception is swallowed, such as a null text with uppercase on, and leaves the view
     * unchanged.
     */
    public void setUpperCaseText(TextView view, String text, boolean uppercase) {
        try {
            if (view != null) {
                Resources resources = getResources();
                if (uppercase && (resources != null) && (resources.getConfiguration() != null)) {
                    view.setText(text.toUpperCase(resources.getConfiguration().locale));
                } else {
                    view.setText(text);
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Upper-casing is applied to the whole string, markup included, before Html.fromHtml parses
     * it.
     */
    public void setHtmlText(TextView view, String text, boolean uppercase) {
        try {
            if (view != null) {
                Resources resources = getResources();
                if (uppercase && (resources != null) && (resources.getConfiguration() != null)) {
                    view.setText(Html.fromHtml(text.toUpperCase(resources.getConfiguration().locale)));
                } else {
                    view.setText(Html.fromHtml(text));
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * A resource id of 0, or missing resources, clears the view to an empty string instead of
     * leaving its old text.
     */
    public void setTextResource(TextView view, int resourceId, boolean uppercase) {
        try {
            if (view != null) {
                Resources resources = getResources();
                if (resources != null && resourceId != 0) {
                    setUpperCaseText(view, resources.getText(resourceId).toString(), uppercase);
                } else {
                    setUpperCaseText(view, "", uppercase);
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Looks the id up in getResources() as currently configured, without using the locale
     * argument. It returns "" for id 0 or on any failure.
     */
    public String getStringResource(Locale locale, int resourceId) {
        try {
            Resources resources = getResources();
            if (resources != null && resourceId != 0) {
                return resources.getString(resourceId);
            }
        } catch (Exception ex) {
        }
        return "";
    }

    public String getQuantityStringResource(Locale locale, int resourceId, int quantity) {
        try {
            Resources resources = getResources();
            if (resources != null && resourceId != 0) {
                // quantity is passed twice: once to pick the plural form and once as the format
                // argument. For example, quantity 3 with a "%d words" plural gives "3 words".
                return resources.getQuantityString(resourceId, quantity, quantity);
            }
        } catch (Exception ex) {
        }
        return "";
    }

    public Resources getLocalizedResources(Locale locale) {
        return getResources();
    }

    /**
     * With no typeface loaded, the view keeps whatever typeface it already had.
     */
    public void applyRegularTypeface(TextView view) {
        if (regularTypeface != null) {
            view.setTypeface(regularTypeface);
        }
    }

    public void applyBoldTypeface(TextView view) {
        if (boldTypeface != null) {
            view.setTypeface(boldTypeface);
        }
    }

    public Typeface getRegularTypeface() {
        return regularTypeface;
    }

    public Typeface getBoldTypeface() {
        return boldTypeface;
    }

    /**
     * A negative stored value means no language was picked. The code then falls back to the device
     * locale's code if the list loaded by SettingsManager contains that id, and otherwise to 2.
     * Example: the device code is missing from the list, so avail stays false and 2 is returned.
     * The result is not written back to preferences.
     */
    public int getLanguageId() {
        languageId = AppPreferences.getInstance().getLastLocale();
        if (languageId < 0) {
            languageId = Language.codeFromLocale(Locale.getDefault());
            ArrayList<Language> bundled = new ArrayList<>();
            SettingsManager.getInstance().loadNotifiedLevels(bundled);
            //verify if available
            boolean avail = false;
            for (Language language : bundled) {
                if (languageId != language.getId()) continue;
                avail = true;
                break;
            }
            if (!avail) languageId = 2;
        }
        return languageId;
    }

    /**
     * When offline, it shows the error in a snackbar anchored on the ad container and returns
     * false, so callers can stop before making a network call.
     */
    protected boolean checkInternetConnection(Context context, Locale locale) {
        if (!NetworkChecker.isOnline(context)) {
            SnackbarHelper.show(context,
                    findViewById(R.id.ad_container),
                    getStringResource(locale, R.string.error_internet_required),
                    0
            );
            return false;
        }
        return true;
    }

}
