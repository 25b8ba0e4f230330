/*
 * Sets up and scores multiplayer rounds for many board and quiz game kinds, all sharing one set of
 * fields: categories, roundIndex, puzzleIndex, level, boardSize and the shared listener. Each load
 * method picks the current category's grid list, optionally sizes the board, finds the board view
 * under R.id.board and hands it the listener, an optional vibrator and the current settings. When
 * both indices are -1, several loaders first call advanceRound, which picks the round and puzzle
 * at random. After play, finishMultiplayer calls recordResult to add the round to the win/tie/loss
 * tally, then shows, submits and tracks the points once. exitToMenu ends the match and returns to
 * the main fragment; updateClock draws mm:ss.
 */
package com.nornelio.wordsbase;

import android.annotation.SuppressLint;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.CardView;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nornelio.wordsbase.ads.Analytics;
import com.nornelio.wordsbase.ads.ToolbarLayout;
import com.nornelio.wordsbase.common.BaseFragment;
import com.nornelio.wordsbase.common.Logger;
import com.nornelio.wordsbase.keys.SettingsManager;
import com.nornelio.wordsbase.model.AchievementIdMapper;
import com.nornelio.wordsbase.model.Clue;
import com.nornelio.wordsbase.model.CrosswordGrid;
import com.nornelio.wordsbase.model.Difficulty;
import com.nornelio.wordsbase.storage.AppPreferences;
import com.nornelio.wordsbase.view.ScoreView;
import com.nornelio.wordsbase.view.ToastHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;

public class MultiplayerGameFragment extends BaseFragment {

    /**
     * Selects which board recordResult reads scores from, which score id finishMultiplayer
     * submits, and how advanceRound picks the next round.
     */
    protected int gameType = 0;
    protected int mode = 0;
    protected int level = 0;
    /**
     * Index into categories. A value of -1 together with puzzleIndex == -1 is the signal several
     * loaders use to start a new game and let advanceRound pick both indices.
     */
    protected int roundIndex = 0;
    protected int puzzleIndex = 0;
    protected int difficulty = 0;
    protected Locale locale = null;
    protected CrosswordGrid currentPuzzle = null;
    protected RelativeLayout bottomContainer = null;
    protected CardView cardView = null;
    protected TextView headerText = null;
    protected TextView clockText = null;
    private TextView guessView = null;
    private Button optionButton0 = null;
    private Button optionButton1 = null;
    private Button optionButton2 = null;
    private Button optionButton3 = null;
    private Button optionButton4 = null;
    private TextView totalView = null;
    private ScoreView scoreView = null;
    protected ProgressBar timeProgress = null;
    protected GameViewCrosswords crosswordsView = null;
    protected GameViewWordSearch wordSearchView = null;
    protected GameViewHangman hangmanView = null;
    protected GameViewTicTacToe ticTacToeView = null;
    protected WordGuessGame guessHelper = null;
    protected GameViewWheelOfLuck wheelView = null;
    protected GameViewMemory memoryView = null;
    protected GameViewJigsaw jigsawView = null;
    protected GameViewSudoku sudokuView = null;
    protected MathQuizController multipleChoiceHelper = null;
    protected QuizGame imageGuessHelper = null;
    protected GameViewWords wordsView = null;
    protected GameViewFlow flowView = null;
    protected GameViewPegSolitaire pegSolitaireView = null;
    protected GameViewQueens queensView = null;
    protected GameViewAnagram anagramView = null;
    protected LevelButtonFactory timerHelper = null;
    protected GameViewTraffic trafficView = null;
    protected KeyboardView keyboardView = null;
    protected Vibrator vibrator = null;
    protected boolean hideTitle = false;
    protected boolean isFinished = false;
    protected boolean forfeitAllowed = false;
    protected boolean showKeyboard = true;
    protected int roundCount = 0;
    protected ArrayList<Clue> categories = null;
    protected ArrayList<CrosswordGrid> puzzles = null;
    protected int boardMarginLeft = 0;
    /**
     * Square board edge in pixels. Loaders that fit the board to the toolbar subtract from this
     * field in place, so each such call shrinks whatever value it holds on entry.
     */
    protected int boardSize = 0;
    protected int extraCount = 0;
    /**
     * Board size after any toolbar adjustment, recorded by the loaders that resize the board.
     */
    protected int originalBoardSize = 0;
    protected boolean isNewGame = false;
    protected Random random = null;
    /**
     * Stays 0 until a game has started. The tic-tac-toe, flow, peg solitaire, queens and traffic
     * loaders only treat -1/-1 indices as a new game when this is non-zero.
     */
    protected long startTime = 0;
    protected boolean hasTimer = false;
    protected boolean isPaused = false;
    private VelocityTracker velocityTracker;
    /**
     * Running tallies across the rounds of one match. finishMultiplayer scores 3 points per win
     * and 1 per tie.
     */
    protected int playerWins = 0;
    protected int playerTies = 0;
    protected int playerLosses = 0;
    /**
     * Passed to String.format with four integer arguments in the order points, wins, ties, losses.
     */
    protected String resultFormat = "";
    /**
     * Set once results are shown, so that repeat calls to finishMultiplayer neither count the
     * round again nor submit again.
     */
    protected boolean resultsShown = false;
    protected boolean showHints = false;
    protected boolean vibrationEnabled = false;
    protected boolean showLetters = false;
    protected boolean showHighlights = false;
    protected boolean showSolution = false;


