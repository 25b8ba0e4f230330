/*
 * Shows a promotional card for another game, with a screenshot, a title, a description and a
 * download button. newInstance records which ad to show in a static index rather than in the
 * arguments. onCreateView then asks AdManager for that index's screenshot, texts and market
 * intent, and Analytics records downloads and cancels under the name GameNames gives for it.
 * Because the index is static, every instance uses the value from the most recent newInstance
 * call, including an instance the system recreates.
 */
package com.nornelio.wordsbase.dialogs;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nornelio.wordsbase.R;
import com.nornelio.wordsbase.ads.AdManager;
import com.nornelio.wordsbase.ads.Analytics;
import com.nornelio.wordsbase.ads.ThemeManager;
import com.nornelio.wordsbase.common.BaseDialogFragment;
import com.nornelio.wordsbase.keys.GameNames;

public class HouseAdDialog extends BaseDialogFragment {

    // Views
    private ImageView screenshotView = null;
    private TextView titleView = null;
    private TextView descriptionView = null;
    private Button downloadButton = null;

    // Members
    private static int adIndex = 0;

    /**
     * Builds a new instance of this dialog
     * @param whichItem Which item
     * @return Fragment dialog
     */
    public static HouseAdDialog newInstance(int whichItem) {
        adIndex = whichItem;
        return new HouseAdDialog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.dialog_ad, container, false);
        // Uses the download-item theme, not the dialog theme that the other dialogs apply.
        ThemeManager.getInstance().applyDownloadItemTheme(v);

        if (getDialog() != null) {
        }

        // Populate
        screenshotView = (ImageView)v.findViewById(R.id.screenshot);
        // A resource id of 0 means there is no screenshot, so the view keeps what the layout
        // provides.
        if(screenshotView != null && AdManager.getInstance().getHouseAdScreenshotRes(adIndex) != 0) {
            screenshotView.setImageResource(AdManager.getInstance().getHouseAdScreenshotRes(adIndex));
        }
        titleView = (TextView)v.findViewById(R.id.title);
        if(boldTypeface != null) {
            titleView.setTypeface(boldTypeface);
        }
        descriptionView = (TextView)v.findViewById(R.id.description);
        if(boldTypeface != null) {
            descriptionView.setTypeface(regularTypeface);
        }

        // Proceed
        downloadButton = (Button)v.findViewById(R.id.button_download);
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Track
                Analytics.getInstance().trackView(
                        "house_ad",
                        "download",
                        GameNames.nameFromId(adIndex));

                // Proceed
                Intent intent = AdManager.getInstance().buildMarketIntent(adIndex, "floating", "in_app");
                // buildMarketIntent can return null; then nothing is launched, but the download
                // tap is still tracked and the dialog still closes.
                if(intent != null) {
                    view.getContext().startActivity(intent);
                }
                if (getDialog() != null) {
                    getDialog().dismiss();
                }
            }
        });
        if(boldTypeface != null) {
            downloadButton.setTypeface(boldTypeface);
        }

        // House ads
        AdManager.getInstance().setHouseAdText(this, adIndex, titleView, descriptionView);

        // Labels
        setTextResource(locale, downloadButton, R.string.hads_download, true);

        // Return
        return v;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Only a back press or an outside touch tracks a cancel; the download button's dismiss()
        // does not reach this method.
        super.onCancel(dialog);

        // Track
        Analytics.getInstance().trackView(
                "house_ad",
                "cancel",
                GameNames.nameFromId(adIndex));
    }
}
