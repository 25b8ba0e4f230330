/*
 * Grid list that picks its column count from its measured width. A column width read from the XML
 * columnWidth attribute is divided into the view's width on each measure pass, and the result is
 * pushed into its own grid layout manager. Other code reads that count through getSpanCount, as
 * GridSpacingDecoration does.
 */
package com.nornelio.wordsbase.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class AutofitRecyclerView extends RecyclerView {

    private GridLayoutManager manager;
    /**
     * Stays -1 when no attributes are given or columnWidth is absent, which keeps the grid at one
     * column.
     */
    private int columnWidth = -1;
    private int spanCount = 1;

    public AutofitRecyclerView(Context context) {
        super(context);

        init(context, null);
    }

    public AutofitRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    public AutofitRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        if (attrs != null) {
            int[] attrsArray = new int[]{
                    android.R.attr.columnWidth
            };
            TypedArray array = context.obtainStyledAttributes(attrs, attrsArray);
            columnWidth = array.getDimensionPixelSize(0, -1);
            array.recycle();
        }

        manager = new GridLayoutManager(getContext(), 1);
        setLayoutManager(manager);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);

        if (columnWidth > 0) {
            // Example: a 1080 px wide view with 300 px columns gives 1080 / 300 = 3 columns; a
            // view narrower than one column still gets 1.
            int spanCount = Math.max(1, getMeasuredWidth() / columnWidth);
            this.spanCount = spanCount;
            manager.setSpanCount(spanCount);
        }
    }

    @Override
    public GridLayoutManager getLayoutManager() {
        return manager;
    }

    public int getSpanCount() {
        return spanCount;
    }
}
