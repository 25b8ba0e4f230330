/*
 * Builds the in-game help menu dialog: four solve buttons (check, letter, word, board) plus an
 * optional credits area with a rewarded-video entry and a purchase entry. newInstance stores the
 * enable flags and typefaces in static fields and puts only the language in the arguments, so the
 * views read the values from the most recent newInstance call. onCreateView binds the views once,
 * attaches a listener to each button and decides which buttons appear from the flags and
 * SettingsManager counts. onResume reruns the credit-dependent part each time the dialog resumes:
 * visibility, cost labels, enabled state by balance, and the video and purchase click handlers.
 */
package com.nornelio.wordsbase.dialogs;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nornelio.wordsbase.R;
import com.nornelio.wordsbase.ShoppingFragment;
import com.nornelio.wordsbase.ads.Analytics;
import com.nornelio.wordsbase.ads.AdManager;
import com.nornelio.wordsbase.ads.CreditsManager;
import com.nornelio.wordsbase.ads.NetworkChecker;
import com.nornelio.wordsbase.ads.SignatureChecker;
import com.nornelio.wordsbase.ads.ThemeManager;
import com.nornelio.wordsbase.ads.ToolbarLayout;
import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.common.BaseDialogFragment;
import com.nornelio.wordsbase.keys.SettingsManager;
import com.nornelio.wordsbase.model.Language;

public class MenuDialog extends BaseDialogFragment {
	
	
	/**
	 * Static, so every MenuDialog shares these and only newInstance sets them; hintsEnabled gates
	 * both the letter and the word buttons.
	 */
	private static boolean hintsEnabled = false;
	private static boolean checkEnabled = true;
	private static boolean letterEnabled = true;
	private static boolean wordEnabled = true;
	private static boolean boardEnabled = true;
	
	// ======== LAYOUT ========
	private TextView infoText = null;
	/**
	 * Bound in onCreateView and dereferenced in onResume, so onResume relies on onCreateView
	 * having run first for this instance.
	 */
	private LinearLayout creditsContainer = null;
	private LinearLayout creditsVideo = null;
	private LinearLayout creditsPurchase = null;
	private LinearLayout creditsSeparator = null;
	private TextView creditsVideoValue = null;
	private LinearLayout solveCheckButton = null;
	private TextView solveCheckText = null;
	private TextView solveCheckInfo = null;
	private ImageView solveCheckImage = null;
	private LinearLayout solveLetterButton = null;
	private TextView solveLetterText = null;
	private TextView solveLetterInfo = null;
	private ImageView solveLetterImage = null;
	private LinearLayout solveWordButton = null;
	private TextView solveWordText = null;
	private TextView solveWordInfo = null;
	private ImageView solveWordImage = null;
	private LinearLayout solveBoardButton = null;
	private TextView solveBoardText = null;
	private TextView solveBoardInfo = null;
	private ImageView solveBoardImage = null;
	
	
	/**
	 * Every parameter except the language is written to a static field before the dialog is
	 * constructed, so a second call made before the first dialog builds its view replaces the
	 * first call's flags and typefaces.
	 */
	public static MenuDialog newInstance(Typeface regularTypeface, Typeface boldTypeface, int language,
			boolean hintsEnabled, int curLevel, boolean checkEnabled, boolean letterEnabled, boolean wordEnabled,
			boolean boardEnabled) {
		MenuDialog.regularTypeface = regularTypeface;
		MenuDialog.boldTypeface = boldTypeface;
		MenuDialog.hintsEnabled = hintsEnabled;
		MenuDialog.checkEnabled = checkEnabled;
		MenuDialog.letterEnabled = letterEnabled;
		MenuDialog.wordEnabled = wordEnabled;
		MenuDialog.boardEnabled = boardEnabled;
		
		// The language is kept in the arguments Bundle, which the fragment framework restores
		// together with the fragment; the static fields are not part of it.
		Bundle args = new Bundle();
		args.putInt("language", language);

		MenuDialog f = new MenuDialog();
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.dialog_menu, container, false);
		ThemeManager.getInstance().applyDialogThemeRecursive(v);
		
		// Set language
		locale = Language.getLocale(getArguments().getInt("language"));
		