    /**
     * The VelocityTracker obtained here is kept in a field and reused across reloads instead of
     * being recycled, which is what the lint suppression covers.
     */
    @SuppressLint("Recycle")
    protected boolean loadCrosswords(View root, TextView textView) {

        // A -1/-1 pair means no round is chosen yet, so the game is marked new and advanceRound
        // picks random indices before they are used below. roundIndex and puzzleIndex are used as
        // list indices with no range check, so both must be valid here.
        if (roundIndex == -1 && puzzleIndex == -1) {
            isNewGame = true;
            advanceRound();
        }

        puzzles = categories.get(roundIndex).getGrids();

        // A category with no grid list makes the load fail; the caller sees false.
        if (puzzles == null)
            return false;

        currentPuzzle = puzzles.get(puzzleIndex);

        // Obtained only once, so the same tracker is shared by every crossword board this fragment
        // sets up.
        if (velocityTracker == null)
            velocityTracker = VelocityTracker.obtain();

        crosswordsView = root.findViewById(R.id.board);
        crosswordsView.setup(textView, keyboardView, velocityTracker, listener, mode, level, roundIndex, puzzleIndex);
        // Hint flags are applied after setup, so setup must come first.
        crosswordsView.setHintMode(showLetters, showHighlights);

        return true;
    }

    protected boolean loadWordSearch(View root) {

        if (roundIndex == -1 && puzzleIndex == -1) {
            isNewGame = true;
            advanceRound();
        }

        if (SettingsManager.getInstance().getGameId() == 6 || SettingsManager.getInstance().getGameId() == 10) {
            // For game ids 6 and 10, a resumed game takes its round from the difficulty and its
            // puzzle from the saved progress. For example, a medium level gives roundIndex 1 and
            // puzzleIndex from the progress slot stored for (mode, 1). A new game keeps the random
            // indices from advanceRound.
            if (!isNewGame) {
                // The round follows the difficulty, the puzzle continues from the saved progress
                if (Difficulty.isEasy(level))
                    roundIndex = 0;
                else if (Difficulty.isMedium(level))
                    roundIndex = 1;
                else if (Difficulty.isHard(level))
                    roundIndex = 2;

                puzzleIndex = AppPreferences.getInstance().getProgressSlot(mode, roundIndex);
            }

            // Runs for new and resumed games of ids 6 and 10 alike, replacing level with a value
            // derived from mode. The board configured below therefore gets this derived level, not
            // the one passed in.
            level = Difficulty.getVariant2(mode);
        }

        // Fails when there are no categories, or when the round chosen above is past the end of
        // the list.
        if (categories == null || categories.size() == 0 || roundIndex >= categories.size())
            return false;

        puzzles = categories.get(roundIndex).getGrids();

        if (puzzles == null)
            return false;

        // A puzzle index past the end wraps to the first puzzle. For example, 5 with three puzzles
        // becomes 0.
        if (puzzleIndex >= puzzles.size())
            puzzleIndex = 0;

        // Still rejects a negative index, and an empty list: there the wrap above sets 0, and 0 >=
        // 0 fails.
        if (puzzleIndex >= puzzles.size() || puzzleIndex < 0)
            return false;

        currentPuzzle = puzzles.get(puzzleIndex);

        // When the content area is shorter than the double-extended toolbar height, the board
        // shrinks by the shortfall and is shifted right by half of it so it stays centred. For
        // example, 200 against 160 takes 40 off boardSize and sets a left margin of 20.
        final int contentHeight = ToolbarLayout.getInstance().computeContentHeight(boardSize, false);

        if (contentHeight < ToolbarLayout.getInstance().getDoubleExtendedHeight()) {
            boardSize -= ToolbarLayout.getInstance().getDoubleExtendedHeight() - contentHeight;
            boardMarginLeft = (ToolbarLayout.getInstance().getDoubleExtendedHeight() - contentHeight) / 2;
        }

        originalBoardSize = boardSize;

        wordSearchView = root.findViewById(R.id.board);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) wordSearchView.getLayoutParams();
        params.leftMargin = boardMarginLeft;
        params.width = boardSize;
        params.height = boardSize;

