/*
 * Shows the levels of one pack, chosen by language, difficulty and pack, as a RecyclerView list,
 * and opens a level when its row is tapped. The selection is restored from saved state or fragment
 * arguments, and an invalid selection pops the back stack. Each onResume starts a LoadLevelsTask.
 * The task loads the pack's grids on a worker thread, publishes a list with null entries inserted
 * at unlocked-level positions, copies saved stats from StatsDatabase into each grid, then
 * refreshes the adapter. LevelAdapter maps adapter positions to an optional header, ad rows and
 * level rows, and the static navigating flag blocks repeated taps until the fragment resumes.
 */
package com.nornelio.wordsbase;

import android.annotation.SuppressLint;
import android.database.Cursor;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornelio.wordsbase.ads.ActionBarTitles;
import com.nornelio.wordsbase.ads.AdManager;
import com.nornelio.wordsbase.ads.Analytics;
import com.nornelio.wordsbase.ads.ThemeManager;
import com.nornelio.wordsbase.ads.ToolbarLayout;
import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.common.BaseFragment;
import com.nornelio.wordsbase.common.PackageUtils;
import com.nornelio.wordsbase.keys.SettingsManager;
import com.nornelio.wordsbase.levels.ItemLists;
import com.nornelio.wordsbase.model.Clue;
import com.nornelio.wordsbase.model.CrosswordGrid;
import com.nornelio.wordsbase.model.GridUtils;
import com.nornelio.wordsbase.model.Language;
import com.nornelio.wordsbase.model.NativeAdViewHolder;
import com.nornelio.wordsbase.storage.AppPreferences;
import com.nornelio.wordsbase.storage.StatsDatabase;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The selection is kept as plain ints so onSaveInstanceState can store it; the level list and pack
 * are filled by LoadLevelsTask after each resume, not in onCreateView.
 */
public class SelectLevelFragment extends BaseFragment {

    /**
     * Static, so it is shared by every instance; it is set after a level transaction is committed,
     * cleared in onResume, and checked in LevelViewHolder.onClick.
     */
    private static boolean navigating = false; // Avoid multiple concurrent clicks
    private String         label = "";
    /**
     * Read once per view creation; onBindViewHolder uses it to hide size details when it equals 1
     * and language is not 1.
     */
    private int      gameType = 0;
    /**
     * language and difficulty must be above 0 and pack at least 0, or onCreateView leaves the
     * screen.
     */
    private int      language = 0;
    private int      difficulty = 0;
    private int      pack = 0;
    /**
     * Rows shown by the adapter; it may contain null placeholder entries, and it stays null until
     * the first progress publication, so getItemCount returns 0 until then.
     */
    private ArrayList<CrosswordGrid> levels = null;
    /**
     * Loaded lazily on the background thread and kept, so later resumes reuse it and only reread
     * stats.
     */
    private Clue levelPack = null;
    /**
     * Set after the stats loop; until then rows that look unplayed are not switched to the
     * no-progress label.
     */
    private boolean levelsLoaded = false;
    private RecyclerView         recyclerView = null;
    private LevelAdapter     adapter = null;
    private ProgressBar        progressBar = null;

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView (final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflate initial layout
        super.onCreate(savedInstanceState);
        // Read before the selection is validated, so it holds the current game id even when the
        // fragment exits early.
        gameType = SettingsManager.getInstance().getGameId();
        View view = inflater.inflate(R.layout.level, null, false);
        // Saved state wins over arguments so a recreated fragment shows the same pack;
        // Bundle.getInt gives 0 for a missing key, which then fails the checks below.
        if (savedInstanceState != null) {
            language = savedInstanceState.getInt("language");
            difficulty = savedInstanceState.getInt("difficulty");
            pack = savedInstanceState.getInt("pack");
        } else if (getArguments() != null) {
            language = getArguments().getInt("language");
            difficulty = getArguments().getInt("difficulty");
            pack = getArguments().getInt("pack");
        }
        // Each invalid value pops this fragment and returns no view; exceptions from popBackStack
        // are ignored so the method still returns. Example: language 2, difficulty 0 takes the
        // second branch.
        if (language <= 0) {
            try {
                getFragmentManager().popBackStack();
            } catch (Exception ignored) { }
            return null;
        } else if (difficulty <= 0) {
            try {
                getFragmentManager().popBackStack();
            } catch (Exception ignored) { }
            return null;
        } else if (pack < 0) {
            try {
                getFragmentManager().popBackStack();
            } catch (Exception ignored) { }
            return null;
        } else
            rootLayout = (RelativeLayout)view.findViewById(R.id.layout);

        // Initialize members
        locale = Language.getLocale(language);

        // Configure progress bar
        progressBar = (ProgressBar)view.findViewById(R.id.progress);

        // Configure and update adapter
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // The adapter starts with no rows because levels is still null; rows appear once
        // LoadLevelsTask fills levels.
        adapter = new LevelAdapter();
        recyclerView = (RecyclerView)view.findViewById(R.id.list);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Result is not used
        SettingsManager.getInstance().getGameId();

        // The view is returned without the level list; loading starts in onResume.
        return view;
    }

