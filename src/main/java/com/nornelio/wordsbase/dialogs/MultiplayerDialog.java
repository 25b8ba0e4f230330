/*
 * Builds a themed dialog with two buttons, quick game and invite friend, below an image that gets
 * the night filter. newInstance keeps the typefaces in static fields and the language in the
 * arguments, and onCreateView reads both to set the fonts and localized labels.
 */
package com.nornelio.wordsbase.dialogs;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.nornelio.wordsbase.R;
import com.nornelio.wordsbase.ads.ThemeManager;
import com.nornelio.wordsbase.common.BaseDialogFragment;
import com.nornelio.wordsbase.model.Language;

public class MultiplayerDialog extends BaseDialogFragment {
	
	
	// ======== LAYOUT ========
	private Button quickGameButton = null;
	private Button inviteFriendButton = null;
	
	
	/**
	 * The typefaces go to static fields, not the arguments Bundle; only the language is kept in
	 * the arguments.
	 */
	public static MultiplayerDialog newInstance(Typeface regularTypeface, Typeface boldTypeface, int language, int curLevel) {
		MultiplayerDialog.regularTypeface = regularTypeface;
		MultiplayerDialog.boldTypeface = boldTypeface;
		
		Bundle args = new Bundle();
		args.putInt("language", language);

		MultiplayerDialog f = new MultiplayerDialog();
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dialog_multiplayer, container, false);
		ThemeManager.getInstance().applyDialogThemeRecursive(v);
		
		// Set language
		locale = Language.getLocale(getArguments().getInt("language"));
		
		// Load layout
		ImageView image = (ImageView)v.findViewById(R.id.image);
		
		
		// The night filter is applied to the header image before the buttons are set up.
		ThemeManager.getInstance().applyNightImageFilter(image);
		quickGameButton = (Button)v.findViewById(R.id.button_quick_game);
		// Quick game triggers the first listener and invite friend the third.
		quickGameButton.setOnClickListener(new FirstButtonClickListener());
		// The bold typeface is applied only when one was passed to newInstance.
		if(boldTypeface!=null) {
			quickGameButton.setTypeface(boldTypeface);
		}
		inviteFriendButton = (Button)v.findViewById(R.id.button_invite_friend);
		inviteFriendButton.setOnClickListener(new ThirdButtonClickListener());
		if(boldTypeface!=null) {
			inviteFriendButton.setTypeface(boldTypeface);
		}

		// Both buttons are forced visible whatever the layout says, then given localized labels.
		quickGameButton.setVisibility(View.VISIBLE);
		inviteFriendButton.setVisibility(View.VISIBLE);
		setTextResource(locale, quickGameButton, R.string.multiplayer_dialog_quick, true);
		setTextResource(locale, inviteFriendButton, R.string.multiplayer_dialog_invite, true);
		
		
		return v;
	}
	
}
