/*
 * Builds the difficulty menu. It reads the language, sets up up to five selectable cards plus a
 * buy card and an optional size seek bar, and sends each tap to a refresh, a house-ad intent, a
 * message, or a new fragment. All card labels, images, visibility flags and tap branches come from
 * the SettingsManager singleton, and visibility is applied in layers where each later block can
 * override an earlier one. The fields language, gameId and size are shared by the click handlers,
 * the navigation helpers and updateSizeDisplay. When score display is enabled, StatsLoadTask
 * computes completion percentages off the main thread and writes them into the first three info
 * views.
 */
package com.nornelio.wordsbase;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.nornelio.wordsbase.ads.ActionBarTitles;
import com.nornelio.wordsbase.ads.AdManager;
import com.nornelio.wordsbase.ads.Analytics;
import com.nornelio.wordsbase.ads.PlayerStatsTracker;
import com.nornelio.wordsbase.ads.ToolbarLayout;
import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.common.BaseFragment;
import com.nornelio.wordsbase.keys.SettingsManager;
import com.nornelio.wordsbase.levels.ItemLists;
import com.nornelio.wordsbase.model.Clue;
import com.nornelio.wordsbase.model.Difficulty;
import com.nornelio.wordsbase.model.Language;
import com.nornelio.wordsbase.storage.AppPreferences;
import com.nornelio.wordsbase.storage.StatsDatabase;


public class DifficultyFragment extends BaseFragment {

	/**
	 * Read once in onCreateView. The final game-id switch and updateSizeDisplay query
	 * SettingsManager again instead of using this field.
	 */
	private int gameId = 0;
	/**
	 * Defaults to 0. It is taken from saved state first, then from the arguments. A negative value
	 * makes onCreateView pop the back stack and return no view. The values 10001 and 10002 select
	 * alternative label sets below, and onSaveInstanceState writes it back under the same key.
	 */
	private int language = 0;
	/**
	 * Starts at the maximum tile count when the fragment is constructed. When the size is
	 * selectable it is replaced by the stored preference. After that, updateSizeDisplay is the
	 * only writer, and openGame and openImageSelect read it.
	 */
	private int size = SettingsManager.getInstance().getMaxTileCount();

	/**
	 * Shown only under the first-run, store and purchase conditions applied later in onCreateView.
	 * A tap opens PromoFragment or a message.
	 */
	private CardView buyCard = null;
	private TextView buyText = null;

	/**
	 * Each of the five cards has a card view, a title, an info line and an image. For easy, medium
	 * and hard, the info line may later be overwritten with a completion percentage by
	 * StatsLoadTask.
	 */
	private CardView easyCard = null;
	private TextView easyText = null;
	private TextView easyInfo = null;
	private ImageView easyImage = null;

	private CardView mediumCard = null;
	private TextView mediumText = null;
	private TextView mediumInfo = null;
	private ImageView mediumImage = null;

	private CardView hardCard = null;
	private TextView hardText = null;
	private TextView hardInfo = null;
	private ImageView hardImage = null;

	private CardView englishCard = null;
	private TextView englishText = null;
	private TextView englishInfo = null;
	private ImageView englishImage = null;

	private CardView noneCard = null;
	private TextView noneText = null;
	private TextView noneInfo = null;
	private ImageView noneImage = null;

	/**
	 * Used only when SettingsManager reports the size as selectable. The bar's progress is the
	 * size minus the minimum tile count.
	 */
	private LinearLayout seekbarLayout = null;
	private SeekBar seekbarValue = null;
	private TextView seekbarText = null;


	/**
	 * Inflates the layout, resolves the language, wires the click handlers, and then applies
	 * visibility and text in a fixed order: base flags, the 10001/10002 label sets, forced images,
	 * the game-id switch, score mode, the no-store hiding and the premium hiding. Because each
	 * step can undo an earlier one, moving a block changes which cards the user sees.
	 */
	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The per-card difficulty codes come from Difficulty.getVariantN(language) at tap time.
		// The game id is used for purchase dialogs, the stats lookup and the size-9 checks.
		gameId = SettingsManager.getInstance().getGameId();

		// The layout is inflated without a parent and not attached, which is why the InflateParams
		// lint warning is suppressed here.
		View view = inflater.inflate(R.layout.difficulty, null, false);

		buyCard = (CardView) view.findViewById(R.id.buy);

		// Saved state takes priority so a recreated fragment keeps the language written by
		// onSaveInstanceState. Both sources fall back to 0 when the key is absent.
		if (savedInstanceState != null) {
			language = savedInstanceState.getInt("language", 0);
		} else if (getArguments() != null) {
			language = getArguments().getInt("language", 0);
		}

		// A negative language aborts setup. Only gameId, buyCard and language have been assigned
		// by this point, and any failure while popping the back stack is ignored.
		if (language < 0) {
			try {
				getFragmentManager().popBackStack();
			} catch (Exception ignored) {
			}
			return null;
		}

		// The inherited locale is used by every setTextFromResource call below, so it must be set
		// before them.
		locale = Language.getLocale(language);

