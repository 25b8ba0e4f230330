/*
 * Text layout that wraps at 90% of the given width and exposes at most maxLines lines, marking the
 * last shown line as ellipsized when text continues past it.
 */
package com.nornelio.wordsbase.view;

import android.text.DynamicLayout;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;

public class TruncatedLayout extends DynamicLayout {
    private String sourceText = "";
    private int maxLines = 0;

    public TruncatedLayout(CharSequence text, TextPaint paint, int width,
                           Layout.Alignment align, TextUtils.TruncateAt ellipsize, int lines) {
        super(text, text, paint, (int) (width * 0.9f), align, 1.0f, 0.0f, false, ellipsize, width);

        sourceText = "" + text;
    }

    public void setMaxLines(int v) {
        maxLines = v;
    }

    @Override
    public int getLineCount() {
        // Counts one line fewer than the base layout computes and caps that at maxLines; for
        // example, 6 base lines with maxLines 3 give 3, and hasMoreLines is then true.
        return super.getLineCount() - 1 > maxLines ? maxLines : super.getLineCount() - 1;
    }

    @Override
    public int getEllipsisCount(int line) {
        return line + 1 == maxLines && line + 1 < super.getLineCount() - 1 ? 1 : 0;
    }

    @Override
    public int getEllipsisStart(int line) {
        return line + 1 == maxLines && line + 1 < super.getLineCount() - 1 ? getLineEnd(line) - getLineStart(line) - 1 : 0;
    }

    public boolean hasMoreLines() {
        return super.getLineCount() - 1 > maxLines;
    }
}
