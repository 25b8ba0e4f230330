/*
 * Asks whether the user enjoys the app, as the first step of the rating prompt that
 * BaseFragment.maybeShowFeedback opens. newInstance stores the typefaces in the base class's
 * static fields and the language in the arguments, and onCreateView reads them back to style and
 * label the views. Answering no or cancelling clears the remember-to-rate preference, which
 * maybeShowFeedback checks, so the prompt is not offered again. A yes is left to the base class's
 * first-button handling, which BaseFragment uses to track the answer and open RateDialog.
 */
package com.nornelio.wordsbase.dialogs;

import android.content.DialogInterface;
import android.graphics.Typeface;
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
import com.nornelio.wordsbase.model.Language;
import com.nornelio.wordsbase.storage.AppPreferences;

public class FeedbackDialog extends BaseDialogFragment {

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
    public static FeedbackDialog newInstance(Typeface primaryFont, Typeface secondaryFont, int language) {
        // The fonts are static, so a later newInstance call on any dialog that shares these fields
        // replaces them for this one too.
        regularTypeface = primaryFont;
        boldTypeface = secondaryFont;
        Bundle b = new Bundle();
        b.putInt("language", language);
        FeedbackDialog fragment = new FeedbackDialog();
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
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preference is cleared before tracking and dismissing; dismiss() does not
                // call onCancel, so this no is tracked only once.
                AppPreferences.getInstance().setRememberToRate(false);

                // Track
                Analytics.getInstance().trackViewWithValue(
                        "feedback",
                        "enjoy",
                        "no",
                        0.00);

                // Proceed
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
        // No preference is changed here; with the listener BaseFragment sets, a yes leads to
        // RateDialog, and that dialog clears the preference.
        yesButton.setOnClickListener(new FirstButtonClickListener());
        if(boldTypeface != null) {
            yesButton.setTypeface(boldTypeface);
        }

        // Set texts
        setTextResource(locale, messageView, R.string.feedback_enjoy, false);
        setTextResource(locale, yesButton, R.string.yes, true);
        setTextResource(locale, noButton, R.string.no, true);

        // Return
        return v;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Runs for a back press or an outside touch, not for the buttons' dismiss(); it logs the
        // same enjoy/no event as the No button, so both count as a no.
        super.onCancel(dialog);
        if (getActivity() != null) {
            AppPreferences.getInstance().setRememberToRate(false);
        }

        // Track
        Analytics.getInstance().trackViewWithValue(
                "feedback",
                "enjoy",
                "no",
                0.00);
    }
}