		// Without a store, the scroll view's top margin is zeroed. The cast assumes the scroll
		// view sits inside a RelativeLayout.
		if (!AppConfig.storeAvailable) {
			ScrollView scrollView = (ScrollView) view.findViewById(R.id.scrollview);
			RelativeLayout.LayoutParams scrollLayout = (RelativeLayout.LayoutParams) scrollView.getLayoutParams();
			scrollLayout.topMargin = 0;
		}

		rootLayout = (RelativeLayout) view.findViewById(R.id.layout);
		easyText = (TextView) view.findViewById(R.id.easy_text);
		applySecondaryFont(easyText);
		easyInfo = (TextView) view.findViewById(R.id.easy_info);
		applySecondaryFont(easyInfo);
		easyImage = (ImageView) view.findViewById(R.id.easy_image);

		mediumText = (TextView) view.findViewById(R.id.medium_text);
		applySecondaryFont(mediumText);
		mediumInfo = (TextView) view.findViewById(R.id.medium_info);
		applySecondaryFont(mediumInfo);
		mediumImage = (ImageView) view.findViewById(R.id.medium_image);

		hardText = (TextView) view.findViewById(R.id.hard_text);
		applySecondaryFont(hardText);
		hardInfo = (TextView) view.findViewById(R.id.hard_info);
		applySecondaryFont(hardInfo);
		hardImage = (ImageView) view.findViewById(R.id.hard_image);

		englishText = (TextView) view.findViewById(R.id.english_text);
		applySecondaryFont(englishText);
		englishInfo = (TextView) view.findViewById(R.id.english_info);
		applySecondaryFont(englishInfo);
		englishImage = (ImageView) view.findViewById(R.id.english_image);

		noneText = (TextView) view.findViewById(R.id.none_text);
		applySecondaryFont(noneText);
		noneInfo = (TextView) view.findViewById(R.id.none_info);
		applySecondaryFont(noneInfo);
		noneImage = (ImageView) view.findViewById(R.id.none_image);

