/*
 * Asks the user to rate the app in the market and sends them there on yes; it is the second step
 * that FeedbackDialog's yes leads to through BaseFragment. It reuses the feedback layout, so it
 * has the same message, yes and no views as FeedbackDialog and differs only in the message text
 * and the button actions. newInstance stores the fonts in the base class's static fields and the
 * language in the arguments, and onCreateView reads them. Yes, no and cancel all clear the
 * remember-to-rate preference, so BaseFragment.maybeShowFeedback stops prompting once the user has
 * dealt with this dialog.
 */
package com.nornelio.wordsbase.dialogs;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nornelio.wordsbase.R;
import com.nornelio.wordsbase.ads.Analytics;
import com.nornelio.wordsbase.ads.ThemeManager;
import com.nornelio.wordsbase.common.BaseDialogFragment;
import com.nornelio.wordsbase.keys.SettingsManager;
import com.nornelio.wordsbase.model.Language;
import com.nornelio.wordsbase.storage.AppPreferences;

public class RateDialog extends BaseDialogFragment {

    // Members
    private TextView messageView = null;
    private Button noButton = null;
    private Button yesButton = null;

    /**
     * Builds a new instance of this dialog
     * @param primaryFont Primary font
     * @param secondaryFont Secondary font
     * @param language Language Id
     * @return Fragment dialog
     */
    public static RateDialog newInstance(Typeface primaryFont, Typeface secondaryFont, int language) {
        // These are set before the fragment exists, because onCreateView reads them from the
        // shared static fields; BaseFragment passes in its own current typefaces.
        regularTypeface = primaryFont;
        boldTypeface = secondaryFont;
        Bundle b = new Bundle();
        b.putInt("language", language);
        RateDialog fragment = new RateDialog();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_feedback, container, false);
        ThemeManager.getInstance().applyDialogThemeRecursive(v);

        // Language
        int language = getArguments().getInt("language");
        locale = Language.getLocale(language);

        // Message
        messageView = (TextView)v.findViewById(R.id.message);
        if(boldTypeface != null) {
            messageView.setTypeface(boldTypeface);
        }

        // Buttons
        noButton = (Button)v.findViewById(R.id.no);
        // Tracks rate/no with value 0 and then clears the preference; the yes path sends value
        // 100, so the value tells the two answers apart in Analytics.
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Track
                Analytics.getInstance().trackViewWithValue(
                        "feedback",
                        "rate",
                        "no",
                        0.00);

                // Proceed
                AppPreferences.getInstance().setRememberToRate(false);
                if(getDialog() != null) {
                    getDialog().dismiss();
                }
            }
        });
        if(boldTypeface != null) {
            noButton.setTypeface(boldTypeface);
        }

        // Buttons
        yesButton = (Button)v.findViewById(R.id.yes);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Track
                Analytics.getInstance().trackViewWithValue(
                        "feedback",
                        "rate",
                        "yes",
                        100.00);

                // Proceed
                AppPreferences.getInstance().setRememberToRate(false);
                // The preference is already cleared, so even if no activity handles the market URI,
                // the user is not asked again. The id part comes from SettingsManager.getUserName().
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + SettingsManager.getInstance().getUserName()));
                try {
                    // startActivity throws ActivityNotFoundException when nothing can open a
                    // market URI; the exception is caught so the dialog still dismisses below.
                    v.getContext().startActivity(browserIntent);
                } catch (ActivityNotFoundException e) {
                    // No activity handles the market URI
                }
                if(getDialog() != null) {
                    getDialog().dismiss();
                }
            }
        });
        if(boldTypeface != null) {
            yesButton.setTypeface(boldTypeface);
        }

        // This message is the only text that tells this dialog apart from FeedbackDialog, which
        // fills the same layout with feedback_enjoy.
        setTextResource(locale, messageView, R.string.feedback_rate, false);
        setTextResource(locale, yesButton, R.string.yes, true);
        setTextResource(locale, noButton, R.string.no, true);

        // Return
        return v;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // The activity check guards only the preference write; the rate/no event is tracked either
        // way, the same event the No button sends.
        if (getActivity() != null) {
            AppPreferences.getInstance().setRememberToRate(false);
        }

        // Track
        Analytics.getInstance().trackViewWithValue(
                "feedback",
                "rate",
                "no",
                0.00);
    }
}
