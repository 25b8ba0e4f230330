/*
 * Base dialog fragment that uses the AppDialogTheme with no title, keeps the host's hidden system
 * UI while the dialog shows, and routes up to four button callbacks. Subclasses attach the inner
 * click listener classes to their buttons and register callbacks with the setters. Each click runs
 * the matching callback, if one is set, and then dismisses the dialog. The text and plural helpers
 * cast the host activity to ActivityMain and delegate to it, so a host of any other type makes
 * them throw ClassCastException.
 */
package com.nornelio.wordsbase.common;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.nornelio.wordsbase.ActivityMain;
import com.nornelio.wordsbase.R;
import com.nornelio.wordsbase.ads.ScreenHelper;

import java.util.Locale;

public class BaseDialogFragment extends DialogFragment {

    private OnFirstButtonListener firstButtonListener;
    private OnSecondButtonListener secondButtonListener;
    private OnThirdButtonListener thirdButtonListener;
    private OnFourthButtonListener fourthButtonListener;
    protected static Typeface regularTypeface = null;
    protected static Typeface boldTypeface = null;
    
    //locale
    protected Locale locale = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called in onCreate so the style is already set when onCreateDialog builds the dialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppDialogTheme);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        try {
            // On KitKat and later, the window starts out not focusable, so showing the dialog
            // doesn't take focus before the immersive flags are applied. Once it is shown, the
            // decor view gets ScreenHelper's system UI flags and the flag is cleared so the dialog
            // can accept input. On older versions, and on any failure, the dialog is returned
            // unchanged.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialogInterface) {
                        try {
                            getDialog().getWindow().getDecorView().setSystemUiVisibility(ScreenHelper.getInstance().getSystemUiFlags());
                            getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
                        } catch (Exception ex) {

                        }
                    }
                });
            }
        } catch (Exception ex) {

        }

        return dialog;
    }

    public interface OnFirstButtonListener {
        void onAction();
    }

    /**
     * An inner, non-static class, so it reads firstButtonListener when the click happens. A
     * callback set after this listener is attached still takes effect. The same holds for the
     * other three button listeners.
     */
    public class FirstButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            // The callback runs before the dismiss. With no callback set, the click only closes
            // the dialog.
            if (firstButtonListener != null) firstButtonListener.onAction();
            if (getDialog() != null) getDialog().dismiss();
        }

    }

    public interface OnSecondButtonListener {
        void onAction();
    }

    public class SecondButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (secondButtonListener != null) secondButtonListener.onAction();
            if (getDialog() != null) getDialog().dismiss();
        }

    }

    public interface OnThirdButtonListener {
        void onAction();
    }

    public class ThirdButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (thirdButtonListener != null) thirdButtonListener.onAction();
            if (getDialog() != null) getDialog().dismiss();
        }

    }

    public interface OnFourthButtonListener {
        void onAction();
    }

    public class FourthButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            if (fourthButtonListener != null) fourthButtonListener.onAction();
            if (getDialog() != null) getDialog().dismiss();
        }

    }

    /**
     * The locale argument is not passed on. ActivityMain resolves the text with its own current
     * resources.
     */
    public void setTextResource(Locale locale, TextView view, int resourceId, boolean uppercase) {
        if (getActivity() != null) {
            ((ActivityMain)getActivity()).setTextResource(view, resourceId, uppercase);
        }
    }
    
    public void setTextString(Locale locale, TextView view, String text, boolean uppercase) {
        if (getActivity() != null) {
            ((ActivityMain) getActivity()).setUpperCaseText(view, text, uppercase);
        }
    }
    
    public void setHtmlText(Locale locale, TextView view, String text, boolean uppercase) {
        if (getActivity() != null) {
            ((ActivityMain) getActivity()).setHtmlText(view, text, uppercase);
        }
    }
    
    /**
     * Uses GONE rather than INVISIBLE, so a hidden view takes no space in the layout. A null view
     * is ignored.
     */
    public void setViewVisible(View view, boolean visible) {
        if (view != null) view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns "" while the fragment has no activity, for example after it has been detached.
     */
    public String getQuantityStringResource(Locale locale, int resourceId, int quantity) {
        if (getActivity() != null) {
            return ((ActivityMain) getActivity()).getQuantityStringResource(locale, resourceId, quantity);
        }
        return "";
    }
    
    public void setFirstButtonListener(OnFirstButtonListener listener) {
        firstButtonListener = listener;
    }

    public void setSecondButtonListener(OnSecondButtonListener listener) {
        secondButtonListener = listener;
    }

    public void setThirdButtonListener(OnThirdButtonListener listener) {
        thirdButtonListener = listener;
    }

    public void setFourthButtonListener(OnFourthButtonListener listener) {
        fourthButtonListener = listener;
    }

}