		// Load layout
		infoText = (TextView)v.findViewById(R.id.info);
		creditsContainer = (LinearLayout)v.findViewById(R.id.container_credits);
		creditsVideo = (LinearLayout)v.findViewById(R.id.credits_video);
		creditsPurchase = (LinearLayout)v.findViewById(R.id.credits_purchase);
		creditsSeparator = (LinearLayout)v.findViewById(R.id.credits_separator);
		creditsVideoValue = (TextView)v.findViewById(R.id.credits_video_value);
		solveCheckButton = (LinearLayout)v.findViewById(R.id.solve_check_button);
		solveCheckText = (TextView)v.findViewById(R.id.solve_check_text);
		solveCheckInfo = (TextView)v.findViewById(R.id.solve_check_info);
		solveCheckImage = (ImageView)v.findViewById(R.id.solve_check_image);
		solveLetterButton = (LinearLayout)v.findViewById(R.id.solve_letter_button);
		solveLetterText = (TextView)v.findViewById(R.id.solve_letter_text);
		solveLetterInfo = (TextView)v.findViewById(R.id.solve_letter_info);
		solveLetterImage = (ImageView)v.findViewById(R.id.solve_letter_image);
		solveWordButton = (LinearLayout)v.findViewById(R.id.solve_word_button);
		solveWordText = (TextView)v.findViewById(R.id.solve_word_text);
		solveWordInfo = (TextView)v.findViewById(R.id.solve_word_info);
		solveWordImage = (ImageView)v.findViewById(R.id.solve_word_image);
		solveBoardButton = (LinearLayout)v.findViewById(R.id.solve_board_button);
		solveBoardText = (TextView)v.findViewById(R.id.solve_board_text);
		solveBoardInfo = (TextView)v.findViewById(R.id.solve_board_info);
		solveBoardImage = (ImageView)v.findViewById(R.id.solve_board_image);
		
		// Set button onClickListeners
		solveCheckButton.setOnClickListener(new FourthButtonClickListener());
		// The check button takes the fourth listener, while letter, word and board take the first,
		// second and third; swapping these changes which action each button triggers.
		solveLetterButton.setOnClickListener(new FirstButtonClickListener());
		solveWordButton.setOnClickListener(new SecondButtonClickListener());
		solveBoardButton.setOnClickListener(new ThirdButtonClickListener());
		
		// Apply font
		if(boldTypeface!=null) {
			// Only the bold typeface is applied, and only when one was passed in; otherwise the
			// layout's own fonts stay.
			solveCheckText.setTypeface(boldTypeface);
			solveCheckInfo.setTypeface(boldTypeface);
			solveLetterText.setTypeface(boldTypeface);
			solveLetterInfo.setTypeface(boldTypeface);
			solveWordText.setTypeface(boldTypeface);
			solveWordInfo.setTypeface(boldTypeface);
			solveBoardText.setTypeface(boldTypeface);
			solveBoardInfo.setTypeface(boldTypeface);
		}
		
		setTextResource(locale, solveCheckText, SettingsManager.getInstance().getThirdExtraCount(), true);
		// Check needs checkEnabled and a non-zero third count; letter needs letterEnabled and
		// hintsEnabled; word needs those two flags' counterparts plus a non-zero fifth count;
		// board needs boardEnabled and a non-zero sixth count. For example, hintsEnabled=false
		// hides letter and word whatever the counts are.
		setViewVisible(solveCheckButton, checkEnabled && SettingsManager.getInstance().getThirdExtraCount()!=0);
		setTextResource(locale, solveLetterText, SettingsManager.getInstance().getFourthExtraCount(), true);
		setViewVisible(solveLetterButton, letterEnabled && hintsEnabled);
		setTextResource(locale, solveWordText, SettingsManager.getInstance().getFifthExtraCount(), true);
		setViewVisible(solveWordButton, wordEnabled && hintsEnabled && SettingsManager.getInstance().getFifthExtraCount()!=0);
		setTextResource(locale, solveBoardText, SettingsManager.getInstance().getSixthExtraCount(), true);
		setViewVisible(solveBoardButton, boardEnabled && SettingsManager.getInstance().getSixthExtraCount()!=0);
		
		// For game ids 27 and 28 the letter button's bottom margin is dropped, and so is the
		// check button's when letter is disabled, so the last visible button has no trailing gap.
		switch(SettingsManager.getInstance().getGameId()) {
		case 27:
		case 28:
			
			// The cast requires the button's parent to be a LinearLayout; the params are changed
			// and set back so that the new margin takes effect.
			LinearLayout.LayoutParams letterParams = (LinearLayout.LayoutParams)solveLetterButton.getLayoutParams();
			letterParams.bottomMargin = 0;
			solveLetterButton.setLayoutParams(letterParams);
			if(!letterEnabled) {
				LinearLayout.LayoutParams checkParams = (LinearLayout.LayoutParams)solveCheckButton.getLayoutParams();
				checkParams.bottomMargin = 0;
				solveCheckButton.setLayoutParams(checkParams);
			}
			break;
		}

