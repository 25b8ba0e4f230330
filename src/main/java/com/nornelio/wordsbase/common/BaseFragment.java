package com.nornelio.wordsbase.common;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornelio.wordsbase.ActivityMain;
import com.nornelio.wordsbase.LevelFragment;
import com.nornelio.wordsbase.billing.BillingListener;
import com.nornelio.wordsbase.ads.AdManager;
import com.nornelio.wordsbase.ads.Analytics;
import com.nornelio.wordsbase.ads.BackupRestorer;
import com.nornelio.wordsbase.ads.NetworkChecker;
import com.nornelio.wordsbase.ads.ScreenHelper;
import com.nornelio.wordsbase.ads.SetupState;
import com.nornelio.wordsbase.ads.ThemeManager;
import com.nornelio.wordsbase.ads.ToolbarLayout;
import com.nornelio.wordsbase.dialogs.FeedbackDialog;
import com.nornelio.wordsbase.dialogs.RateDialog;
import com.nornelio.wordsbase.storage.AppPreferences;

import java.util.Locale;

/**
 * Base for the game's screens. Helpers that reach the activity cast it to ActivityMain, so the
 * host must be one. While the fragment is detached they do nothing or return a fallback value.
 */
public abstract class BaseFragment extends Fragment {

    protected Locale locale = null;
    protected AchievementListener listener = null;
    /**
     * Set once the feedback dialog has been shown, so repeated onResume calls on this instance
     * never show it a second time.
     */
    private boolean feedbackShown = false;

    // Layouts
    protected RelativeLayout rootLayout = null;

