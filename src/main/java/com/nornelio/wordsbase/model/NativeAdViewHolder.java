/*
 * Holds, for one RecyclerView row, a content LinearLayout and a FrameLayout found under
 * ad_native_container. fromView looks both up once by id, and the getters return those stored
 * views.
 */
package com.nornelio.wordsbase.model;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.nornelio.wordsbase.R;

public class NativeAdViewHolder extends RecyclerView.ViewHolder {


    private LinearLayout contentLayout = null;
    private FrameLayout adContainer = null;


    public NativeAdViewHolder(View itemView, LinearLayout contentLayout, FrameLayout adContainer) {

        super(itemView);

        this.contentLayout = contentLayout;
        this.adContainer = adContainer;

    }


    public static NativeAdViewHolder fromView(View v) {

        // findViewById gives null for a missing id, and that null is stored and later returned by
        // the getter.
        LinearLayout contentLayout = (LinearLayout) v.findViewById(R.id.layout);
        FrameLayout adContainer = (FrameLayout) v.findViewById(R.id.ad_native_container);

        return new NativeAdViewHolder(v, contentLayout, adContainer);

    }



    public LinearLayout getContentLayout() { return contentLayout; }

    public FrameLayout getAdContainer() { return adContainer; }




}
