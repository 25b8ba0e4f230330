/*
 * A custom Android view that runs a word-search round: it shows a letter grid, lets the player
 * drag across adjacent cells to spell a word, and checks that word against the board's answer
 * list. configure supplies the message view, action bar, vibrator and achievement callback, and
 * the constructors build the paints through init. loadBoard then parses the board's source text
 * into grid, allWords and the restored foundWords. onTouch builds a Selection while the finger
 * moves and hands it to submitSelection on release; that method classifies the word, picks a
 * feedback colour and persists progress through saveProgress. onDraw paints the grid and the
 * selection, and counts frames until the feedback ends and the selection is dropped.
 */
package com.nornelio.wordsbase;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.support.v7.app.ActionBar;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.nornelio.wordsbase.ads.Analytics;
import com.nornelio.wordsbase.ads.ToolbarLayout;
import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.common.BaseFragment;
import com.nornelio.wordsbase.model.AchievementIdMapper;
import com.nornelio.wordsbase.model.CrosswordGrid;
import com.nornelio.wordsbase.model.GridWord;
import com.nornelio.wordsbase.view.ToastHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;

/**
 * Acts as its own touch listener, so every gesture on the view goes to onTouch and all game state
 * lives in these fields.
 */
public class GameViewWords extends View implements View.OnTouchListener {
    protected int level = 0;
    protected int timeLimit = 0;
    protected int hintLimit = 0;
    protected int moveLimit = 0;
    /**
     * A grid coordinate where x is the column and y the row, matching the grid[x][y] indexing used
     * throughout.
     */
    public class Cell {
        public int x = 0;
        public int y = 0;

        public Cell(int mx, int my) {
            x = mx;
            y = my;
        }
    }

    /**
     * An answer word that keeps its displayed text and a normalised key; the key is what a dragged
     * selection is matched against.
     */
    public class Word implements Comparable {
        @Override
        public int compareTo(Object other) {
            Word w = (Word) other;
            return compareText(w);
        }

        public String text = "";
        public String key = "";

        /**
         * Builds the key by lower-casing with the English locale, replacing each listed accented
         * letter with its plain letter, then upper-casing, so "Ação" becomes "ACAO". A selection
         * only matches when the grid letters spell exactly this key.
         */
        public Word(String s) {
            text = s;
            String t = s.toLowerCase(Locale.ENGLISH);
            t = t.replaceAll("ã", "a");
            t = t.replaceAll("à", "a");
            t = t.replaceAll("á", "a");
            t = t.replaceAll("â", "a");
            t = t.replaceAll("ä", "a");

            t = t.replaceAll("é", "e");
            t = t.replaceAll("è", "e");
            t = t.replaceAll("ê", "e");

            t = t.replaceAll("í", "i");
            t = t.replaceAll("î", "i");

            t = t.replaceAll("õ", "o");
            t = t.replaceAll("ó", "o");
            t = t.replaceAll("ô", "o");
            t = t.replaceAll("ö", "o");

            t = t.replaceAll("ú", "u");
            t = t.replaceAll("ü", "u");
            t = t.replaceAll("û", "u");

            t = t.replaceAll("ç", "c");
            t = t.replaceAll("ñ", "n");
            key = t.toUpperCase(Locale.ENGLISH);
        }

        /**
         * Ordering uses the displayed text rather than the key, so showFoundWords sorts by plain
         * String order, which is case- and accent-sensitive.
         */
        public int compareText(Word w) {
            return text.compareTo(w.text);
        }
    }

    /**
     * One drag gesture: the ordered cells touched, their "x,y" strings for duplicate checks, and
     * the most recent cell.
     */
    public class Selection {
        public ArrayList<Cell> cells = new ArrayList<Cell>();
        public ArrayList<String> usedKeys = new ArrayList<String>();
        /**
         * (-1,-1) is the sentinel for an empty selection; addCell uses it to skip the adjacency
         * test for the first cell.
         */
        public Cell lastCell = new Cell(-1, -1);