    /**
     * Callbacks the host activity implements. They are bound in onAttach, and the field stays null
     * if the activity does not implement them.
     */
    public interface AchievementListener {
        boolean isSignedIn2();
        void unlockAchievement(int resId);
        void incrementAchievement(int resId, int byValue);
        void incrementEvent(int resId, int byValue);
        void submitScore(int leaderboardResId, long score);
        void addToLeaderboardScore(int leaderboardResId, int scoreToAdd);
        void sendMessageToPeers(String message);
        void onMultiplayerCancelled();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hide system UI
        ScreenHelper.getInstance().hideSystemUi(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Repeated on every resume, not only in onCreate, so the UI is hidden again each time the
        // fragment returns to the foreground.
        ScreenHelper.getInstance().hideSystemUi(getActivity());

        // Refresh
        refreshState();

        // Invalidate options menu
        try {
            // getActivity() is null while detached; any failure here is ignored so that resuming
            // always continues.
            if (getActivity() != null) {
                getActivity().invalidateOptionsMenu();
            }
        }
        catch (Exception ignored){
        }

        // Check for feedback
        if(SetupState.getInstance().getFlag()) {
            // Only runs while the SetupState flag is set; see maybeShowFeedback for the remaining
            // conditions.
            maybeShowFeedback();
        }

        // A new listener replaces the previous one on every resume. It only logs the purchase
        // result.
        BackupRestorer.getInstance().setListener(new BillingListener() {
            @Override
            public void onBillingPurchaseResult(boolean isPurchased, boolean inProgress) {
                Logger.logBilling("onBillingPurchaseResult: " + isPurchased + "," + inProgress);
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement AchievementListener leaves listener null, so callers
            // must check it before use.
            listener = (AchievementListener) activity;
        } catch (ClassCastException ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reapplies themes and refreshes the activity layouts
     */
    protected void refreshState() {
        // All steps share one try block. If an earlier theme step throws, the later ones and
        // refreshLayouts are skipped without notice.
        try {
            // Refresh themes
            ThemeManager.getInstance().applyActionBarTheme();
            ThemeManager.getInstance().applyDropshadowDown(ToolbarLayout.getInstance().getToolbarShadow());
            ThemeManager.getInstance().applyDropshadowUp(AdManager.getInstance().getBannerView());
            ThemeManager.getInstance().applyThemeBackground(rootLayout);
            ThemeManager.getInstance().applyCardThemeRecursive(rootLayout);

            // Refresh options
            if (getActivity() != null) {
                ((ActivityMain) getActivity()).refreshLayouts();
            }
        }
        catch (Exception ignored){
        }
    }

    /**
     * Handles key event
     * @param keyCode Key code
     * @param keyEvent Key event
     * @return True if handled
     */
    public boolean handleKeyEvent(int keyCode, KeyEvent keyEvent) {
        // The default does not consume the key; subclasses override this to handle it.
        return false;
    }

    public void reloadLayout() {
        if (getActivity() != null) {
            ((ActivityMain) getActivity()).rebuildDrawerItems(((ActivityMain) getActivity()).isSignedIn2());
        }
    }

    public void refreshContent() {
        if (getActivity() != null) {
            ((ActivityMain) getActivity()).showChallengeDialog();
        }
    }

    /**
     * Displays a dialog
     * @param fragment Fragment
     */
    protected void showDialog(DialogFragment fragment) {
        try {
            // Any existing fragment tagged "dialog" is removed in the same transaction, so at most
            // one such dialog is shown. If anything throws, the dialog is silently not shown.
            FragmentTransaction ft = getFragmentManager().beginTransaction();
            Fragment prev = getFragmentManager().findFragmentByTag("dialog");
            if (prev != null) {
                ft.remove(prev);
            }
            fragment.show(ft, "dialog");
        } catch (Exception ignored){
        }
    }

    /**
     * Shows a message through the activity
     */
    protected void showMessage(String message, String actionId, int titleId, int typeId) {
        if (getActivity() != null) {
            ((ActivityMain) getActivity()).showMessage(message, actionId, titleId, typeId);
        }
    }

    /**
     * Sets text from resource
     * @param locale Locale value
     * @param textView Text view
     * @param resId Resource id
     * @param isUpperCase If should be uppercase
     */
    public void setTextFromResource(Locale locale, TextView textView, int resId, boolean isUpperCase) {
        // The locale argument is not passed on to the activity, here or in setTextFromString.
        if (getActivity() != null) {
            ((ActivityMain) getActivity()).setTextResource(textView, resId, isUpperCase);
        }
    }

    /**
     * Sets text from string
     * @param locale Locale values
     * @param textView Text view
     * @param text String to set
     * @param isUpperCase If should be uppercase
     */
    public void setTextFromString(Locale locale, TextView textView, String text, boolean isUpperCase) {
        if (getActivity() != null) {
            ((ActivityMain) getActivity()).setUpperCaseText(textView, text, isUpperCase);
        }
    }

    /**
     * Loads a string resource for the given locale
     * @param locale Locale values to apply
     * @param resId String resource ID to load
     * @return Resource string value
     */
    public String getLocalizedString(Locale locale, int resId) {
        // Returns an empty string, never null, while detached.
        if(getActivity() != null) {
            return ((ActivityMain) getActivity()).getStringResource(locale, resId);
        }
        else {
            return "";
        }
    }

    /**
     * Loads the resources for the given locale
     * @param locale Locale values to apply
     * @return Resource object
     */
    public Resources getLocalizedResources(Locale locale) {
        // Returns null while detached; callers must check for it.
        if(getActivity() != null) {
            return ((ActivityMain) getActivity()).getLocalizedResources(locale);
        }
        else {
            return null;
        }
    }

    /**
     * Sets view visibility
     * @param view View
     * @param isVisible Visibility
     */
    public void setVisible(View view, boolean isVisible) {
        if(view != null) {
            // GONE rather than INVISIBLE, so a hidden view takes no layout space. A null view is
            // ignored.
            view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Sets text resource
     * @param textView Text view
     * @param resourceId Resource id
     */
    public void setTextResource(TextView textView, int resourceId) {
        // Resource id 0 is never a valid resource, so it leaves the current text unchanged.
        if(textView != null && resourceId != 0) {
            textView.setText(resourceId);
        }
    }

    /**
     * Sets text value
     * @param textView Text view
     * @param textValue Text value
     */
    public void setTextValue(TextView textView, String textValue) {
        if(textView != null) {
            textView.setText(textValue);
        }
    }

    /**
     * Applies primary font
     * @param textView Text view
     */
    public void applyPrimaryFont(TextView textView) {
        if(getActivity() != null) {
            ((ActivityMain) getActivity()).applyBoldTypeface(textView);
        }
    }

    /**
     * Applies secondary font
     * @param textView Text view
     */
    public void applySecondaryFont(TextView textView) {
        if(getActivity() != null) {
            ((ActivityMain) getActivity()).applyRegularTypeface(textView);
        }
    }

    /**
     * Retrieves the activity's language id
     * @return Language id
     */
    public int getLanguageId() {
        if(getActivity() != null) {
            // The value is the activity's language id; while detached, callers get 2.
            return ((ActivityMain) getActivity()).getLanguageId();
        }
        else {
            return 2;
        }
    }

    /**
     * Sets navigation visibility
     * @param isEnabled Visibility
     */
    public void setActionBarVisible(boolean isEnabled) {
        if(getActivity() != null) {
            ((ActivityMain) getActivity()).setDrawerEnabled(isEnabled);
        }
    }

    /**
     * Retrieves regular typeface
     * @return Regular typeface
     */
    public Typeface getPrimaryTypeface() {
        if(getActivity() != null) {
            // Returns the regular typeface, while applyPrimaryFont applies the bold one;
            // getSecondaryTypeface returns bold.
            return ((ActivityMain) getActivity()).getRegularTypeface();
        }
        else {
            return null;
        }
    }

    /**
     * Retrieves bold typeface
     * @return Bold typeface
     */
    public Typeface getSecondaryTypeface() {
        if(getActivity() != null) {
            return ((ActivityMain) getActivity()).getBoldTypeface();
        }
        else {
            return null;
        }
    }

    /**
     * Returns action bar instance
     * @return Action bar
     */
    public ActionBar getActionBar() {
        if(getActivity() != null) {
            return ((ActivityMain)getActivity()).getSupportActionBar();
        }
        else {
            return null;
        }
    }

    /**
     * Maybe shows a feedback dialog
     */
    private void maybeShowFeedback() {
        // Shows the feedback dialog at most once per instance, and only outside a level, while
        // online and while remember-to-rate is still set. Exceptions end the attempt silently.
        try {
            // Only when we are not in a level
            Fragment fragment = getFragmentManager().findFragmentByTag("fragment");
            // instanceof is false for null, so when no fragment is tagged "fragment" the check
            // passes.
            if (fragment instanceof LevelFragment) {
                return;
            }

            // If everything so far is ok
            if (getActivity() != null) {
                if(NetworkChecker.isOnline(getActivity()) && AppPreferences.getInstance().isRememberToRate()) {
                    // If the market is unavailable or feedback is disabled, remember-to-rate is
                    // cleared, so the user is never asked again.
                    if(CommonUtils.isMarketAvailable(getActivity()) && AppConfig.feedbackEnabled) {
                        if(!feedbackShown) {
                            // Language 0 is passed. newInstance stores the typefaces in static
                            // fields shared by all dialogs.
                            FeedbackDialog fb = FeedbackDialog.newInstance(getPrimaryTypeface(), getSecondaryTypeface(), 0);
                            fb.setFirstButtonListener(new BaseDialogFragment.OnFirstButtonListener() {
                                @Override
                                public void onAction() {
                                    // Track
                                    Analytics.getInstance().trackViewWithValue(
                                            "feedback",
                                            "enjoy",
                                            "yes",
                                            100.00);

                                    // Ask for a rating
                                    RateDialog rate = RateDialog.newInstance(getPrimaryTypeface(), getSecondaryTypeface(), 0);
                                    // Uses the same "dialog" tag, so the rate dialog replaces the
                                    // feedback dialog.
                                    showDialog(rate);
                                }
                            });
                            showDialog(fb);
                            // Set even if showDialog swallowed an exception and nothing appeared.
                            feedbackShown = true;
                        }
                    }
                    else {
                        // Track
                        Analytics.getInstance().trackView(
                                "feedback",
                                "unavailable",
                                "n/a");

                        // Give up feedback
                        AppPreferences.getInstance().setRememberToRate(false);
                    }
                }
            }
        } catch (Exception ignored){
        }
    }
}
