/*
 * Shows the levels of one pack as a grid of cards and opens the level the user taps. onCreateView
 * reads language, difficulty, size and pack from the saved state or the arguments. If language or
 * difficulty is not positive, it pops the back stack; otherwise it attaches an ImageAdapter to the
 * grid. Each onResume starts a LoadLevelsTask. That task loads the pack on a background thread and
 * publishes the grid list at once so the cards appear, then fills each grid's progress, time and
 * state from the stats database and refreshes the list again. A tap builds a LevelFragment from
 * the same four values plus the level index, and the static clickLocked flag blocks further taps
 * until the next onResume.
 */
package com.nornelio.wordsbase;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.nornelio.wordsbase.ads.ActionBarTitles;
import com.nornelio.wordsbase.ads.Analytics;
import com.nornelio.wordsbase.ads.AdManager;
import com.nornelio.wordsbase.ads.ScreenHelper;
import com.nornelio.wordsbase.ads.ThemeManager;
import com.nornelio.wordsbase.ads.ToolbarLayout;
import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.common.BaseFragment;
import com.nornelio.wordsbase.common.PackageUtils;
import com.nornelio.wordsbase.keys.SettingsManager;
import com.nornelio.wordsbase.levels.ItemLists;
import com.nornelio.wordsbase.model.Clue;
import com.nornelio.wordsbase.model.CrosswordGrid;
import com.nornelio.wordsbase.model.Language;
import com.nornelio.wordsbase.storage.AppPreferences;
import com.nornelio.wordsbase.storage.StatsDatabase;
import com.nornelio.wordsbase.view.AutofitRecyclerView;
import com.nornelio.wordsbase.view.GridSpacingDecoration;

import java.util.ArrayList;

public class ImageSelectFragment extends BaseFragment {

