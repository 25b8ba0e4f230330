/*
 * Shows the packs for one language and difficulty as a list, fills in each pack's progress in the
 * background, and opens the screen for the pack the user picks. onCreateView reads language and
 * difficulty and attaches a PackAdapter to the RecyclerView. Each onResume starts LoadPacksTask,
 * which fetches packs from ItemLists, sets progress, time or tag values from StatsDatabase, and on
 * the UI thread copies them into packs with null slots inserted. The adapter draws header, native
 * ad and pack rows, and a click turns the row back into a pack number for openPackScreen. The
 * static navigating flag is shared with every PackViewHolder so that clicks are dropped once a
 * transaction has been committed.
 */
package com.nornelio.wordsbase;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornelio.wordsbase.ads.AdManager;
import com.nornelio.wordsbase.ads.Analytics;
import com.nornelio.wordsbase.ads.ActionBarTitles;
import com.nornelio.wordsbase.ads.ThemeManager;
import com.nornelio.wordsbase.ads.ToolbarLayout;
import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.common.BaseFragment;
import com.nornelio.wordsbase.common.PackageUtils;
import com.nornelio.wordsbase.keys.SettingsManager;
import com.nornelio.wordsbase.levels.ItemLists;
import com.nornelio.wordsbase.model.Clue;
import com.nornelio.wordsbase.model.Difficulty;
import com.nornelio.wordsbase.model.GridUtils;
import com.nornelio.wordsbase.model.Language;
import com.nornelio.wordsbase.model.NativeAdViewHolder;
import com.nornelio.wordsbase.storage.AppPreferences;
import com.nornelio.wordsbase.storage.StatsDatabase;

import java.util.ArrayList;
import java.util.Locale;

public class PackSelectFragment extends BaseFragment {

	// Data
    private static boolean navigating = false;
    /**
     * Game id from SettingsManager, read again in each onCreateView; it selects the progress
     * computation, the row layout and the destination screen in the switch statements below.
     */
    private int packType = 0;
    /**
     * Must be positive after onCreateView or the fragment pops itself; it is passed on to
     * StatsDatabase, ItemLists and the next screen.
     */
    private int difficulty = 0;
    /**
     * Must be positive like difficulty; it also picks the locale and the label language for the
     * rows.
     */
    private int language = 0;
    /**
     * Built on the UI thread in onProgressUpdate from the loaded packs plus null placeholder
     * slots; while it is null getItemCount returns 0.
     */
    private ArrayList<Clue> packs = null;
    /**
     * Set by the worker thread after the stats loop; binding uses it to show the "new" label only
     * once loading has finished.
     */
    private boolean packsLoaded = false;

    // UI
	private RecyclerView recyclerView = null;
	/**
	 * Inner (non-static) adapter, so it reads packs, packType, language and locale straight from
	 * this fragment.
	 */
	private PackAdapter adapter = null;
    private ProgressBar progressBar = null;
    