		// The card starts hidden and carries the tag 5, while the other cards get either "accent"
		// or null as their tag near the end. Its real visibility is decided by the first-run check
		// further down.
		buyCard = (CardView) view.findViewById(R.id.buy);
		buyCard.setVisibility(View.GONE);
		buyCard.setTag(5);
		buyCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With reward levels configured, the language is passed to PromoFragment and the
				// transaction goes on the back stack, so Back returns here. Otherwise a message is
				// shown. This matches the title choice below, which uses R.string.promo under the
				// same length check.
				Analytics.getInstance().trackView("menu", "difficulty", "buy");
				if (SettingsManager.getInstance().getRewardLevels().length > 0) {
					try {
						Bundle args = new Bundle();
						args.putInt("language", language);

						Fragment promoFragment = new PromoFragment();
						promoFragment.setArguments(args);
						final FragmentTransaction transaction = getFragmentManager().beginTransaction();
						transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right);
						transaction.replace(R.id.fragment, promoFragment, "fragment");
						transaction.addToBackStack(null);
						transaction.commitAllowingStateLoss();
					} catch (Exception ignored) {
					}
				} else {
					showMessage("difficulty", SettingsManager.getInstance().getVersionText(), gameId, language);
				}
			}
		});

		buyText = (TextView) view.findViewById(R.id.buy_text);
		applyPrimaryFont(buyText);

		// Checks run in a fixed order and the first match wins: isAutoSave refreshes, isShowHints
		// starts the house-ad intent, and then the lock test passes when the card is unlocked or
		// the app is premium. That test, (locked && premium) || !locked, reduces to !locked ||
		// premium. A failed lock test shows the restore text. Exceptions are swallowed, so a
		// failed navigation leaves the menu as it is.
		easyCard = (CardView) view.findViewById(R.id.easy);
		easyCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Analytics.getInstance().trackView("menu", "difficulty", "easy");
					if (SettingsManager.getInstance().isAutoSave()) {
						refreshContent();
					} else if (SettingsManager.getInstance().isShowHints()) {
						startActivity(AdManager.getInstance().getHouseAdMoreIntent());
					} else if ((SettingsManager.getInstance().isEasyLocked() && AppConfig.isPremium()) ||
							!SettingsManager.getInstance().isEasyLocked()) {

						// The mode flags are tried in the order pack select, level select, direct
						// game, image select. For the special language the isSpecial* variants are
						// used instead. If no flag is set, a permitted tap does nothing.
						if ((!isSpecialLanguage() && SettingsManager.getInstance().isPackSelectMode()) ||
								(isSpecialLanguage() && SettingsManager.getInstance().isSpecialPackSelectMode())) {
							openPackSelect(language, Difficulty.getVariant1(language));
						} else if ((!isSpecialLanguage() && SettingsManager.getInstance().isLevelSelectMode()) ||
								(isSpecialLanguage() && SettingsManager.getInstance().isSpecialLevelSelectMode())) {
							openLevelSelect(language, Difficulty.getVariant1(language));
						} else if ((!isSpecialLanguage() && SettingsManager.getInstance().isDirectGameMode()) ||
								(isSpecialLanguage() && SettingsManager.getInstance().isSpecialDirectGameMode())) {
							// With game 9 the chosen size is reset to the maximum tile count
							// before a direct game starts. This also moves the seek bar and stores
							// the maximum.
							if (gameId == 9) {
								updateSizeDisplay(SettingsManager.getInstance().getMaxTileCount());
							}
							// Pack and level are 0 here. The difficulty code is computed from the
							// language at tap time, not cached.
							openGame(language, Difficulty.getVariant1(language), 0, 0);
						} else if ((!isSpecialLanguage() && SettingsManager.getInstance().isImageSelectMode()) ||
								(isSpecialLanguage() && SettingsManager.getInstance().isSpecialImageSelectMode())) {
							// Image select receives the current size field, which may have been
							// changed by the seek bar since the view was built.
							openImageSelect(language, Difficulty.getVariant1(language), size);
						}
					} else {
						showMessage("difficulty", SettingsManager.getInstance().getRestoreText(), gameId, language);
					}
				} catch (Exception ignored) {
				}
			}
		});

		// Same branch order as the easy card but with the medium flags, getVariant2 and the
		// privacy text as the locked message. There is no game-9 size reset on this path.
		mediumCard = (CardView) view.findViewById(R.id.medium);
		mediumCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Analytics.getInstance().trackView("menu", "difficulty", "medium");
					if (SettingsManager.getInstance().isMediumAutoSave()) {
						refreshContent();
					} else if (SettingsManager.getInstance().isShowPack()) {
						startActivity(AdManager.getInstance().getHouseAdMoreIntent());
					} else if ((SettingsManager.getInstance().isMediumLocked() && AppConfig.isPremium()) ||
							!SettingsManager.getInstance().isMediumLocked()) {
						if ((!isSpecialLanguage() && SettingsManager.getInstance().isPackSelectMode()) ||
								(isSpecialLanguage() && SettingsManager.getInstance().isSpecialPackSelectMode())) {
							openPackSelect(language, Difficulty.getVariant2(language));
						} else if ((!isSpecialLanguage() && SettingsManager.getInstance().isLevelSelectMode()) ||
								(isSpecialLanguage() && SettingsManager.getInstance().isSpecialLevelSelectMode())) {
							openLevelSelect(language, Difficulty.getVariant2(language));
						} else if ((!isSpecialLanguage() && SettingsManager.getInstance().isDirectGameMode()) ||
								(isSpecialLanguage() && SettingsManager.getInstance().isSpecialDirectGameMode())) {
							openGame(language, Difficulty.getVariant2(language), 0, 0);
						} else if ((!isSpecialLanguage() && SettingsManager.getInstance().isImageSelectMode()) ||
								(isSpecialLanguage() && SettingsManager.getInstance().isSpecialImageSelectMode())) {
							openImageSelect(language, Difficulty.getVariant2(language), size);
						}
					} else {
						showMessage("difficulty", SettingsManager.getInstance().getPrivacyText(), gameId, language);
					}
				} catch (Exception ignored) {
				}
			}
		});

		// Same branch order with the hard flags, getVariant3 and the about text as the locked
		// message.
		hardCard = (CardView) view.findViewById(R.id.hard);
		hardCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Analytics.getInstance().trackView("menu", "difficulty", "hard");
					if (SettingsManager.getInstance().isHardAutoSave()) {
						refreshContent();
					} else if (SettingsManager.getInstance().isShowLevel()) {
						startActivity(AdManager.getInstance().getHouseAdMoreIntent());
					} else if ((SettingsManager.getInstance().isHardLocked() && AppConfig.isPremium()) ||
							!SettingsManager.getInstance().isHardLocked()) {
						if ((!isSpecialLanguage() && SettingsManager.getInstance().isPackSelectMode()) ||
								(isSpecialLanguage() && SettingsManager.getInstance().isSpecialPackSelectMode())) {
							openPackSelect(language, Difficulty.getVariant3(language));
						} else if ((!isSpecialLanguage() && SettingsManager.getInstance().isLevelSelectMode()) ||
								(isSpecialLanguage() && SettingsManager.getInstance().isSpecialLevelSelectMode())) {
							openLevelSelect(language, Difficulty.getVariant3(language));
						} else if ((!isSpecialLanguage() && SettingsManager.getInstance().isDirectGameMode()) ||
								(isSpecialLanguage() && SettingsManager.getInstance().isSpecialDirectGameMode())) {
							openGame(language, Difficulty.getVariant3(language), 0, 0);
						} else if ((!isSpecialLanguage() && SettingsManager.getInstance().isImageSelectMode()) ||
								(isSpecialLanguage() && SettingsManager.getInstance().isSpecialImageSelectMode())) {
							openImageSelect(language, Difficulty.getVariant3(language), size);
						}
					} else {
						showMessage("difficulty", SettingsManager.getInstance().getAboutText(), gameId, language);
					}
				} catch (Exception ignored) {
				}
			}
		});

		// Same branch order with the english flags, getVariant4 and the source text as the locked
		// message.
		englishCard = (CardView) view.findViewById(R.id.english);
		englishCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Analytics.getInstance().trackView("menu", "difficulty", "english");
					if (SettingsManager.getInstance().isEnglishAutoSave()) {
						refreshContent();
					} else if (SettingsManager.getInstance().isShowProgress()) {
						startActivity(AdManager.getInstance().getHouseAdMoreIntent());
					} else if ((SettingsManager.getInstance().isEnglishLocked() && AppConfig.isPremium()) ||
							!SettingsManager.getInstance().isEnglishLocked()) {
						if ((!isSpecialLanguage() && SettingsManager.getInstance().isPackSelectMode()) ||
								(isSpecialLanguage() && SettingsManager.getInstance().isSpecialPackSelectMode())) {
							openPackSelect(language, Difficulty.getVariant4(language));
						} else if ((!isSpecialLanguage() && SettingsManager.getInstance().isLevelSelectMode()) ||
								(isSpecialLanguage() && SettingsManager.getInstance().isSpecialLevelSelectMode())) {
							openLevelSelect(language, Difficulty.getVariant4(language));
						} else if ((!isSpecialLanguage() && SettingsManager.getInstance().isDirectGameMode()) ||
								(isSpecialLanguage() && SettingsManager.getInstance().isSpecialDirectGameMode())) {
							openGame(language, Difficulty.getVariant4(language), 0, 0);
						} else if ((!isSpecialLanguage() && SettingsManager.getInstance().isImageSelectMode()) ||
								(isSpecialLanguage() && SettingsManager.getInstance().isSpecialImageSelectMode())) {
							openImageSelect(language, Difficulty.getVariant4(language), size);
						}
					} else {
						showMessage("difficulty", SettingsManager.getInstance().getSourceText(), gameId, language);
					}
				} catch (Exception ignored) {
				}
			}
		});

		// Same branch order, with isGridVisible as the first check, getVariant6 for the difficulty
		// code and the version text as the locked message. The lock test sits in a nested else,
		// but the order of checks is unchanged.
		noneCard = (CardView) view.findViewById(R.id.none);
		noneCard.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Analytics.getInstance().trackView("menu", "difficulty", "none");
					if (SettingsManager.getInstance().isGridVisible()) {
						refreshContent();
					} else if (SettingsManager.getInstance().isShowCredits()) {
						startActivity(AdManager.getInstance().getHouseAdMoreIntent());
					} else {
						if ((SettingsManager.getInstance().isNoneLocked() && AppConfig.isPremium()) ||
								!SettingsManager.getInstance().isNoneLocked()) {
							if ((!isSpecialLanguage() && SettingsManager.getInstance().isPackSelectMode()) ||
									(isSpecialLanguage() && SettingsManager.getInstance().isSpecialPackSelectMode())) {
								openPackSelect(language, Difficulty.getVariant6(language));
							} else if ((!isSpecialLanguage() && SettingsManager.getInstance().isLevelSelectMode()) ||
									(isSpecialLanguage() && SettingsManager.getInstance().isSpecialLevelSelectMode())) {
								openLevelSelect(language, Difficulty.getVariant6(language));
							} else if ((!isSpecialLanguage() && SettingsManager.getInstance().isDirectGameMode()) ||
									(isSpecialLanguage() && SettingsManager.getInstance().isSpecialDirectGameMode())) {
								openGame(language, Difficulty.getVariant6(language), 0, 0);
							} else if ((!isSpecialLanguage() && SettingsManager.getInstance().isImageSelectMode()) ||
									(isSpecialLanguage() && SettingsManager.getInstance().isSpecialImageSelectMode())) {
								openImageSelect(language, Difficulty.getVariant6(language), size);
							}
						} else {
							showMessage("difficulty", SettingsManager.getInstance().getVersionText(), gameId, language);
						}
					}
				} catch (Exception ignored) {
				}
			}
		});

		seekbarLayout = (LinearLayout) view.findViewById(R.id.seekbar);
		seekbarValue = (SeekBar) view.findViewById(R.id.seekbar_value);
		seekbarText = (TextView) view.findViewById(R.id.seekbar_text);

		// The stored size is loaded and then passed through updateSizeDisplay, which also writes
		// it straight back to AppPreferences and moves the bar.
		if (SettingsManager.getInstance().isSizeSelectable()) {
			size = AppPreferences.getInstance().getSize();
			updateSizeDisplay(size);

			if (seekbarLayout != null) {
				seekbarLayout.setVisibility(View.VISIBLE);
			}

			if (seekbarText != null) {
				seekbarText.setText(String.format(getText(R.string.difficulty_select_size).toString(), size));
			}

			if (seekbarValue != null) {
				// The bar covers 0 to (default − minimum), and progress p maps to size minimum +
				// p. For example, with a minimum of 4 and a default of 8 the max is 4, and
				// progress 2 gives size 6. Every change goes through updateSizeDisplay, so each
				// step is persisted immediately.
				seekbarValue.setMax(SettingsManager.getInstance().getDefaultTileCount() - SettingsManager.getInstance().getMinTileCount());
				seekbarValue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						updateSizeDisplay(SettingsManager.getInstance().getMinTileCount() + progress);
					}
				});
			}
		}

		// When true, the first four cards and their info lines are hidden, the none card is forced
		// visible, and its title becomes R.string.play.
		boolean levelRewarded = SettingsManager.getInstance().isRewardedLevel(language);

		// All four conditions must hold: first run, not premium, a store available and no recorded
		// purchases.
		setVisible(buyCard, SettingsManager.getInstance().isFirstRun() && !AppConfig.isPremium() && AppConfig.storeAvailable && PlayerStatsTracker.getInstance().getPurchaseCount() == 0);
		setTextFromResource(locale, buyText, SettingsManager.getInstance().getRewardLevels().length > 0 ? R.string.promo : SettingsManager.getInstance().getBuyAdTitle(), true);

		// These are only the base visibilities. The special-language block, the image block, the
		// game-id switch and the final hiding blocks below can all override them.
		setVisible(easyCard, SettingsManager.getInstance().isEasyVisible() && !levelRewarded);
		setVisible(mediumCard, SettingsManager.getInstance().isMediumVisible() && !levelRewarded);
		setVisible(hardCard, SettingsManager.getInstance().isHardVisible() && !levelRewarded);
		setVisible(englishCard, SettingsManager.getInstance().isEnglishVisible() && !levelRewarded);
		setVisible(noneCard, levelRewarded || SettingsManager.getInstance().isNoneVisible());

		// These getters are used as text resource ids. A value of 0 hides the matching title, and
		// the same value is passed to setTextFromResource below.
		setVisible(easyText, SettingsManager.getInstance().getTileWidth() != 0);
		setVisible(mediumText, SettingsManager.getInstance().getTileHeight() != 0);
		setVisible(hardText, SettingsManager.getInstance().getRowSpacing() != 0);
		setVisible(englishText, SettingsManager.getInstance().getColumnSpacing() != 0);
		setVisible(noneText, SettingsManager.getInstance().getCellPadding() != 0);

		// The info lines follow the same rule: a zero resource id hides the line. Only the none
		// card's info ignores levelRewarded.
		setVisible(easyInfo, SettingsManager.getInstance().getTextSize() != 0 && !levelRewarded);
		setVisible(mediumInfo, SettingsManager.getInstance().getBuyAdSummary() != 0 && !levelRewarded);
		setVisible(hardInfo, SettingsManager.getInstance().getBuyCreditsTitle() != 0 && !levelRewarded);
		setVisible(englishInfo, SettingsManager.getInstance().getBuyCreditsSummary() != 0 && !levelRewarded);
		setVisible(noneInfo, SettingsManager.getInstance().getBuyPackTitle() != 0);

		setTextFromResource(locale, easyText, SettingsManager.getInstance().getTileWidth(), true);
		setTextFromResource(locale, easyInfo, SettingsManager.getInstance().getTextSize(), true);

		setTextFromResource(locale, mediumText, SettingsManager.getInstance().getTileHeight(), true);
		setTextFromResource(locale, mediumInfo, SettingsManager.getInstance().getBuyAdSummary(), true);

		setTextFromResource(locale, hardText, SettingsManager.getInstance().getRowSpacing(), true);
		setTextFromResource(locale, hardInfo, SettingsManager.getInstance().getBuyCreditsTitle(), true);

		setTextFromResource(locale, englishText, SettingsManager.getInstance().getColumnSpacing(), true);
		setTextFromResource(locale, englishInfo, SettingsManager.getInstance().getBuyCreditsSummary(), true);

		// With a rewarded level, the none card's title is the play string rather than the
		// configured resource.
		setTextFromResource(locale, noneText, !levelRewarded ? SettingsManager.getInstance().getCellPadding() : R.string.play, true);
		setTextFromResource(locale, noneInfo, SettingsManager.getInstance().getBuyPackTitle(), true);

		// languages 10001 and 10002 use their own card setup
		if (SettingsManager.getInstance().getMenuLanguageMode() != 0 && language == 10001) {
			// For 10001, card visibility depends only on a nonzero title resource, which discards
			// both the isXVisible flags and levelRewarded. The texts set above are kept.
			setVisible(easyCard, SettingsManager.getInstance().getTileWidth() != 0);
			setVisible(mediumCard, SettingsManager.getInstance().getTileHeight() != 0);
			setVisible(hardCard, SettingsManager.getInstance().getRowSpacing() != 0);
			setVisible(englishCard, SettingsManager.getInstance().getColumnSpacing() != 0);
			setVisible(noneCard, SettingsManager.getInstance().getCellPadding() != 0);

			setVisible(easyText, SettingsManager.getInstance().getTileWidth() != 0);
			setVisible(mediumText, SettingsManager.getInstance().getTileHeight() != 0);
			setVisible(hardText, SettingsManager.getInstance().getRowSpacing() != 0);
			setVisible(englishText, SettingsManager.getInstance().getColumnSpacing() != 0);
			setVisible(noneText, SettingsManager.getInstance().getCellPadding() != 0);
		} else if (SettingsManager.getInstance().getSpecialLanguageMode() != 0 && language == 10002) {
			// For 10002, a separate set of resource ids drives both visibility and text. The info
			// lines get new text, but their visibility stays as set earlier.
			setVisible(easyCard, SettingsManager.getInstance().getPackCount() != 0);
			setVisible(mediumCard, SettingsManager.getInstance().getPackLimit() != 0);
			setVisible(hardCard, SettingsManager.getInstance().getPackProgress() != 0);
			setVisible(englishCard, SettingsManager.getInstance().getPackBonus() != 0);
			setVisible(noneCard, SettingsManager.getInstance().getPackPenalty() != 0);

			setVisible(easyText, SettingsManager.getInstance().getPackCount() != 0);
			setVisible(mediumText, SettingsManager.getInstance().getPackLimit() != 0);
			setVisible(hardText, SettingsManager.getInstance().getPackProgress() != 0);
			setVisible(englishText, SettingsManager.getInstance().getPackBonus() != 0);
			setVisible(noneText, SettingsManager.getInstance().getPackPenalty() != 0);

			setTextFromResource(locale, easyText, SettingsManager.getInstance().getPackCount(), true);
			setTextFromResource(locale, easyInfo, SettingsManager.getInstance().getStreakBonus(), true);

			setTextFromResource(locale, mediumText, SettingsManager.getInstance().getPackLimit(), true);
			setTextFromResource(locale, mediumInfo, SettingsManager.getInstance().getStreakLimit(), true);

			setTextFromResource(locale, hardText, SettingsManager.getInstance().getPackProgress(), true);
			setTextFromResource(locale, hardInfo, SettingsManager.getInstance().getRewardCount(), true);

			setTextFromResource(locale, englishText, SettingsManager.getInstance().getPackBonus(), true);
			setTextFromResource(locale, englishInfo, SettingsManager.getInstance().getRewardLimit(), true);

			setTextFromResource(locale, noneText, SettingsManager.getInstance().getPackPenalty(), true);
			setTextFromResource(locale, noneInfo, SettingsManager.getInstance().getLevelCount(), true);
		}

		// A nonzero value is used as a drawable id and forces its card and image visible, even if
		// an earlier step hid the card.
		if (SettingsManager.getInstance().getHintCountSetting() != 0) {
			easyImage.setImageResource(SettingsManager.getInstance().getHintCountSetting());
			setVisible(easyCard, true);
			setVisible(easyImage, true);
		}
		if (SettingsManager.getInstance().getCoinCountSetting() != 0) {
			mediumImage.setImageResource(SettingsManager.getInstance().getCoinCountSetting());
			setVisible(mediumCard, true);
			setVisible(mediumImage, true);
		}
		if (SettingsManager.getInstance().getLifeCountSetting() != 0) {
			hardImage.setImageResource(SettingsManager.getInstance().getLifeCountSetting());
			setVisible(hardCard, true);
			setVisible(hardImage, true);
		}
		if (SettingsManager.getInstance().getBonusCount() != 0) {
			englishImage.setImageResource(SettingsManager.getInstance().getBonusCount());
			setVisible(englishCard, true);
			setVisible(englishImage, true);
		}
		if (SettingsManager.getInstance().getPenaltyCount() != 0) {
			noneImage.setImageResource(SettingsManager.getInstance().getPenaltyCount());
			setVisible(noneCard, true);
			setVisible(noneImage, true);
		}

		// This runs after the image block and overrides it. With game 2, the hard card shows
		// only for languages 1 to 3. With games 6 and 10, easy and medium are hidden for
		// language 23.
		switch (SettingsManager.getInstance().getGameId()) {
			case 2:
				// This uses the live game id rather than the gameId field. Only cases 2, 6 and 10
				// change anything, and every other id leaves the earlier visibility alone.
				setVisible(hardCard, language == 1 || language == 2 || language == 3);
				break;
			case 6:
			case 10:
				setVisible(easyCard, language != 23);
				setVisible(mediumCard, language != 23);
				break;
			default:
				break;
		}

		if (SettingsManager.getInstance().isShowScore()) {
			try {
				// In score mode, info lines that would have been shown become INVISIBLE so they
				// keep their space, and the rest become GONE. StatsLoadTask later sets the easy,
				// medium and hard info lines to VISIBLE regardless of which state they got here.
				// The english and none lines stay as set here.
				easyInfo.setVisibility(SettingsManager.getInstance().getTextSize() != 0 && !levelRewarded ? View.INVISIBLE : View.GONE);
				mediumInfo.setVisibility(SettingsManager.getInstance().getBuyAdSummary() != 0 && !levelRewarded ? View.INVISIBLE : View.GONE);
				hardInfo.setVisibility(SettingsManager.getInstance().getBuyCreditsTitle() != 0 && !levelRewarded ? View.INVISIBLE : View.GONE);
				englishInfo.setVisibility(SettingsManager.getInstance().getBuyCreditsSummary() != 0 && !levelRewarded ? View.INVISIBLE : View.GONE);
				noneInfo.setVisibility(SettingsManager.getInstance().getBuyPackTitle() != 0 ? View.INVISIBLE : View.GONE);
				StatsLoadTask stats = new StatsLoadTask();
				// The task writes into the info views after onCreateView has returned. Any
				// exception while starting it is ignored, which leaves the info lines in the state
				// just set.
				stats.execute(new Void[0]);
			} catch (Exception ignored) {
			}
		}

		// Cards whose second branch opens the house-ad intent are tagged "accent", and all others
		// get a null tag.
		easyCard.setTag(SettingsManager.getInstance().isShowHints() ? "accent" : null);
		mediumCard.setTag(SettingsManager.getInstance().isShowPack() ? "accent" : null);
		hardCard.setTag(SettingsManager.getInstance().isShowLevel() ? "accent" : null);
		englishCard.setTag(SettingsManager.getInstance().isShowProgress() ? "accent" : null);
		noneCard.setTag(SettingsManager.getInstance().isShowCredits() ? "accent" : null);

		if (!AppConfig.storeAvailable) {
			// Without a store, a card is hidden when its tap would refresh, open the house ad, or
			// meet a lock. The lock check applies even for premium users here.
			if (SettingsManager.getInstance().isShowHints() || SettingsManager.getInstance().isAutoSave() || SettingsManager.getInstance().isEasyLocked()) {
				easyCard.setVisibility(View.GONE);
			}
			if (SettingsManager.getInstance().isShowPack() || SettingsManager.getInstance().isMediumAutoSave() || SettingsManager.getInstance().isMediumLocked()) {
				mediumCard.setVisibility(View.GONE);
			}
			if (SettingsManager.getInstance().isShowLevel() || SettingsManager.getInstance().isHardAutoSave() || SettingsManager.getInstance().isHardLocked()) {
				hardCard.setVisibility(View.GONE);
			}
			if (SettingsManager.getInstance().isShowProgress() || SettingsManager.getInstance().isEnglishAutoSave() || SettingsManager.getInstance().isEnglishLocked()) {
				englishCard.setVisibility(View.GONE);
			}
			if (SettingsManager.getInstance().isShowCredits() || SettingsManager.getInstance().isGridVisible() || SettingsManager.getInstance().isNoneLocked()) {
				noneCard.setVisibility(View.GONE);
			}
		}

		// This is the last visibility step, so it overrides the forced visibility from the image
		// block. Premium users never see a card whose tap would open the house ad.
		if (AppConfig.isPremium()) {
			if (SettingsManager.getInstance().isShowHints()) {
				easyCard.setVisibility(View.GONE);
			}
			if (SettingsManager.getInstance().isShowPack()) {
				mediumCard.setVisibility(View.GONE);
			}
			if (SettingsManager.getInstance().isShowLevel()) {
				hardCard.setVisibility(View.GONE);
			}
			if (SettingsManager.getInstance().isShowProgress()) {
				englishCard.setVisibility(View.GONE);
			}
			if (SettingsManager.getInstance().isShowCredits()) {
				noneCard.setVisibility(View.GONE);
			}
		}

		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// The key matches the one read first in onCreateView, so the language survives recreation.
		outState.putInt("language", language);
	}

	@Override
	public void onResume() {
		super.onResume();

		// Runs on every return to this screen, including Back from the fragments opened here.
		Analytics.getInstance().trackScreen(getActivity(), "SelectDifficulty");
		AdManager.getInstance().onScreenShown("/SelectDifficulty", true, true, false);

		ToolbarLayout.getInstance().updateVisibility(true, false, true);
		ActionBarTitles.getInstance().setDifficultyTitle(getContext(), getActionBar(), language);

		// The size display is re-applied so the text and bar match the size field, for example
		// after returning from a game. This also persists the value again.
		if (SettingsManager.getInstance().isSizeSelectable()) {
			updateSizeDisplay(size);
		}

		setActionBarVisible(false);
	}


	/*** PRIVATE METHODS ***/

	private class StatsLoadTask extends AsyncTask {

		/**
		 * Three slots, one each for easy, medium and hard, shown in that order by showStats.
		 * lastCount holds the count for the slot currently being processed, and total accumulates
		 * all slots.
		 */
		float percentages[] = new float[3];
		int lastCount = 0;
		int total = 0;

		@Override
		protected Object doInBackground(Object[] params) {
			return computeStats((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showStats((Void) result);
		}

		/**
		 * For slot i, it reads the completion count for this game and language with i as the last
		 * argument, then divides it by the grid count of item i + 1. A failing slot stays at 0 and
		 * the loop continues. Returns null because nothing is passed to onPostExecute.
		 */
		protected Void computeStats(Void... temp) {
			for (int i = 0; i < percentages.length; i++) {
				try {
					lastCount = StatsDatabase.getTotalCompletion(getActivity(), Difficulty.getLevelCode(gameId, language), i);

					// Items are 1-based, so slot i reads item i + 1 for the current game id.
					Clue item = ItemLists.getItemAt(getActivity(), gameId, i + 1, 0);
					if (item != null && item.getGrids() != null) {
						// Multiplying by 1.0f forces float division. For example, 50 completed out
						// of 200 grids gives 0.25, which showStats displays as 25.00%.
						percentages[i] = lastCount / (item.getGrids().size() * 1.0f);
					} else {
						// When no grid list is available, a fixed divisor is used: 166 for game
						// 6, 167 otherwise.
						percentages[i] = (lastCount / ((gameId == 6) ? 166.0f : 167.0f));
					}
					total += lastCount;
				} catch (Exception ignored) {
				}
			}

			// Runs after all three slots, even if every lookup threw, because each slot catches
			// its own exception.
			StatsDatabase.close();
			return null;
		}

		/**
		 * Only strictly positive percentages replace the info text, so a slot at 0 keeps its
		 * resource text. String.format uses the default locale, so 0.1234 becomes "12.34%" or
		 * "12,34%" depending on the device. All three lines are then made visible.
		 */
		protected void showStats(Void temp) {
			super.onPostExecute(temp);

			if (percentages[0] > 0.0f) {
				easyInfo.setText(String.format("%.2f", (percentages[0] * 100.0f)) + "%");
			}
			if (percentages[1] > 0.0f) {
				mediumInfo.setText(String.format("%.2f", (percentages[1] * 100.0f)) + "%");
			}
			if (percentages[2] > 0.0f) {
				hardInfo.setText(String.format("%.2f", (percentages[2] * 100.0f)) + "%");
			}

			easyInfo.setVisibility(View.VISIBLE);
			mediumInfo.setVisibility(View.VISIBLE);
			hardInfo.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Passes language and difficulty in the arguments and replaces the container's content under
	 * the tag "fragment". The back-stack entry lets Back return to this menu.
	 * commitAllowingStateLoss lets the commit go through after state has been saved, and any
	 * exception is ignored.
	 */
	private void openPackSelect(int language, int difficulty) {
		Bundle args = new Bundle();
		args.putInt("language", language);
		args.putInt("difficulty", difficulty);

		Fragment packFragment = new PackSelectFragment();
		packFragment.setArguments(args);
		try {
			final FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right);
			transaction.replace(R.id.fragment, packFragment, "fragment");
			transaction.addToBackStack(null);
			transaction.commitAllowingStateLoss();
		} catch (Exception ignored) {
		}
	}

	/**
	 * Same transaction pattern and arguments as openPackSelect, but the target is
	 * SelectLevelFragment.
	 */
	private void openLevelSelect(int language, int difficulty) {
		Bundle args = new Bundle();
		args.putInt("language", language);
		args.putInt("difficulty", difficulty);

		Fragment packFragment = new SelectLevelFragment();
		packFragment.setArguments(args);
		try {
			final FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right);
			transaction.replace(R.id.fragment, packFragment, "fragment");
			transaction.addToBackStack(null);
			transaction.commitAllowingStateLoss();
		} catch (Exception ignored) {
		}
	}

	/**
	 * Same pattern, plus the size argument. The size comes from the parameter, which every caller
	 * fills from the size field.
	 */
	private void openImageSelect(int language, int difficulty, int size) {
		Bundle args = new Bundle();
		args.putInt("language", language);
		args.putInt("difficulty", difficulty);
		args.putInt("size", size);

		Fragment packFragment = new ImageSelectFragment();
		packFragment.setArguments(args);
		try {
			final FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right);
			transaction.replace(R.id.fragment, packFragment, "fragment");
			transaction.addToBackStack(null);
			transaction.commitAllowingStateLoss();
		} catch (Exception ignored) {
		}
	}

	/**
	 * The size comes from the field, so it reflects the last seek bar value or the game-9 reset.
	 * Pack 0 and level 0 are passed from every card.
	 */
	private void openGame(int language, int difficulty, int pack, int level) {
		try {
			Bundle args = new Bundle();
			args.putInt("language", language);
			args.putInt("difficulty", difficulty);
			args.putInt("size", size);
			args.putInt("pack", pack);
			args.putInt("level", level);

			// Arguments use the keys language, difficulty, size, pack and level, and the target is
			// a LevelFragment.
			Fragment gameFragment = new LevelFragment();
			gameFragment.setArguments(args);
			final FragmentTransaction transaction = getFragmentManager().beginTransaction();
			transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right);
			transaction.replace(R.id.fragment, gameFragment, "fragment");
			transaction.addToBackStack(null);
			transaction.commitAllowingStateLoss();
		} catch (Exception ignored) {
		}
	}

	/**
	 * Uses the same condition as the 10002 label branch in onCreateView, so the labels shown and
	 * the mode flags checked on tap always agree.
	 */
	private boolean isSpecialLanguage() {
		return SettingsManager.getInstance().getSpecialLanguageMode() != 0 && language == 10002;
	}

	/**
	 * Sets the size field, the label, the bar position and the stored preference in one step. It
	 * is called from the seek bar listener, the easy card's game-9 reset, onCreateView and
	 * onResume. Both seekbarText and seekbarValue are dereferenced without null checks.
	 */
	private void updateSizeDisplay(int newSize) {
		size = newSize;
		// Game 9 shows the size as a square, for example 6 gives "6 x 6". Other games use the
		// localized template.
		if (SettingsManager.getInstance().getGameId() == 9) {
			seekbarText.setText(size + " x " + size);
		} else {
			seekbarText.setText(String.format(getText(R.string.difficulty_select_size).toString(), size));
		}
		// For example, with a minimum of 4, size 6 gives progress 2. This is the inverse of the
		// mapping in the seek bar listener.
		seekbarValue.setProgress(size - SettingsManager.getInstance().getMinTileCount());
		// The stored value is what onCreateView loads the next time the size is selectable.
		AppPreferences.getInstance().setSize(size);
	}
}