        /**
         * Appends a cell only if it touches the previous one, lies inside the grid and is not
         * already selected, then rebuilds the spelled text into the toolbar message. messageView
         * must already be set by configure.
         */
        public void addCell(int x, int y) {
            // The first cell is accepted anywhere; later cells must be within one step in both
            // directions, so diagonals count. From (2,3), (3,4) is accepted and (4,3) is rejected.
            if (lastCell.x != -1 || lastCell.y != -1) {
                if (!isAdjacent(x, y)) {
                    return;
                }
            }

            // Negative indices can arrive from touches above or left of the grid, since onTouch
            // only clamps the upper end.
            if (x < 0 || x >= gridSize || y < 0 || y >= gridSize) {
                return;
            }
            // Stops a path from reusing a cell, which also rejects the current cell because
            // isAdjacent returns true for it.
            if (usedKeys.contains(x + "," + y)) {
                return;
            }

            lastCell = new Cell(x, y);
            usedKeys.add(x + "," + y);
            cells.add(lastCell);

            // Reads the view's selection field, not this instance; onTouch assigns the new
            // Selection to that field before calling addCell, so both refer to the same object.
            String text = "";
            for (Cell c : selection.cells) {
                text += grid[c.x][c.y];
            }

            messageView.setTextSize(28f);
            messageView.setTextColor(0xFFFFFFFF);
            messageView.setText(text);
        }

        /**
         * True when x and y each differ from the last cell by at most one, including the same cell
         * itself.
         */
        private boolean isAdjacent(int x, int y) {
            return (((lastCell.x + 1 == x) || (lastCell.x - 1 == x) || (lastCell.x == x)) &&
                    ((lastCell.y + 1 == y) || (lastCell.y - 1 == y) || (lastCell.y == y)));
        }
    }

    /**
     * Set in loadBoard from viewSize / gridSize, which is integer division: a 1000 px view with 7
     * rows gives 142, not 142.86.
     */
    private float cellSize = 100;
    /**
     * Fraction of a cell inset on every side for drawn rectangles and for the drag hit area, so
     * 0.1 leaves the inner 80%.
     */
    private float cellPadding = 0.1f;
    private int viewSize = 0;
    private final Random random = new Random();

    private CrosswordGrid board = null;

    /**
     * Used as loop counters by onDraw rather than as game state.
     */
    private int row = 0;
    private int col = 0;

    private Paint gridPaint = null;
    private Paint selectionPaint = null;
    private Paint highlightPaint = null;
    private Paint textPaint = null;
    private Paint actionPaint = null;
    private Paint opponentPaint = null;
    private float textHeight = 42f;

    /**
     * Coordinates of the first pointer only, truncated to whole pixels in onTouch.
     */
    private float touchX = 0;
    private float touchY = 0;
    private int touchRow = 0;
    private int touchCol = 0;
    private int selRow = -1;
    private int selCol = -1;
    private int extraRow = -1;
    private int extraCol = -1;
    private int pointerIndex = 0;

    private boolean messageActive = false;

    private boolean showGrid = false;
    private final boolean enabled = true;

    private Vibrator vibrator = null;
    private TextView messageView = null;
    private ActionBar actionBar = null;
    private BaseFragment.AchievementListener callback = null;

    private int playerScore = 0;
    private int opponentScore = 0;
    private boolean timedMode = false;

    private int gridSize = 0;
    /**
     * Indexed [column][row]; each entry holds a single letter string taken from the board source.
     */
    String[][] grid = null;
    ArrayList<Word> allWords = new ArrayList<Word>();
    /**
     * Filled from the saved board state, from new matches, from the extraWords option and from
     * hint type 3, so membership is tested by text or key rather than by object identity.
     */
    ArrayList<Word> foundWords = new ArrayList<Word>();
    Selection selection = null;
    private boolean gameOver = false;

    private int strokeWidth = 2;