    /**
     * Stores the same three keys that onCreateView reads back first, so recreation skips the
     * arguments.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("language", language);
        outState.putInt("difficulty", difficulty);
        outState.putInt("pack", pack);
    }

    /**
     * Runs on every return to this screen, including the back-stack pop from LevelFragment, so
     * stats are reread and show the level just played.
     */
    @Override
    public void onResume() {
        super.onResume();
        Analytics.getInstance().trackScreen(getActivity(), "SelectLevel");

        // Update advertising
        AdManager.getInstance().onScreenShown("/SelectLevel", true, true, true);

        // Set visibility of toolbar buttons
        ToolbarLayout.getInstance().updateVisibility(true, false, true);

        // Update toolbar
        ActionBarTitles.getInstance().setPackTitle(getContext(), getActionBar(), language, difficulty, null);

        // Update progress bar
        ThemeManager.getInstance().applyIndeterminateProgressDrawable(progressBar);

        // Allow clicks again in case we are back from a level
        navigating = false;
        setActionBarVisible(false);

        // Load levels
        try {
            // A new task is made on each resume because an AsyncTask instance can run only once;
            // failures to start it are ignored and leave the list as it is.
            new LoadLevelsTask().execute();
        } catch (Exception ignored) { }
    }

    /**
     * The header row carries no data; onBindViewHolder skips adapter position 0 when the header is
     * shown.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public static HeaderViewHolder create(View view) {
            return new HeaderViewHolder(view);
        }

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Caches a level row's child views once in create, so binding a recycled row does no view
     * lookups.
     */
    public static class LevelViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {

        private LinearLayout   leftContainer = null;
        private RelativeLayout rightContainer = null;
        private LinearLayout   progressContainer = null;
        private ProgressBar    progressBar = null;
        private TextView       idText = null;
        private TextView       sizeText = null;
        private TextView       progressText = null;
        private TextView       timeText = null;
        private View           divider = null;

        /**
         * Called from onClick; the adapter gives each level row a listener that turns the tapped
         * view back into a level index.
         */
        public OnItemClickListener listener;
        public interface OnItemClickListener {
            void onItemClick(View view);
        }

        public LevelViewHolder(View itemView, OnItemClickListener listener, LinearLayout progressContainer, TextView idText, TextView sizeText,
                                TextView progressText, ProgressBar progressBar, TextView timeText, View divider, LinearLayout leftContainer, RelativeLayout rightContainer) {
            super(itemView);
            // The whole row is clickable, not only its text views.
            itemView.setOnClickListener(this);
            this.listener = listener;
            this.progressContainer = progressContainer;
            this.idText = idText;
            this.sizeText = sizeText;
            this.progressText = progressText;
            this.progressBar = progressBar;
            this.timeText = timeText;
            this.divider = divider;
            this.leftContainer = leftContainer;
            this.rightContainer = rightContainer;
        }