		return v;
	}
	
	/**
	 * Runs on every resume, so balance-dependent state is refreshed whenever the dialog returns to
	 * the foreground, not only when it is first shown.
	 */
	@Override
	public void onResume() {
		super.onResume();
		
		boolean hasShoppingEnabled = CreditsManager.getInstance().isShoppingEnabled();
		infoText.setVisibility(hasShoppingEnabled?View.VISIBLE:View.GONE);
		creditsContainer.setVisibility(hasShoppingEnabled?View.VISIBLE:View.GONE);
		// Cost labels need shopping enabled and a running game; the icons below follow the
		// opposite rule and show only when shopping is off.
		solveCheckInfo.setVisibility(hasShoppingEnabled && SettingsManager.getInstance().isRunning()?View.VISIBLE:View.GONE);
		solveLetterInfo.setVisibility(hasShoppingEnabled && SettingsManager.getInstance().isRunning()?View.VISIBLE:View.GONE);
		solveWordInfo.setVisibility(hasShoppingEnabled && SettingsManager.getInstance().isRunning()?View.VISIBLE:View.GONE);
		solveBoardInfo.setVisibility(hasShoppingEnabled && SettingsManager.getInstance().isRunning()?View.VISIBLE:View.GONE);
		creditsVideo.setVisibility(hasShoppingEnabled?View.VISIBLE:View.GONE);
		creditsSeparator.setVisibility(hasShoppingEnabled?View.VISIBLE:View.GONE);
		// The purchase entry additionally needs verifyInstaller() to return 0 and
		// isLevelUnlocked() to be true.
		creditsPurchase.setVisibility(hasShoppingEnabled && SignatureChecker.getInstance().verifyInstaller()==0 && SettingsManager.getInstance().isLevelUnlocked()?View.VISIBLE:View.GONE);
		solveCheckImage.setVisibility(hasShoppingEnabled?View.GONE:View.VISIBLE);
		solveLetterImage.setVisibility(hasShoppingEnabled?View.GONE:View.VISIBLE);
		solveWordImage.setVisibility(hasShoppingEnabled?View.GONE:View.VISIBLE);
		solveBoardImage.setVisibility(hasShoppingEnabled?View.GONE:View.VISIBLE);
		
		if(hasShoppingEnabled) {
			int credits = CreditsManager.getInstance().getCredits();
			
			// infoText shows the balance as a plural string chosen by the credit count, set as
			// HTML. The cost labels below go through Html.fromHtml and then toString, which drops
			// the markup and keeps plain text.
			setHtmlText(locale, infoText, getQuantityStringResource(locale, SettingsManager.getInstance().getCreditsAvailable(), credits), false);
			// The getLimit index for each button is 1 for check, 2 for letter, 3 for word and 4
			// for board; the same index decides the enabled state below.
			setTextString(locale, solveCheckInfo, Html.fromHtml(getQuantityStringResource(locale, R.plurals.shopping_credits_cost, CreditsManager.getInstance().getLimit(1))).toString(), false);
			setTextString(locale, solveLetterInfo, Html.fromHtml(getQuantityStringResource(locale, R.plurals.shopping_credits_cost, CreditsManager.getInstance().getLimit(2))).toString(), false);
			setTextString(locale, solveWordInfo, Html.fromHtml(getQuantityStringResource(locale, R.plurals.shopping_credits_cost, CreditsManager.getInstance().getLimit(3))).toString(), false);
			setTextString(locale, solveBoardInfo, Html.fromHtml(getQuantityStringResource(locale, R.plurals.shopping_credits_cost, CreditsManager.getInstance().getLimit(4))).toString(), false);
			
			setTextString(locale, creditsVideoValue, Html.fromHtml(getQuantityStringResource(locale, R.plurals.shopping_credits_value, CreditsManager.getInstance().getCreditCostA())).toString(), false);
			
			// A button and its texts are enabled only when the balance reaches its limit. With 3
			// credits and getLimit(2)=5 the letter button is disabled; with 5 credits it is
			// enabled, because the comparison is >=.
			solveCheckButton.setEnabled(credits>=CreditsManager.getInstance().getLimit(1));
			solveCheckInfo.setEnabled(credits>=CreditsManager.getInstance().getLimit(1));
			solveCheckText.setEnabled(credits>=CreditsManager.getInstance().getLimit(1));
			solveLetterButton.setEnabled(credits>=CreditsManager.getInstance().getLimit(2));
			solveLetterInfo.setEnabled(credits>=CreditsManager.getInstance().getLimit(2));
			solveLetterText.setEnabled(credits>=CreditsManager.getInstance().getLimit(2));
			solveWordButton.setEnabled(credits>=CreditsManager.getInstance().getLimit(3));
			solveWordInfo.setEnabled(credits>=CreditsManager.getInstance().getLimit(3));
			solveWordText.setEnabled(credits>=CreditsManager.getInstance().getLimit(3));
			solveBoardButton.setEnabled(credits>=CreditsManager.getInstance().getLimit(4));
			solveBoardInfo.setEnabled(credits>=CreditsManager.getInstance().getLimit(4));
			solveBoardText.setEnabled(credits>=CreditsManager.getInstance().getLimit(4));
			
			// The video entry is offered only when the device is online and CreditsManager allows
			// an ad; this overrides the visibility set above from the shopping flag alone.
			if(NetworkChecker.isOnline(SettingsManager.getInstance().getContext()) && CreditsManager.getInstance().shouldShowAd()) {
				creditsVideo.setVisibility(View.VISIBLE);
				// The separator follows the purchase entry's condition, except that it does not
				// check isLevelUnlocked.
				creditsSeparator.setVisibility(CreditsManager.getInstance().isShoppingEnabled() && SignatureChecker.getInstance().verifyInstaller()==0?View.VISIBLE:View.GONE);
				creditsVideo.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Any Exception from the tracking call or the counter reset is swallowed,
						// so the tap does not propagate it.
						try {
							// Analytics: [menu/game/rewarded_video]
							Analytics.getInstance().trackView("menu", "game", "rewarded_video");
							// Reset ad counter
							CreditsManager.getInstance().resetAdCounter();
						} catch(Exception e) {
						}
					}

				});
			} else {
				creditsVideo.setVisibility(View.GONE);
				creditsSeparator.setVisibility(View.GONE);
				// When no video can be offered, loadAds is called again, with its last argument
				// true only if isRewardedVideoLoaded reports false.
				AdManager.getInstance().loadAds(false, false, false, !AdManager.getInstance().isRewardedVideoLoaded());
			}
			
			// This listener is reattached on each resume, replacing the previous one, but only
			// when shopping is enabled.
			creditsPurchase.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						// [menu/game/shopping_list]
						Analytics.getInstance().trackView("menu", "game", "shopping_list");

						// Open shopping frament
						Bundle args = new Bundle();

						Fragment f = new ShoppingFragment();
						f.setArguments(args);

						// The transaction replaces the content of R.id.fragment under the tag
						// "fragment" and is added to the back stack, so Back returns to the
						// previous fragment.
						FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
						fragmentTransaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right);
						fragmentTransaction.replace(R.id.fragment, f, "fragment");
						fragmentTransaction.addToBackStack(null);
						// commit throws IllegalStateException once the activity state has been
						// saved; commitAllowingStateLoss then performs the transaction anyway,
						// accepting that it may be lost on restore.
						try {
							fragmentTransaction.commit();
						} catch(Exception e) {
							fragmentTransaction.commitAllowingStateLoss();
						}
						// Close this dialog
						try {
							// The dialog is closed with the same fallback, using
							// dismissAllowingStateLoss if dismiss throws.
							dismiss();
						} catch(Exception e) {
							dismissAllowingStateLoss();
						}
						// This line is reached only if neither fallback threw, because the outer
						// catch skips whatever remains.
						ToolbarLayout.getInstance().setBackStackPaused(false);
					} catch(Exception e) {
					}
				}

			});
		}
		
		// This block runs last, so it overrides everything above. When AppConfig.enabled is set
		// and the game is not paused, or when shopping is off, every credit view, cost label and
		// icon is hidden. With shopping off, this also hides the icons that were made visible
		// earlier.
		if((AppConfig.enabled && !SettingsManager.getInstance().isPaused()) || !hasShoppingEnabled) {
			infoText.setVisibility(View.GONE);
			creditsContainer.setVisibility(View.GONE);
			solveCheckInfo.setVisibility(View.GONE);
			solveLetterInfo.setVisibility(View.GONE);
			solveWordInfo.setVisibility(View.GONE);
			solveBoardInfo.setVisibility(View.GONE);
			creditsVideo.setVisibility(View.GONE);
			creditsSeparator.setVisibility(View.GONE);
			creditsPurchase.setVisibility(View.GONE);
			solveCheckImage.setVisibility(View.GONE);
			solveLetterImage.setVisibility(View.GONE);
			solveWordImage.setVisibility(View.GONE);
			solveBoardImage.setVisibility(View.GONE);
		}
	}

}