	@SuppressLint("InflateParams")
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
        // Data presets
        packType = SettingsManager.getInstance().getGameId();
		
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.pack, null, false);

		// Intent data
		if(savedInstanceState != null) {
			// Saved state is checked before the arguments so a recreated fragment keeps the pair
			// written in onSaveInstanceState.
			language = savedInstanceState.getInt("language");
			difficulty = savedInstanceState.getInt("difficulty");
		} else if(getArguments() != null){
			language = getArguments().getInt("language");
			difficulty = getArguments().getInt("difficulty");
		}
		
		// Verify
		if(language <= 0) {
			// Without a language there is nothing to list, so the fragment takes itself off the
			// back stack, ignores any failure doing so, and returns no view.
			try { getFragmentManager().popBackStack(); } catch(Exception e) { }
			return null;
		}
		
		// Verify
		if(difficulty <= 0) {
			// Same exit for a missing difficulty; both values are checked before any view lookups.
			try { getFragmentManager().popBackStack(); } catch(Exception e) { }
			return null;
		}
		
		// Data
        locale = Language.getLocale(language);
		
		// UI
		rootLayout = (RelativeLayout)view.findViewById(R.id.layout);
        progressBar = (ProgressBar)view.findViewById(R.id.progress);
		
		// List manager
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
		// The list stays empty until LoadPacksTask builds packs and notifies this adapter.
		adapter = new PackAdapter();
		recyclerView = (RecyclerView)view.findViewById(R.id.list);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);
        
        // Finish
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		
		// Save
		super.onSaveInstanceState(outState);
		// Keys match the ones read back in onCreateView.
		outState.putInt("language", language);
		outState.putInt("difficulty", difficulty);
	}

	@Override
	public void onResume() {

		// Resume
		super.onResume();

		// Title
		Analytics.getInstance().trackScreen(getActivity(), "SelectPack");
        AdManager.getInstance().onScreenShown("/SelectPack", true, true, true);
        ToolbarLayout.getInstance().updateVisibility(true, false, true);
        ActionBarTitles.getInstance().setLevelTitle(getContext(), getActionBar(), language, difficulty);

        // Theme
        ThemeManager.getInstance().applyIndeterminateProgressDrawable(progressBar);

		// Navigate
		navigating = false;
        // With navigating cleared just above, row clicks work again after returning from a pack
        // screen; the task started below reloads packs on every resume, so progress made on that
        // screen shows up here.
        setActionBarVisible(false);

		// Data
		try { new LoadPacksTask().execute(); } catch(Exception e) { }
	}
	
    /**
     * number is the pack index with placeholder slots removed, and size is the pack length, which
     * is passed on only for type 9. Types 3, 16, 25, 26 and 29 go straight to the first level
     * through LevelFragment with level 0; type 9 does the same but also carries size; every other
     * type goes to SelectLevelFragment.
     */
    private void openPackScreen(int number, int size) {
    	
    	// Data
    	Bundle data = new Bundle();
    	data.putInt("language", language);
		data.putInt("difficulty", difficulty);
    	data.putInt("pack", number);
    	
    	// Screen
    	Fragment fragment;
    	switch(packType) {
	    	case 3:
	    	case 16:
	    	case 25:
	    	case 26:
	    	case 29:
	    		data.putInt("level", 0);
	    		fragment = new LevelFragment();
	    		break;
	    	case 9:
	    		data.putInt("size", size);
	    		data.putInt("level", 0);
	    		fragment = new LevelFragment();
	    		break;
	    	default:
	    		fragment = new SelectLevelFragment();
	    		break;
    	}
    	
        // Navigate
        fragment.setArguments(data);
        // The new screen replaces the one in R.id.fragment and is added to the back stack so Back
        // returns here; commitAllowingStateLoss does not throw when state has already been saved.
        // navigating stays true only if the commit went through.
        try {
        	FragmentManager manager = getFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
        	transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right);
            transaction.replace(R.id.fragment, fragment, "fragment");
            transaction.addToBackStack(null);
            transaction.commitAllowingStateLoss();
            navigating = true;
        } catch(Exception e) {
        	navigating = false;
        }
    }
	
	/**
	 * Loads packs off the UI thread: doInBackground fetches them and sets their stats,
	 * onProgressUpdate publishes the list, and onPostExecute refreshes the adapter.
	 */
	private class LoadPacksTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Kept only inside the task; the UI sees a copy of this list in packs.
		 */
		private ArrayList<Clue> loadedPacks = null;

		/**
		 * If the activity is gone, loadedPacks stays null, nothing is published and packsLoaded
		 * stays false. publishProgress runs before the stats loop, but the copy it makes shares
		 * the same Clue objects, so values set in the loop still reach the rows when onPostExecute
		 * notifies the adapter.
		 */
		@Override
		protected Void doInBackground(Void... params) {

			// Data
			int i;

			// Packs
			if(getActivity() != null)
				loadedPacks = ItemLists.getItems(getActivity(), packType, difficulty);

			// Null check
			if(loadedPacks != null) {

				// Progress
		        publishProgress();
		        
				// Get progress
				for(i = 0; i < loadedPacks.size(); i++) {
					// Each pack has its own try, so a failing lookup leaves that pack's defaults
					// and the loop moves on; packs with no grids are skipped.
					try {

						// Clue
						Clue pack = loadedPacks.get(i);

						// Check
						if(pack.getGrids().size() > 0) {

							// Switch
							Cursor cursor;
							// Stats are keyed by the loop index i, except for type 3, which uses
							// the pack number. By default progress is total completion divided by
							// grid count with integer division, so 150 over 3 grids gives 50, and
							// the title is the formatted total time.
							switch (packType) {

								default:
									pack.setProgress(StatsDatabase.getTotalCompletion(getActivity(), difficulty, i) / pack.getGrids().size());
									pack.setTitle(PackageUtils.formatTime(StatsDatabase.getTotalTime(getActivity(), difficulty, i)));
									break;

								case 18:
									// Type 18 divides in float, so 5 over 8 grids gives 0.625; the
									// title is formatted with the default locale, and binding
									// treats both "0.00%" and "0,00%" as no progress.
									pack.setWeight((StatsDatabase.getTotalCompletion(getActivity(), difficulty, i) * 1.0f) / (pack.getGrids().size() * 1.0f));
									pack.setTitle(String.format("%.2f", pack.getWeight()) + "%");
									break;

								case 3:
									// Type 3 reads the first stats row for the pack number and
									// sets the tag to time times 100 over completion, so time 3
									// and completion 4 give 300 / 4 = "75%". The cursor and the
									// database are closed after each pack.
									cursor = StatsDatabase.getStats(getActivity(), difficulty, pack.getNumber(), 0);
									if (cursor != null) {
										if (cursor.getCount() != 0) {
											cursor.moveToFirst();
											long bestTime = cursor.getLong(cursor.getColumnIndexOrThrow("time"));
											int totalCompletion = cursor.getInt(cursor.getColumnIndexOrThrow("completion"));
											pack.setTag(((bestTime * 100) / totalCompletion) + "%");
										}
										cursor.close();
									}
									StatsDatabase.close();
									break;

							}
						}

					} catch(Exception e) { }
				}

				// Done
        		StatsDatabase.close();
        		// Written from the worker thread after every pack has been processed and the
        		// database has been closed.
        		packsLoaded = true;
				
			}
			
			// Background
			return null;
		}

		@Override
		protected void onProgressUpdate(Void... progress) {
			// Runs on the UI thread, so replacing packs here cannot race with binding.
			super.onProgressUpdate(progress);
			
			// Data
			packs = new ArrayList<Clue>(loadedPacks);

			// Insert empty slots at the configured positions
			int[] unlockedLevels = SettingsManager.getInstance().getUnlockedLevels();
			// For each configured value v that is no larger than the current size, a null slot
			// goes in at v, or at v - 1 when there is a header. With 10 packs, {3} and no header,
			// the slot lands at index 3 and the size becomes 11. Later values are checked against
			// the list as it grows.
			for (int i = 0; i < unlockedLevels.length; i++)
				if(unlockedLevels[i] <= packs.size())
					packs.add((AppConfig.hasHeader ? -1 : 0) + unlockedLevels[i], null);

    		// Adapter
			if(adapter != null) {
			}

			// Progress
			if(progressBar != null) {
			}
		}

		@Override
		protected void onPostExecute(Void result) {
			// Notifies the adapter and hides the spinner once all stats are set.
			super.onPostExecute(result);

			// Adapter
			if (adapter != null)
				adapter.notifyDataSetChanged();

			// Progress
			if (progressBar != null)
				progressBar.setVisibility(View.GONE);

			// Check
			try {
				// A single entry, placeholders included, means there is nothing to choose, so this
				// fragment is popped and pack 0 opens directly; if packs was never built, the size
				// call throws and the catch skips this shortcut.
				if (packs.size() == 1) {

					// Back stack
					getFragmentManager().popBackStack();

					// Launch
					openPackScreen(0, 0);
				}
			} catch (Exception e) {}

		}

	}

	/**
	 * Holds the header row, which onBindViewHolder leaves unbound.
	 */
	public static class PackHeaderHolder extends RecyclerView.ViewHolder {
		public static PackHeaderHolder create(View itemView) {
			return new PackHeaderHolder(itemView);
		}
		public PackHeaderHolder(View itemView) {
			super(itemView);
		}
	}
	
	/**
	 * Caches a pack row's subviews, found once in create, and forwards row clicks to its listener
	 * unless navigating is set.
	 */
	public static class PackViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		public interface OnPackClickListener {
			public void onPackClick(View view);
		}

		public OnPackClickListener listener;

		// UI
		private LinearLayout background = null;
		private LinearLayout progressContainer = null;
		private LinearLayout listContainer = null;
		private ProgressBar progressBar = null;
		private TextView idText = null;
		private TextView sizeText = null;
		private TextView progressText = null;
		private TextView timeText = null;
		private TextView contentText = null;
		private TextView summaryText = null;
		private ImageView lockIcon = null;
		private View divider = null;

		/**
		 * Looks up every subview by id once so binding does not repeat findViewById.
		 */
		public static PackViewHolder create(View view, PackViewHolder.OnPackClickListener listener) {
			LinearLayout background = (LinearLayout)view.findViewById(R.id.background);
			LinearLayout progressContainer = (LinearLayout)view.findViewById(R.id.container_progress);
			LinearLayout listContainer = (LinearLayout)view.findViewById(R.id.container_list);
			TextView idText = (TextView)view.findViewById(R.id.id);
			TextView sizeText = (TextView)view.findViewById(R.id.size);
			TextView progressText = (TextView)view.findViewById(R.id.progress);
			ProgressBar progressBar = (ProgressBar)view.findViewById(R.id.progress_bar);
			TextView timeText = (TextView)view.findViewById(R.id.time);
			TextView contentText = (TextView)view.findViewById(R.id.content);
			TextView summaryText = (TextView)view.findViewById(R.id.summary);
			ImageView lockIcon = (ImageView)view.findViewById(R.id.lock);
			View dividerView = (View)view.findViewById(R.id.divider);
			return new PackViewHolder(view, listener, background, progressContainer, listContainer,
					idText, sizeText, progressText, progressBar, timeText, contentText,
					summaryText, lockIcon, dividerView);
		}

		public PackViewHolder(final View view,
							  final PackViewHolder.OnPackClickListener listener,
							  final LinearLayout background,
							  final LinearLayout progressContainer,
							  final LinearLayout listContainer,
							  final TextView idText,
							  final TextView sizeText,
							  final TextView progressText,
							  final ProgressBar progressBar,
							  final TextView timeText,
							  final TextView contentText,
							  final TextView summaryText,
							  final ImageView lockIcon,
							  final View dividerView) {
			super(view);
			// The whole row is the click target, and the holder itself handles the click.
			view.setOnClickListener(this);
			this.listener = listener;
			this.background = background;
			this.progressContainer = progressContainer;
			this.listContainer = listContainer;
			this.idText = idText;
			this.sizeText = sizeText;
			this.progressText = progressText;
			this.progressBar = progressBar;
			this.timeText = timeText;
			this.contentText = contentText;
			this.summaryText = summaryText;
			this.lockIcon = lockIcon;
			this.divider = dividerView;
		}

		@Override
		public void onClick(View view) {
			// A null listener ignores the click; navigating stays true from a committed
			// transaction until the next onResume, so a second tap does not open a second screen.
			if (listener != null) {
				if(!navigating)
					listener.onPackClick(view);
			}
		}

		public LinearLayout getBackground() {
			return background;
		}

		public LinearLayout getProgressContainer() {
			return progressContainer;
		}

		public LinearLayout getListContainer() {
			return listContainer;
		}

		public TextView getIdText() {
			return idText;
		}

		public TextView getSizeText() {
			return sizeText;
		}

		public TextView getProgressText() {
			return progressText;
		}

		public ProgressBar getProgressBar() {
			return progressBar;
		}

		public TextView getTimeText() {
			return timeText;
		}

		public TextView getContentText() {
			return contentText;
		}

		public TextView getSummaryText() {
			return summaryText;
		}

		public ImageView getLockIcon() {
			return lockIcon;
		}

		public View getDivider() {
			return divider;
		}

	}
	
	/**
	 * Maps adapter positions to the header, native ad slots and packs entries, shifting positions
	 * by one when AppConfig.hasHeader is set.
	 */
	public class PackAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

		/**
		 * Shared across all binds and overwritten each time; it only holds the pack being bound.
		 */
		private Clue currentPack = null;

		@Override
		public int getItemCount() {
			// A header adds one row, so 11 packs with a header give 12 items.
			return (packs != null) ? (AppConfig.hasHeader ? packs.size() + 1 : packs.size()) : 0;
		}

		@Override
		public int getItemViewType(int position) {
			// View types are 0 for the header, 1 for a pack and 2 for a native ad. Position 0 is
			// the header only when hasHeader is set. Other positions become ads when unlocked
			// levels are configured and AdManager reports a house ad there.
			int result = 1;
			if (position == 0) {
				result = (AppConfig.hasHeader ? 0 : 1);
			} else {
				if (SettingsManager.getInstance().getUnlockedLevels().length > 0 &&
						AdManager.getInstance().containsHouseAd(position)) {
					result = 2;
				}
			}
			return result;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

			// Header
			if (position == 0 && AppConfig.hasHeader) {
				// The header row has no pack data to bind.
				return;
			}

			// Native ad
			if (holder instanceof NativeAdViewHolder) {
				// AdManager fills the ad layout for this position; no pack data is used.
				NativeAdViewHolder nativeAdViewHolder = (NativeAdViewHolder) holder;
				AdManager.getInstance().showNativeAd(nativeAdViewHolder.getContentLayout(),
						nativeAdViewHolder.getAdContainer(), position);
				return;
			}

			// Offset
			if (AppConfig.hasHeader)
				position = position - 1;

			// Bound check
			if (position < 0 || position >= packs.size())
				return;

			// Pack
			currentPack = packs.get(position);

			// Null check
			if (currentPack == null)
				return;

			// Cast
			final PackViewHolder packViewHolder = (PackViewHolder)holder;

			// Theme
			ThemeManager.getInstance().applyDividerBackground(packViewHolder.getDivider());
			ThemeManager.getInstance().applyTextTheme(packViewHolder.getIdText());
			ThemeManager.getInstance().applySecondaryTextTheme(packViewHolder.getSizeText());
			ThemeManager.getInstance().applySecondaryTextTheme(packViewHolder.getTimeText());
			ThemeManager.getInstance().applyAccentTextTheme(packViewHolder.getProgressText());
			ThemeManager.getInstance().applyAccentBackground(packViewHolder.getProgressContainer());
			ThemeManager.getInstance().applyProgressDrawable(packViewHolder.getProgressBar());

			// Divider
			if(packs.size() == position) {
				packViewHolder.getDivider().setVisibility(View.GONE);
			} else {
				packViewHolder.getDivider().setVisibility(View.VISIBLE);
			}

			// Title
			switch(packType) {
				// The title depends on the type. Types 3 and 23 use the pack label, type 25 the
				// count, and type 29 nine level buttons. Type 9 uses a level derived from the
				// length, and the other types use the localized pack name plus the label.
				case 3:
				case 23:
					packViewHolder.getIdText().setText(currentPack.labelFor(language));
					break;
				case 25:
					packViewHolder.getIdText().setText(String.valueOf(currentPack.getCount()));
					break;
				case 29:
					packViewHolder.getListContainer().setVisibility(View.VISIBLE);
					packViewHolder.getListContainer().removeAllViews();
					// The container is cleared first because holders are recycled and would
					// otherwise keep the buttons from an earlier pack.
					int lid = currentPack.getNumber();
					packViewHolder.getListContainer().addView(LevelButtonFactory.create(lid, 1));
					packViewHolder.getListContainer().addView(LevelButtonFactory.create(lid, 2));
					packViewHolder.getListContainer().addView(LevelButtonFactory.create(lid, 3));
					packViewHolder.getListContainer().addView(LevelButtonFactory.create(lid, 4));
					packViewHolder.getListContainer().addView(LevelButtonFactory.create(lid, 5));
					packViewHolder.getListContainer().addView(LevelButtonFactory.create(lid, 6));
					packViewHolder.getListContainer().addView(LevelButtonFactory.create(lid, 7));
					packViewHolder.getListContainer().addView(LevelButtonFactory.create(lid, 8));
					packViewHolder.getListContainer().addView(LevelButtonFactory.create(lid, 9));
					break;
				case 9:
					String word = getText(R.string.fp_pack).toString();
					// Length squared minus one, so length 4 gives 15; languages 1 and 3 put the
					// word before the number and all others put it after.
					int level = (currentPack.getLength() * currentPack.getLength()) - 1;
					String str;
					switch(language) {
						case 1:
						case 3:
							str = word + " " + level;
							break;
						default:
							str = level + " " + word;
							break;
					}
					packViewHolder.getIdText().setText(str);
					break;
				default:
					packViewHolder.getIdText().setText(getLocalizedString(locale, R.string.pack_name) + " " +
							currentPack.labelFor(language));
					break;
			}
			applySecondaryFont(packViewHolder.getIdText());

			// Size label is hidden for type 1 unless the language is 1
			boolean showSize = true;
			// Type 1 rows show the size only for language 1.
			if(packType == 1 && language != 1)
				showSize = false;

			// Size
			if(SettingsManager.getInstance().isPackLocked() && showSize) {
				// Shown only when the isPackLocked setting is true; the key comes from the pack
				// length, the code for the device's default locale, and the pack type.
				packViewHolder.getSizeText().setVisibility(View.VISIBLE);
				packViewHolder.getSizeText().setText(GridUtils.getCellKey(
						currentPack.getLength(), Language.codeFromLocale(Locale.getDefault()), packType));
				applySecondaryFont(packViewHolder.getSizeText());
			} else {
				packViewHolder.getSizeText().setVisibility(View.GONE);
			}

			// Null check
			if(getActivity() == null)
				return;

			// Lock
			if(currentPack.isUnread()) {
				// An unread pack shows its grid count, a title string and the lock icon, hides all
				// progress, and returns early; the time text is INVISIBLE, so it keeps its space.
				packViewHolder.getContentText().setText(
						currentPack.getGridCount() + " " +
 							getLocalizedString(locale, SettingsManager.getInstance().getPackTitleSetting()));
				packViewHolder.getContentText().setVisibility(View.VISIBLE);
				applySecondaryFont(packViewHolder.getContentText());
				packViewHolder.getLockIcon().setVisibility(View.VISIBLE);
				packViewHolder.getProgressContainer().setVisibility(View.GONE);
				packViewHolder.getProgressText().setVisibility(View.GONE);
				packViewHolder.getProgressBar().setVisibility(View.GONE);
				packViewHolder.getTimeText().setVisibility(View.INVISIBLE);
				return;
			}

			// Unlocked: hide content and lock
			packViewHolder.getContentText().setVisibility(View.INVISIBLE);
			packViewHolder.getLockIcon().setVisibility(View.INVISIBLE);

			// Progress
			if((!currentPack.getTitle().equals("00s") &&
					!currentPack.getTitle().equals("0.00%") &&
					!currentPack.getTitle().equals("0,00%") &&
					currentPack.getTitle().length() != 0) ||
					currentPack.getTag().length() != 0) {

				// Content
				switch (packType) {
					// Reached when the title is something other than "00s", "0.00%", "0,00%" or
					// empty, or when the tag is non-empty. Type 3 shows the tag as a success rate
					// with no bar.
					case 3:
						packViewHolder.getProgressContainer().setBackgroundColor(Color.TRANSPARENT);
						packViewHolder.getProgressContainer().setVisibility(View.VISIBLE);
						packViewHolder.getProgressText().setText(currentPack.getTag());
						// getDimension returns pixels and this setTextSize overload takes scaled
						// units, so dividing by density turns the pixel size back into a
						// density-independent value.
						packViewHolder.getProgressText().setTextSize(getResources().getDimension(R.dimen.list_text_normal) / getResources().getDisplayMetrics().density);
						packViewHolder.getProgressText().setVisibility(View.VISIBLE);
						packViewHolder.getTimeText().setText(getLocalizedString(locale, R.string.hm_success_rate));
						packViewHolder.getTimeText().setVisibility(View.VISIBLE);
						packViewHolder.getProgressBar().setVisibility(View.GONE);
						applySecondaryFont(packViewHolder.getTimeText());
						break;
					case 9:
						packViewHolder.getProgressContainer().setVisibility(View.GONE);
						packViewHolder.getProgressText().setVisibility(View.GONE);
						break;
					case 16:
					case 26:
						packViewHolder.getSummaryText().setText(currentPack.labelFor(language));
						packViewHolder.getSummaryText().setVisibility(View.VISIBLE);
						packViewHolder.getBackground().setVisibility(View.GONE);
						break;
					case 25:
						packViewHolder.getTimeText().setVisibility(View.GONE);
						packViewHolder.getProgressContainer().setVisibility(View.VISIBLE);
						packViewHolder.getProgressContainer().setBackgroundColor(Color.TRANSPARENT);
						packViewHolder.getProgressBar().setVisibility(View.GONE);
						// Only progress of exactly 100 counts as complete, in opaque green;
						// anything else reads incomplete, in red.
						packViewHolder.getProgressText().setText((currentPack.getProgress() == 100) ? R.string.eq_complete : R.string.eq_incomplete);
						packViewHolder.getProgressText().setTextColor((currentPack.getProgress() == 100) ? 0xff4CAF50 : 0xffF44336);
						packViewHolder.getProgressText().setTextSize(getResources().getDimension(R.dimen.list_text_normal) / getResources().getDisplayMetrics().density);
						packViewHolder.getProgressText().setVisibility(View.VISIBLE);
						break;
					default:
						// The time text follows the timer preference. For type 18 the bar takes
						// the weight cast to int, which drops the fraction; every other type uses
						// the integer progress.
						if (AppPreferences.getInstance().isTimerEnabled()) {
							packViewHolder.getTimeText().setVisibility(View.VISIBLE);
						} else {
							packViewHolder.getTimeText().setVisibility(View.GONE);
						}
						packViewHolder.getTimeText().setText(currentPack.getTitle());
						applySecondaryFont(packViewHolder.getTimeText());
						packViewHolder.getProgressContainer().setVisibility(View.VISIBLE);
						packViewHolder.getProgressText().setVisibility(View.GONE);

						// Chart
						if (packType == 18)
							packViewHolder.getProgressBar().setProgress((int) currentPack.getWeight());
						else
							packViewHolder.getProgressBar().setProgress(currentPack.getProgress());
						packViewHolder.getProgressBar().setVisibility(View.VISIBLE);
						break;
				}

			} else if (packsLoaded) {

				// New pack
				switch (packType) {
					// Reached when there is no progress and loading has finished; before that,
					// neither branch runs and a recycled row keeps its earlier state. The default
					// case shows a "new" label instead of a bar.
					case 9:
						packViewHolder.getProgressContainer().setVisibility(View.GONE);
						packViewHolder.getProgressText().setVisibility(View.GONE);
						break;
					case 29:
						packViewHolder.getBackground().setVisibility(View.GONE);
						break;
					default:
						packViewHolder.getTimeText().setVisibility(View.GONE);
						packViewHolder.getProgressContainer().setBackgroundColor(Color.TRANSPARENT);
						packViewHolder.getProgressContainer().setVisibility(View.VISIBLE);
						packViewHolder.getProgressText().setText(getLocalizedString(locale, R.string.pack_new));
						packViewHolder.getProgressText().setTextSize(getResources().getDimension(R.dimen.list_text_normal) / getResources().getDisplayMetrics().density);
						packViewHolder.getProgressText().setVisibility(View.VISIBLE);
						packViewHolder.getProgressBar().setVisibility(View.GONE);
						applySecondaryFont(packViewHolder.getProgressText());
						break;
				}
			}
		}

		// This method creates different RecyclerView.ViewHolder objects based on the item view type.
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

			// Pack
			if (viewType == 1) {
				// Inflated with the parent for layout params but not attached, since RecyclerView
				// attaches rows itself.
				final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pack_item, viewGroup, false);
                return PackViewHolder.create(view, new PackViewHolder.OnPackClickListener() {

					private Clue clickedPack = null;

					@Override
					public void onPackClick(View itemView) {

						// Position
						int i;
						// The row's adapter position minus the header gives the index in packs.
						int position = recyclerView.getChildAdapterPosition(itemView) + (AppConfig.hasHeader ? -1 : 0);

						// Bound check
						if (position < 0 || position >= packs.size())
							return;

						// Pack
						clickedPack = packs.get(position);

						// Null check
						if (clickedPack == null)
							return;

						// Skip empty slots before this position
						int emptySlots = 0;
						// Null slots before the row are subtracted to give its index in the loaded
						// list, so [A, B, null, C] with C clicked at 3 gives 3 - 1 = 2, the same
						// index used for stats.
						for (i = 0; i < position; i++)
							if (packs.get(i) == null)
								emptySlots++;
						int number = position - emptySlots;

						// Bound check
						if (number < 0 || number >= packs.size())
							return;

						// Lock
						if (clickedPack.isUnread()) {
							// A locked pack shows a message naming the difficulty's word list
							// instead of opening.
							Analytics.getInstance().trackView("menu", "pack", "locked");
							showMessage("pack", Difficulty.getWordListName(difficulty), packType, language);
							return;
						}

						// Track
						switch (packType) {
							// Each type logs its own identifier: the label in language 2, the
							// length, the pack number, or difficulty with index.
							case 3:
								Analytics.getInstance().trackView("menu", "pack", "P=" + clickedPack.labelFor(2));
								break;
							case 9:
								Analytics.getInstance().trackView("menu", "pack", "S=" + clickedPack.getLength());
								break;
							case 25:
							case 29:
								Analytics.getInstance().trackView("menu", "pack", "P=" + clickedPack.getNumber());
								break;
							default:
								Analytics.getInstance().trackView("menu", "pack", "D=" + difficulty + " P=" + number);
								break;
						}

						// Open
						openPackScreen(number, clickedPack.getLength());
					}
				});
			}

			// Header
			if (viewType == 0) {
				// Used only when hasHeader makes position 0 type 0.
				return PackHeaderHolder.create(LayoutInflater.from(viewGroup.getContext())
						.inflate(R.layout.pack_header, viewGroup, false));
			}

			// Ad
			if (viewType == 2) {
				// Ad rows use the native ad layout, and AdManager fills them in during binding.
				return NativeAdViewHolder.fromView(LayoutInflater
						.from(viewGroup.getContext())
						.inflate(R.layout.admob_native, viewGroup, false));
			}

			// All other cases
			return null;
		}
	}

}
