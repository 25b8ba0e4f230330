/*
 * Adds gaps around the cells of an AutofitRecyclerView grid, reading the live column count from
 * that view on each offset request. In inner mode the horizontal gap is split between neighbours
 * so the outer edges stay flush. In external mode, cells in a multi-column grid get the full gap
 * on both sides plus vertical padding. When AppConfig.hasHeader is set, adapter position 0 is
 * treated as a header and gets no offsets.
 */
package com.nornelio.wordsbase.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nornelio.wordsbase.R;
import com.nornelio.wordsbase.common.AppConfig;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private AutofitRecyclerView recyclerView;
    private int horizontalSpacing;
    private int verticalSpacing;
    private boolean external = false;

    public GridSpacingDecoration(Context context, AutofitRecyclerView recyclerView, boolean external) {
        this.recyclerView = recyclerView;
        this.external = external;
        horizontalSpacing = context.getResources().getDimensionPixelSize(this.external ? R.dimen.grid_horizontal_spacing_external : R.dimen.grid_horizontal_spacing);
        verticalSpacing = context.getResources().getDimensionPixelOffset(this.external ? R.dimen.grid_vertical_spacing_external : R.dimen.grid_vertical_spacing);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
        int spanCount = recyclerView.getSpanCount();
        int spanIndex = params.getSpanIndex();

        int position = parent.getChildAdapterPosition(view);

        if (AppConfig.hasHeader && position == 0) {
            outRect.set(0, 0, 0, 0);
        } else {
            if (spanCount > 1) {
                if (!external) {
                    // Example: with a 16 px spacing and three columns, the left cell gets right 8,
                    // the middle cell 8 and 8, and the right cell left 8, so each gap between
                    // cells totals 16 px.
                    if (spanIndex == 0) {
                        outRect.left = 0;
                        outRect.right = horizontalSpacing / 2;
                    } else if (spanIndex == spanCount - 1) {
                        outRect.left = horizontalSpacing / 2;
                        outRect.right = 0;
                    } else {
                        outRect.left = horizontalSpacing / 2;
                        outRect.right = horizontalSpacing / 2;
                    }
                } else {
                    outRect.left = horizontalSpacing;
                    outRect.right = horizontalSpacing;
                }
            } else {
                outRect.left = 0;
                outRect.right = 0;
            }
            // The first row covers positions 0 to spanCount - 1, shifted up by one when a header
            // holds position 0. In inner mode only later rows get a top gap of twice the vertical
            // spacing; in external mode later rows keep only the bottom gap.
            if (position < spanCount + (AppConfig.hasHeader ? 1 : 0)) {
                outRect.top = external ? verticalSpacing * 2 : 0;
                outRect.bottom = external ? verticalSpacing * 2 : 0;
            } else {
                outRect.top = external ? 0 : verticalSpacing * 2;
                outRect.bottom = external ? verticalSpacing * 2 : 0;
            }
        }
    }
}
