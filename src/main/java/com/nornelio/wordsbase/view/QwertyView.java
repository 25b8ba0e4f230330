/*
 * Keyboard view that loads its keys from the qwerty_crosswords XML resource when constructed,
 * installs them and turns on the key preview popup, so inflating it from a layout yields a ready
 * keyboard.
 */
package com.nornelio.wordsbase.view;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import com.nornelio.wordsbase.R;

public class QwertyView extends KeyboardView {

    private Keyboard keyboard = null;

    public QwertyView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public QwertyView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context);
    }

    private void init(Context context) {
        keyboard = new Keyboard(context, R.xml.qwerty_crosswords);
        setKeyboard(keyboard);
        setPreviewEnabled(true);
    }
}
