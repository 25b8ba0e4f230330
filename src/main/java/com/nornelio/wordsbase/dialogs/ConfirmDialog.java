package com.nornelio.wordsbase.dialogs;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.nornelio.wordsbase.R;
import com.nornelio.wordsbase.ads.ThemeManager;
import com.nornelio.wordsbase.common.BaseDialogFragment;
import com.nornelio.wordsbase.model.Language;

/**
 * Yes/no dialog whose buttons use the base class's first- and second-button handlers.
 */
public class ConfirmDialog extends BaseDialogFragment {

    // Views
    private TextView messageView = null;
    private Button yesButton = null;
    private Button noButton = null;

    /**
     * Builds a new instance of this dialog
     * @param primaryFont Primary font
     * @param secondaryFont Secondary font
     * @param language Language
     * @param messageResId Message resource
     * @return Fragment dialog
     */
    public static ConfirmDialog newInstance(Typeface primaryFont, Typeface secondaryFont, int language, int messageResId) {
        // The typefaces go into static fields shared with other dialogs. The language and the
        // message id survive in the arguments when the dialog is recreated.
        regularTypeface = primaryFont;
        boldTypeface = secondaryFont;
        Bundle b = new Bundle();
        b.putInt("language", language);
        b.putInt("messageResId", messageResId);
        ConfirmDialog fragment = new ConfirmDialog();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_confirm, container, false);
        ThemeManager.getInstance().applyDialogThemeRecursive(v);

        // Language
        int language = getArguments().getInt("language");
        // Locale derived from the saved language argument, used for all texts below.
        locale = Language.getLocale(language);

        messageView = (TextView)v.findViewById(R.id.confirm);
        if(boldTypeface != null) {
            messageView.setTypeface(boldTypeface);
        }

        yesButton = (Button)v.findViewById(R.id.button_confirm_yes);
        yesButton.setOnClickListener(new FirstButtonClickListener());
        if(boldTypeface != null) {
            yesButton.setTypeface(boldTypeface);
        }

        noButton = (Button)v.findViewById(R.id.button_confirm_no);
        noButton.setOnClickListener(new SecondButtonClickListener());
        if(boldTypeface != null) {
            noButton.setTypeface(boldTypeface);
        }

        // Set texts
        setTextResource(locale, yesButton, R.string.yes, true);
        setTextResource(locale, noButton, R.string.no, true);
        setTextResource(locale, messageView, getArguments().getInt("messageResId"), false);

        return v;
    }
}
