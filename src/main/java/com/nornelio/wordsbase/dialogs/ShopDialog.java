/*
 * Shows a purchase dialog with a single buy button, whose title and description depend on a shop
 * type set through newInstance. The shop type is held in a static field, so the latest newInstance
 * call decides the content of every instance, and only type 7 fills in the title and description.
 * Cancelling the dialog records an analytics view.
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

import java.util.Locale;

public class ShopDialog extends BaseDialogFragment {
	
	
	/**
	 * Shared by all instances and read in onCreateView.
	 */
	private static int shopType = 0;
	
	// ======== LAYOUT ========
	private TextView titleText = null;
	private TextView descriptionText = null;
	private Button downloadButton = null;
	
	/**
	 * Only shopType is stored; the typefaces and language are ignored, so the typefaces and
	 * locale stay as any earlier dialog left them.
	 */
	public static ShopDialog newInstance(Typeface regularTypeface, Typeface boldTypeface, int language, int shopType) {
		ShopDialog.shopType = shopType;

		ShopDialog f = new ShopDialog();
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dialog_shop, container, false);
		// Applies the download-item theme instead of the dialog theme that the other dialogs use.
		ThemeManager.getInstance().applyDownloadItemTheme(v);

		if(getDialog()!=null) {
		}

		// Load layout
		titleText = (TextView)v.findViewById(R.id.title);
		if(boldTypeface!=null) {
			titleText.setTypeface(boldTypeface);
		}
		descriptionText = (TextView)v.findViewById(R.id.description);
		if(boldTypeface!=null) {
			descriptionText.setTypeface(regularTypeface);
		}
		downloadButton = (Button)v.findViewById(R.id.button_download);
		// The buy button triggers the first listener.
		downloadButton.setOnClickListener(new FirstButtonClickListener());
		if(boldTypeface!=null) {
			downloadButton.setTypeface(boldTypeface);
		}

		// Any shopType other than 7 leaves the layout's own title and description. The title is
		// upper-cased with Locale.ENGLISH so that the result does not depend on the device's
		// default locale.
		switch(shopType) {
		case 7:
			titleText.setText(getText(R.string.shop_wl_title).toString().toUpperCase(Locale.ENGLISH));
			descriptionText.setText(R.string.shop_wl_description);
			break;
		}

		setTextResource(locale, downloadButton, R.string.buy, true);
		return v;
	}

	@Override
    public void onCancel(DialogInterface dialog) {
	  // Runs when the dialog is cancelled, for example by Back or a touch outside it; the base
	  // handling runs before the analytics view is recorded.
	  super.onCancel(dialog);
      // Analytics: [store/dialog/cancel]
      Analytics.getInstance().trackView("store", "dialog", "cancel");
    }

}