    private int foundColor = 0;
    private int selectionColor = 0;
    private int opponentColor = 0;
    private int wrongColor = 0;

    /**
     * Colour of the current selection: selectionColor while dragging, then the result colour
     * chosen by submitSelection until the feedback ends.
     */
    private int currentColor = 0;

    /**
     * Feedback timing counted in drawn frames: submitSelection sets the pending flag and duration,
     * and onDraw counts frames until the selection is cleared.
     */
    public boolean feedbackPending = false;
    public int feedbackFrames = 0;
    public int feedbackDuration = 0;

    /**
     * Must run before loadBoard and before any touch, because loadBoard derives cellSize from
     * viewSize and addCell writes to messageView without a null check.
     */
    public void configure(int minSize, Vibrator v, boolean paintGrid, int levelId, int time, int hints, int moves,
                          BaseFragment.AchievementListener achievementCallback, boolean timed,
                          Typeface typeface, Resources res, ActionBar bar) {
        messageView = ToolbarLayout.getInstance().getGameContent();

        viewSize = minSize;
        showGrid = paintGrid;
        vibrator = v;

        timeLimit = time;
        callback = achievementCallback;
        timedMode = timed;

        level = levelId;
        timeLimit = time;
        hintLimit = hints;
        moveLimit = moves;
        actionBar = bar;

        messageView.setTextSize(28);
    }

    /**
     * Builds every paint and colour the view draws with; stroke widths and text sizes stay at
     * their defaults until loadBoard scales them to the cell size.
     */
    private void init(Context context) {
        setOnTouchListener(this);

        // Literal ARGB colours with partial alpha, so letters stay visible under the highlight.
        foundColor = 0x70FFDE17;
        selectionColor = context.getResources().getColor(R.color.theme_game_selection);
        opponentColor = context.getResources().getColor(R.color.theme_game_opponent);
        wrongColor = 0x6033A70D;
        currentColor = selectionColor;

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setColor(0xFFCCCCCC);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(strokeWidth);
        gridPaint.setTextAlign(Paint.Align.CENTER);

        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setColor(context.getResources().getColor(R.color.theme_game_selection));
        highlightPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        highlightPaint.setStrokeCap(Paint.Cap.ROUND);

        selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectionPaint.setColor(selectionColor);
        selectionPaint.setStyle(Paint.Style.STROKE);
        selectionPaint.setStrokeCap(Paint.Cap.ROUND);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(context.getResources().getColor(R.color.theme_game_text));
        textPaint.setTextAlign(Paint.Align.CENTER);

        actionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        actionPaint.setColor(context.getResources().getColor(R.color.theme_game_action));

        opponentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        opponentPaint.setColor(context.getResources().getColor(R.color.theme_game_opponent));
        opponentPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        opponentPaint.setStrokeCap(Paint.Cap.ROUND);

        gameOver = false;

        invalidate();
    }

    public GameViewWords(Context context) {
        super(context);
        init(context);
    }

