package com.nornelio.wordsbase.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.nornelio.wordsbase.R;

/**
 * The Class EllipsisRenderer.
 */
public class EllipsisRenderer {

    /** The ellipsis bitmap. */
    private static Bitmap ellipsisBitmap = null;

    /**
     * Inits the.
     * 
     * @param context
     *            the context
     */
    public static void init(Context context) {
        // Must be called before drawEllipsis; until then both the bitmap and paint are null.
        ellipsisBitmap = BitmapFactory.decodeResource(
                context.getResources(), R.drawable.ellipsis);

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(context.getResources().getColor(R.color.black));
        paint.setStrokeWidth(1);
    }

    private static Paint paint = null;

    /**
     * Draw ellipsis.
     * 
     * @param canvas
     *            the canvas
     * @param x
     *            the x
     * @param y
     *            the y
     */
    public static void drawEllipsis(Canvas canvas, float x, float y) {
        // x and y are the bottom-right corner: the bitmap is shifted left by its width and up by
        // its height.
        canvas.drawBitmap(ellipsisBitmap, x - ellipsisBitmap.getWidth(), y - ellipsisBitmap
                .getHeight(), paint);
    }

}
