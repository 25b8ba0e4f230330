/*
 * Hosts every level-based game type in one fragment. onCreateView reads the level parameters from
 * saved state or from the arguments, finds the shared widgets and calls the loader that matches
 * gameType. onResume then starts a LoadGameTask, which puts the current puzzle into the active
 * view and restores its saved time and progress from StatsDatabase. A background thread posts
 * gameTicker to the UI handler several times a second; the ticker lays out the toolbar and banner,
 * advances the clock and watches the active view for completion. Moving on, going back, exiting
 * and pausing each run a SaveGameTask, which writes stats off the UI thread and then moves
 * puzzleIndex, closes the fragment or chains a new load. The shared flags forfeitAllowed,
 * timerStopped and optionsEnabled tie these paths together: they gate the clock and completion
 * checks and decide which menu items appear.
 */
package com.nornelio.wordsbase;

import android.annotation.SuppressLint;
import android.app.backup.BackupManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.crash.FirebaseCrash;
import com.nornelio.wordsbase.ads.AdManager;
import com.nornelio.wordsbase.ads.Analytics;
import com.nornelio.wordsbase.ads.CreditsManager;
import com.nornelio.wordsbase.ads.NetworkChecker;
import com.nornelio.wordsbase.ads.ScreenHelper;
import com.nornelio.wordsbase.ads.SignatureChecker;
import com.nornelio.wordsbase.ads.ThemeManager;
import com.nornelio.wordsbase.ads.ToolbarLayout;
import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.common.BaseDialogFragment;
import com.nornelio.wordsbase.common.Logger;
import com.nornelio.wordsbase.dialogs.ConfirmDialog;
import com.nornelio.wordsbase.dialogs.MenuDialog;
import com.nornelio.wordsbase.figure.Stickman;
import com.nornelio.wordsbase.keys.SettingsManager;
import com.nornelio.wordsbase.levels.ItemLists;
import com.nornelio.wordsbase.model.AchievementIdMapper;
import com.nornelio.wordsbase.model.CrosswordGrid;
import com.nornelio.wordsbase.model.Difficulty;
import com.nornelio.wordsbase.model.Language;
import com.nornelio.wordsbase.storage.AppPreferences;
import com.nornelio.wordsbase.storage.StatsDatabase;
import com.nornelio.wordsbase.view.SnackbarHelper;
import com.nornelio.wordsbase.view.ToastHelper;

import java.util.Locale;
import java.util.Random;

/*
 * displays games for specific levels
 */
public class LevelFragment extends MultiplayerGameFragment {
    /**
     * Found in onCreateView; this row is shown by both tasks while they work and hidden again only
     * when a LoadGameTask finishes, so a SaveGameTask that ends the fragment leaves it visible as
     * the fragment goes away.
     */
    private LinearLayout progressLayout = null;
    private ProgressBar progressBar = null;
    private TextView progressText = null;
    /**
     * Tutorial overlay pieces; showTutorial fills and shows them and hideTutorial hides the
     * layout, and either may run several times per fragment.
     */
    private RelativeLayout tutorialLayout = null;
    private TextView tutorialTitle = null;
    private TextView tutorialBody = null;
    private ImageView tutorialClose = null;
    private TextView tipText = null;
    private TextView finishedText = null;
    private Button helpButton = null;
    /**
     * Layout built from getDifficultyValue(mode); in hinted levels its key labels are blanked as
     * keys are used, and each completed load builds a new Keyboard, which brings all labels back.
     */
    private Keyboard keyboard = null;
    /**
     * Created in onCreate, so gameTicker runs on the thread that created it; onDestroy clears its
     * queue and nulls it, and the ticker thread's loop stops once it sees null.
     */
    private Handler handler = null;

    /**
     * Loop condition of the ticker thread; set true in onCreate and false in onDestroy.
     */
    private boolean tickerRunning = true;
    /**
     * When true the ticker stops recomputing elapsedTime, so the displayed clock freezes, while
     * completion checks still run as long as forfeitAllowed is true.
     */
    private boolean timerStopped = false;
    /**
     * Set when the fragment is on its way out, by exitGame or by a SaveGameTask that passed the
     * first or last puzzle; it suppresses the save in onPause and further back-key exits.
     */
    private boolean exiting = false;

    /**
     * Wall-clock baseline of the running clock; reset whenever the clock is (re)started, e.g. by
     * the first letter typed, a reset, a load or closing the tutorial.
     */
    private long startTime2 = 0;
    /**
     * Clock fields in milliseconds: elapsedTime is what the clock shows, accumulatedTime is time
     * carried over from stats or earlier play, pausedTime is time spent away during an
     * interstitial, and pauseStart marks when onPause ran (zero when not paused).
     */
    private long elapsedTime = 0;
    private long accumulatedTime = 0;
    private long pausedTime = 0;
    private long pauseStart = 0;

    /**
     * Second value of a stats row, read as the completion column; for the hangman game it holds
     * the number of plays.
     */
    private int playCount = 0;
    private int keyPressCount = 0;

    /**
     * False means the next ticker pass must reapply the toolbar, banner and shadow layout; the
     * ticker sets it true after one pass unless the tutorial is showing.
     */
    private boolean uiUpdated = false;
    /**
     * Set when the tutorial is reopened from the menu, so that closing it does not restart the
     * clock or unpause the timed helpers.
     */
    private boolean showHelpAgain = false;
    /**
     * True when an interstitial was shown after the last advance or retreat; it decides how much
     * pause time onResume counts and pauses the timed helpers' ticking meanwhile.
     */
    private boolean interstitialShown = false;

    /**
     * Crossword cursor as returned by getL, getC and getHorizontal; -1 until a value is captured,
     * and passed back to selectCell after resume and after each load.
     */
    private int savedData1 = -1;
    private int savedData2 = -1;
    private int savedData3 = -1;
    /**
     * Only recycled and cleared in onDestroy.
     */
    private VelocityTracker velocityTracker2;

    /**
     * Shared switch for the play-time menu items (help, show, undo, redo, fill, settings); cleared
     * while the tutorial shows and after a game ends, set again when a playable board loads.
     */
    private boolean optionsEnabled = false;

    /**
     * Option to apply after a load; -1 means none, and executeMenuOption ignores any negative
     * value and resets this to -1 after running an option.
     */
    private int pendingMenuOption = -1;

    /*
     * builds the layout and sets up the selected game
     */
    @Override
    @SuppressLint({"InlinedApi", "InflateParams", "CutPasteId"})
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // gameType is read first because the layout, the key handling and the loader chosen
        // further down all branch on it; a null inflation result ends setup with no view.
        super.onCreate(savedInstanceState);

        gameType = SettingsManager.getInstance().getGameId();

        View rootView = inflater.inflate(SettingsManager.getInstance().getLastBackup(), null, false);