    private String filterText = "";
    /**
     * Static, so it is shared by every instance of this fragment and read by every
     * ImageViewHolder; it is set once a level transaction is committed and cleared in onResume.
     */
    private static boolean clickLocked = false;
    private int gameType = 0;
    private int pendingCount = 0;
    private int languageId = 0;
    private int difficultyLevel = 0;
    private int packId = 0;
    private int sizeId = 0;
    /**
     * Grids the adapter shows; it stays null until the load task publishes progress, and
     * getItemCount returns 0 while it is null.
     */
    private ArrayList<CrosswordGrid> levels = null;
    /**
     * Loaded only while null, so later resumes of the same instance reuse the pack and only
     * refresh the stats of its grids.
     */
    private Clue levelSet = null;
    private boolean levelsLoaded = false;
    private AutofitRecyclerView recyclerView = null;
    private ImageAdapter adapter = null;
    private ProgressBar progressBar = null;

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once here and used to pick the stats key layout in LoadLevelsTask. The task and
        // binder re-read getGameId() for their other branches, so this copy and the live value can
        // differ.
        gameType = SettingsManager.getInstance().getGameId();
        View view = inflater.inflate(R.layout.image, null, false);
        // Saved state wins over the arguments, so a restored fragment keeps its values; the keys
        // match those written in onSaveInstanceState.
        if (savedInstanceState != null) {
            languageId = savedInstanceState.getInt("language");
            difficultyLevel = savedInstanceState.getInt("difficulty");
            sizeId = savedInstanceState.getInt("size");
            packId = savedInstanceState.getInt("pack");
        } else if (getArguments() != null) {
            languageId = getArguments().getInt("language");
            difficultyLevel = getArguments().getInt("difficulty");
            sizeId = getArguments().getInt("size");
            packId = getArguments().getInt("pack");
        }
        // A language that is not positive leaves this screen: the back stack is popped, a failed
        // pop is ignored, and no view is returned.
        if (languageId <= 0) {
            try {
                getFragmentManager().popBackStack();
            } catch (Exception ex) {
            }
            return null;
        }
        // Difficulty must also be positive, with the same exit.
        if (difficultyLevel <= 0) {
            try {
                getFragmentManager().popBackStack();
            } catch (Exception ex) {
            }
            return null;
        }
        // A negative pack index is clamped to 0.
        if (packId < 0) packId = 0;
        locale = Language.getLocale(languageId);
        rootLayout = (RelativeLayout) view.findViewById(R.id.layout);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        adapter = new ImageAdapter();
        recyclerView = (AutofitRecyclerView) view.findViewById(R.id.list);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new GridSpacingDecoration(getActivity(), recyclerView, SettingsManager.getInstance().isLevelCompleted()));
        // The header (view type 0) spans the whole row and level cards take one column each, so
        // with 3 columns the header fills a row and the next three levels share the row below.
        recyclerView.getLayoutManager().setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (adapter.getItemViewType(position)) {
                    case 0:
                        return recyclerView.getSpanCount();
                    default:
                        return 1;
                }
            }
        });
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // The keys written here must stay in step with those read in onCreateView and passed to
        // LevelFragment.
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putInt("language", languageId);
        savedInstanceState.putInt("difficulty", difficultyLevel);
        savedInstanceState.putInt("size", sizeId);
        savedInstanceState.putInt("pack", packId);
    }

    @Override
    public void onResume() {
        super.onResume();
        Analytics.getInstance().trackScreen(getActivity(), "SelectImage");
        AdManager.getInstance().onScreenShown("/SelectImage", false, true, false);
        ToolbarLayout.getInstance().updateVisibility(true, false, true);
        ActionBarTitles.getInstance().setJpModeTitle(getContext(), getActionBar(), difficultyLevel, sizeId);
        ThemeManager.getInstance().applyIndeterminateProgressDrawable(progressBar);
        clickLocked = false;
        setActionBarVisible(false);
        try {
            new LoadLevelsTask().execute();
        } catch (Exception ex) {
        }
    }

    /**
     * Loads the pack off the main thread and attaches the stored stats to each grid. Its own
     * levels field is the working list; the outer field is only replaced on the main thread in
     * onProgressUpdate.
     */
    private class LoadLevelsTask extends AsyncTask<Void, Void, Void> {

        private ArrayList<CrosswordGrid> levels = null;

        @Override
        protected Void doInBackground(Void... params) {
            // The live getGameId value is used here, not the gameType copy.
            if (levelSet == null)
                levelSet = ItemLists.getItemAt(getActivity(), SettingsManager.getInstance().getGameId(), difficultyLevel, packId);
            if (levelSet != null) {
                levels = levelSet.getGrids();
                // Shows the cards before the stats loop, so they first bind with whatever
                // progress, note and state the grids already hold.
                publishProgress();
                Cursor data = null;
                for (int i = 0; i < levels.size(); i++) {
                    try {
                        int percent = 0;
                        long time = 0;
                        String state = "";
                        CrosswordGrid grid = levels.get(i);
                        // Stats rows are keyed by difficulty, seed and a slot. For game types 11
                        // to 14 the slot folds in the size, so size 2 and index 5 give 2005; for
                        // type 30 the slot is just the index. Other types query nothing, so data
                        // stays null and the grid gets the zero defaults.
                        switch (gameType) {
                            case 11:
                            case 12:
                            case 13:
                            case 14:
                                data = StatsDatabase.getStats(getActivity(), difficultyLevel, grid.getSeed(), sizeId * 1000 + i);
                                break;
                            case 30:
                                data = StatsDatabase.getStats(getActivity(), difficultyLevel, grid.getSeed(), i);
                                break;
                        }
                        if (data != null) {
                            // An empty result keeps the defaults, and the cursor is still closed.
                            if (data.getCount() != 0) {
                                data.moveToFirst();
                                time = data.getLong(data.getColumnIndexOrThrow("time"));
                                percent = data.getInt(data.getColumnIndexOrThrow("completion"));
                                state = data.getString(data.getColumnIndexOrThrow("progress"));
                            }
                            data.close();
                        }
                        // Written even when no row exists, so any values the grid held before are
                        // replaced.
                        grid.setProgress(percent);
                        grid.setNote(PackageUtils.formatTime(time));
                        grid.setState(state);
                    } catch (Exception ex) {
                    }
                    // Called after every grid, including one whose update failed.
                    StatsDatabase.close();
                }
                levelsLoaded = true;
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... progress) {
            super.onProgressUpdate(progress);
            // Runs on the main thread, where the adapter also reads this list, so the list is
            // replaced outside any bind.
            ImageSelectFragment.this.levels = levelSet.getGrids();
            if (adapter != null)
                adapter.notifyDataSetChanged();
            if (progressBar != null)
                progressBar.setVisibility(View.GONE);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (adapter != null)
                adapter.notifyDataSetChanged();
            if (progressBar != null)
                progressBar.setVisibility(View.GONE);
            if (levelSet != null)
                ActionBarTitles.getInstance().setJpModeTitle(getContext(), getActionBar(), difficultyLevel, sizeId);
        }
    }

    /**
     * Card holder. The whole item view is the click target, and taps are passed to the listener
     * only while clickLocked is false.
     */
    public static class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        /**
         * Looks up the card's child views by id once, so binding does not search the view tree
         * again.
         */
        public static ImageViewHolder create(View itemView, ImageViewHolder.OnItemClickListener listener) {
            LinearLayout container_progress = (LinearLayout) itemView.findViewById(R.id.container_progress);
            ProgressBar progressBar = (ProgressBar) itemView.findViewById(R.id.progress_bar);
            ImageView image = (ImageView) itemView.findViewById(R.id.image);
            TextView text = (TextView) itemView.findViewById(R.id.text);
            TextView status = (TextView) itemView.findViewById(R.id.status);
            TextView time = (TextView) itemView.findViewById(R.id.time);
            FrameLayout customView = (FrameLayout) itemView.findViewById(R.id.custom);
            return new ImageViewHolder(itemView, listener, container_progress, progressBar, image, text, status, time, customView);
        }

        public LinearLayout container = null;
        public ProgressBar progressBar = null;
        public ImageView image = null;
        public TextView text = null;
        public TextView status = null;
        public TextView time = null;
        public FrameLayout customView = null;
        public ImageViewHolder.OnItemClickListener listener;

        public interface OnItemClickListener {
            public void onItemClick(View view);
        }

        public ImageViewHolder(View itemView, ImageViewHolder.OnItemClickListener listener, LinearLayout container, ProgressBar progressBar, ImageView image, TextView text, TextView status, TextView time, FrameLayout customView) {
            super(itemView);
            itemView.setOnClickListener(this);
            this.listener = listener;
            this.container = container;
            this.progressBar = progressBar;
            this.image = image;
            this.text = text;
            this.status = status;
            this.time = time;
            this.customView = customView;
        }

        @Override
        public void onClick(View v) {
            if (listener != null && !clickLocked)
                listener.onItemClick(v);
        }

        public LinearLayout getContainer() {
            return container;
        }

        public ProgressBar getProgressBar() {
            return progressBar;
        }

        public ImageView getImage() {
            return image;
        }

        public TextView getText() {
            return text;
        }

        public TextView getStatus() {
            return status;
        }

        public TextView getTime() {
            return time;
        }

        public FrameLayout getCustomView() {
            return customView;
        }
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public static HeaderViewHolder create(View itemView) {
            return new HeaderViewHolder(itemView);
        }

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * When AppConfig.headerEnabled is set, position 0 is a header and each level sits one position
     * later; otherwise positions map straight to level indexes.
     */
    public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private CrosswordGrid currentItem = null;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Type 1 is a level card and type 0 the header; any other type yields null.
            if (viewType == 1)
                return ImageViewHolder.create(LayoutInflater.from(parent.getContext()).inflate(R.layout.image_item, parent, false), new ImageViewHolder.OnItemClickListener() {
                    @Override
                    public void onItemClick(View view) {
                        // Maps the tapped card back to a level index: with the header on, position
                        // 3 is level 2, and with it off, position 3 is level 3. A view with no
                        // adapter position gives -2 or -1 and fails the range check.
                        int level = recyclerView.getChildAdapterPosition(view) - 1;
                        if (!AppConfig.headerEnabled)
                            level++;
                        if (level >= 0 && level < levels.size()) {
                            Analytics.getInstance().trackView("menu", "image", "D=" + difficultyLevel + " P=" + packId + " L=" + level);
                            Bundle bundle = new Bundle();
                            bundle.putInt("language", languageId);
                            bundle.putInt("difficulty", difficultyLevel);
                            bundle.putInt("size", sizeId);
                            bundle.putInt("pack", packId);
                            // The next screen gets the same four keys as this one plus the chosen
                            // level index.
                            bundle.putInt("level", level);
                            Fragment fragment = new LevelFragment();
                            fragment.setArguments(bundle);
                            try {
                                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                                transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right);
                                transaction.replace(R.id.fragment, fragment, "fragment");
                                transaction.addToBackStack(null);
                                // commitAllowingStateLoss lets the switch happen even after state
                                // was saved. The lock is set only after the commit returns, and
                                // any exception releases it.
                                transaction.commitAllowingStateLoss();
                                clickLocked = true;
                            } catch (Exception ex) {
                                clickLocked = false;
                            }
                        }
                    }
                });
            else if (viewType == 0)
                return HeaderViewHolder.create(LayoutInflater.from(parent.getContext()).inflate(R.layout.image_header, parent, false));
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The header has nothing to bind. Without an activity, Picasso and getText cannot be
            // used, so binding stops there.
            if (position == 0 && AppConfig.headerEnabled)
                return;
            if (getActivity() == null)
                return;

            currentItem = levels.get(AppConfig.headerEnabled ? position - 1 : position);
            ImageViewHolder imageHolder = (ImageViewHolder) holder;
            // The value is passed to Picasso's load(int), which takes a drawable resource id; 0
            // means no image, and the view is hidden.
            if (currentItem.getHintsUsed() != 0) {
                Picasso.with(getActivity()).load(currentItem.getHintsUsed()).placeholder(R.drawable.image_placeholder).into(imageHolder.getImage());
                imageHolder.getImage().setVisibility(View.VISIBLE);
            } else {
                imageHolder.getImage().setVisibility(View.GONE);
            }
            // The description wins over the title, and with both empty the text view is hidden.
            if (TextUtils.isEmpty(currentItem.getTitle()) && TextUtils.isEmpty(currentItem.getDescription())) {
                imageHolder.getText().setVisibility(View.GONE);
            } else {
                if (!TextUtils.isEmpty(currentItem.getDescription()))
                    imageHolder.getText().setText(currentItem.getDescription());
                else
                    imageHolder.getText().setText(currentItem.getTitle());
                imageHolder.getText().setVisibility(View.VISIBLE);
            }
            imageHolder.getProgressBar().setProgress(currentItem.computePercent());
            imageHolder.getTime().setText(currentItem.getNote());
            // A grid counts as new when its note is empty or "00s" and its key for this language
            // and game is "0%"; then only the new label shows. Otherwise the time shows only if
            // the timer preference is on, and the progress container is visible.
            if ((currentItem.getNote().equals("00s") || currentItem.getNote().length() == 0) && currentItem.getKey(languageId, SettingsManager.getInstance().getGameId()).equals("0%")) {
                imageHolder.getStatus().setText(R.string.jp_new);
                imageHolder.getStatus().setVisibility(View.VISIBLE);
                imageHolder.getTime().setVisibility(View.GONE);
                imageHolder.getContainer().setVisibility(View.GONE);
            } else {
                imageHolder.getStatus().setVisibility(View.GONE);
                if (AppPreferences.getInstance().isTimerEnabled())
                    imageHolder.getTime().setVisibility(View.VISIBLE);
                else
                    imageHolder.getTime().setVisibility(View.GONE);
                imageHolder.getContainer().setVisibility(View.VISIBLE);
            }
            // Game 30 replaces the card body with a live board preview and overrides the
            // visibility set above.
            switch (SettingsManager.getInstance().getGameId()) {
                case 30:
                    int cellSpacing = SettingsManager.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.grid_horizontal_spacing);
                    int infoSize = SettingsManager.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.grid_info_size);
                    int spanCount = recyclerView.getSpanCount();
                    // Counts the column gaps. With 3 columns this is 4 when isLevelCompleted is
                    // true and 2 otherwise; the same flag is passed to GridSpacingDecoration in
                    // onCreateView.
                    int items = SettingsManager.getInstance().isLevelCompleted() ? spanCount + 1 : spanCount - 1;
                    // Example: a 1080 px wide screen, 3 columns, 4 gaps of 12 px and an info size
                    // of 40 px give (1080 - 48) / 3 - 40 = 304 px for the board.
                    int itemSize = (ScreenHelper.getInstance().getWidth() - items * cellSpacing) / spanCount - infoSize;
                    GameViewPegSolitaire game = new GameViewPegSolitaire(SettingsManager.getInstance().getContext());
                    game.setBoard(currentItem);
                    game.configure(null, null, 0, 0, 0, itemSize, true);
                    game.startGame();
                    // Holders are recycled, so any earlier board is removed before the new one is
                    // added.
                    imageHolder.getCustomView().removeAllViews();
                    imageHolder.getCustomView().addView(game);
                    imageHolder.getCustomView().setVisibility(View.VISIBLE);
                    imageHolder.getContainer().setVisibility(View.GONE);
                    imageHolder.getTime().setVisibility(View.GONE);
                    imageHolder.getStatus().setVisibility(View.VISIBLE);
                    imageHolder.getStatus().setText(R.string.ps_new);
                    // The state "success" shows completed. A "played" grid with percent 1 shows
                    // the failed-objective text, and any higher percent fills the remaining text.
                    // Anything else keeps the new label.
                    if ("success".equals(currentItem.getState())) {
                        imageHolder.getStatus().setText(R.string.ps_result_completed);
                    } else if (currentItem.computePercent() > 0 && "played".equals(currentItem.getState())) {
                        if (currentItem.computePercent() == 1) {
                            imageHolder.getStatus().setText(R.string.ps_result_failed_objective);
                        } else {
                            imageHolder.getStatus().setText(String.format(getText(R.string.ps_result_remaining).toString(), currentItem.computePercent()));
                        }
                    }
                    break;
            }
        }

        @Override
        public int getItemCount() {
            // Adds one item for the header when it is enabled; the count is zero while levels is
            // null.
            return levels != null ? AppConfig.headerEnabled ? levels.size() + 1 : levels.size() : 0;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0 && AppConfig.headerEnabled)
                return 0;
            return 1;
        }
    }
}