    public GameViewWords(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GameViewWords(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Replaces the current round with board c; the source must hold square rows joined by '#',
     * then "@@", then the answers joined by '#'. The locale parameter is not read.
     */
    public void loadBoard(CrosswordGrid c, Locale locale) {
        board = c;

        allWords.clear();
        foundWords.clear();;

        // grid rows separated by '#', then "@@", then the answers separated by '#'
        String[] data = c.getSource().split("@@");
        // Without an "@@" part only the lists are cleared, and grid, gridSize and cellSize keep
        // the previous board's values.
        if (data.length > 1) {
            String[] gridData = data[0].split("#");
            String[] answersData = data[1].split("#");

            // The row count sets both dimensions, so every row must have at least gridSize
            // characters or charAt throws. "ABC#DEF#GHI@@..." gives gridSize 3 and grid[1][0] =
            // "B".
            gridSize = gridData.length;
            cellSize = viewSize / gridSize;

            grid = new String[gridSize][gridSize];
            for (int j = 0; j < gridSize; j++) {
                for (int i = 0; i < gridSize; i++) {
                    char ch = gridData[j].charAt(i);
                    grid[i][j] = "" + ch;
                }
            }

            for (int k = 0; k < answersData.length; k++) {
                allWords.add(new Word(answersData[k]));
            }

            // Restores earlier progress: the state string is the '#'-joined list that saveProgress
            // writes.
            if (board.getState() != null && board.getState().length() > 0) {
                String[] currData = board.getState().split("#");
                for (int k = 0; k < currData.length; k++) {
                    foundWords.add(new Word(currData[k]));
                }
            }

            // Stroke widths and text sizes scale with the cell, so a 142 px cell gets 71 px
            // letters and an outline about 17 px wide.
            highlightPaint.setStrokeWidth(cellSize * 2 / 3);
            selectionPaint.setStrokeWidth(cellSize / 8);
            textPaint.setTextSize(cellSize / 2);
            gridPaint.setTextSize(cellSize / 2);
            opponentPaint.setStrokeWidth(cellSize * 2 / 3);

            Rect fontBounds = new Rect();
            // Measures the first four characters; the height is used in onDraw to drop the
            // baseline by half a glyph so letters sit centred in their cells.
            textPaint.getTextBounds("ABCDE", 0, 4, fontBounds);
            textHeight = Math.abs(fontBounds.top - fontBounds.bottom);

            gameOver = false;
            messageActive = false;
            playerScore = 0;
            opponentScore = 0;

            // When the extraWords option is on, each answer has a one-in-three chance of being
            // pre-marked as found.
            if (AppConfig.extraWords) {
                for (Word w : allWords) {
                    if (random.nextInt(3) == 0) {
                        foundWords.add(w);
                    }
                }
            }
        }
    }

    public void hideMessage() {
        if (messageView != null){
            messageView.setText("");
            messageView.setVisibility(GONE);
        }
    }

    /**
     * Makes the message line visible, shows the "found / total" count in the action bar, then
     * re-runs the submit step.
     */
    public void showProgress() {
        if (messageView != null){
            messageView.setText("");
            messageView.setVisibility(VISIBLE);
        }

        if (actionBar != null) {
            actionBar.setTitle(foundWords.size() + " / " + allWords.size());
            actionBar.setSubtitle("");
        }

        // submitSelection does not read its four arguments; this call re-evaluates any live
        // selection and re-saves progress, ending the round if every word is found.
        submitSelection(0, 0, 0, 0);
    }

    /**
     * Sorts foundWords in place by text and shows them in the message line in a smaller font.
     */
    public void showFoundWords() {
        if (foundWords.size() <= 0) {
            return;
        }

        String answer = "";

        Collections.sort(foundWords);
        for (Word w : foundWords) {
            answer += w.text + " - ";
        }

        // Drops the trailing separator: "ANT - CAT - " becomes "ANT - CAT". The early return on an
        // empty list keeps lastSep from being -1 here.
        int lastSep = answer.lastIndexOf(" - ");
        answer = answer.substring(0, lastSep);

        if (messageView != null){
            messageView.setTextSize(14f);
            messageView.setText(answer);
        }
    }

    /**
     * Picks a random unfound answer and reveals it: type 1 shows a partly masked word, type 2 the
     * whole word, and type 3 marks every remaining answer as found. If all answers are already
     * found, key stays empty.
     */
    public void showHint(int type) {
        // Shuffling reorders allWords itself, so the order of the answer list changes with every
        // hint.
        Collections.shuffle(allWords);
        Word hint = null;
        String key = "";

        for (Word w1 : allWords) {
            boolean found = false;
            for (Word w2 : foundWords) {
                if (w2.text.equals(w1.text)) {
                    found = true;
                    break;
                }
            }

            if (!found) {
                hint = w1;
                key = hint.text;
                break;
            }
        }

        switch (type) {
            case 1:
                String result = "";
                // counter starts at 2 for the first and last letters and grows by one for each
                // masked inner letter, each masked with chance one in three.
                int counter = 2;
                Random r = new Random();
                for (int i = 1; i < key.length() - 1; i++) {
                    int ch = r.nextInt(3);
                    if (ch == 1) {
                        result += " - ";
                        counter++;
                    } else {
                        result += " " + key.charAt(i) + " ";
                    }
                }

                // The ends are revealed only when every inner letter was masked. For "HOUSE" all
                // of O, U and S must be masked; otherwise the ends also appear as dashes.
                if (counter == key.length()) {
                    result = key.charAt(0) + " " + result + " " + key.charAt(key.length() - 1);
                } else {
                    result = "- " + result + " -";
                }

                ToastHelper.show(getContext(), result, 1, null);
                break;

            case 2:
                String result2 = "";
                for (int i2 = 0; i2 < key.length(); i2++) {
                    result2 += " " + key.charAt(i2) + " ";
                }

                ToastHelper.show(getContext(), result2, 1, null);
                break;

            // Adds every answer not yet found by text; the action bar must be set here, as its
            // title is updated without a null check.
            case 3:
                for (Word w : allWords) {
                    boolean found = false;
                    for (Word w2 : foundWords) {
                        if (w2.text.equals(w.text)) {
                            found = true;
                            break;
                        }
                    }

                    if (!found) {
                        foundWords.add(w);
                    }
                }

                actionBar.setTitle(foundWords.size() + " / " + allWords.size());
                break;
        }

        // Re-evaluates the selection and saves progress, so a type 3 hint completes the round
        // through endGame.
        submitSelection(0, 0, 0, 0);

        messageActive = true;
        invalidate();
    }

    public CrosswordGrid getBoard() {
        return board;
    }

    public int getPlayerScore() {
        return playerScore;
    }

    public int getOpponentScore() {
        return opponentScore;
    }

    /**
     * Drawn in layers: the selection path, optional cell outlines, the selected cells, the
     * letters, and then the feedback frame count.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawColor(0xFFFFFFFF);

        // Without a board the title and message are blanked and another frame is requested, so the
        // view keeps redrawing until loadBoard runs.
        if (board == null) {
            if (actionBar != null) {
                actionBar.setTitle("");
                actionBar.setSubtitle("");
            }

            if (messageView != null) {
                messageView.setText("");
            }

            invalidate();
            return;
        }

        // Joins the centres of the selected cells in selection order into one stroked line, which
        // shows diagonal and bent paths.
        if (selection != null && !gameOver) {
            Path path = null;
            float pathX = 0;
            float pathY = 0;

            for (Cell cell : selection.cells) {
                if (path == null) {
                    path = new Path();
                    pathX = cell.x * cellSize + cellSize / 2;
                    pathY = cell.y * cellSize + cellSize / 2;
                    path.moveTo(pathX, pathY);
                } else {
                    pathX = cell.x * cellSize + cellSize / 2;
                    pathY = cell.y * cellSize + cellSize / 2;
                    path.lineTo(pathX, pathY);
                }
            }

            if (path != null) {
                selectionPaint.setAlpha(255);
                selectionPaint.setColor(currentColor);
                selectionPaint.setStyle(Paint.Style.STROKE);
                selectionPaint.setStrokeWidth(cellSize / 8);
                canvas.drawPath(path, selectionPaint);
            }
        }

        for (row = 0; row < gridSize; row++) {
            for (col = 0; col < gridSize; col++) {
                if (showGrid) {
                    canvas.drawRect(col * cellSize + cellSize * cellPadding,
                            row * cellSize + cellSize * cellPadding,
                            col * cellSize + cellSize - cellSize * cellPadding,
                            row * cellSize + cellSize - cellSize * cellPadding, gridPaint);
                }
            }
        }

        // Each selected cell gets an opaque white fill, then a fill in the current colour, then an
        // outline at the base stroke width.
        if (selection != null) {
            for (Cell cell : selection.cells) {
                selectionPaint.setAlpha(255);
                selectionPaint.setColor(0xFFFFFFFF);
                selectionPaint.setStyle(Paint.Style.FILL);
                canvas.drawRect(cell.x * cellSize + cellSize * cellPadding, cell.y * cellSize + cellSize * cellPadding, cell.x * cellSize + cellSize - cellSize * cellPadding, cell.y * cellSize + cellSize - cellSize * cellPadding, selectionPaint);

                selectionPaint.setAlpha(100);
                selectionPaint.setColor(currentColor);
                selectionPaint.setStyle(Paint.Style.FILL);
                canvas.drawRect(cell.x * cellSize + cellSize * cellPadding, cell.y * cellSize + cellSize * cellPadding, cell.x * cellSize + cellSize - cellSize * cellPadding, cell.y * cellSize + cellSize - cellSize * cellPadding, selectionPaint);

                selectionPaint.setAlpha(255);
                selectionPaint.setColor(currentColor);
                selectionPaint.setStyle(Paint.Style.STROKE);
                selectionPaint.setStrokeWidth(strokeWidth);
                canvas.drawRect(cell.x * cellSize + cellSize * cellPadding, cell.y * cellSize + cellSize * cellPadding, cell.x * cellSize + cellSize - cellSize * cellPadding, cell.y * cellSize + cellSize - cellSize * cellPadding, selectionPaint);
            }
        }

        if (grid != null) {
            for (row = 0; row < gridSize; row++) {
                for (col = 0; col < gridSize; col++) {
                    String s = grid[col][row];
                    if (s == null) {
                        continue;
                    }

                    // After the round ends, letters are drawn with the grey grid paint; its style
                    // is put back to STROKE because the same paint draws the cell outlines.
                    if (gameOver) {
                        gridPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                        canvas.drawText(s, col * cellSize + cellSize / 2, row * cellSize + cellSize / 2 + textHeight / 2, gridPaint);
                        gridPaint.setStyle(Paint.Style.STROKE);
                    } else {
                        canvas.drawText(s, col * cellSize + cellSize / 2, row * cellSize + cellSize / 2 + textHeight / 2, textPaint);
                    }
                }
            }
        }

        // Once the game is over, any pending feedback is cleared at once; otherwise each frame
        // counts toward feedbackDuration, about 75 frames for a new word and 25 otherwise, after
        // which the message and selection are cleared.
        if (feedbackPending) {
            if (gameOver) {
                feedbackPending = false;
                selection = null;
                currentColor = selectionColor;
                invalidate();
            } else {
                // The equality test relies on feedbackFrames being reset to 0 in submitSelection
                // before each new feedback.
                feedbackFrames++;
                if (feedbackFrames == feedbackDuration) {
                    messageView.setText("");
                    feedbackPending = false;
                    selection = null;
                    currentColor = selectionColor;
                }
                invalidate();
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (gameOver || board == null) {
            return true;
        }

        // Only the first pointer's position is kept; further pointers are looped over but not
        // used.
        pointerIndex = 0;
        while (pointerIndex < event.getPointerCount()) {
            if (pointerIndex == 0) {
                touchX = (int)event.getX(pointerIndex);
                touchY = (int)event.getY(pointerIndex);
            }
            pointerIndex++;
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // The upper clamp maps a touch beyond the last row or column onto it: with
                // cellSize 142, x = 300 gives column 2.
                touchRow = (int) Math.min(Math.floor(touchY / cellSize), gridSize - 1);
                touchCol = (int) Math.min(Math.floor(touchX / cellSize), gridSize - 1);
                selRow = touchRow;
                selCol = touchCol;

                feedbackPending = false;
                currentColor = selectionColor;
                // Each press starts a new Selection and cancels any running feedback, so a new
                // drag replaces the previous word's colour.
                selection = new Selection();
                selection.addCell(selCol, selRow);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                // For a cell of 100 px in column 2, x must lie strictly between 210 and 290; the
                // corners of neighbouring cells are passed over on a diagonal drag.
                selRow = (int) Math.min(Math.floor(touchY / cellSize), gridSize - 1);
                selCol = (int) Math.min(Math.floor(touchX / cellSize), gridSize - 1);
                // only accept the cell once the finger is inside its padded area
                if (touchX > selCol * cellSize + cellSize * cellPadding &&
                        touchX < (selCol + 1) * cellSize - cellSize * cellPadding &&
                        touchY > selRow * cellSize + cellSize * cellPadding &&
                        touchY < (selRow + 1) * cellSize - cellSize * cellPadding) {
                    // Skips re-adding the cell the finger is still on, so a move event within the
                    // same cell does nothing.
                    if (selection != null && selection.lastCell != null) {
                        if (selection.lastCell.y != selRow || selection.lastCell.x != selCol) {
                            selection.addCell(selCol, selRow);
                        }
                    }
                }

                invalidate();
                break;
            // A cancelled gesture is submitted like a release, so the word dragged so far is still
            // checked.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                submitSelection(touchCol, touchRow, extraCol, extraRow);
                selRow = -1;
                selCol = -1;
                touchRow = -1;
                touchCol = -1;
                invalidate();
                break;
        }

        return true;
    }

    public boolean isGameOver() {
        return gameOver;
    }

    /**
     * Classifies the current selection as a new answer, an answer already found, or no answer,
     * sets the feedback colour and duration, then saves progress. Any exception is printed and
     * swallowed, which also skips the save and end check after it.
     */
    public void submitSelection(int fromCol, int fromRow, int toCol, int toRow) {
        if (board == null) {
            return;
        }

        if (random == null) {
            return;
        }

        try {
            if (selection != null) {
                String key = "";
                // The key is the grid letters in drag order, so a word only matches when dragged
                // from its first letter to its last.
                for (Cell cell : selection.cells) {
                    key += grid[cell.x][cell.y];
                }

                // Feedback starts whether or not the word matches; onDraw ends it after
                // feedbackDuration frames.
                feedbackPending = true;
                feedbackFrames = 0;

                Word word = null;
                boolean found = false;

                for (Word w : allWords) {
                    if (w.key.equals(key)) {
                        word = w;
                        found = true;
                        break;
                    }
                }

                if (found) {
                    boolean alreadyFound = false;
                    for (Word w : foundWords) {
                        if (w.key.equals(key)) {
                            alreadyFound = true;
                            break;
                        }
                    }

                    // A new match is added to foundWords, shown in the message line and the action
                    // bar count, and the device vibrates for 80 ms when a vibrator was given.
                    if (!alreadyFound) {
                        foundWords.add(word);

                        actionBar.setTitle(foundWords.size() + " / " + allWords.size());
                        messageView.setText(word.text);
                        if (vibrator != null) {
                            vibrator.vibrate(80);
                        }

                        // A newly found word is shown in wrongColor for 75 frames, about three
                        // times longer than the other outcomes.
                        currentColor = wrongColor;
                        feedbackDuration = 75;

                        // Every new word adds one to each of the ten count achievements, and the
                        // analytics events are sent only when an achievement callback is set.
                        if (callback != null) {
                            Analytics.getInstance().trackAchievement("WG_ACHIEVEMENT_COUNT_10");
                            Analytics.getInstance().trackAchievement("WG_ACHIEVEMENT_COUNT_25");
                            Analytics.getInstance().trackAchievement("WG_ACHIEVEMENT_COUNT_50");
                            Analytics.getInstance().trackAchievement("WG_ACHIEVEMENT_COUNT_100");
                            Analytics.getInstance().trackAchievement("WG_ACHIEVEMENT_COUNT_250");
                            Analytics.getInstance().trackAchievement("WG_ACHIEVEMENT_COUNT_500");
                            Analytics.getInstance().trackAchievement("WG_ACHIEVEMENT_COUNT_1000");
                            Analytics.getInstance().trackAchievement("WG_ACHIEVEMENT_COUNT_2500");
                            Analytics.getInstance().trackAchievement("WG_ACHIEVEMENT_COUNT_5000");
                            Analytics.getInstance().trackAchievement("WG_ACHIEVEMENT_COUNT_10000");

                            callback.incrementAchievement(AchievementIdMapper.getAchievementId(1801), 1);
                            callback.incrementAchievement(AchievementIdMapper.getAchievementId(1802), 1);
                            callback.incrementAchievement(AchievementIdMapper.getAchievementId(1803), 1);
                            callback.incrementAchievement(AchievementIdMapper.getAchievementId(1804), 1);
                            callback.incrementAchievement(AchievementIdMapper.getAchievementId(1805), 1);
                            callback.incrementAchievement(AchievementIdMapper.getAchievementId(1806), 1);
                            callback.incrementAchievement(AchievementIdMapper.getAchievementId(1807), 1);
                            callback.incrementAchievement(AchievementIdMapper.getAchievementId(1808), 1);
                            callback.incrementAchievement(AchievementIdMapper.getAchievementId(1809), 1);
                            callback.incrementAchievement(AchievementIdMapper.getAchievementId(1810), 1);
                        }
                    } else {
                        // A repeat shows the word again in foundColor for the shorter 25-frame
                        // feedback.
                        messageView.setText(word.text);
                        currentColor = foundColor;
                        feedbackDuration = 25;
                    }
                } else {
                    // A miss clears the message and shows the path in opponentColor for 25 frames.
                    currentColor = opponentColor;
                    feedbackDuration = 25;
                    messageView.setText("");
                }

                invalidate();
            }

            // Runs even with no selection, which is how showProgress, showHint and markLetterFound
            // persist changes and can finish the round.
            boolean complete = saveProgress();
            if (complete && !gameOver) {
                endGame(0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Writes the percentage found and the '#'-joined found list into the board and returns whether
     * the found count equals the answer count.
     */
    public boolean saveProgress() {
        StringBuilder buffer = new StringBuilder();

        boolean complete = foundWords.size() == allWords.size();

        for (Word w : foundWords) {
            buffer.append(w.text + "#");
        }

        // A leading '#' appears only when the first found word has empty text.
        if (buffer.length() > 0 && buffer.charAt(0) == '#') {
            buffer.deleteCharAt(0);
        }

        if (buffer.length() > 0) {
            buffer.deleteCharAt(buffer.length() - 1);
        }

        if (board != null) {
            // Integer percentage: 3 of 8 found gives 300 / 8 = 37. With an empty answer list the
            // division throws ArithmeticException.
            board.setProgress(foundWords.size() * 100 / allWords.size());
            board.setState(buffer.toString());
        }

        return complete;
    }

    /**
     * Works on the board's GridWord answers rather than allWords, marking as solved and hinted
     * every unsolved answer whose word equals letter.
     */
    public void markLetterFound(String letter, int pos) {
        if (pos < board.getAnswers().size()) {
            boolean hinted = false;

            for (GridWord w : board.getAnswers()) {
                if (!w.isSolved() && letter.equals(w.getWord())) {
                    w.setSolvedAndHinted(true);
                    hinted = true;
                }
            }

            // Falls back to the answer at pos only when no answer matched by text; pos must be
            // below the answer count to get here.
            if (!hinted && !board.getAnswers().get(pos).isSolved()) {
                board.getAnswers().get(pos).setSolvedAndHinted(true);
            }

            submitSelection(-1, -1, -1, -1);
            invalidate();
        }
    }

    /**
     * Marks the round over and lists the found words; the delay is not read. After this onTouch
     * ignores input, and onDraw drops any selection and greys the letters.
     */
    public void endGame(long delay) {
        gameOver = true;
        showFoundWords();
    }
}