        if (rootView == null) {
            return null;
        }

        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);

        // Saved state wins over the arguments, and the keys do not match the field names:
        // language→mode, difficulty→level, size→difficulty, pack→roundIndex, level→puzzleIndex,
        // seed→startTime, turn→hasTimer. They must stay in step with onSaveInstanceState, with
        // onPause (which writes "level") and with whoever builds the arguments.
        // onSaveInstanceState writes neither seed nor turn, so on restore startTime becomes the
        // current time and hasTimer false.
        if (savedInstanceState != null) {
            mode = savedInstanceState.getInt("language");
            level = savedInstanceState.getInt("difficulty");
            difficulty = savedInstanceState.getInt("size");
            roundIndex = savedInstanceState.getInt("pack", -1);
            puzzleIndex = savedInstanceState.getInt("level", -1);
            startTime = savedInstanceState.getLong("seed", System.currentTimeMillis());
            hasTimer = savedInstanceState.getBoolean("turn", false);
            savedData1 = savedInstanceState.getInt("data1", -1);
            savedData2 = savedInstanceState.getInt("data2", -1);
            savedData3 = savedInstanceState.getInt("data3", -1);
        } else if (getArguments() != null) {
            mode = getArguments().getInt("language");
            level = getArguments().getInt("difficulty");
            difficulty = getArguments().getInt("size");
            roundIndex = getArguments().getInt("pack", -1);
            puzzleIndex = getArguments().getInt("level", -1);
            startTime = getArguments().getLong("seed", System.currentTimeMillis());
            hasTimer = getArguments().getBoolean("turn", false);
        }

        // A negative mode, a level of zero or below, or a failed isGameAllowed check abandons
        // setup: the back stack is unpaused and popped, and returning null leaves the fragment
        // with no view. Errors from popBackStack are swallowed so that setup still ends cleanly.
        if (mode < 0) {
            ToolbarLayout.getInstance().setBackStackPaused(false);

            try {
                getFragmentManager().popBackStack();
            } catch (Exception ex) {
                //ignore
            }
            return null;
        }

        if (level <= 0) {
            ToolbarLayout.getInstance().setBackStackPaused(false);

            try {
                getFragmentManager().popBackStack();
            } catch (Exception ex) {
                //ignore
            }
            return null;
        }

        if (!SignatureChecker.getInstance().isGameAllowed(getContext(), true)) {
            ToolbarLayout.getInstance().setBackStackPaused(false);

            try {
                getFragmentManager().popBackStack();
            } catch (Exception ex) {
                //ignore
            }
            return null;
        }

        locale = Language.getLocale(mode);

        // Seeding with startTime makes the game's random choices repeat for the same seed; two
        // fragments given the same "seed" argument draw the same sequence.
        random = new Random(startTime);
        // Feature switches are copied once here, so changing a preference mid-game has no effect
        // until the fragment is created again.
        showHints = AppPreferences.getInstance().isSoundEnabled();
        vibrationEnabled = AppPreferences.getInstance().isVibrateEnabled();
        showLetters = AppPreferences.getInstance().isJumpEnabled();
        showHighlights = AppPreferences.getInstance().isCheckEnabled();
        showSolution = AppPreferences.getInstance().isGridEnabled();

        rootLayout = (RelativeLayout) rootView.findViewById(R.id.layout);
        tipText = (TextView) rootView.findViewById(R.id.tip);
        clockText = (TextView) rootView.findViewById(R.id.time);
        progressLayout = (LinearLayout) rootView.findViewById(R.id.progress);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        progressText = (TextView) rootView.findViewById(R.id.progress_text);
        applyPrimaryFont(progressText);
        finishedText = (TextView) rootView.findViewById(R.id.finished);
        applyPrimaryFont(finishedText);
        // Board size comes from the screen width and extraCount from its height; originalBoardSize
        // keeps the starting width, and the ticker passes boardSize to computeContentHeight on
        // each layout pass.
        boardSize = ScreenHelper.getInstance().getWidth();
        extraCount = ScreenHelper.getInstance().getHeight();
        originalBoardSize = boardSize;
        boardMarginLeft = 0;
        resultFormat = getLocalizedString(locale, R.string.multiplayer_summary);

        // Item list for this type and level; LoadGameTask reloads it for saved games, and the
        // hangman and image-guess paths index it by roundIndex, so roundIndex must be inside its
        // range there.
        categories = ItemLists.getItems(getActivity(), gameType, level);

        tutorialTitle = (TextView) rootView.findViewById(R.id.tutorial_title);
        applyPrimaryFont(tutorialTitle);
        tutorialBody = (TextView) rootView.findViewById(R.id.tutorial_text);
        applySecondaryFont(tutorialBody);
        tutorialLayout = (RelativeLayout) rootView.findViewById(R.id.tutorial);
        tutorialClose = (ImageView) rootView.findViewById(R.id.tutorial_close);

        // The tutorial opens on every daily level, or on a bonus level until flag 1 is stored by
        // hideTutorial; otherwise a ranked level shows its text once as a toast and stores flag 2
        // at once, so it never repeats.
        if ((SettingsManager.getInstance().isLevelBonus() && !AppPreferences.getInstance().isTutorialShown(1)) || SettingsManager.getInstance().isLevelDaily()) {
            showTutorial();
        } else if (SettingsManager.getInstance().isLevelRanked() && !AppPreferences.getInstance().isTutorialShown(2)) {
            ToastHelper.show(getActivity(), SettingsManager.getInstance().getLastScore(), Toast.LENGTH_LONG, null);

            AppPreferences.getInstance().setTutorialShown(2, true);
        }

        // The toolbar game button and the "next" card both call nextPuzzle, so either one moves on
        // or, in a new game, asks the peer.
        ToolbarLayout.getInstance().getGameButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nextPuzzle();
            }
        });

        ToolbarLayout.getInstance().getGameButton().setEnabled(true);

        applyPrimaryFont(ToolbarLayout.getInstance().getGameButtonText());

        headerText = (TextView) rootView.findViewById(R.id.next_text);
        cardView = (CardView) rootView.findViewById(R.id.next);

        if (cardView != null) {
            cardView.setVisibility(CardView.GONE);
            cardView.setEnabled(true);

            cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    nextPuzzle();
                }
            });
        }

        helpButton = (Button) rootView.findViewById(R.id.help);

        if (helpButton != null) {
            helpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    handleKeyInput(-1001, false);
                }
            });

            // The inline help button opens the same menu as the help action (key -1001) and is
            // shown only outside a new game and when isCategoryEnabled is true.
            setVisible(helpButton, !isNewGame && SettingsManager.getInstance().isCategoryEnabled());
        }

        // When the menu setting is off, the finished message and the game button are removed;
        // otherwise the message is shown and the button is INVISIBLE rather than GONE, so it keeps
        // its space. finishedText falls back to the toolbar message when the layout has no such
        // view.
        if (!SettingsManager.getInstance().isMenuEnabled()) {
            if (finishedText != null) {
                finishedText.setVisibility(TextView.GONE);
            } else {
                ToolbarLayout.getInstance().getGameMessage().setVisibility(TextView.GONE);
            }

            ToolbarLayout.getInstance().getGameButton().setVisibility(Button.GONE);
        } else {
            if (finishedText != null) {
                finishedText.setVisibility(TextView.VISIBLE);
            } else {
                ToolbarLayout.getInstance().getGameMessage().setVisibility(TextView.VISIBLE);
            }

            ToolbarLayout.getInstance().getGameButton().setVisibility(Button.INVISIBLE);
        }

        // In key-input levels the on-screen keyboard is set up here, and LoadGameTask may rebuild
        // or hide it again after each load.
        if (SettingsManager.getInstance().isLevelLocked()) {
            //enable keyboard input ...
            keyboardView = (KeyboardView) rootView.findViewById(R.id.keyboard);

            // With a hardware QWERTY keyboard open, the on-screen keyboard is hidden, and key
            // events reach handleKeyEvent instead.
            if (getResources().getConfiguration().keyboard == Configuration.KEYBOARD_QWERTY && getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
                keyboardView.setVisibility(KeyboardView.GONE);
            } else {
                // The keyboard layout is picked by getDifficultyValue for the current mode, and
                // the layout must give each key a non-null label, since the hinted path calls
                // label.equals.
                keyboard = new Keyboard(getActivity(), SettingsManager.getInstance().getDifficultyValue(mode));

                if (SettingsManager.getInstance().isLevelSkipped()) {
                    keyboardView.setPreviewEnabled(true);
                } else {
                    keyboardView.setPreviewEnabled(false);
                }

                keyboardView.setKeyboard(keyboard);

                keyboardView.setOnKeyboardActionListener(new KeyboardView.OnKeyboardActionListener() {
                    @Override
                    public void onPress(int i) {}

                    @Override
                    public void onRelease(int i) {}

                    @Override
                    public void onText(CharSequence charSequence) {}

                    @Override
                    public void swipeLeft() {}

                    @Override
                    public void swipeRight() {}

                    @Override
                    public void swipeDown() {}

                    // Swiping up on the keyboard is the only shown way into the hangman demo mode;
                    // for other game types showDemoHint does nothing.
                    @Override
                    public void swipeUp() {
                        showDemoHint();
                    }

                    @Override
                    public void onKey(int primaryCode, int[] keyCodes) {
                        // For game type 7, keys are ignored until the wheel view reports
                        // isHintShown; without this check a key could reach handleKeyInput and the
                        // vibration while the wheel is not ready.
                        switch (gameType) {
                            case 7:
                                if (wheelView != null && !wheelView.isHintShown()) {
                                    return;
                                }

                                break;
                        }

                        // In hinted levels each key counts only once: every key whose first code
                        // matches and whose label is not yet blank is applied and then blanked, so
                        // a second press finds an empty label and does nothing. Key -1001 skips
                        // this rule so the menu can be opened repeatedly.
                        if (SettingsManager.getInstance().isLevelHinted() && primaryCode != -1001) {
                            for (Keyboard.Key key : keyboard.getKeys()) {
                                if (key.codes[0] == primaryCode && !key.label.equals("")) {
                                    keyPressCount++;
                                    handleKeyInput(primaryCode, true);
                                    key.label = "";
                                }
                            }
                        } else {
                            handleKeyInput(primaryCode, true);
                        }
                    }
                });
            }
        }

        applyTextStyles();

        // One loader per game type; each returns false when its setup fails, and the fragment then
        // returns null. A gameType with no case here gets no loader but still keeps the layout.
        switch (gameType) {
            case 2:
            case 6:
            case 10:
            case 38:
                if (!loadWordSearch(rootView)) {
                    return null;
                }

                break;
            case 1:
                if (!loadCrosswords(rootView, tipText)) {
                    return null;
                }

                break;
            case 3:
                if (!loadHangman(rootView, tipText)) {
                    return null;
                }

                break;
            case 5:
                if (!loadGuessHelper(rootView)) {
                    return null;
                }

                break;
            case 4:
                if (!loadTicTacToe(rootView, getActionBar())) {
                    return null;
                }

                break;
            case 7:
                if (!loadWheelOfLuck(rootView, tipText)) {
                    return null;
                }

                break;
            case 8:
                if (!loadMemory(rootView, getActionBar())) {
                    return null;
                }

                break;
            case 9:
            case 11:
            case 12:
            case 13:
            case 14:
                if (!loadJigsaw(rootView, getActionBar())) {
                    return null;
                }

                break;
            case 15:
                if (!loadMultipleChoice(rootView)) {
                    return null;
                }

                break;
            case 16:
            case 26:
                if (!loadImageGuess(rootView)) {
                    return null;
                }

                break;
            case 17:
            case 34:
                if (!loadSudoku(rootView)) {
                    return null;
                }

                break;
            case 18:
                if (!loadWords(rootView)) {
                    return null;
                }

                break;
            case 23:
                if (!loadAnagram(rootView)) {
                    return null;
                }

                break;
            case 25:
                if (!loadQueens(rootView)) {
                    return null;
                }

                break;
            case 27:
            case 28:
                if (!loadFlow(rootView)) {
                    return null;
                }

                break;
            case 29:
                if (!loadTimerGame(rootView)) {
                    return null;
                }

                break;
            case 30:
                if (!loadPegSolitaire(rootView)) {
                    return null;
                }

                break;
            case 36:
                if (!loadTraffic(rootView)) {
                    return null;
                }

                break;
        }

        // Needed so the activity asks this fragment for its menu; the items themselves depend on
        // state and are rebuilt each time invalidateOptionsMenu is called.
        setHasOptionsMenu(true);

        return rootView;
    }

    /*
     * called when instance is saved, store essential fields
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Keys mirror the reads in onCreateView (language, difficulty, size, pack, level);
        // "wasPlaying" records forfeitAllowed but is not read back here.
        savedInstanceState.putInt("language", mode);
        savedInstanceState.putInt("difficulty", level);
        savedInstanceState.putInt("size", difficulty);
        savedInstanceState.putInt("pack", roundIndex);
        savedInstanceState.putInt("level", puzzleIndex);
        savedInstanceState.putBoolean("wasPlaying", forfeitAllowed);

        // The crossword cursor is stored only when its view exists; if setup failed, no data keys
        // are written and onCreateView restores -1 for all three.
        switch (gameType) {
            case 1:
                if (crosswordsView != null) {
                    savedInstanceState.putInt("data1", crosswordsView.getL());
                    savedInstanceState.putInt("data2", crosswordsView.getC());
                    savedInstanceState.putInt("data3", crosswordsView.getHorizontal());
                }

                break;
        }
    }

    /*
     * translate hardware keys (if available) and handle
     * volume keys are not handled here
     */
    @Override
    public boolean handleKeyEvent(int keyCode, KeyEvent event) {
        // Volume keys return false so the system still changes the volume; a null event is refused
        // the same way rather than read.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || event == null) {
            return false;
        }

        try {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (SettingsManager.getInstance().isLevelLocked()) {
                    // Letters are turned into character codes: KEYCODE_A is 29 and 29+36 gives 65,
                    // the code of 'A', and KEYCODE_Z (54) gives 90, 'Z'. Only key-input levels
                    // pass keys on.
                    if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) {
                        handleKeyInput(keyCode + 36, false);
                    } else if (keyCode == KeyEvent.KEYCODE_DEL) {
                        // Delete is sent as key -1002, which handleKeyInput passes on to the
                        // crossword, hangman and wheel views unchanged.
                        handleKeyInput(-1002, false);
                    } else {
                        // Any other key opens the help menu (-1001), except for game types 7, 1
                        // and 3, where other keys do nothing.
                        switch (gameType) {
                            case 7:
                            case 1:
                            case 3:
                                break;
                            default:
                                handleKeyInput(-1001, false);
                                break;
                        }
                    }
                }

                // Back exits through exitGame only once; exiting blocks a second back press from
                // starting another save or dialog while the first is under way.
                if (keyCode == KeyEvent.KEYCODE_BACK && !exiting) {
                    exitGame();
                }
            }
        } catch (Exception ex) {
            // Any error while handling the key reports it as unhandled, which lets the caller fall
            // back to default handling.
            return false;
        }

        return true;
    }

    /*
     * handle creation
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The ticker thread is started here rather than in onCreateView so it exists once per
        // fragment instance; it keeps posting until onDestroy clears tickerRunning or handler.
        super.onCreate(savedInstanceState);

        handler = new Handler();
        tickerRunning = true;

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Each pass posts gameTicker to the UI handler and then sleeps 29 ms when
                    // isMenuLocked is true and 99 ms otherwise, about 34 or 10 ticks per second.
                    // Sleep interruptions and errors end the thread silently.
                    while (tickerRunning && handler != null) {
                        handler.post(gameTicker);

                        if (SettingsManager.getInstance().isMenuLocked()) {
                            Thread.sleep(29);
                        } else {
                            Thread.sleep(99);
                        }
                    }
                } catch (Exception ex) {
                    // intentionally ignored
                }
            }
        }, "GameControl").start();
    }

    /*
     * handle destruction
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // tickerRunning is cleared before the handler is nulled, and pending gameTicker posts are
        // removed so none runs on a destroyed fragment.
        tickerRunning = false;

        //clean up handler
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }

        //recycle tracker
        if (velocityTracker2 != null) {
            velocityTracker2.recycle();
            velocityTracker2 = null;
        }
    }

    /*
     * called when game is resumed, handles starting the fragment
     */
    @Override
    public void onResume() {
        // Screen tracking, ad state and toolbar visibility are applied before the isGameAllowed
        // check, so they happen even when the game is then refused.
        super.onResume();

        Analytics.getInstance().trackScreen(getActivity(), "GameControl");

        AdManager.getInstance().onScreenShown("/GameControl", false, true, false);

        ToolbarLayout.getInstance().updateVisibility(false, true, false);

        ThemeManager.getInstance().applyIndeterminateProgressDrawable(progressBar);

        if (!SignatureChecker.getInstance().isGameAllowed(getContext(), false)) {
            return;
        }

        // While a game is shown the back stack is kept paused; every path that ends the fragment
        // unpauses it before popping.
        ToolbarLayout.getInstance().setBackStackPaused(true);

        // Pause accounting: with an interstitial, the whole absence counts, e.g. pauseStart
        // 100,000 and resume at 112,000 add 12,000 ms to pausedTime, which the ticker subtracts
        // from the clock. Otherwise only 1 ms is added, which still makes pausedTime non-zero for
        // the reload check below.
        if (pauseStart > 0) {
            if (interstitialShown) {
                pausedTime += System.currentTimeMillis() - pauseStart;
            } else {
                pausedTime += 1;
            }

            pauseStart = 0;
        }

        interstitialShown = false;
        setActionBarVisible(false);

        if (!SettingsManager.getInstance().isDialogVisible()) {
            ToolbarLayout.getInstance().getToolbar().setSubtitle(null);
        }

        // The crossword cursor captured in onPause or saved state is put back, and the sudoku view
        // rereads settings that may have changed on the settings screen opened from the menu.
        switch (gameType) {
            case 1:
                if (crosswordsView != null) {
                    crosswordsView.selectCell(savedData1, savedData2, savedData3);
                }

                break;
            case 17:
            case 34:
                if (sudokuView != null) {
                    sudokuView.refreshSettings();
                }

                break;
        }

        // In unlocked levels the puzzle is reloaded on every resume. In other levels it is loaded
        // only while pausedTime is still zero, i.e. on first display, so returning from a pause
        // keeps the game as it was. A LoadGameTask sets pausedTime back to zero.
        if (SettingsManager.getInstance().isLevelUnlocked()) {
            try {
                new LoadGameTask(true).execute();
            } catch (Exception ex) {
                FirebaseCrash.report(ex);
            }
        } else {
            if (pausedTime == 0) {
                try {
                    new LoadGameTask(true).execute();
                } catch (Exception ex) {
                    FirebaseCrash.report(ex);
                }
            }

            // uiUpdated is cleared so the next tick reapplies the toolbar layout, and
            // forfeitAllowed restarts the clock and completion checks.
            uiUpdated = false;
            forfeitAllowed = true;
        }

        if (listener != null) {
            switch (gameType) {
                case 2:
                    listener.incrementEvent(AchievementIdMapper.getAchievementId(16), 1);
                    break;
                case 27:
                    listener.incrementEvent(AchievementIdMapper.getAchievementId(1915), 1);
                    break;
                case 36:
                    listener.incrementEvent(AchievementIdMapper.getAchievementId(2715), 1);
                    break;
            }
        }
    }

    /*
     * called when game is paused, handles stopping the fragment
     */
    @Override
    public void onPause() {
        super.onPause();

        // pauseStart is stamped before the isGameAllowed check so onResume can account for the
        // pause even when the rest of this method is skipped.
        pauseStart = System.currentTimeMillis();

        if (!SignatureChecker.getInstance().isGameAllowed(getContext(), false)) {
            return;
        }

        // Writing the current puzzleIndex into the arguments lets a fragment rebuilt without saved
        // state start at the puzzle that was showing.
        if (getArguments() != null) {
            getArguments().putInt("level", puzzleIndex);
        }

        switch (gameType) {
            case 1:
                // As in onSaveInstanceState, the crossword view may be missing when its setup
                // failed, and the cursor values are then kept as they were.
                if (crosswordsView != null) {
                    // Same capture as onSaveInstanceState, kept here so onResume can restore the
                    // cursor even when no instance state was saved.
                    savedData1 = crosswordsView.getL();
                    savedData2 = crosswordsView.getC();
                    savedData3 = crosswordsView.getHorizontal();
                }
                break;
            case 27:
            case 28:
                // The flow and traffic views report their achievements on each pause.
                flowView.reportAchievements();
                break;
            case 36:
                trafficView.reportAchievements();
                break;
        }

        if (SettingsManager.getInstance().isLevelUnlocked()) {
            // In an unlocked level a new game (isNewGame) is left through exitToMenu on pause; the
            // progress save below runs unless exiting is set, because the exit path starts its own
            // save.
            if (isNewGame) {
                exitToMenu(forfeitAllowed);
            }

            if (!exiting) {
                try {
                    // Plain save: no loading row, no advance, finish or retreat, and stats are
                    // written (skipSave false). The task constructor also clears forfeitAllowed
                    // and isPaused.
                    new SaveGameTask(false, false, false, false, false).execute();
                } catch (Exception ex) {
                    FirebaseCrash.report(ex);
                }
            }
        }

        if (listener != null) {
            switch (gameType) {
                case 2:
                    listener.incrementEvent(AchievementIdMapper.getAchievementId(21), 1);
                    break;
                case 27:
                    listener.incrementEvent(AchievementIdMapper.getAchievementId(1916), 1);
                    break;
                case 36:
                    listener.incrementEvent(AchievementIdMapper.getAchievementId(2716), 1);
                    break;
            }
        }
    }

    /*
     * inflate the menu for the action bar
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // While the tutorial is showing (hideTitle) no items are added at all; showTutorial and
        // hideTutorial call invalidateOptionsMenu so the menu is rebuilt when this changes.
        if (hideTitle) {
            return;
        }

        inflater.inflate(R.menu.game, menu);

        MenuItem help = menu.findItem(R.id.help);

        if (help != null) {
            // Help is hidden when the category setting is off, and also when shopping is on,
            // getShareText is empty and verifyInstaller returns a positive value. Otherwise it
            // follows the shared rule used by most items here: shown only outside a new game and
            // while optionsEnabled is true.
            if (SettingsManager.getInstance().isCategoryEnabled()) {
                if (CreditsManager.getInstance().isShoppingEnabled() && TextUtils.isEmpty(SettingsManager.getInstance().getShareText()) && SignatureChecker.getInstance().verifyInstaller() > 0) {
                    help.setEnabled(false);
                    help.setVisible(false);
                } else {
                    help.setEnabled(!isNewGame && optionsEnabled);
                    help.setVisible(!isNewGame && optionsEnabled);
                }
            } else {
                help.setVisible(false);
            }
        }

        MenuItem show = menu.findItem(R.id.show);

        if (show != null) {
            if (SettingsManager.getInstance().isCategoryVisible()) {
                show.setEnabled(!isNewGame && optionsEnabled);
                show.setVisible(!isNewGame && optionsEnabled);
            } else {
                show.setVisible(false);
            }
        }

        MenuItem undo = menu.findItem(R.id.undo);

        if (undo != null) {
            if (SettingsManager.getInstance().isCategoryLocked()) {
                undo.setEnabled(!isNewGame && optionsEnabled);
                undo.setVisible(!isNewGame && optionsEnabled);
            } else {
                undo.setVisible(false);
            }
        }

        MenuItem redo = menu.findItem(R.id.redo);

        if (redo != null) {
            if (SettingsManager.getInstance().isCategoryNew()) {
                redo.setEnabled(!isNewGame && optionsEnabled);
                redo.setVisible(!isNewGame && optionsEnabled);
            } else {
                redo.setVisible(false);
            }
        }

        // Reset, skip and previous ignore optionsEnabled and need only a non-new game, so they
        // remain after a board is finished; reset sits on the bar itself only when isMenuVisible
        // is true.
        MenuItem reset = menu.findItem(R.id.reset);

        if (reset != null) {
            if (SettingsManager.getInstance().isCategoryFeatured()) {
                reset.setEnabled(!isNewGame);
                reset.setVisible(!isNewGame);
                reset.setShowAsAction(SettingsManager.getInstance().isMenuVisible() ? MenuItem.SHOW_AS_ACTION_ALWAYS : MenuItem.SHOW_AS_ACTION_NEVER);
            } else {
                reset.setVisible(false);
            }
        }

        MenuItem skip = menu.findItem(R.id.next);

        if (skip != null) {
            if (SettingsManager.getInstance().isCategoryHidden()) {
                skip.setEnabled(!isNewGame);
                skip.setVisible(!isNewGame);
            } else {
                skip.setVisible(false);
            }
        }

        MenuItem previous = menu.findItem(R.id.previous);

        if (previous != null) {
            if (SettingsManager.getInstance().isCategoryPinned()) {
                previous.setEnabled(!isNewGame);
                previous.setVisible(!isNewGame);
            } else {
                previous.setVisible(false);
            }
        }

        MenuItem fill = menu.findItem(R.id.fill);

        if (fill != null) {
            if (SettingsManager.getInstance().isCategoryClosed()) {
                fill.setEnabled(!isNewGame && optionsEnabled);
                fill.setVisible(!isNewGame && optionsEnabled);
            } else {
                fill.setVisible(false);
            }
        }

        // The night-mode toggle does not depend on game state; its category setting alone decides
        // whether it appears.
        MenuItem night = menu.findItem(R.id.night);

        if (night != null) {
            if (SettingsManager.getInstance().isCategoryOpen()) {
                night.setEnabled(true);
                night.setVisible(true);
            } else {
                night.setVisible(false);
            }
        }

        MenuItem tutorial = menu.findItem(R.id.tutorial);

        if (tutorial != null) {
            // The tutorial item needs both the bonus and timed level settings and a non-new game.
            if (SettingsManager.getInstance().isLevelBonus() && SettingsManager.getInstance().isLevelTimed()) {
                tutorial.setEnabled(!isNewGame);
                tutorial.setVisible(!isNewGame);
            } else {
                tutorial.setVisible(false);
            }
        }

        MenuItem settings = menu.findItem(R.id.settings);

        if (settings != null) {
            if (SettingsManager.getInstance().isDialogFeatured()) {
                settings.setEnabled(!isNewGame && optionsEnabled);
                settings.setVisible(!isNewGame && optionsEnabled);
            } else {
                settings.setVisible(false);
            }
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    /*
     * handle when items in the action bar are selected
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The home arrow exits the same way as the back key.
            exitGame();
        } else if (item.getItemId() == R.id.help) {
            // Help opens the same menu dialog as the help button and the keyboard, through key
            // -1001.
            handleKeyInput(-1001, false);
        } else if (item.getItemId() == R.id.show) {
            switch (gameType) {
                case 9:
                case 11:
                case 12:
                case 13:
                case 14:
                    // For the jigsaw types "show" toggles a preview and redraws; for game type 18
                    // it shows the found words; other types ignore it.
                    jigsawView.togglePreview();
                    jigsawView.invalidate();
                    break;
                case 18:
                    wordsView.showFoundWords();
                    break;
            }
        } else if (item.getItemId() == R.id.undo) {
            switch (gameType) {
                case 17:
                case 34:
                    sudokuView.undo();
                    break;
                case 30:
                    // Undoing a peg-solitaire move can turn a finished board back into a playable
                    // one, so the clock and completion checks are switched back on.
                    pegSolitaireView.undo();

                    forfeitAllowed = true;
                    timerStopped = false;
                    break;
            }
        } else if (item.getItemId() == R.id.redo) {
            switch (gameType) {
                case 17:
                case 34:
                    sudokuView.redo();
                    break;
            }
        } else if (item.getItemId() == R.id.next) {
            switch (gameType) {
                case 27:
                case 28:
                case 36:
                    // Skip and previous act only for game types 27, 28 and 36; other types ignore
                    // them even if the item is visible.
                    nextPuzzle();
                    break;
            }
        } else if (item.getItemId() == R.id.previous) {
            switch (gameType) {
                case 27:
                case 28:
                case 36:
                    previousPuzzle();
                    break;
            }
        } else if (item.getItemId() == R.id.fill) {
            switch (gameType) {
                case 17:
                    if (sudokuView != null) {
                        // Filling notes is offered only for game type 17, not for 34.
                        sudokuView.fillNotes();
                    }

                    break;
            }
        } else if (item.getItemId() == R.id.settings) {
            switch (gameType) {
                case 17:
                case 34:
                    try {
                        if (getActivity() != null) {
                            // Opens the settings screen in quick mode for the sudoku types;
                            // onResume calls refreshSettings on return, and launch errors are
                            // swallowed.
                            Intent intent = new Intent(getActivity(), Settings.class);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                            intent.putExtra("quick_settings", true);
                            startActivity(intent);

                            getActivity().overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                        }
                    } catch (Exception ex) {
                        //ignore
                    }

                    break;
            }
        } else if (item.getItemId() == R.id.night) {
            // Night mode is flipped, the progress drawable and fragment colours are refreshed, and
            // the active view reapplies its colours; the menu is then rebuilt so any
            // theme-dependent items update.
            AppPreferences.getInstance().setNightMode(!AppPreferences.getInstance().isNightMode());

            ThemeManager.getInstance().applyIndeterminateProgressDrawable(progressBar);

            refreshState();

            switch (gameType) {
                case 2:
                case 6:
                case 10:
                case 38:
                    wordSearchView.applyTheme();
                    wordSearchView.invalidate();
                    break;
                case 17:
                case 34:
                    sudokuView.applyTheme();
                    sudokuView.invalidate();
                    break;
                case 27:
                case 28:
                    flowView.updateTheme();
                    flowView.invalidate();
                    break;
                case 36:
                    trafficView.refreshColors();
                    trafficView.invalidate();
                    break;
            }

            try {
                if (getActivity() != null) {
                    getActivity().invalidateOptionsMenu();
                }
            } catch (Exception ex) {
                //ignore
            }
        } else if (item.getItemId() == R.id.reset) {
            // The reset confirmation is skipped when a peg-solitaire or traffic board is already
            // finished, since nothing would be lost; all other cases, and a missing view, ask
            // first.
            boolean showReset;

            switch (gameType) {
                case 30:
                    if (pegSolitaireView != null) {
                        showReset = (!pegSolitaireView.isGameOver());
                    } else {
                        showReset = true;
                    }

                    break;
                case 36:
                    if (trafficView != null) {
                        showReset = (!trafficView.isFinished());
                    } else {
                        showReset = true;
                    }

                    break;
                default:
                    showReset = true;
                    break;
            }

            if (showReset) {
                // The dialog text comes from getSecondExtraCount; confirming resets the board and
                // cancelling is only tracked.
                ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getPrimaryTypeface(), getSecondaryTypeface(), mode, SettingsManager.getInstance().getSecondExtraCount());
                confirmDialog.setFirstButtonListener(new BaseDialogFragment.OnFirstButtonListener() {
                    @Override
                    public void onAction() {
                        resetBoard();
                    }
                });
                confirmDialog.setSecondButtonListener(new BaseDialogFragment.OnSecondButtonListener() {
                    @Override
                    public void onAction() {
                        Analytics.getInstance().trackView("game", "help", "reset_board_cancel");
                    }
                });

                showDialog(confirmDialog);
            } else {
                resetBoard();
            }
        } else if (item.getItemId() == R.id.tutorial) {
            // Reopening the tutorial from the menu sets showHelpAgain so that closing it leaves
            // the clock and the paused helpers as they were; uiUpdated is cleared so the ticker
            // hides the toolbar, banner and shadow again.
            uiUpdated = false;

            showHelpAgain = true;
            showTutorial();
        } else {
            // Items not handled here go to the base class, and only they may return false.
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /*
     * apply custom text styles
     */
    private void applyTextStyles() {
        // The finished message, the game button and the header all get their text from the
        // resource ids held by SettingsManager; multiplayer prompts overwrite the last two until
        // this runs again.
        setTextFromResource(locale, finishedText, SettingsManager.getInstance().getLastDialog(), true);
        setTextFromResource(locale, ToolbarLayout.getInstance().getGameButtonText(), SettingsManager.getInstance().getLastMenu(), true);
        setTextFromResource(locale, headerText, SettingsManager.getInstance().getLastMenu(), true);
    }

    /**
     * Reset puzzle to initial state
     */
    private void resetBoard() {
        // Restarting zeroes the clock state (new startTime2, no pause or carried time), turns the
        // clock and options back on, then restarts the active view. Game types without a case keep
        // their board. Any error, for instance a missing view, is swallowed.
        try {
            Analytics.getInstance().trackScreen(getActivity(), "GameControl");
            Analytics.getInstance().trackView("game", "help", "reset_board");

            startTime2 = System.currentTimeMillis();
            pausedTime = 0;
            accumulatedTime = 0;

            optionsEnabled = true;
            timerStopped = false;
            forfeitAllowed = true;

            switch (gameType) {
                case 9:
                case 11:
                case 12:
                case 13:
                case 14:
                    jigsawView.reset();
                    break;
                case 17:
                case 34:
                    sudokuView.restart();
                    break;
                case 25:
                    queensView.restart();
                    break;
                case 27:
                case 28:
                    flowView.restart();
                    break;
                case 30:
                    pegSolitaireView.restart();
                    break;
                case 36:
                    trafficView.reload();
                    break;
            }

            if (getActivity() != null) {
                getActivity().invalidateOptionsMenu();
            }
        } catch (Exception ex) {
            //ignore
        }
    }

    /*
     * move to next puzzle
     */
    private void nextPuzzle() {
        Analytics.getInstance().trackScreen(getActivity(), "GameControl");

        // In a new game the next puzzle needs the peer's agreement, so the request goes through
        // the NEXT handshake instead of saving.
        if (isNewGame) {
            requestNextPuzzle();
        } else {
            switch (gameType) {
                case 7:
                    // The wheel game is stopped and flagged for reset before the save;
                    // LoadGameTask clears the reset flag when the next board is shown.
                    wheelView.stop();
                    wheelView.updateControls(false);
                    wheelView.setReset(true);
                    break;
            }

            try {
                if (cardView != null) {
                    cardView.setVisibility(CardView.GONE);
                }

                // Arguments are (showLoading, advance, finish, skipSave, retreat): the loading row
                // appears only when the clock was already stopped, stats are written, and
                // onPostExecute moves puzzleIndex forward and loads again or finishes after the
                // last puzzle.
                new SaveGameTask(timerStopped, true, false, false, false).execute();
            } catch (Exception ex) {
                FirebaseCrash.report(ex);
            }
        }
    }

    /*
     * move to previous puzzle
     */
    private void previousPuzzle() {
        Analytics.getInstance().trackScreen(getActivity(), "GameControl");

        // In a new game "previous" also sends the NEXT request, so both directions go through the
        // same peer handshake.
        if (isNewGame) {
            requestNextPuzzle();
        } else {
            switch (gameType) {
                case 7:
                    wheelView.stop();
                    wheelView.updateControls(false);
                    wheelView.setReset(true);
                    break;
            }

            try {
                if (cardView != null) {
                    cardView.setVisibility(CardView.GONE);
                }

                // Same save as nextPuzzle but with retreat set, so onPostExecute steps puzzleIndex
                // back and ends the fragment when it goes below zero.
                new SaveGameTask(timerStopped, false, false, false, true).execute();
            } catch (Exception ex) {
                FirebaseCrash.report(ex);
            }
        }
    }

    /*
     * close the game
     */
    private void exitGame() {
        // In a new game exiting needs a confirmation, and confirming leaves through exitToMenu;
        // cancelling does nothing.
        if (isNewGame) {
            final ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getPrimaryTypeface(), getSecondaryTypeface(), mode, R.string.multiplayer_quit);
            confirmDialog.setFirstButtonListener(new BaseDialogFragment.OnFirstButtonListener() {
                @Override
                public void onAction() {
                    exitToMenu(forfeitAllowed);
                }
            });
            confirmDialog.setSecondButtonListener(new BaseDialogFragment.OnSecondButtonListener() {
                @Override
                public void onAction() { /* intentionally ignored */ }
            });

            showDialog(confirmDialog);
        } else if (gameType == 3 && hangmanView.isFashionMode()) {
            bottomContainer.setVisibility(View.VISIBLE);
            hangmanView.setDemoMode(false);
        } else {
            // uiUpdated is set so the ticker does not lay out the toolbar again while the fragment
            // closes.
            exiting = true;
            uiUpdated = true;

            // When the clock is not running and not stopped (nothing in progress) the fragment
            // closes at once. Otherwise the clock is frozen, an interstitial is offered and a
            // finishing save runs; that task's onPostExecute closes the fragment.
            if (!forfeitAllowed && !timerStopped) {
                ToolbarLayout.getInstance().setBackStackPaused(false);
                ToolbarLayout.getInstance().popBackStackIfNeeded(getActivity(), getFragmentManager());

                ToolbarLayout.getInstance().updateVisibility(true, false, true);

                Analytics.getInstance().trackViewWithValue("game", "exit", Difficulty.getDifficultyName(level).toLowerCase(Locale.ENGLISH), roundCount);
            } else {
                timerStopped = true;

                try {
                    AdManager.getInstance().showInterstitial(getActivity(), true);

                    new SaveGameTask(true, false, true, false, false).execute();
                } catch (Exception ex) {
                    FirebaseCrash.report(ex);
                }
            }
        }
    }

    /*
     * handles game input and game state
     */
    private void handleKeyInput(int key, boolean vibrate) {
        // The first real key (positive code) starts the clock when it is not running, so time
        // begins at the first letter rather than at load; -1001 and -1002 never start it.
        if (!forfeitAllowed && key > 0) {
            startTime2 = System.currentTimeMillis();
            forfeitAllowed = true;
        }

        switch (gameType) {
            case 1:
                crosswordsView.applyLetter(key);
                break;
            case 3:
                // Hangman takes every key except the menu code; the wheel game drops input,
                // including the menu code, until isHintShown, and returns before the menu and
                // vibration.
                if (key != -1001) {
                    hangmanView.guessLetter(key);
                }

                break;
            case 7:
                if (wheelView.isHintShown()) {
                    wheelView.guessLetter(key);
                } else {
                    return;
                }

                break;
            case 29:
                // For game type 29 any key, including the menu code, only reopens the tutorial.
                showTutorial();
                return;
        }

        if (key == -1001) {
            // hasRestore starts from isCategoryDone but is replaced per game: the crossword uses
            // hasCell, and sudoku, flow and traffic always allow it. hasHints comes from the flow
            // and traffic views and is true for all other types.
            boolean hasRestore = SettingsManager.getInstance().isCategoryDone();
            final boolean hasHints;

            switch (gameType) {
                case 1:
                    hasRestore = crosswordsView.hasCell();
                    hasHints = true;
                    break;
                case 17:
                case 34:
                    hasHints = true;
                    hasRestore = true;
                    break;
                case 27:
                case 28:
                    hasHints = flowView.hasHintAvailable();
                    hasRestore = true;
                    break;
                case 36:
                    hasHints = trafficView.canShowHint();
                    hasRestore = true;
                    break;
                default:
                    hasHints = true;
                    break;
            }

            // Dialog buttons map to options: third→0, first→1, second→2, fourth→99;
            // handleMenuOption checks credits and turns 99 into a confirmed option 3.
            final MenuDialog menuDialog = MenuDialog.newInstance(getPrimaryTypeface(), getSecondaryTypeface(), mode, hasRestore, gameType, true, hasHints, true, true);
            menuDialog.setThirdButtonListener(new BaseDialogFragment.OnThirdButtonListener() {
                @Override
                public void onAction() {
                    handleMenuOption(0);
                }
            });
            menuDialog.setFirstButtonListener(new BaseDialogFragment.OnFirstButtonListener() {
                @Override
                public void onAction() {
                    handleMenuOption(1);
                }
            });
            menuDialog.setSecondButtonListener(new BaseDialogFragment.OnSecondButtonListener() {
                @Override
                public void onAction() {
                    handleMenuOption(2);
                }
            });
            menuDialog.setFourthButtonListener(new BaseDialogFragment.OnFourthButtonListener() {
                @Override
                public void onAction() {
                    handleMenuOption(99);
                }
            });

            showDialog(menuDialog);
        }

        // Vibration happens only when enabled in preferences and the key came from the on-screen
        // keyboard (vibrate true); hardware keys and menu items pass false.
        if (vibrationEnabled && vibrate) {
            vibrator.vibrate(25);
        }
    }

    /*
     * switch the hangman game into demo mode
     */
    private void showDemoHint() {
        switch (gameType) {
            case 3:
                ToastHelper.show(getActivity(), getLocalizedString(locale, R.string.hm_demo_mode), Toast.LENGTH_SHORT, getPrimaryTypeface());
                bottomContainer.setVisibility(View.GONE);
                hangmanView.setDemoMode(true);
                break;
        }
    }

    /*
     * tutorial shown to new players
     */
    private void showTutorial() {
        // hideTitle makes onCreateOptionsMenu add nothing and makes the ticker hide the toolbar,
        // banner and shadow on every pass; optionsEnabled is cleared so play items stay hidden
        // after the tutorial closes until something enables them again.
        hideTitle = true;

        optionsEnabled = false;

        tutorialLayout.setVisibility(View.VISIBLE);
        // Lifting a finger anywhere on the overlay closes it, and returning true keeps touches
        // from reaching the board beneath.
        tutorialLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    hideTutorial();
                }

                return true;
            }
        });

        if (tutorialClose != null) {
            tutorialClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    hideTutorial();
                }
            });
        }

        ThemeManager.getInstance().applyOverlayBackground(tutorialLayout);

        // Outside weekly levels the texts come from SettingsManager, with the body chosen by
        // whether shopping is on; in weekly levels only game type 29 sets texts, picking the body
        // for round roundIndex + 1, so other types keep whatever text was there.
        if (!SettingsManager.getInstance().isLevelWeekly()) {
            setTextFromResource(locale, tutorialTitle, SettingsManager.getInstance().getLastLevel(), false);
            setTextFromResource(locale, tutorialBody, CreditsManager.getInstance().isShoppingEnabled() ? SettingsManager.getInstance().getLastCategory() : SettingsManager.getInstance().getLastPack(), false);
        } else {
            switch (gameType) {
                case 29:
                    setTextFromResource(locale, tutorialTitle, SettingsManager.getInstance().getLastLevel(), false);
                    setTextFromResource(locale, tutorialBody, LevelButtonFactory.getTutorialText(roundIndex + 1), false);
                    break;
            }
        }

        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }
    }

    /*
     * tutorial no longer shown to new players
     */
    private void hideTutorial() {
        // Closing always stores tutorial flag 1, so bonus levels stop showing it automatically and
        // the load paths that wait for that flag start the clock.
        AppPreferences.getInstance().setTutorialShown(1, true);

        hideTitle = false;

        optionsEnabled = true;

        tutorialLayout.setVisibility(View.GONE);

        // The clock is switched on even when reopened from the menu; only the start time and the
        // helpers are left alone in that case.
        forfeitAllowed = true;

        // On a first close the clock restarts from now and the timed helpers paused by
        // LoadGameTask resume; a reopened tutorial skips this so no time is reset.
        if (!showHelpAgain) {
            startTime2 = System.currentTimeMillis();

            switch (gameType) {
                case 5:
                    guessHelper.setPaused(false);
                    break;
                case 15:
                    multipleChoiceHelper.setFrozen(false);
                    break;
                case 16:
                case 26:
                    imageGuessHelper.setHintUsed(false);
                    break;
                case 29:
                    timerHelper.resume();
                    break;
            }
        }

        // The toolbar and its extended part are made visible directly, without waiting for the
        // ticker's layout pass.
        ToolbarLayout.getInstance().getToolbar().setVisibility(View.VISIBLE);
        ToolbarLayout.getInstance().getExtendedToolbar().setVisibility(View.VISIBLE);

        if (getActivity() != null) {
            getActivity().invalidateOptionsMenu();
        }

        // The ranked-level toast is shown here too, for levels whose tutorial opened first; flag 2
        // keeps it to once.
        if (SettingsManager.getInstance().isLevelRanked() && !AppPreferences.getInstance().isTutorialShown(2)) {
            ToastHelper.show(getActivity(), SettingsManager.getInstance().getLastScore(), Toast.LENGTH_LONG, null);

            AppPreferences.getInstance().setTutorialShown(2, true);
        }

        showHelpAgain = false;
    }

    /*
     * called when message received from opponent
     */
    public void onMessageReceived(String input) {
        // Messages are fields separated by '#'. A "NEXT" while not yet waiting means the peer
        // asked first: the accept prompt is shown and isPaused set. A "NEXT" while already waiting
        // (this side asked first) starts the next game.
        if (input.split("#")[0].equals("NEXT")) {
            if (!isPaused) {
                if (getActivity() != null) {
                    ToastHelper.show(getActivity(), getLocalizedString(locale, R.string.multiplayer_toast_request), Toast.LENGTH_LONG, getPrimaryTypeface());
                    setTextFromResource(locale, ToolbarLayout.getInstance().getGameButtonText(), R.string.multiplayer_accept, true);
                    setTextFromResource(locale, headerText, R.string.multiplayer_accept, true);
                }

                isPaused = true;
            } else {
                startNextGame();
            }
        } else {
            // Other messages carry moves: field 1 is a word, letter or status string, or a number
            // for tic-tac-toe, and field 2 a number; a missing field or non-numeric value throws
            // out of this method.
            switch (gameType) {
                case 2:
                case 6:
                case 10:
                case 38:
                    wordSearchView.markWordFound(input.split("#")[1], Integer.parseInt(input.split("#")[2]));
                    break;
                case 4:
                    ticTacToeView.applyRemoteMove(Integer.parseInt(input.split("#")[1]), Integer.parseInt(input.split("#")[2]));
                    break;
                case 18:
                    wordsView.markLetterFound(input.split("#")[1], Integer.parseInt(input.split("#")[2]));
                    break;
                case 27:
                case 28:
                    flowView.setOpponentSymbols(input.split("#")[1]);
                    break;
                case 36:
                    trafficView.onStatusChanged(input.split("#")[1]);
                    break;
            }
        }
    }

    /*
     * move to next puzzle
     */
    private void requestNextPuzzle() {
        // The handshake, traced: A taps next, sends NEXT and waits (isPaused true). B gets NEXT,
        // shows accept and sets isPaused. B taps, sends NEXT and, already paused, starts. A gets
        // NEXT while paused and starts too. Each side starts once.
        if (listener != null) {
            listener.sendMessageToPeers("NEXT");
        }

        if (!isPaused) {
            if (getActivity() != null && ToolbarLayout.getInstance().getGameButtonText() != null) {
                ToastHelper.show(getActivity(), getLocalizedString(locale, R.string.multiplayer_toast_waiting), Toast.LENGTH_LONG, getPrimaryTypeface());
                setTextFromResource(locale, ToolbarLayout.getInstance().getGameButtonText(), R.string.multiplayer_waiting, false);
                setTextFromResource(locale, headerText, R.string.multiplayer_waiting, false);
            }

            // The button and the card are disabled while waiting so a second tap cannot send
            // another NEXT; a later SaveGameTask or startNextGame enables them again.
            if (ToolbarLayout.getInstance().getGameButton() != null) {
                ToolbarLayout.getInstance().getGameButton().setEnabled(false);
            }

            if (cardView != null) {
                cardView.setEnabled(false);
            }

            isPaused = true;
        } else {
            startNextGame();
        }
    }

    /*
     * starts the next game
     */
    private void startNextGame() {
        // Only game types 2, 6, 10, 38, 4, 18, 27, 28 and 36 have a multiplayer next step; other
        // types do nothing here.
        if (getActivity() != null) {
            switch (gameType) {
                case 2:
                case 6:
                case 10:
                case 38:
                    try {
                        // A save with advance and skipSave set: nothing is written, and
                        // onPostExecute, seeing a new game, calls advanceRound and loads the next
                        // board.
                        new SaveGameTask(timerStopped, true, false, true, false).execute();
                    } catch (Exception ex) {
                        FirebaseCrash.report(ex);
                    }

                    break;
                case 4:
                    // Tic-tac-toe advances in place without a task: the result is recorded, the
                    // round advanced, the new puzzle's target shown and the board restarted.
                    recordResult(false, false);
                    advanceRound();

                    currentPuzzle = puzzles.get(puzzleIndex);

                    ToastHelper.show(getActivity(), String.format(getText(R.string.ttt_target) + "", currentPuzzle.getDifficulty()), Toast.LENGTH_SHORT, getPrimaryTypeface());

                    ticTacToeView.startGame(currentPuzzle, mode);
                    ticTacToeView.invalidate();
                    ToolbarLayout.getInstance().getGameButton().setVisibility(Button.INVISIBLE);
                    ToolbarLayout.getInstance().getGameButton().setEnabled(true);

                    applyTextStyles();

                    isPaused = false;
                    timerStopped = false;
                    forfeitAllowed = true;
                    break;
                case 18:
                    try {
                        new SaveGameTask(timerStopped, true, false, true, false).execute();
                    } catch (Exception ex) {
                        FirebaseCrash.report(ex);
                    }

                    break;
                case 27:
                case 28:
                case 36:
                    try {
                        if (cardView != null) {
                            // The card is made INVISIBLE, keeping its space, before the save; the
                            // advance path in onPostExecute then sets it GONE.
                            cardView.setVisibility(CardView.INVISIBLE);
                            cardView.setEnabled(true);
                        }

                        new SaveGameTask(timerStopped, true, false, true, false).execute();
                    } catch (Exception ex) {
                        FirebaseCrash.report(ex);
                    }

                    break;
            }
        }
    }

    /*
     * decide if option can be executed (if credits are needed)
     */
    private void handleMenuOption(int option) {
        Logger.logGame("handleMenuOption: " + option);

        // An option is refused when shopping is on and the balance is below the limit at index
        // option + 1, e.g. option 2 checks getLimit(3). Option 99 skips the check here; the solve
        // it leads to charges getLimit(4) in executeMenuOption.
        if (CreditsManager.getInstance().isShoppingEnabled() && !CreditsManager.getInstance().hasCredits(CreditsManager.getInstance().getLimit(option + 1)) && option != 99) {
            Logger.logShop("no credits");

            Analytics.getInstance().trackView("shopping", "no_credits", "option_" + option);

            // Without credits nothing is done beyond tracking, and when offline a snackbar says
            // the internet is required.
            if (!NetworkChecker.isOnline(getActivity())) {
                SnackbarHelper.show(getActivity(), getView(), getText(R.string.error_internet_required).toString(), 0);
                Analytics.getInstance().trackView("shopping", "no_credits", "offline");
            }
        } else {
            switch (option) {
                case 99: //confirm before solving the whole board
                    // Solving the whole board asks first, with text from getFirstExtraCount; only
                    // the confirm button runs option 3.
                    ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getPrimaryTypeface(), getSecondaryTypeface(), mode, SettingsManager.getInstance().getFirstExtraCount());
                    confirmDialog.setFirstButtonListener(new BaseDialogFragment.OnFirstButtonListener() {
                        @Override
                        public void onAction() {
                            executeMenuOption(3);
                        }
                    });
                    confirmDialog.setSecondButtonListener(new BaseDialogFragment.OnSecondButtonListener() {
                        @Override
                        public void onAction() {
                            Analytics.getInstance().trackView("game", "help", "solve_board_cancel");
                        }
                    });

                    showDialog(confirmDialog);
                    break;
                default:
                    executeMenuOption(option);
                    break;
            }
        }
    }

    /*
     * apply game-specific menu option
     */
    private void executeMenuOption(int option) {
        Logger.logGame("executeMenuOption: " + option);

        // Negative options, such as pendingMenuOption's -1, do nothing, which is what lets
        // LoadGameTask call this on every load.
        if (option >= 0) {
            switch (option) {
                case 0:
                    Analytics.getInstance().trackView("game", "help", "check_board");
                    break;
                case 1:
                    Analytics.getInstance().trackView("game", "help", "solve_letter");
                    break;
                case 2:
                    Analytics.getInstance().trackView("game", "help", "solve_word");
                    break;
                case 3:
                    Analytics.getInstance().trackView("game", "help", "solve_board");

                    // A full solve ends the game for most types: options hidden and clock frozen.
                    // Flow and traffic keep both, because the solved board is then detected and
                    // timed by the ticker.
                    switch (gameType) {
                        case 27:
                        case 28:
                        case 36:
                            break;
                        default:
                            optionsEnabled = false;
                            timerStopped = true;
                            break;
                    }

                    break;
            }

            if (CreditsManager.getInstance().isShoppingEnabled()) {
                // Credits are taken before the view applies the option and are not given back if
                // the view fails; the limit index is option + 1, as in handleMenuOption.
                CreditsManager.getInstance().useCredits(CreditsManager.getInstance().getLimit(option + 1));
            }

            switch (gameType) {
                case 1:
                    crosswordsView.applyHelp(option);
                    break;
                case 2:
                case 6:
                case 10:
                case 38:
                    wordSearchView.useHelp(option);
                    break;
                case 3:
                    hangmanView.resolve(option);
                    break;
                case 9:
                case 11:
                case 12:
                case 13:
                case 14:
                    jigsawView.applyHint(option);
                    break;
                case 17:
                case 34:
                    sudokuView.useHelp(option);
                    break;
                case 18:
                    wordsView.showHint(option);
                    break;
                case 23:
                    anagramView.applyHint(option);
                    break;
                case 25:
                    queensView.applyHelp(option);
                    break;
                case 27:
                case 28:
                    flowView.applyAssist(option);
                    break;
                case 36:
                    trafficView.applyAction(option);
                    break;
            }

            // pendingMenuOption is cleared and the menu rebuilt, so items whose availability
            // changed, e.g. after a full solve, update at once.
            pendingMenuOption = -1;

            if (getActivity() != null) {
                getActivity().invalidateOptionsMenu();
            }
        }
    }

    /*
     * timer for all games, updates turn time status
     */
    private final Runnable gameTicker = new Runnable() {
        // Runs on the UI handler about 10 or 34 times a second. Errors are swallowed so one
        // failing pass does not stop later ones.
        public void run() {
            try {
                if (!uiUpdated) {
                    // While the tutorial shows, the content height is set to -1 and the banner and
                    // shadow hidden on every pass, and uiUpdated stays false. Afterwards one pass
                    // sizes the content from boardSize, shows or hides the banner and shadow by
                    // isDialogNew, and sets uiUpdated.
                    if (hideTitle) {
                        ToolbarLayout.getInstance().setContentHeight(-1);
                        AdManager.getInstance().getBannerView().setVisibility(View.GONE);
                        ToolbarLayout.getInstance().getToolbarShadow().setVisibility(View.GONE);
                    } else {
                        ToolbarLayout.getInstance().setContentHeight(ToolbarLayout.getInstance().computeContentHeight(boardSize, false));

                        if (SettingsManager.getInstance().isDialogNew()) {
                            AdManager.getInstance().getBannerView().setVisibility(View.VISIBLE);
                            ToolbarLayout.getInstance().getToolbarShadow().setVisibility(View.VISIBLE);
                        } else {
                            AdManager.getInstance().getBannerView().setVisibility(View.GONE);
                            ToolbarLayout.getInstance().getToolbarShadow().setVisibility(View.GONE);
                        }

                        if (!SettingsManager.getInstance().isDialogEnabled() && ToolbarLayout.getInstance().getToolbarContainer() != null) {
                            ToolbarLayout.getInstance().getToolbarContainer().setVisibility(View.GONE);
                        }

                        uiUpdated = true;
                    }
                }

                // forfeitAllowed gates both the clock and the completion checks, so a finished
                // game stops being checked once it has been handled.
                if (forfeitAllowed) {
                    if (!timerStopped) {
                        // Example: startTime2 10,000, now 70,000, pausedTime 5,000 and
                        // accumulatedTime 30,000 give 95,000 ms, shown as 1 minute 35 seconds.
                        elapsedTime = (System.currentTimeMillis() - startTime2) - pausedTime + accumulatedTime;

                        updateClock(elapsedTime / 1000 / 60, (elapsedTime / 1000) % 60);
                    }

                    switch (gameType) {
                        case 1:
                            if (crosswordsView != null) {
                                if (crosswordsView.isCompleted()) {
                                    // On completion the carried time is grown by the time since
                                    // startTime2 (pausedTime is not subtracted here), then both
                                    // flags are cleared before notifying the view, so this branch
                                    // runs only once per board.
                                    accumulatedTime = (System.currentTimeMillis() - startTime2) + accumulatedTime;

                                    forfeitAllowed = false;
                                    timerStopped = true;

                                    crosswordsView.onSolved(accumulatedTime);

                                    if (getActivity() != null) {
                                        optionsEnabled = false;
                                        getActivity().invalidateOptionsMenu();
                                    }
                                }
                            }

                            break;
                        case 2:
                        case 6:
                        case 10:
                        case 38:
                            if (wordSearchView != null) {
                                if (wordSearchView.isFinished()) {
                                    accumulatedTime = (System.currentTimeMillis() - startTime2) + accumulatedTime;

                                    forfeitAllowed = false;
                                    timerStopped = true;

                                    if (!isNewGame) {
                                        wordSearchView.reportFinish(accumulatedTime);
                                    }

                                    if (getActivity() != null) {
                                        optionsEnabled = false;
                                        getActivity().invalidateOptionsMenu();
                                    }
                                }
                            }

                            break;
                        case 3:
                            if (hangmanView != null) {
                                // Hangman is refreshed on every tick; winning only freezes the
                                // clock, and no time is recorded here.
                                hangmanView.updateBad();

                                if (hangmanView.isWon()) {
                                    forfeitAllowed = false;
                                    timerStopped = true;

                                    if (getActivity() != null) {
                                        optionsEnabled = false;
                                        getActivity().invalidateOptionsMenu();
                                    }
                                }
                            }

                            break;
                        case 5:
                            // The timed helpers tick only when the tutorial is hidden and no
                            // interstitial was just shown, so time is not lost behind either; the
                            // progress bar shows the helper's time left.
                            if (guessHelper != null && timeProgress != null && !hideTitle && !interstitialShown) {
                                guessHelper.tick();

                                timeProgress.setProgress(guessHelper.getTimeLeft());
                            }

                            break;
                        case 4:
                            if (ticTacToeView != null) {
                                if (ticTacToeView.isFinished()) {
                                    forfeitAllowed = false;
                                    timerStopped = true;
                                }
                            }

                            break;
                        case 15:
                            if (multipleChoiceHelper != null && timeProgress != null && !hideTitle && !interstitialShown) {
                                multipleChoiceHelper.onTimerTick();

                                timeProgress.setProgress(multipleChoiceHelper.getTimeLeft());
                            }

                            break;
                        case 16:
                        case 26:
                            if (imageGuessHelper != null && timeProgress != null && !hideTitle && !interstitialShown) {
                                imageGuessHelper.tick();

                                timeProgress.setProgress(imageGuessHelper.getTimeLeft());
                            }

                            break;
                        case 8:
                            if (memoryView != null) {
                                if (memoryView.isFinished()) {
                                    // Memory and jigsaw report elapsedTime, the value shown on the
                                    // clock, rather than accumulatedTime.
                                    memoryView.reportElapsedTime(elapsedTime);

                                    forfeitAllowed = false;
                                    timerStopped = true;
                                }
                            }

                            break;
                        case 9:
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                            if (jigsawView != null) {
                                if (jigsawView.isInputLocked()) {
                                    jigsawView.submitScore(elapsedTime);

                                    forfeitAllowed = false;
                                    timerStopped = true;

                                    if (getActivity() != null) {
                                        optionsEnabled = false;
                                        getActivity().invalidateOptionsMenu();
                                    }
                                }
                            }

                            break;
                        case 17:
                        case 34:
                            if (sudokuView != null) {
                                if (sudokuView.isSolved()) {
                                    accumulatedTime = (System.currentTimeMillis() - startTime2) + accumulatedTime;

                                    forfeitAllowed = false;
                                    timerStopped = true;

                                    if (!isNewGame) {
                                        sudokuView.onTick(accumulatedTime);
                                    }

                                    if (getActivity() != null) {
                                        optionsEnabled = false;
                                        getActivity().invalidateOptionsMenu();
                                    }
                                }
                            }

                            break;
                        case 18:
                            if (wordsView != null) {
                                if (wordsView.isGameOver()) {
                                    accumulatedTime = (System.currentTimeMillis() - startTime2) + accumulatedTime;

                                    forfeitAllowed = false;
                                    timerStopped = true;

                                    if (!isNewGame) {
                                        wordsView.endGame(accumulatedTime);
                                    }

                                    if (getActivity() != null) {
                                        optionsEnabled = false;
                                        getActivity().invalidateOptionsMenu();
                                    }
                                }
                            }

                            break;
                        case 23:
                            if (anagramView != null) {
                                if (anagramView.isSolved()) {
                                    // While showKeyboard is true the finishing time is not grown
                                    // again and accumulatedTime is kept as it is; any tick that
                                    // finds the board unsolved clears showKeyboard, so it only has
                                    // effect when set right before a solve is seen.
                                    if (!showKeyboard) {
                                        accumulatedTime = (System.currentTimeMillis() - startTime2) + accumulatedTime;
                                    }

                                    forfeitAllowed = false;
                                    timerStopped = true;

                                    if (!isNewGame) {
                                        anagramView.finishPuzzle(accumulatedTime);
                                    }

                                    if (getActivity() != null) {
                                        optionsEnabled = false;
                                        getActivity().invalidateOptionsMenu();
                                    }
                                } else {
                                    showKeyboard = false;
                                }
                            }

                            break;
                        case 25:
                            if (queensView != null) {
                                if (queensView.isSolved()) {
                                    if (!showKeyboard) {
                                        accumulatedTime = (System.currentTimeMillis() - startTime2) + accumulatedTime;
                                    }

                                    forfeitAllowed = false;
                                    timerStopped = true;

                                    if (!isNewGame) {
                                        queensView.grantAchievement();
                                    }

                                    if (getActivity() != null) {
                                        optionsEnabled = false;
                                        getActivity().invalidateOptionsMenu();
                                    }
                                } else {
                                    showKeyboard = false;
                                }
                            }

                            break;
                        case 27:
                        case 28:
                            if (flowView != null) {
                                if (flowView.isGameOver()) {
                                    if (!showKeyboard) {
                                        accumulatedTime = (System.currentTimeMillis() - startTime2) + accumulatedTime;
                                    }

                                    forfeitAllowed = false;
                                    timerStopped = true;

                                    if (!isNewGame) {
                                        flowView.onPuzzleFinished(accumulatedTime);
                                    }

                                    if (getActivity() != null) {
                                        optionsEnabled = false;
                                        getActivity().invalidateOptionsMenu();
                                    }
                                } else {
                                    showKeyboard = false;
                                }
                            }

                            break;
                        case 29:
                            if (timerHelper != null && timeProgress != null && !hideTitle && !interstitialShown) {
                                timerHelper.tick();

                                timeProgress.setProgress(timerHelper.getProgress());

                                // Game type 29 turns the play items on at its first running tick,
                                // as its LoadGameTask branch does not.
                                if (!optionsEnabled) {
                                    optionsEnabled = true;

                                    if (getActivity() != null) {
                                        getActivity().invalidateOptionsMenu();
                                    }
                                }
                            }

                            break;
                        case 30:
                            if (pegSolitaireView != null) {
                                if (pegSolitaireView.isGameOver()) {
                                    if (!showKeyboard) {
                                        accumulatedTime = (System.currentTimeMillis() - startTime2) + accumulatedTime;
                                    }

                                    forfeitAllowed = false;
                                    timerStopped = true;

                                    if (!isNewGame) {
                                        pegSolitaireView.unlockAchievement(accumulatedTime);
                                    }

                                    if (getActivity() != null) {
                                        // A finished peg-solitaire board may still allow play
                                        // items, as isPlayable decides, matching the undo path
                                        // that reopens the clock.
                                        optionsEnabled = pegSolitaireView.isPlayable();
                                        getActivity().invalidateOptionsMenu();
                                    }
                                } else {
                                    showKeyboard = false;
                                }
                            }

                            break;
                        case 36:
                            if (trafficView != null) {
                                if (trafficView.isFinished()) {
                                    if (!showKeyboard) {
                                        accumulatedTime = (System.currentTimeMillis() - startTime2) + accumulatedTime;
                                    }

                                    forfeitAllowed = false;
                                    timerStopped = true;

                                    if (!isNewGame) {
                                        trafficView.onBoardSolved(accumulatedTime);
                                    }

                                    if (getActivity() != null) {
                                        optionsEnabled = false;
                                        getActivity().invalidateOptionsMenu();
                                    }
                                } else {
                                    showKeyboard = false;
                                }
                            }

                            break;
                    }
                }
            } catch (Exception ex) {
                // intentionally ignored
            }
        }
    };

    /**
     * task to save game data
     */
    private class SaveGameTask extends AsyncTask {
        /**
         * Flags in constructor order (showLoading, advance, finish, skipSave, retreat): show the
         * loading row, move forward, close the fragment, skip writing stats, move back. advance or
         * retreat may turn into finish in onPostExecute.
         */
        boolean showLoading = false;
        boolean advance = false;
        boolean retreat = false;
        boolean finish = false;
        boolean skipSave = false;

        public SaveGameTask(boolean showLoading, boolean advance, boolean finish, boolean skipSave, boolean retreat) {
            this.showLoading = showLoading;
            this.advance = advance;
            this.retreat = retreat;
            this.finish = finish;
            this.skipSave = skipSave;

            // Set on the UI thread at construction, before execute: clearing forfeitAllowed stops
            // the clock and completion checks during the save, and clearing isPaused ends any
            // multiplayer wait.
            forfeitAllowed = false;
            isPaused = false;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The loading row is shown only when asked and outside new games; its text is set only
            // when getLastSync gives a non-zero resource id.
            if (showLoading && !isNewGame) {
                progressLayout.setVisibility(View.VISIBLE);

                if (SettingsManager.getInstance().getLastSync() != 0) {
                    setTextFromResource(locale, progressText, SettingsManager.getInstance().getLastSync(), false);
                }
            }
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // Runs on the background thread. New games and skipSave write nothing; otherwise the
            // board comes from the active view, or null when the view is missing or the type keeps
            // no board.
            if (!isNewGame && !skipSave) {
                final CrosswordGrid board;

                switch (gameType) {
                    case 1:
                        if (crosswordsView != null) {
                            board = crosswordsView.getBoard();

                            // The crossword save also refreshes the cursor fields so the next load
                            // reselects the same cell.
                            savedData1 = crosswordsView.getL();
                            savedData2 = crosswordsView.getC();
                            savedData3 = crosswordsView.getHorizontal();
                        } else {
                            board = null;
                        }

                        break;
                    case 2:
                    case 6:
                    case 10:
                    case 38:
                        if (wordSearchView != null) {
                            board = wordSearchView.getBoard();
                        } else {
                            board = null;
                        }

                        break;
                    // Only jigsaw types 11 to 14 keep a board; type 9 falls to the default and
                    // saves no stats.
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                        if (jigsawView != null) {
                            board = jigsawView.getBoard();
                        } else {
                            board = null;
                        }

                        break;
                    case 17:
                    case 34:
                        if (sudokuView != null) {
                            board = sudokuView.getBoard();
                        } else {
                            board = null;
                        }

                        break;
                    case 18:
                        if (wordsView != null) {
                            board = wordsView.getBoard();
                        } else {
                            board = null;
                        }

                        break;
                    case 23:
                        if (anagramView != null) {
                            board = anagramView.getBoard();
                        } else {
                            board = null;
                        }

                        break;
                    case 25:
                        if (queensView != null) {
                            board = queensView.getBoard();
                        } else {
                            board = null;
                        }

                        break;
                    case 27:
                    case 28:
                        if (flowView != null) {
                            board = flowView.getBoard();
                        } else {
                            board = null;
                        }

                        break;
                    case 30:
                        if (pegSolitaireView != null) {
                            board = pegSolitaireView.getBoard();
                        } else {
                            board = null;
                        }

                        break;
                    case 36:
                        if (trafficView != null) {
                            board = trafficView.getBoard();
                        } else {
                            board = null;
                        }

                        break;
                    default:
                        board = null;

                        break;
                }

                //store game data
                try {
                    switch (gameType) {
                        case 2:
                        case 6:
                        case 10:
                        case 38:
                            if (getActivity() != null && board != null) {
                                // Stats are keyed by level, roundIndex and puzzleIndex;
                                // LoadGameTask reads with the same key, except for hangman and
                                // jigsaw, whose keys are rebuilt the same way in both tasks.
                                StatsDatabase.saveStats(getActivity(), level, roundIndex, puzzleIndex, elapsedTime, board.resolveMode(), board.computePercent(), board.getState());
                            }

                            break;
                        case 1:
                            if (getActivity() != null && board != null) {
                                StatsDatabase.saveStats(getActivity(), level, roundIndex, puzzleIndex, elapsedTime, board.resolveMode(), board.computePercent(), board.getState());
                            }

                            break;
                        case 3:
                            if (getActivity() != null && hangmanView != null) {
                                // For hangman the time field stores total wins and the completion
                                // field total plays, under the category number for roundIndex and
                                // puzzle 0; LoadGameTask reads them back into setGameStats.
                                accumulatedTime = hangmanView.getTotalWins();
                                playCount = hangmanView.getTotalPlays();

                                int index = categories.get(roundIndex).getNumber();
                                StatsDatabase.saveStats(getActivity(), level, index, 0, accumulatedTime, 0, playCount, "");
                            }

                            break;
                        case 5:
                            if (guessHelper != null) {
                                // The score-based helpers only copy their score into
                                // accumulatedTime here; no stats row is written for them in this
                                // task.
                                accumulatedTime = guessHelper.submitScore();
                            }

                            break;
                        case 15:
                            if (multipleChoiceHelper != null) {
                                accumulatedTime = multipleChoiceHelper.getBestScore();
                            }

                            break;
                        case 16:
                        case 26:
                            if (imageGuessHelper != null) {
                                accumulatedTime = imageGuessHelper.getScore();
                            }

                            break;
                        case 17:
                        case 34:
                            if (getActivity() != null && board != null) {
                                StatsDatabase.saveStats(getActivity(), level, roundIndex, puzzleIndex, elapsedTime, board.resolveMode(), board.computePercent(), board.getState());
                            }

                            break;
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                            if (getActivity() != null && board != null) {
                                // Jigsaw key: the puzzle id, then difficulty * 1000 + puzzleIndex,
                                // e.g. difficulty 2 and puzzle 7 give 2007, so puzzles of
                                // different sizes do not share a row.
                                StatsDatabase.saveStats(getActivity(), level, board.getPuzzleId(), (difficulty * 1000) + puzzleIndex, elapsedTime, board.resolveMode(), board.computePercent(), board.getState());
                            }

                            break;
                        case 29:
                            if (timerHelper != null) {
                                accumulatedTime = timerHelper.getScore();
                            }

                            break;
                        case 7:
                            if (wheelView != null) {
                                wheelView.reportScore();
                            }

                            break;
                        case 18:
                            if (getActivity() != null && board != null) {
                                StatsDatabase.saveStats(getActivity(), level, roundIndex, puzzleIndex, elapsedTime, board.resolveMode(), board.computePercent(), board.getState());
                            }

                            break;
                        case 23:
                            if (getActivity() != null && board != null) {
                                // For these types, when showKeyboard is set the frozen
                                // accumulatedTime is stored in place of the running elapsedTime.
                                StatsDatabase.saveStats(getActivity(), level, roundIndex, puzzleIndex, showKeyboard ? accumulatedTime : elapsedTime, board.resolveMode(), board.computePercent(), board.getState());
                            }

                            break;
                        case 25:
                            if (getActivity() != null && board != null) {
                                StatsDatabase.saveStats(getActivity(), level, roundIndex, puzzleIndex, showKeyboard ? accumulatedTime : elapsedTime, board.resolveMode(), board.computePercent(), board.getState());
                            }

                            break;
                        case 27:
                        case 28:
                            if (getActivity() != null && board != null) {
                                StatsDatabase.saveStats(getActivity(), level, roundIndex, puzzleIndex, showKeyboard ? accumulatedTime : elapsedTime, board.resolveMode(), board.computePercent(), board.getState());
                            }

                            break;
                        case 30:
                            if (getActivity() != null && board != null) {
                                StatsDatabase.saveStats(getActivity(), level, roundIndex, puzzleIndex, showKeyboard ? accumulatedTime : elapsedTime, board.resolveMode(), board.computePercent(), board.getState());
                            }

                            break;
                        case 36:
                            if (getActivity() != null && board != null) {
                                StatsDatabase.saveStats(getActivity(), level, roundIndex, puzzleIndex, showKeyboard ? accumulatedTime : elapsedTime, board.resolveMode(), board.computePercent(), board.getState());
                            }

                            break;
                    }

                    // Types 6 and 10 also store the next puzzle to open: an unfinished puzzle 4
                    // stores 4, a finished one (100 percent) stores 5.
                    if (gameType == 6 || gameType == 10) {
                        AppPreferences.getInstance().setProgressSlot(mode, roundIndex, board.computePercent() < 100 ? puzzleIndex : puzzleIndex + 1);
                    }
                } catch (Exception ex) {
                    FirebaseCrash.report(ex);
                }

                // The database is closed after every save attempt, even when writing failed.
                StatsDatabase.close();

                //notify backup service
                try {
                    if (getActivity() != null) {
                        // The backup service is told data changed after every save that reached
                        // this point, whether or not a row was written.
                        BackupManager manager = new BackupManager(getActivity());

                        if (manager != null) {
                            manager.dataChanged();
                        }
                    }
                } catch (Exception ex) {
                    FirebaseCrash.report(ex);
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            // Runs on the UI thread after the save; the words view's message is hidden first for
            // game type 18.
            switch (gameType) {
                case 18:
                    wordsView.hideMessage();
                    break;
            }

            if (advance) {
                // In a new game advancing is handed to advanceRound; otherwise the index moves by
                // one, except for types 4 and 15, which keep theirs.
                if (isNewGame) {
                    advanceRound();
                } else {
                    switch (gameType) {
                        case 4:
                        case 15:
                            break;
                        default:
                            puzzleIndex++;

                            break;
                    }

                    // Passing the end finishes the game: with 10 puzzles, index 9 becomes 10 and,
                    // being at least the size, sets exiting and finish instead of loading.
                    if (puzzles != null && puzzles.size() > 0 && puzzleIndex >= puzzles.size()) {
                        exiting = true;
                        finish = true; //end game once last puzzle is solved
                    }
                }
            }

            if (retreat) {
                // Going back from puzzle 0 gives -1, which also finishes the game when the list is
                // non-empty.
                puzzleIndex--;

                if (puzzles != null && puzzles.size() > 0 && puzzleIndex < 0) {
                    exiting = true;
                    finish = true; //end game when moving back from the first puzzle
                }
            }

            if (finish) {
                // Finishing unpauses and pops the back stack, restores the toolbar and tracks the
                // exit with the difficulty name and round count.
                ToolbarLayout.getInstance().setBackStackPaused(false);
                ToolbarLayout.getInstance().popBackStackIfNeeded(getActivity(), getFragmentManager());

                ToolbarLayout.getInstance().updateVisibility(true, false, true);

                Analytics.getInstance().trackViewWithValue("game", "exit", Difficulty.getDifficultyName(level), roundCount);
            } else if (advance || retreat) {
                if (!isNewGame) {
                    // Between puzzles an interstitial may show (not in new games); its result
                    // feeds onResume's pause accounting and pauses the timed helpers' ticking.
                    interstitialShown = AdManager.getInstance().showInterstitial(getActivity(), false);
                }

                if (tipText != null) {
                    tipText.setVisibility(TextView.VISIBLE);
                }

                // The controls are put back to their pre-completion state: tip visible, button
                // gone but enabled, card gone and enabled, texts restored, and then the next board
                // is loaded.
                if (finishedText != null && !SettingsManager.getInstance().isMenuEnabled()) {
                    finishedText.setVisibility(TextView.GONE);
                }

                if (ToolbarLayout.getInstance().getGameButton() != null) {
                    ToolbarLayout.getInstance().getGameButton().setVisibility(Button.GONE);
                    ToolbarLayout.getInstance().getGameButton().setEnabled(true);
                }

                if (cardView != null) {
                    cardView.setVisibility(CardView.GONE);
                    cardView.setEnabled(true);
                }

                applyTextStyles();

                try { new LoadGameTask(true).execute(); } catch (Exception ex) { FirebaseCrash.report(ex); }
            }
        }
    }

    /**
     * task to load game data
     */
    private class LoadGameTask extends AsyncTask {
        /**
         * savedProgress holds the progress string read from stats; it stays at its initial value
         * when no row is found.
         */
        boolean showLoading = false;
        String savedProgress = "";

        public LoadGameTask(boolean showLoading) {
            this.showLoading = showLoading;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The loading row text is set only when getLastSession gives a non-zero resource id.
            if (showLoading && progressLayout != null) {
                progressLayout.setVisibility(View.VISIBLE);

                if (SettingsManager.getInstance().getLastSession() != 0) {
                    setTextFromResource(locale, progressText, SettingsManager.getInstance().getLastSession(), false);
                }
            }
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            // Background part. The time counters are zeroed first so a puzzle with no stats row
            // starts from zero, and pausedTime is zeroed so onResume treats the next resume as a
            // first display.
            accumulatedTime = 0;
            playCount = 0;

            pausedTime = 0;

            // The index is clamped to the last puzzle, e.g. index 12 in a list of 10 becomes 9, so
            // puzzles.get cannot run past the end.
            if (puzzles != null && puzzleIndex >= puzzles.size()) { //keep the index within the puzzle list
                puzzleIndex = puzzles.size() - 1;
            }

            if (puzzles != null && puzzles.size() > 0) {
                currentPuzzle = puzzles.get(puzzleIndex);
            }

            //set puzzle in game view
            switch (gameType) {
                case 1:
                    if (crosswordsView != null) {
                        crosswordsView.setBoard(currentPuzzle, locale);
                    }

                    break;
                case 2:
                case 6:
                case 10:
                case 38:
                    if (wordSearchView != null) {
                        recordResult(false, false);
                        wordSearchView.setBoard(currentPuzzle, locale);
                    }

                    break;
                case 3:
                    // Hangman always plays from index 0, as its stats are keyed by category
                    // instead.
                    puzzleIndex = 0;
                    break;
                case 4:
                    if (ticTacToeView != null) {
                        recordResult(false, false);
                        ticTacToeView.startGame(currentPuzzle, mode);
                    }

                    break;
                case 9:
                    if (jigsawView != null) {
                        jigsawView.invalidateLayout();
                    }

                    break;
                case 11:
                case 12:
                case 13:
                case 14:
                    if (jigsawView != null) {
                        jigsawView.setPuzzle(currentPuzzle);
                    }

                    break;
                case 17:
                case 34:
                    if (sudokuView != null) {
                        sudokuView.setBoard(currentPuzzle);
                    }

                    break;
                case 18:
                    if (wordsView != null) {
                        recordResult(false, false);
                        wordsView.loadBoard(currentPuzzle, locale);
                    }

                    break;
                case 23:
                    if (anagramView != null) {
                        anagramView.setBoard(currentPuzzle);
                    }

                    break;
                case 25:
                    if (queensView != null) {
                        queensView.setBoard(currentPuzzle);
                    }

                    break;
                case 27:
                case 28:
                    if (flowView != null) {
                        recordResult(false, false);
                        flowView.setBoard(currentPuzzle);
                    }

                    break;
                case 30:
                    if (pegSolitaireView != null) {
                        pegSolitaireView.setBoard(currentPuzzle);
                    }

                    break;
                case 36:
                    if (trafficView != null) {
                        recordResult(false, false);
                        trafficView.setBoard(currentPuzzle);
                    }

                    break;
            }

            //reload stats
            if (!isNewGame) {
                // For saved games the item list is reloaded and the stats key starts as
                // (roundIndex, puzzleIndex); hangman and jigsaw replace it so the key matches the
                // one SaveGameTask writes.
                categories = ItemLists.getItems(getActivity(), gameType, level);

                int level1 = roundIndex;
                int level2 = puzzleIndex;

                //load progress
                switch (gameType) {
                    case 3:
                        SoundManager.initialize();
                        Stickman.loadBitmaps();

                        puzzleIndex = 0;
                        // Hangman reads its row under the category number for roundIndex, matching
                        // the save, after sounds and figure bitmaps are prepared.
                        level1 = categories.get(roundIndex).getNumber();
                        break;
                    case 7:
                        SoundManager.initialize();
                        GameViewWheelOfLuck.preloadBitmaps();
                        break;
                    case 8:
                        SoundManager.initialize();
                        GameViewMemory.loadBitmaps();
                        memoryView.buildBoard();
                        break;
                    case 11:
                    case 12:
                    case 13:
                    case 14:
                        GameViewJigsaw.loadImage(puzzleIndex);

                        level1 = currentPuzzle.getPuzzleId();
                        // Jigsaw reads under (puzzle id, difficulty * 1000 + puzzleIndex), the key
                        // SaveGameTask writes; this relies on currentPuzzle being set above.
                        level2 = (difficulty * 1000) + puzzleIndex;
                        break;
                    case 25:
                        if (queensView != null) {
                            queensView.startPuzzle();
                        }

                        break;
                    case 27:
                    case 28:
                        if (flowView != null) {
                            flowView.loadBoard();
                        }

                        break;
                    case 30:
                        if (pegSolitaireView != null) {
                            pegSolitaireView.startGame();
                        }

                        break;
                    case 36:
                        if (trafficView != null) {
                            trafficView.loadBoard();
                        }

                        break;
                }

                //restore game data
                try {
                    // The first row gives the carried time, the completion count and the progress
                    // string; a missing row leaves the zeros set at the start, and read errors are
                    // reported without stopping the load.
                    final Cursor cursor = StatsDatabase.getStats(getActivity(), level, level1, level2);

                    if (cursor != null) {
                        if (cursor.getCount() != 0) {
                            cursor.moveToFirst();

                            accumulatedTime = cursor.getLong(cursor.getColumnIndexOrThrow("time"));
                            playCount = cursor.getInt(cursor.getColumnIndexOrThrow("completion"));

                            savedProgress = cursor.getString(cursor.getColumnIndexOrThrow("progress"));
                        }

                        cursor.close();
                    }
                } catch (Exception ex) {
                    FirebaseCrash.report(ex);
                }

                StatsDatabase.close();

                if (AppConfig.useRandomTimes) {
                    Random random = new Random();
                    // With random times enabled, the carried time is replaced by a random 45 to
                    // 164 seconds: nextInt(120) gives 0 to 119, plus 45, times 1,000.
                    accumulatedTime = (random.nextInt(120) + 45) * 1000;
                }

                // The clock resumes from the carried time: the ticker adds time since the new
                // startTime2 to it.
                elapsedTime = accumulatedTime; // display time spent until now
                startTime2 = System.currentTimeMillis();

                //load existing game data
                if (puzzles != null && puzzles.size() > 0) {
                    // The list is clamped and read again after the stats work, so currentPuzzle
                    // matches the final puzzleIndex even if it changed above.
                    if (puzzleIndex >= puzzles.size()) {
                        puzzleIndex = puzzles.size() - 1;
                    }

                    currentPuzzle = puzzles.get(puzzleIndex);
                }

                if (currentPuzzle != null) {
                    switch (gameType) {
                        case 1:
                            // Each board-based type puts the stored progress back into the puzzle
                            // object; types without a case here ignore savedProgress.
                            currentPuzzle.setState(savedProgress);
                            break;
                        case 2:
                        case 6:
                        case 10:
                        case 38:
                            currentPuzzle.setState(savedProgress);
                            break;
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                            currentPuzzle.setState(savedProgress);
                            break;
                        case 17:
                        case 34:
                            currentPuzzle.setState(savedProgress);
                            break;
                        case 18:
                            currentPuzzle.setState(savedProgress);
                            break;
                        case 23:
                            currentPuzzle.setState(savedProgress);
                            break;
                        case 25:
                            currentPuzzle.setState(savedProgress);
                            break;
                        case 27:
                        case 28:
                            currentPuzzle.setState(savedProgress);
                            break;
                        case 30:
                            currentPuzzle.setState(savedProgress);

                            // Peg solitaire keeps its board progress but always starts the clock
                            // from zero.
                            elapsedTime = 0;
                            accumulatedTime = 0;
                            break;
                        case 36:
                            currentPuzzle.setState(savedProgress);
                            break;
                    }
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute(result);

            if (showLoading && progressLayout != null) {
                progressLayout.setVisibility(View.GONE);
            }

            // UI thread part: the clock shows the carried time right away, before the first tick.
            updateClock(elapsedTime / 1000 / 60, (elapsedTime / 1000) % 60);

            //reflect data in game view
            switch (gameType) {
                case 1:
                    if (crosswordsView != null) {
                        crosswordsView.reset();
                        // The crossword is rechecked after the saved state is applied; the clock
                        // starts only if the board is unfinished, not already running and the
                        // tutorial was seen, while an open tutorial leaves starting to
                        // hideTutorial.
                        crosswordsView.checkPuzzle();

                        timerStopped = false;
                        optionsEnabled = false;

                        if (!crosswordsView.isCompleted()) {
                            if (!forfeitAllowed && AppPreferences.getInstance().isTutorialShown(1)) {
                                startTime2 = System.currentTimeMillis();
                                forfeitAllowed = true;
                            }

                            tipText.setVisibility(TextView.VISIBLE);
                            keyboardView.setVisibility(View.VISIBLE);

                            optionsEnabled = true;
                        } else {
                            // A finished crossword blanks its tip, and its keyboard and options
                            // stay as they were.
                            tipText.setText("");
                        }

                        if (getActivity() != null) {
                            getActivity().invalidateOptionsMenu();
                        }

                        crosswordsView.selectCell(savedData1, savedData2, savedData3);
                        crosswordsView.invalidate();
                    }

                    break;
                case 2:
                case 6:
                case 10:
                case 38:
                    if (wordSearchView != null) {
                        wordSearchView.showStatus();
                        // The view is told whether this is the last puzzle of the pack, e.g. index
                        // 9 of 10.
                        wordSearchView.setLastFromPack(puzzleIndex == puzzles.size() - 1);
                        wordSearchView.checkSelection(0, 0, 0, 0);

                        timerStopped = false;
                        optionsEnabled = false;

                        if (!wordSearchView.isFinished()) {
                            if (!forfeitAllowed && AppPreferences.getInstance().isTutorialShown(1)) {
                                startTime2 = System.currentTimeMillis();
                                forfeitAllowed = true;
                            }

                            // Options are offered on an unfinished board outside new games, or in
                            // new games only when AppConfig allows it.
                            if (!isNewGame || AppConfig.allowOptionsInNewGame) {
                                optionsEnabled = true;
                            }
                        }

                        if (getActivity() != null) {
                            getActivity().invalidateOptionsMenu();
                        }

                        wordSearchView.invalidate();
                    }

                    break;
                case 3:
                    if (hangmanView != null) {
                        // Hangman gets wins and plays (stored in the time and completion fields)
                        // and a new board from the whole puzzle list; its clock is started with no
                        // tutorial check.
                        hangmanView.setGameStats((int) accumulatedTime, playCount);

                        hangmanView.newBoard(puzzles, null, false);

                        forfeitAllowed = true;
                        timerStopped = false;
                        optionsEnabled = true;

                        if (getActivity() != null) {
                            getActivity().invalidateOptionsMenu();
                        }

                        hangmanView.invalidate();
                    }

                    break;
                case 4:
                    if (ticTacToeView != null) {
                        ticTacToeView.showTurnView();
                        ticTacToeView.invalidate();

                        timerStopped = false;
                        forfeitAllowed = true;
                    }

                    break;
                case 5:
                    if (guessHelper != null) {
                        // The timed helpers start with the stored score and stay paused, frozen or
                        // hinted until the tutorial has been seen once; hideTutorial releases
                        // them.
                        guessHelper.start(puzzles, level);

                        guessHelper.setBonusScore((int) accumulatedTime);

                        forfeitAllowed = true;

                        if (!AppPreferences.getInstance().isTutorialShown(1)) {
                            guessHelper.setPaused(true);
                        }
                    }

                    break;
                case 7:
                    if (wheelView != null) {
                        wheelView.updateControls(wheelView.isHintShown());
                    }

                    break;
                case 15:
                    if (multipleChoiceHelper != null) {
                        multipleChoiceHelper.startGame(currentPuzzle, level, puzzleIndex);

                        multipleChoiceHelper.setStartingScore((int) accumulatedTime);

                        forfeitAllowed = true;

                        if (!AppPreferences.getInstance().isTutorialShown(1)) {
                            multipleChoiceHelper.setFrozen(true);
                        }
                    }

                    break;
                case 16:
                case 26:
                    if (imageGuessHelper != null) {
                        imageGuessHelper.startGame(puzzles, level, categories.get(roundIndex).labelFor(mode));

                        imageGuessHelper.setMinScore((int) accumulatedTime);

                        forfeitAllowed = true;

                        if (!AppPreferences.getInstance().isTutorialShown(1)) {
                            imageGuessHelper.setHintUsed(true);
                        }
                    }

                    break;
                case 8:
                    if (memoryView != null) {
                        memoryView.invalidate();

                        timerStopped = false;
                        forfeitAllowed = true;
                    }

                    break;
                case 9:
                case 11:
                case 12:
                case 13:
                case 14:
                    if (jigsawView != null) {
                        jigsawView.invalidate();

                        // The jigsaw clock starts only when it is not running and the tutorial was
                        // seen, and the play items are offered only while input is not locked.
                        if (!forfeitAllowed && AppPreferences.getInstance().isTutorialShown(1)) {
                            startTime2 = System.currentTimeMillis();

                            timerStopped = false;
                            forfeitAllowed = true;
                        }

                        if (!jigsawView.isInputLocked() && getActivity() != null) {
                            optionsEnabled = true;

                            getActivity().invalidateOptionsMenu();
                        }
                    }

                    break;
                case 17:
                case 34:
                    if (sudokuView != null) {
                        sudokuView.loadPuzzle();

                        timerStopped = false;

                        if (!sudokuView.isSolved()) {
                            if (!forfeitAllowed && AppPreferences.getInstance().isTutorialShown(1)) {
                                startTime2 = System.currentTimeMillis();
                                forfeitAllowed = true;
                            }

                            if (!isNewGame || AppConfig.allowOptionsInNewGame) {
                                optionsEnabled = true;
                            }
                        }

                        if (getActivity() != null) {
                            getActivity().invalidateOptionsMenu();
                        }

                        sudokuView.invalidate();
                    }

                    break;
                case 18:
                    if (wordsView != null) {
                        wordsView.showProgress();
                        wordsView.submitSelection(0, 0, 0, 0);

                        timerStopped = false;
                        optionsEnabled = false;

                        if (!wordsView.isGameOver()) {
                            if (!forfeitAllowed && AppPreferences.getInstance().isTutorialShown(1)) {
                                startTime2 = System.currentTimeMillis();
                                forfeitAllowed = true;
                            }

                            if (!isNewGame || AppConfig.allowOptionsInNewGame) {
                                optionsEnabled = true;
                            }
                        }

                        if (getActivity() != null) {
                            getActivity().invalidateOptionsMenu();
                        }

                        wordsView.invalidate();
                    }

                    break;
                case 23:
                    if (anagramView != null) {
                        anagramView.loadBoard();

                        timerStopped = false;
                        optionsEnabled = false;

                        // For these types the play items follow the view's own isUnsolved or
                        // isPlayable answer, again only outside new games unless AppConfig allows
                        // it.
                        if (!anagramView.isSolved() && !forfeitAllowed && AppPreferences.getInstance().isTutorialShown(1)) {
                            startTime2 = System.currentTimeMillis();
                            forfeitAllowed = true;
                        }

                        if (!isNewGame || AppConfig.allowOptionsInNewGame) {
                            optionsEnabled = anagramView.isUnsolved();
                        }

                        if (getActivity() != null) {
                            getActivity().invalidateOptionsMenu();
                        }

                        anagramView.invalidate();
                    }

                    break;
                case 25:
                    if (queensView != null) {
                        queensView.loadBitmaps();

                        timerStopped = false;
                        optionsEnabled = false;

                        if (!queensView.isSolved() && !forfeitAllowed && AppPreferences.getInstance().isTutorialShown(1)) {
                            startTime2 = System.currentTimeMillis();
                            forfeitAllowed = true;
                        }

                        if (getActivity() != null) {
                            getActivity().invalidateOptionsMenu();
                        }

                        queensView.invalidate();
                    }

                    break;
                case 27:
                case 28:
                    if (flowView != null) {
                        flowView.markReady();

                        timerStopped = false;
                        optionsEnabled = false;

                        if (!flowView.isGameOver() && !forfeitAllowed && AppPreferences.getInstance().isTutorialShown(1)) {
                            startTime2 = System.currentTimeMillis();
                            forfeitAllowed = true;
                        }

                        if (!isNewGame || AppConfig.allowOptionsInNewGame) {
                            optionsEnabled = flowView.isPlayable();
                        }

                        if (getActivity() != null) {
                            getActivity().invalidateOptionsMenu();
                        }

                        flowView.invalidate();
                    }

                    break;
                case 29:
                    if (timerHelper != null) {
                        timerHelper.prepare();

                        timerHelper.setScore((int) accumulatedTime);

                        forfeitAllowed = true;

                        if (!AppPreferences.getInstance().isTutorialShown(1)) {
                            timerHelper.setPaused(true);
                        }
                    }

                    break;
                case 30:
                    if (pegSolitaireView != null) {
                        pegSolitaireView.prepare();

                        timerStopped = false;
                        optionsEnabled = false;

                        if (!pegSolitaireView.isGameOver() && !forfeitAllowed && AppPreferences.getInstance().isTutorialShown(1)) {
                            startTime2 = System.currentTimeMillis();
                            forfeitAllowed = true;
                        }

                        if (!isNewGame || AppConfig.allowOptionsInNewGame) {
                            optionsEnabled = pegSolitaireView.isPlayable();
                        }

                        if (getActivity() != null) {
                            getActivity().invalidateOptionsMenu();
                        }

                        pegSolitaireView.invalidate();
                    }

                    break;
                case 36:
                    if (trafficView != null) {
                        trafficView.markReady();

                        timerStopped = false;
                        optionsEnabled = false;

                        if (!trafficView.isFinished() && !forfeitAllowed && AppPreferences.getInstance().isTutorialShown(1)) {
                            startTime2 = System.currentTimeMillis();
                            forfeitAllowed = true;
                        }

                        if (!isNewGame || AppConfig.allowOptionsInNewGame) {
                            optionsEnabled = trafficView.isPlayable();
                        }

                        if (getActivity() != null) {
                            getActivity().invalidateOptionsMenu();
                        }

                        trafficView.invalidate();
                    }

                    break;
            }

            boolean keyboardNeeded;

            // Hangman needs keys unless in demo mode, and the wheel game asks its view and clears
            // the reset flag set by nextPuzzle; every other type needs keys.
            switch (gameType) {
                case 3:
                    keyboardNeeded = !hangmanView.isFashionMode();
                    break;
                case 7:
                    keyboardNeeded = wheelView.needsKeyboard();
                    wheelView.setReset(false);
                    break;
                default:
                    keyboardNeeded = true;
                    break;
            }

            // The keyboard is rebuilt after each load, which restores any labels blanked in hinted
            // play, and is hidden instead when a hardware keyboard is open; a detached fragment is
            // skipped.
            if (SettingsManager.getInstance().isLevelLocked() && keyboardNeeded) {
                if (getActivity() != null && isAdded()) {
                    if (getResources().getConfiguration().keyboard == Configuration.KEYBOARD_QWERTY && getResources().getConfiguration().hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
                        keyboardView.setVisibility(KeyboardView.GONE);
                    } else {
                        keyboard = new Keyboard(getActivity(), SettingsManager.getInstance().getDifficultyValue(mode));
                        keyboardView.setKeyboard(keyboard);
                        keyboardView.setVisibility(View.VISIBLE);
                    }
                }
            }

            // A pending option would run once the board is ready; with the -1 default nothing
            // happens.
            executeMenuOption(pendingMenuOption);

            // The next tick lays out the toolbar, banner and shadow again for the new board.
            uiUpdated = false;
        }
    }
}