        // Turns off hardware acceleration for this view on API levels 11 through 17 only.
        if (Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT <= 17)
            wordSearchView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // The new size takes effect only after the params are set back and the parent is asked to
        // lay out again.
        wordSearchView.setLayoutParams(params);
        wordSearchView.getParent().requestLayout();
        // The vibrator is passed only when vibration is on; otherwise the board gets null.
        wordSearchView.configure(boardSize, vibrationEnabled ? vibrator : null, showSolution, mode, level, roundIndex, puzzleIndex, listener, isNewGame, getPrimaryTypeface(), getLocalizedResources(locale));

        return true;
    }

    protected boolean loadHangman(View root, TextView textView) {

        // Uses the string table for the game's locale instead of the device's. Unlike most
        // loaders, this one never checks for the -1/-1 new-game pair or for null lists, and always
        // returns true.
        String hmOf = getLocalizedString(locale, R.string.hm_of);
        String hmSuccess = getLocalizedString(locale, R.string.hm_success);

        puzzles = categories.get(roundIndex).getGrids();
        String categoryName = categories.get(roundIndex).labelFor(mode);
        // Reorders, in place, the grid list this category returned, so the hangman words come in a
        // different order each load.
        Collections.shuffle(puzzles);

        bottomContainer = root.findViewById(R.id.bottom_container);
        keyboardView = root.findViewById(R.id.keyboard);

        hangmanView = root.findViewById(R.id.board);
        hangmanView.setupView(textView, cardView, keyboardView,
                vibrationEnabled ? vibrator : null, mode, boardSize, categoryName,
                hmOf, hmSuccess, showHints, listener,
                getLocalizedResources(locale));

        return true;
    }

    protected boolean loadTicTacToe(View root, ActionBar actionBar) {

        // A new round is drawn only when a game has already started (startTime non-zero).
        if (roundIndex == -1 && puzzleIndex == -1 && startTime != 0) {
            isNewGame = true;
            advanceRound();
        }

        // Only an empty category list is rejected here; a null list is not checked.
        if (categories.size() == 0)
            return false;

        puzzles = categories.get(roundIndex).getGrids();

        // Mode 10001 always plays the first grid and mode 10002 plays the chosen puzzle. Any other
        // mode leaves currentPuzzle as it was.
        switch (mode) {
            case 10001:
                currentPuzzle = puzzles.get(0);
                break;

            case 10002:
                currentPuzzle = puzzles.get(puzzleIndex);
                break;
        }

        // Same toolbar fit as the word search board: shrink by the shortfall and centre with half
        // of it as left margin.
        final int contentHeight = ToolbarLayout.getInstance().computeContentHeight(boardSize, false);

        if (contentHeight < ToolbarLayout.getInstance().getDoubleExtendedHeight()) {
            boardSize -= ToolbarLayout.getInstance().getDoubleExtendedHeight() - contentHeight;
            boardMarginLeft = (ToolbarLayout.getInstance().getDoubleExtendedHeight() - contentHeight) / 2;
        }

        originalBoardSize = boardSize;

        ticTacToeView = root.findViewById(R.id.board);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ticTacToeView.getLayoutParams();
        params.leftMargin = boardMarginLeft;
        params.width = boardSize;
        params.height = boardSize;

        if (Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT <= 17)
            ticTacToeView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        ticTacToeView.setLayoutParams(params);
        ticTacToeView.getParent().requestLayout();
        // The level == 6 test is passed as its own flag next to the level itself.
        ticTacToeView.configure(actionBar, boardSize, vibrationEnabled ? vibrator : null, level, listener, isNewGame, getPrimaryTypeface(), mode, level == 6, hasTimer, getLocalizedResources(locale));
        // Asks for a redraw so the newly configured board appears at once.
        ticTacToeView.invalidate();

        return true;
    }

    protected boolean loadGuessHelper(View root) {

        if (roundIndex == -1 && puzzleIndex == -1) {
            isNewGame = true;
            advanceRound();
        }

        // Only a null category list fails here; an empty one would fail on the get below.
        if (categories == null)
            return false;

        puzzles = categories.get(roundIndex).getGrids();

        if (puzzles == null)
            return false;

        RelativeLayout tipContainer = root.findViewById(R.id.tip_container);
        ScrollView tipScroll = root.findViewById(R.id.tip_scroll);

        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) tipContainer.getLayoutParams();
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) tipScroll.getLayoutParams();

        // Both branches give the tip container weight 2 and the tip scroll weight 4, so the scroll
        // takes twice the container's share of the parent's spare space.
        if (Difficulty.isMedium(level)) {
            params1.weight = 2;
            params2.weight = 4;
        } else {
            params1.weight = 2;
            params2.weight = 4;
        }

        tipContainer.setLayoutParams(params1);
        tipScroll.setLayoutParams(params2);

        guessView = root.findViewById(R.id.guess);
        optionButton0 = root.findViewById(R.id.option0);
        optionButton1 = root.findViewById(R.id.option1);
        optionButton2 = root.findViewById(R.id.option2);
        optionButton3 = root.findViewById(R.id.option3);
        optionButton4 = root.findViewById(R.id.option4);
        totalView = root.findViewById(R.id.total);
        scoreView = root.findViewById(R.id.score);
        // Links the score view to the total text before both are handed to the game helper.
        scoreView.setTotal(totalView);
        timeProgress = root.findViewById(R.id.time_progress);
        // A new helper is made on every load. The five option buttons, the timer bar and the
        // shared Random all come from this layout.
        guessHelper = new WordGuessGame(getActivity());
        guessHelper.setup(cardView,
                (LinearLayout) root.findViewById(R.id.container_main),
                (LinearLayout) root.findViewById(R.id.container_result),
                (TextView) root.findViewById(R.id.results),
                listener, isNewGame, getPrimaryTypeface(), mode, getLocalizedResources(locale),
                guessView, optionButton0, optionButton1,
                optionButton2, optionButton3, optionButton4,
                roundIndex, totalView, scoreView, timeProgress, random);

        return true;
    }

    protected boolean loadMemory(View root, ActionBar actionBar) {

        // Takes the board as laid out, with no category lookup, resizing or new-game check.
        memoryView = root.findViewById(R.id.board);
        memoryView.attachHost(cardView, vibrationEnabled ? vibrator : null, listener,
                getLocalizedResources(locale), level, actionBar);

        return true;
    }

    protected boolean loadWheelOfLuck(View root, TextView textView) {

        bottomContainer = root.findViewById(R.id.bottom_container);
        keyboardView = root.findViewById(R.id.keyboard);
        totalView = root.findViewById(R.id.total);
        scoreView = root.findViewById(R.id.score);
        scoreView.setTotal(totalView);
        wheelView = root.findViewById(R.id.board);

        if (Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT <= 17)
            wheelView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        wheelView.setup(textView, (TextView) root.findViewById(R.id.finished),
                cardView, (TextView) root.findViewById(R.id.next_text),
                keyboardView, mode, showHints, listener, getLocalizedResources(locale),
                level, locale, totalView, scoreView, getPrimaryTypeface());
        // Play starts as soon as setup ends, with no separate start call from the caller.
        wheelView.startGame();

        return true;
    }

    protected boolean loadMultipleChoice(View root) {

        if (roundIndex == -1 && puzzleIndex == -1) {
            isNewGame = true;
            advanceRound();
        }

        if (categories == null)
            return false;

        puzzles = categories.get(roundIndex).getGrids();

        if (puzzles == null)
            return false;

        RelativeLayout tipContainer = root.findViewById(R.id.tip_container);
        ScrollView tipScroll = root.findViewById(R.id.tip_scroll);

        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) tipContainer.getLayoutParams();
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) tipScroll.getLayoutParams();

        // The layout params are read and set back without changes.
        tipContainer.setLayoutParams(params1);
        tipScroll.setLayoutParams(params2);

        guessView = root.findViewById(R.id.guess);
        optionButton0 = root.findViewById(R.id.option0);
        optionButton1 = root.findViewById(R.id.option1);
        optionButton2 = root.findViewById(R.id.option2);
        optionButton3 = root.findViewById(R.id.option3);
        optionButton4 = root.findViewById(R.id.option4);
        totalView = root.findViewById(R.id.total);
        scoreView = root.findViewById(R.id.score);
        scoreView.setTotal(totalView);
        timeProgress = root.findViewById(R.id.time_progress);
        multipleChoiceHelper = new MathQuizController(getActivity());
        multipleChoiceHelper.configure(cardView,
                (LinearLayout) root.findViewById(R.id.container_main),
                listener, isNewGame, getPrimaryTypeface(), mode, getLocalizedResources(locale),
                guessView, optionButton0, optionButton1,
                optionButton2, optionButton3, optionButton4,
                roundIndex, totalView, scoreView, timeProgress, random);

        return true;
    }

    protected boolean loadImageGuess(View root) {

        if (roundIndex == -1 && puzzleIndex == -1) {
            isNewGame = true;
            advanceRound();
        }

        if (categories == null)
            return false;

        puzzles = categories.get(roundIndex).getGrids();

        if (puzzles == null)
            return false;

        RelativeLayout tipContainer = root.findViewById(R.id.tip_container);
        ScrollView tipScroll = root.findViewById(R.id.tip_scroll);

        // In this layout R.id.guess is an ImageView, not the TextView used by the word and
        // multiple-choice quizzes.
        ImageView imageView = root.findViewById(R.id.guess);
        optionButton0 = root.findViewById(R.id.option0);
        optionButton1 = root.findViewById(R.id.option1);
        optionButton2 = root.findViewById(R.id.option2);
        optionButton3 = root.findViewById(R.id.option3);
        optionButton4 = root.findViewById(R.id.option4);
        totalView = root.findViewById(R.id.total);
        scoreView = root.findViewById(R.id.score);
        scoreView.setTotal(totalView);
        timeProgress = root.findViewById(R.id.time_progress);
        // Gets the same view set as the other quiz helpers, plus the level as a last argument.
        imageGuessHelper = new QuizGame(getActivity());
        imageGuessHelper.bindViews(cardView,
                (LinearLayout) root.findViewById(R.id.container_main),
                listener, isNewGame, getPrimaryTypeface(), mode, getLocalizedResources(locale),
                imageView, optionButton0, optionButton1,
                optionButton2, optionButton3, optionButton4,
                roundIndex, totalView, scoreView, timeProgress, random, level);

        return true;
    }

    protected boolean loadWords(View root) {

        if (roundIndex == -1 && puzzleIndex == -1) {
            isNewGame = true;
            advanceRound();
        }

        if (categories == null || categories.size() == 0)
            return false;

        puzzles = categories.get(roundIndex).getGrids();

        if (puzzles == null)
            return false;

        // Wraps an out-of-range puzzle index to 0, then fails on an empty or negative case, as in
        // loadWordSearch.
        if (puzzleIndex >= puzzles.size())
            puzzleIndex = 0;

        if (puzzleIndex >= puzzles.size() || puzzleIndex < 0)
            return false;

        currentPuzzle = puzzles.get(puzzleIndex);

        final int contentHeight = ToolbarLayout.getInstance().computeContentHeight(boardSize, false);

        if (contentHeight < ToolbarLayout.getInstance().getDoubleExtendedHeight()) {
            boardSize -= ToolbarLayout.getInstance().getDoubleExtendedHeight() - contentHeight;
            boardMarginLeft = (ToolbarLayout.getInstance().getDoubleExtendedHeight() - contentHeight) / 2;
        }

        originalBoardSize = boardSize;

        wordsView = root.findViewById(R.id.board);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) wordsView.getLayoutParams();
        params.leftMargin = boardMarginLeft;
        params.width = boardSize;
        params.height = boardSize;

        if (Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT <= 17)
            wordsView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        wordsView.setLayoutParams(params);
        wordsView.getParent().requestLayout();
        // Unlike the word search board, this board also gets the action bar.
        wordsView.configure(boardSize, vibrationEnabled ? vibrator : null, showSolution, mode, level, roundIndex, puzzleIndex, listener, isNewGame, getPrimaryTypeface(), getLocalizedResources(locale), getActionBar());

        return true;
    }

    protected boolean loadFlow(View root) {

        // As in tic-tac-toe, a new round is drawn only once startTime is set.
        if (roundIndex == -1 && puzzleIndex == -1 && startTime != 0) {
            isNewGame = true;
            advanceRound();
        }

        if (categories == null || categories.size() == 0)
            return false;

        puzzles = categories.get(roundIndex).getGrids();

        if (puzzles == null)
            return false;

        flowView = root.findViewById(R.id.board);

        if (Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT <= 17)
            flowView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // The board takes boardSize as it is, with no toolbar fit.
        flowView.configure(cardView, vibrationEnabled ? vibrator : null, listener, level, roundIndex, puzzleIndex, boardSize, isNewGame);

        return true;
    }

    protected boolean loadPegSolitaire(View root) {

        if (roundIndex == -1 && puzzleIndex == -1 && startTime != 0) {
            isNewGame = true;
            advanceRound();
        }

        if (categories == null || categories.size() == 0)
            return false;

        puzzles = categories.get(roundIndex).getGrids();

        if (puzzles == null)
            return false;

        pegSolitaireView = root.findViewById(R.id.board);

        if (Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT <= 17)
            pegSolitaireView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // The last argument is always false here, whatever isNewGame holds.
        pegSolitaireView.configure(vibrationEnabled ? vibrator : null, listener, level, roundIndex, puzzleIndex, boardSize, false);

        return true;
    }

    protected boolean loadQueens(View root) {

        // A new round is drawn only once startTime is set. The board gets boardSize with no
        // toolbar fit.
        if (roundIndex == -1 && puzzleIndex == -1 && startTime != 0) {
            isNewGame = true;
            advanceRound();
        }

        if (categories == null || categories.size() == 0)
            return false;

        puzzles = categories.get(roundIndex).getGrids();

        if (puzzles == null)
            return false;

        queensView = root.findViewById(R.id.board);

        if (Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT <= 17)
            queensView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        queensView.setup(vibrationEnabled ? vibrator : null, listener, level, roundIndex, puzzleIndex, boardSize);

        return true;
    }

    protected boolean loadAnagram(View root) {

        // No new-game check, so roundIndex must already be a valid category index.
        if (categories == null || categories.size() == 0)
            return false;

        puzzles = categories.get(roundIndex).getGrids();

        if (puzzles == null)
            return false;

        anagramView = root.findViewById(R.id.board);

        if (Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT <= 17)
            anagramView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        anagramView.setFeedback(vibrationEnabled ? vibrator : null, listener, boardSize);

        return true;
    }

    protected boolean loadTimerGame(View root) {

        if (categories == null)
            return false;

        puzzles = categories.get(roundIndex).getGrids();

        if (puzzles == null)
            return false;

        timeProgress = root.findViewById(R.id.time_progress);
        timerHelper = new LevelButtonFactory(getActivity());
        // The helper gets the round's category number instead of a grid, and the whole root view
        // to build into.
        timerHelper.bind(listener, vibrationEnabled ? vibrator : null, level, categories.get(roundIndex).getNumber(), random, timeProgress, root);
        // build must follow bind, since it relies on the state that bind stored.
        timerHelper.build();

        return true;
    }

    protected boolean loadTraffic(View root) {

        // A new round is drawn only once startTime is set, as for flow and queens.
        if (roundIndex == -1 && puzzleIndex == -1 && startTime != 0) {
            isNewGame = true;
            advanceRound();
        }

        if (categories == null || categories.size() == 0)
            return false;

        puzzles = categories.get(roundIndex).getGrids();

        if (puzzles == null)
            return false;

        trafficView = root.findViewById(R.id.board);

        if (Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT <= 17)
            trafficView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        trafficView.attach(cardView, vibrationEnabled ? vibrator : null, listener, level, roundIndex, puzzleIndex, boardSize, isNewGame);

        return true;
    }

    protected boolean loadSudoku(View root) {

        if (categories == null || categories.size() == 0)
            return false;

        puzzles = categories.get(roundIndex).getGrids();

        if (puzzles == null)
            return false;

        sudokuView = root.findViewById(R.id.board);

        if (Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT <= 17)
            sudokuView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Besides the board, the sudoku view gets the toolbar game button, two solution text views
        // with their scroll views, and the fragment's root layout, so it can update them itself.
        sudokuView.bind(ToolbarLayout.getInstance().getGameButton(), vibrationEnabled ? vibrator : null, listener,
                getLocalizedResources(locale), level, getActionBar(), boardSize, difficulty,
                (TextView) root.findViewById(R.id.solution),
                (TextView) root.findViewById(R.id.solution2),
                (HorizontalScrollView) root.findViewById(R.id.solution_scroll),
                (HorizontalScrollView) root.findViewById(R.id.solution2_scroll),
                rootLayout, showSolution);

        return true;
    }

    protected boolean loadJigsaw(View root, ActionBar actionBar) {

        // Every game id other than 9 plays puzzleIndex from the first category and keeps the board
        // size from the layout. Id 9 instead fits a square board under the toolbar as the word
        // search does.
        if (SettingsManager.getInstance().getGameId() != 9) {
            puzzles = categories.get(0).getGrids();

            if (puzzles == null)
                return false;

            // puzzleIndex is used with no range check.
            currentPuzzle = puzzles.get(puzzleIndex);

            jigsawView = root.findViewById(R.id.board);

            // These params are read but not changed, so the layout's own size stays.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) jigsawView.getLayoutParams();

            if (Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT <= 17)
                jigsawView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            jigsawView.getParent().requestLayout();
        } else {
            // Same fit as loadWordSearch: shrink boardSize by the shortfall and centre with half
            // of it.
            final int contentHeight = ToolbarLayout.getInstance().computeContentHeight(boardSize, false);

            if (contentHeight < ToolbarLayout.getInstance().getDoubleExtendedHeight()) {
                boardSize -= ToolbarLayout.getInstance().getDoubleExtendedHeight() - contentHeight;
                boardMarginLeft = (ToolbarLayout.getInstance().getDoubleExtendedHeight() - contentHeight) / 2;
            }

            originalBoardSize = boardSize;

            jigsawView = root.findViewById(R.id.board);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) jigsawView.getLayoutParams();
            params.leftMargin = boardMarginLeft;
            params.width = boardSize;
            params.height = boardSize;

            if (Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT <= 17)
                jigsawView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

            jigsawView.setLayoutParams(params);
            jigsawView.getParent().requestLayout();
        }

        // Both branches end here, so the board always gets the boardSize that the branch left.
        jigsawView.setup(ToolbarLayout.getInstance().getGameButton(),
                vibrationEnabled ? vibrator : null, listener,
                getLocalizedResources(locale), level, actionBar, boardSize, difficulty);
        return true;
    }

    /**
     * Reads this round's scores from the board matching gameType. Any other game type leaves both
     * at 0. The forfeitAllowed parameter hides the field of the same name, so callers choose the
     * value used here.
     */
    protected void recordResult(boolean forfeit, boolean forfeitAllowed) {

        long playerScore = 0;
        long opponentScore = 0;

        // Types 2, 6, 10 and 38 share the word search board, 4 is tic-tac-toe, and 27 and 28 share
        // the flow board.
        switch (gameType) {
            case 2:
            case 6:
            case 10:
            case 38:
                playerScore = wordSearchView.getPlayerScore();
                opponentScore = wordSearchView.getOpponentScore();
                break;

            case 4:
                playerScore = ticTacToeView.getPlayerScore();
                opponentScore = ticTacToeView.getOpponentScore();
                break;

            case 27:
            case 28:
                playerScore = flowView.getPlayerScore();
                opponentScore = flowView.getOpponentScore();
                break;
        }

        // Checked in order: a forfeit is a loss; forfeitAllowed or a higher score is a win; a
        // lower score is a loss. For example, 3 to 5 with forfeitAllowed false is a loss, but the
        // same score with forfeitAllowed true counts as a win.
        if (forfeit) {
            playerLosses++;
        } else if (forfeitAllowed || playerScore > opponentScore) {
            playerWins++;
        } else if (playerScore < opponentScore) {
            playerLosses++;
        } else if (playerScore == opponentScore && playerScore != 0 && opponentScore != 0) {
            playerTies++;
        } else if (gameType == 4 && playerScore == opponentScore && ticTacToeView.isFinished()) {
            playerTies++;
        }

        // The logs show the raw scores and the running totals after this round is counted.
        Logger.logMultiplayer("### playerScore=" + playerScore + " opponentScore=" + opponentScore + " forfeit=" + forfeit);
        Logger.logMultiplayer("### playerWins=" + playerWins + " playerLosses=" + playerLosses + " playerTies=" + playerTies);
    }

    public void finishMultiplayer(boolean forfeit) {

        Logger.logMultiplayer("finishMultiplayer: " + forfeit);

        // Runs only the first time; resultsShown is set at the end of this block even when there
        // is no listener.
        if (!resultsShown) {
            recordResult(forfeit, forfeitAllowed);

            // For example, 2 wins, 1 tie and 1 loss give 3 * 2 + 1 = 7 points, shown with the
            // counts 2, 1, 1.
            int points = (3 * playerWins) + playerTies;
            String message = String.format(resultFormat,
                    points, playerWins, playerTies, playerLosses);
            ToastHelper.show(getActivity(), message, Toast.LENGTH_LONG, getPrimaryTypeface());

            // Each listed game type submits the points under its own mapped id. Other types, 28
            // among them, submit nothing.
            if (listener != null) {
                switch (gameType) {
                    case 2:
                        listener.submitScore(AchievementIdMapper.getAchievementId(15), points);
                        break;

                    case 4:
                        listener.submitScore(AchievementIdMapper.getAchievementId(306), points);
                        break;

                    case 6:
                        listener.submitScore(AchievementIdMapper.getAchievementId(509), points);
                        break;

                    case 10:
                        listener.submitScore(AchievementIdMapper.getAchievementId(809), points);
                        break;

                    case 27:
                        listener.submitScore(AchievementIdMapper.getAchievementId(1911), points);
                        break;

                    case 38:
                        listener.submitScore(AchievementIdMapper.getAchievementId(2509), points);
                        break;
                }
            }

            // The rounds value is the sum of the three tallies, so rounds that added to no tally
            // are not counted.
            Analytics.getInstance().trackViewWithValue("challenges", "results", "rounds", playerWins + playerTies + playerLosses);
            Analytics.getInstance().trackViewWithValue("challenges", "results", "points", points);
            Analytics.getInstance().trackViewWithValue("challenges", "results", "wins", playerWins);
            Analytics.getInstance().trackViewWithValue("challenges", "results", "ties", playerTies);
            Analytics.getInstance().trackViewWithValue("challenges", "results", "losses", playerLosses);

            resultsShown = true;
        }
    }

    protected void advanceRound() {

        // Game types 2 and 27 add one to a mapped event counter for every new round; others add
        // nothing.
        if (listener != null) {
            switch (gameType) {
                case 2:
                    listener.incrementEvent(AchievementIdMapper.getAchievementId(22), 1);
                    break;

                case 27:
                    listener.incrementEvent(AchievementIdMapper.getAchievementId(1918), 1);
                    break;
            }
        }

        // Type 4 draws a random category and a puzzle from {0, 1, 4}: nextInt(3) gives 0, 1 or 2,
        // and 2 is mapped to 4. The board must therefore have at least five grids.
        switch (gameType) {
            case 4:
                roundIndex = random.nextInt(categories.size());
                puzzles = categories.get(roundIndex).getGrids();
                puzzleIndex = random.nextInt(3);

                if (puzzleIndex == 2)
                    puzzleIndex = 4;

                break;

            case 5:
                // Alternates the level between 1 and 2 each round
                level = (level == 1 ? 2 : 1);
                // Always the first category and first puzzle. Only level changes between rounds: 1
                // goes to 2, and any other value to 1.
                roundIndex = 0;
                puzzles = categories.get(roundIndex).getGrids();
                puzzleIndex = 0;
                break;

            default:
                // Any category and any of its puzzles, equally likely. Random.nextInt throws on a
                // bound of 0, so both lists must be non-empty.
                roundIndex = random.nextInt(categories.size());
                puzzles = categories.get(roundIndex).getGrids();
                puzzleIndex = random.nextInt(puzzles.size());
                break;
        }

        // Logs the new selection under the name nextMultiplayer.
        Logger.logMultiplayer("nextMultiplayer: " + mode + "," + level + "," + roundIndex + "," + puzzleIndex);
    }

    protected void exitToMenu(boolean forfeit) {

        // Results are counted and shown, and the cancel sent, only when a listener is set; without
        // one, the screen still goes back to the menu.
        if (listener != null) {
            finishMultiplayer(forfeit);
            listener.onMultiplayerCancelled();
        }

        if (getActivity() != null) {
            FragmentManager fragmentManager = getFragmentManager();

            // Popping to the first entry inclusively empties the whole back stack before the menu
            // is shown.
            if (fragmentManager.getBackStackEntryCount() > 0) {
                FragmentManager.BackStackEntry entry = fragmentManager.getBackStackEntryAt(0);
                fragmentManager.popBackStack(entry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }

            // The menu fragment is opened with its multiplayer flag set to false.
            Fragment fragment = new MainFragment();
            Bundle data = new Bundle();
            data.putBoolean("multiplayer", false);
            fragment.setArguments(data);

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.slide_in_left,
                    R.anim.slide_out_left,
                    R.anim.slide_in_right,
                    R.anim.slide_out_right);
            fragmentTransaction.replace(R.id.fragment, fragment, "fragment");
            // commitAllowingStateLoss lets the switch go through even after the activity has saved
            // its state, at the cost of losing this transaction if that state is restored.
            fragmentTransaction.commitAllowingStateLoss();
        }

        // Unpauses the toolbar's back stack handling whether or not an activity is attached.
        ToolbarLayout.getInstance().setBackStackPaused(false);
    }

    /**
     * A reused buffer, so each clock update writes five characters without making a new string for
     * the text view.
     */
    char[] clockDigits = new char[5];

    protected void updateClock(long minutes, long seconds) {

        // A finished game clears the toolbar title and subtitle and draws no clock.
        if (isFinished && ToolbarLayout.getInstance().getToolbar() != null) {
            ToolbarLayout.getInstance().getToolbar().setTitle("");
            ToolbarLayout.getInstance().getToolbar().setSubtitle("");
            return;
        }

        // While a toolbar exists and the menu flag is not new, the clock is left as it is.
        if (!SettingsManager.getInstance().isMenuNew() && ToolbarLayout.getInstance().getToolbar() != null) {
            return;
        }

        // The subtitle is cleared on each tick unless a dialog is visible.
        if (!SettingsManager.getInstance().isDialogVisible() && ToolbarLayout.getInstance().getToolbar() != null)
            ToolbarLayout.getInstance().getToolbar().setSubtitle(null);

        // Formats the clock as mm:ss, capped at 99:59
        if (minutes >= 100) {
            // Any minute count of 100 or more shows 99:59, since only two minute digits fit.
            clockDigits[0] = '9';
            clockDigits[1] = '9';
            clockDigits[2] = ':';
            clockDigits[3] = '5';
            clockDigits[4] = '9';
        } else {
            // Each digit is the character code of '0' (48) plus the digit value. For example, 7
            // minutes and 5 seconds give "07:05", and 42 minutes and 38 seconds give '4', '2',
            // ':', '3', '8'.
            if (minutes <= 9) {
                clockDigits[0] = '0';
                clockDigits[1] = (char) (48L + minutes % 10L);
            } else {
                clockDigits[0] = (char) (48L + minutes / 10L);
                clockDigits[1] = (char) (48L + minutes % 10L);
            }

            clockDigits[2] = ':';

            // Seconds are written as two digits, so they are expected to be 0 to 59.
            if (seconds <= 9) {
                clockDigits[3] = '0';
                clockDigits[4] = (char) (48L + seconds % 10);
            } else {
                clockDigits[3] = (char) (48L + seconds / 10L);
                clockDigits[4] = (char) (48L + (seconds % 10L));
            }
        }

        // A dedicated clock view takes priority. Otherwise the toolbar title shows the time only
        // when the timer preference is on, and is blank when it is off.
        if (clockText != null) {
            clockText.setText(clockDigits, 0, 5);
        } else if (ToolbarLayout.getInstance().getToolbar() != null) {
            if (AppPreferences.getInstance().isTimerEnabled()) {
                ToolbarLayout.getInstance().getToolbar().setTitle(String.copyValueOf(clockDigits, 0, 5));
            } else {
                ToolbarLayout.getInstance().getToolbar().setTitle("");
            }
        }
    }
}