        /**
         * Looks up the ids in the level_item layout; an id missing from the layout leaves that
         * field null.
         */
        public static LevelViewHolder create(View view, OnItemClickListener itemListener) {
            return new LevelViewHolder(
                view, itemListener,
                (LinearLayout)view.findViewById(R.id.container_progress),
                (TextView)view.findViewById(R.id.id),
                (TextView)view.findViewById(R.id.size),
                (TextView)view.findViewById(R.id.progress),
                (ProgressBar)view.findViewById(R.id.progress_bar),
                (TextView)view.findViewById(R.id.time),
                view.findViewById(R.id.divider),
                (LinearLayout)view.findViewById(R.id.container_left),
                (RelativeLayout)view.findViewById(R.id.container_right)
            );
        }

        @Override
        public void onClick(View v) {
            // Taps are ignored while navigating is true, so quick repeated taps open only one
            // LevelFragment.
            if (listener != null && !navigating) listener.onItemClick(v);
        }

        public LinearLayout getProgressContainer() {
            return progressContainer;
        }

        public RelativeLayout getRightContainer() { return rightContainer; }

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

        public View getDivider() { return divider; }

    }

    /**
     * Reads levels, levelPack and the selection from the enclosing fragment; view types are 0 for
     * the header, 1 for a level and 2 for a native ad row.
     */
    public class LevelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        /**
         * Overwritten on every level-row bind; it holds the grid of the row most recently bound.
         */
        private CrosswordGrid currentLevel = null;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Only level rows get a click listener; header and ad rows have none.
            if (viewType == 1)
                return LevelViewHolder.create(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.level_item, parent, false),
                    new LevelViewHolder.OnItemClickListener() {
                        @Override
                        public void onItemClick(View view) {
                            // Check value
                            int value = recyclerView.getChildAdapterPosition(view);
                            // Removes the header row so the value indexes into levels.
                            value = (AppConfig.showHeader ? (value - 1) : value);

                            // Ensure this is a playable level and not a header
                            if (value >= 0 && value < levels.size()) {
                                // Null placeholders before the tapped row are not grids, so they
                                // are counted and subtracted to get the pack's level index.
                                // Example: header shown, levels [g0, g1, null, g2], tap position 4
                                // gives 3, minus one null, so level 2 (g2).
                                int offset = 0;
                                for (int i = 0; i < value; i++) {
                                    if (levels.get(i) == null)
                                        offset++;
                                }
                                value -= offset;
                                // Checked again after the subtraction; a value outside the list
                                // ends the tap.
                                if (value < 0 || value >= levels.size())
                                    return;

                                // Enable analytics
                                Analytics.getInstance().trackView("menu", "level", "D=" + difficulty + " P=" + pack + " L="+ value);

                                // Prepare navigation to level
                                Bundle args = new Bundle();
                                // LevelFragment gets the same language, difficulty and pack plus
                                // the level index, which is also the index used for the stats
                                // rows.
                                Fragment fragment = new LevelFragment();
                                args.putInt("language", language);
                                args.putInt("difficulty", difficulty);
                                args.putInt("pack", pack);
                                args.putInt("level", value);
                                fragment.setArguments(args);

                                // Navigate to level
                                try
                                {
                                    // Replaces the screen with slide animations and adds it to the
                                    // back stack so Back returns here and onResume reloads stats;
                                    // commitAllowingStateLoss commits even after state has been
                                    // saved.
                                    FragmentTransaction transaction = getFragmentManager()
                                            .beginTransaction();
                                    transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_left, R.anim.slide_in_right, R.anim.slide_out_right);
                                    transaction.replace(R.id.fragment, fragment, "fragment");
                                    transaction.addToBackStack(null);
                                    transaction.commitAllowingStateLoss();
                                    // navigating is set only after a commit; if any step throws it
                                    // is cleared so the list stays tappable.
                                    navigating = true;
                                } catch (Exception ignored) { navigating = false; }
                            }
                        }
                    }
                );
            else if (viewType == 0)
                return HeaderViewHolder.create(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.level_header, parent, false)
                );
            else if (viewType == 2)
                return NativeAdViewHolder.fromView(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.admob_native, parent, false)
                );
            // Any other view type has no holder.
            return null;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // With a header, row 0 and binds without an activity are skipped
            if (position != 0 && getActivity() != null || !AppConfig.showHeader) {
                // Process events for native ad list items
                if (holder instanceof NativeAdViewHolder) {
                    NativeAdViewHolder nativeAdViewHolder = (NativeAdViewHolder)holder;
                    // Ad rows pass the raw adapter position, header included, to AdManager.
                    AdManager.getInstance().showNativeAd(
                        nativeAdViewHolder.getContentLayout(),
                        nativeAdViewHolder.getAdContainer(),
                        position
                    );
                } else {

                    // Process events for regular list items
                    if (AppConfig.showHeader) position--;
                    if (position < 0 || position >= levels.size())
                        return;

                    // Process events for local level
                    currentLevel = levels.get(position);
                    if (currentLevel != null) {
                        LevelViewHolder levelViewHolder = (LevelViewHolder) holder;
                        // Theming runs on every bind because holders are recycled between rows.
                        ThemeManager.getInstance().applyDividerBackground(levelViewHolder.getDivider());
                        ThemeManager.getInstance().applyTextTheme(levelViewHolder.getIdText());
                        ThemeManager.getInstance().applySecondaryTextTheme(levelViewHolder.getSizeText());
                        ThemeManager.getInstance().applySecondaryTextTheme(levelViewHolder.getTimeText());
                        ThemeManager.getInstance().applyAccentTextTheme(levelViewHolder.getProgressText());
                        ThemeManager.getInstance().applyAccentBackground(levelViewHolder.getProgressContainer());
                        ThemeManager.getInstance().applyProgressDrawable(levelViewHolder.getProgressBar());

                        // Hide divider for last row
                        if (levels.size() - 1 == position)
                            levelViewHolder.getDivider().setVisibility(View.GONE);
                        else
                            levelViewHolder.getDivider().setVisibility(View.VISIBLE);

                        // Game type 1 shows no details outside language 1
                        boolean canShowDetails = true;
                        if (gameType == 1 && language != 1)
                            canShowDetails = false;

                        // Show size details
                        if (SettingsManager.getInstance().isPackUnlocked() && levelPack != null && canShowDetails) {
                            levelViewHolder.getSizeText().setVisibility(View.VISIBLE);
                            // Game id 36 formats the row's attempts into tr_moves_objective2;
                            // other games show GridUtils.getCellKey for the pack length, the
                            // device locale's language code and the game id.
                            switch (SettingsManager.getInstance().getGameId()) {
                                case 36:
                                    levelViewHolder.getSizeText().setText(
                                            String.format(
                                                    SettingsManager.getInstance().getContext().getResources().getText(R.string.tr_moves_objective2).toString(),
                                                    currentLevel.getAttempts()
                                            )
                                    );
                                    break;
                                default:
                                    levelViewHolder.getSizeText().setText(GridUtils.getCellKey(levelPack.getLength(), Language.codeFromLocale(Locale.getDefault()), SettingsManager.getInstance().getGameId()));
                            }
                        } else {
                            levelViewHolder.getSizeText().setVisibility(View.GONE);
                        }

                        // Update ID
                        switch (SettingsManager.getInstance().getGameId()) {
                            case 4:
                                if (currentLevel.getRandomized())
                                    levelViewHolder.getIdText().setText(currentLevel.getCols() + " x " +
                                            currentLevel.getCols() + " x " + currentLevel.getCols());
                                else if (currentLevel.getPuzzleId() > 0)
                                    levelViewHolder.getIdText().setText(currentLevel.getCols() + " x " +
                                            currentLevel.getRows() + " - " + currentLevel.getPuzzleId());
                                else
                                    levelViewHolder.getIdText().setText(currentLevel.getCols() + " x " +
                                            currentLevel.getRows());
                                break;
                            case 23:
                                levelViewHolder.getIdText().setText(currentLevel.getTitle());
                                break;
                            // Game id 15 shows only a centered title filling the row and hides the
                            // right container.
                            case 15:
                                levelViewHolder.getIdText().setText(currentLevel.getTitle());
                                levelViewHolder.getIdText().setGravity(Gravity.CENTER);
                                levelViewHolder.getIdText().setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                                levelViewHolder.getRightContainer().setVisibility(View.GONE);
                                break;
                            default:
                                // The level number skips house ads placed before this position and
                                // is zero-padded below 10. Example: position 4 with one house ad
                                // before gives lp 3, shown as the level name plus "04".
                                int lp = position - AdManager.getInstance().countHouseAdsBefore(position);
                                if (lp + 1 < 10) {
                                    levelViewHolder.getIdText().setText(
                                            getLocalizedString(locale, SettingsManager.getInstance().getLevelName()) + " " + ("0" + (lp + 1))
                                    );
                                } else {
                                    levelViewHolder.getIdText().setText(
                                            getLocalizedString(locale, SettingsManager.getInstance().getLevelName()) + " " + (lp + 1)
                                    );
                                }
                        }
                        applySecondaryFont(levelViewHolder.getIdText());

                        // Update progress
                        switch (SettingsManager.getInstance().getGameId()) {
                            // Game id 4 shows a target formatted from the grid's difficulty and
                            // hides all progress widgets.
                            case 4:
                                levelViewHolder.getTimeText().setText(
                                    String.format(getResources().getText(R.string.ttt_target) + "", currentLevel.getDifficulty())
                                );
                                levelViewHolder.getProgressText().setVisibility(View.GONE);
                                levelViewHolder.getProgressBar().setVisibility(View.GONE);
                                levelViewHolder.getProgressContainer().setVisibility(View.GONE);
                                break;
                            case 15:
                                // Don't change anything
                                break;
                            default:
                                // A level counts as unplayed when its note is empty or "00s" and
                                // its key for this language is "0%"; the label is set only after
                                // stats have loaded.
                                if ((currentLevel.getNote().equals("00s") || currentLevel.getNote().length() == 0)
                                        && currentLevel.getKey(language, SettingsManager.getInstance().getGameId()).equals("0%")) {
                                    if (levelsLoaded) {
                                        levelViewHolder.getTimeText().setVisibility(View.GONE);
                                        levelViewHolder.getProgressContainer().setBackgroundColor(Color.TRANSPARENT);
                                        levelViewHolder.getProgressText().setText(getLocalizedString(locale, SettingsManager.getInstance().getNoProgressLabel()));
                                        // getDimension returns pixels; dividing by density turns
                                        // it back into the dp figure that setTextSize takes as
                                        // scaled units.
                                        levelViewHolder.getProgressText().setTextSize(getResources().getDimension(R.dimen.list_text_normal) / getResources().getDisplayMetrics().density);
                                        levelViewHolder.getProgressText().setVisibility(View.VISIBLE);
                                        levelViewHolder.getProgressBar().setVisibility(View.GONE);
                                    }
                                } else {
                                    // The saved time is shown only while the timer preference is
                                    // on.
                                    if (AppPreferences.getInstance().isTimerEnabled())
                                        levelViewHolder.getTimeText().setVisibility(View.VISIBLE);
                                    else
                                        levelViewHolder.getTimeText().setVisibility(View.GONE);
                                    levelViewHolder.getProgressText().setVisibility(View.GONE);
                                    levelViewHolder.getProgressBar().setProgress(currentLevel.getProgress());
                                    levelViewHolder.getProgressBar().setVisibility(View.VISIBLE);
                                    switch (SettingsManager.getInstance().getGameId()) {
                                        // Game id 18 shows found over total: found counts
                                        // '#'-separated parts of the state, total counts those in
                                        // the part of the source after the first "@@". Example:
                                        // state "a#b", source "x@@a#b#c" gives "2 / 3"; a source
                                        // without "@@" throws and leaves the text as it was.
                                        case 18:
                                            try {
                                                String state = currentLevel.getState();
                                                String source = currentLevel.getSource();

                                                int found = 0;
                                                int total = 0;
                                                if (state != null && state.length() != 0)
                                                    found = state.split("#").length;
                                                if (source != null)
                                                    total = source.split("@@")[1].split("#").length;

                                                levelViewHolder.getTimeText().setText(found + " / " + total);
                                            } catch (Exception ignored) { }
                                            break;
                                        // Game id 36 shows the state as a move count when it
                                        // parses as an int and hides the time otherwise, then
                                        // replaces the bar with a label from computePercent: 100,
                                        // 50, or anything else, each with its own fixed color.
                                        case 36:
                                            try {
                                                String state = currentLevel.getState();
                                                if (!TextUtils.isEmpty(state)) {
                                                    try {
                                                        levelViewHolder.getTimeText().setText(String.format(
                                                                SettingsManager.getInstance().getContext().getResources().getText(R.string.tr_moves).toString(),
                                                                Integer.parseInt(currentLevel.getState())
                                                        ));
                                                        levelViewHolder.getTimeText().setVisibility(View.VISIBLE);
                                                    } catch (Exception ignored) { levelViewHolder.getTimeText().setVisibility(View.GONE); }
                                                } else
                                                    levelViewHolder.getTimeText().setVisibility(View.GONE);
                                                levelViewHolder.getProgressContainer().setBackgroundColor(Color.TRANSPARENT);
                                                levelViewHolder.getProgressText().setTextSize(getResources().getDimension(R.dimen.list_text_normal) / getResources().getDisplayMetrics().density);
                                                levelViewHolder.getProgressText().setVisibility(View.VISIBLE);
                                                levelViewHolder.getProgressBar().setVisibility(View.GONE);

                                                int value = currentLevel.computePercent();
                                                if (value == 100) {
                                                    levelViewHolder.getProgressText().setText(getLocalizedString(locale, R.string.tr_perfect));
                                                    levelViewHolder.getProgressText().setTextColor(0xFF4CAF50);
                                                } else if (value == 50) {
                                                    levelViewHolder.getProgressText().setText(getLocalizedString(locale, R.string.tr_unblocked));
                                                    levelViewHolder.getProgressText().setTextColor(0xFFC0CA33);
                                                } else {
                                                    levelViewHolder.getProgressText().setText(getLocalizedString(locale, R.string.tr_blocked));
                                                    levelViewHolder.getProgressText().setTextColor(0xFFF44336);
                                                }
                                            } catch (Exception ignored) { }
                                            break;
                                        default:
                                            // Other games show the note, which LoadLevelsTask sets
                                            // to the formatted play time from the stats row.
                                            levelViewHolder.getTimeText().setText(currentLevel.getNote());
                                    }
                                }
                        }
                        // The secondary font is reapplied on every bind, as the text views may
                        // have been rebound by another branch.
                        applySecondaryFont(levelViewHolder.getTimeText());
                        applySecondaryFont(levelViewHolder.getProgressText());
                    }
                }
            }
        }

        /**
         * Position 0 is the header only when showHeader is set; type 2 needs at least one unlocked
         * level and a house ad reported by AdManager at that adapter position.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == 0)
                return (AppConfig.showHeader ? 0 : 1);
            if (SettingsManager.getInstance().getUnlockedLevels().length > 0 && AdManager.getInstance().containsHouseAd(position))
                return 2;
            return 1;
        }

        /**
         * Adds one row for the header; before loading, levels is null and no rows are shown.
         */
        @Override
        public int getItemCount() {
            if (levels != null) {
                if (AppConfig.showHeader)
                    return levels.size() + 1;
                else
                    return levels.size();
            }
            return 0;
        }

    }

    /**
     * doInBackground runs on a worker thread, while onProgressUpdate and onPostExecute run on the
     * UI thread, where levels and the views are changed.
     */
    private class LoadLevelsTask extends AsyncTask<Void, Void, Void> {

        /**
         * Grids of the pack that the stats loop fills with progress, note and state.
         */
        private ArrayList<CrosswordGrid> levelList = null;

        @Override
        protected Void doInBackground(Void... params) {
            // Ensure levelpack is initialized
            if (levelPack == null)
                levelPack = ItemLists.getItemAt(
                    getActivity(),
                    SettingsManager.getInstance().getGameId(),
                    difficulty,
                    pack
                );

            // Parse levels
            if (levelPack != null) {
                levelList = levelPack.getGrids();
                // Publishing before the stats loop lets levels be built on the UI thread before
                // the database reads finish.
                publishProgress();

                // Read puzzle stats from database
                for (int x = 0; x < levelList.size(); x++) {
                    try {
                        Cursor cursor = StatsDatabase.getStats(getActivity(), difficulty, pack, x);
                        if (cursor != null) {
                            // Only the first row is used: completion becomes the bar progress,
                            // time becomes the formatted note and progress becomes the state
                            // string.
                            if (cursor.getCount() != 0) {
                                cursor.moveToFirst();
                                CrosswordGrid grid = levelList.get(x);
                                grid.setProgress(cursor.getInt(cursor.getColumnIndexOrThrow("completion")));
                                grid.setNote(PackageUtils.formatTime(cursor.getLong(cursor.getColumnIndexOrThrow("time"))));
                                grid.setState(cursor.getString(cursor.getColumnIndexOrThrow("progress")));
                            }
                            cursor.close();
                        }
                    } catch (Exception ignored) { }
                    // The database is closed after each level, so every iteration opens it again
                    // through getStats.
                    StatsDatabase.close();
                }
                // Set only when a pack was found; with no pack the list stays empty and only the
                // progress bar is hidden.
                levelsLoaded = true;
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            // A new list, so inserting placeholders does not add entries to the pack's grid list.
            levels = new ArrayList<>(levelPack.getGrids()); // Ensure only the loaded levels
            int[] unlockedLevels = SettingsManager.getInstance().getUnlockedLevels();
            // For each unlocked level number u not above the list size, a null is inserted at u,
            // or u - 1 with the header. Example: header shown, 5 grids, unlocked [3] puts a null
            // at index 2; each insert shifts later indices.
            for (int i = 0; i < unlockedLevels.length; i++)
                if (unlockedLevels[i] <= levels.size())
                    levels.add((AppConfig.showHeader ? -1 : 0) + unlockedLevels[i], null);
            if (adapter != null) {
                if (pack != 0 || SettingsManager.getInstance().getAppNameRes() == 0)
                    if (SettingsManager.getInstance().isPackFree()) {
                    }
            }
            if (progressBar != null) {

            }
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Redraws every row once stats are loaded, so progress, times and labels show.
            if (adapter != null)
                adapter.notifyDataSetChanged();
            if (progressBar != null)
                progressBar.setVisibility(View.GONE);
            if (levelPack != null) {
                // The action bar title gets the pack's label for this language, which is not known
                // when onResume first sets the title.
                ActionBarTitles.getInstance().setPackTitle(getContext(), getActionBar(), language, difficulty, levelPack.labelFor(language));
            }
        }

    }

}
