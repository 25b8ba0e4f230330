/*
 * Draws a crossword grid on a canvas and turns touches into panning, pinch zoom and cell taps.
 * Clue cells hold word-wrapped clue labels and arrows, and answer cells show revealed letters. The
 * host calls setup, which supplies the message view, velocity tracker and achievement listener,
 * and then setBoard, which loads the grid and resets the view state. Taps and key input go to the
 * static GridSelector and to CrosswordGrid.checkAnswers, then the view is invalidated. onDraw fits
 * the zoom on its first pass, keeps the pan in range, paints the cells and cached clue layouts,
 * lets GridSelector draw the selection, lets a fling decay, and scrolls to the active cell. When
 * no flagged cells remain, the puzzle is marked complete and a success colour covers the grid.
 */
package com.nornelio.wordsbase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.inputmethodservice.KeyboardView;
import android.os.Build;
import android.text.Layout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nornelio.wordsbase.ads.Analytics;
import com.nornelio.wordsbase.ads.ToolbarLayout;
import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.common.BaseFragment;
import com.nornelio.wordsbase.common.Logger;
import com.nornelio.wordsbase.model.AchievementIdMapper;
import com.nornelio.wordsbase.model.CrosswordGrid;
import com.nornelio.wordsbase.model.EllipsisRenderer;
import com.nornelio.wordsbase.model.GridSelector;
import com.nornelio.wordsbase.model.GridWord;
import com.nornelio.wordsbase.model.WordNode;
import com.nornelio.wordsbase.model.WordsArrows;
import com.nornelio.wordsbase.view.TruncatedLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

//--------------------------------------------------------------------------------------
/**
 * GAME VIEW
 * 
 */
// --------------------------------------------------------------------------------------

public class GameViewCrosswords extends View implements View.OnTouchListener {

    Bitmap arrowBitmap;

    /**
     * Static, so every instance shares it and the last view built sets it; initPaints replaces the
     * default with a value scaled by density.
     */
    private static int touchSlop = 30;

    /**
     * Set only by setup; onDraw sizes the grid from the board's own row and column counts.
     */
    protected int puzzleX = 0;
    protected int puzzleY = 0;
    protected int rowCount = 0;
    protected int colCount = 0;

    /** Size of the puzzle cells in the grid **/
    private float cellSize = 100f;

    /** Indicates if the fist layout/drawing pass has been done **/
    private boolean layoutDone = false;

    /** Zoom factor applied to cells **/
    private float zoom = 1.0f;
    /**
     * True from onScaleBegin until the next ACTION_UP or ACTION_CANCEL, and stops one-finger
     * panning while a pinch is in progress.
     */
    private boolean scaling = false;
    /**
     * Zoom at which the board's columns exactly fill the view width, found on the first draw;
     * setZoom never lets zoom drop below it or below 0.5.
     */
    private float fitZoom = 0.5f;

    /**
     * Passed as the last argument of checkAnswers when applyLetter checks the board.
     */
    private boolean showHints = false;

    /** Temporary buffers to avoid garbage collection **/
    private ArrayList<GridWord> placements = new ArrayList<GridWord>();
    private CrosswordGrid board = null;
    private WordNode cell = null;
    private WordNode cellWord = null;
    private String currentWord = "";
    /**
     * Draw-loop counters kept as fields so onDraw allocates nothing; setBoard's random fill
     * declares its own locals with the same names.
     */
    private int row = 0, col = 0;
    private int index = 0;
    /**
     * Counts the labels already drawn in the current cell, so 0 means the first, upper label.
     */
    private int wordOrder = 0;
    /**
     * Vertical shift of the divider between two clues in one cell: plus or minus cellSize/8 to
     * favour the longer clue, or a full cellSize for a cell merged vertically.
     */
    private float labelOffset = 0F;
    /**
     * Fractions of cellSize at which the first (A) and second (B) labels are centred vertically.
     */
    private float stackFactorA = 0F;
    private float stackFactorB = 0F;
    /**
     * Fractions of cellSize that give the label's x and y origin inside the cell.
     */
    private float labelShiftX = 0F;
    private float labelShiftY = 0F;
    /**
     * Keyed by clue text only, so a clue that appears again reuses the width and max-lines of the
     * layout built the first time; cleared whenever text sizes change.
     */
    private HashMap<String, TruncatedLayout> labelCache = new HashMap<String, TruncatedLayout>();
    private TruncatedLayout label = null;

    /** Used to draw the clues **/
    private TextPaint clueTextPaint = null;
    private Paint highlightPaint = null, gridPaint = null, errorPaint = null, hintPaint = null, letterPaint = null;
    /**
     * Colour painted over the whole canvas once the puzzle is completed.
     */
    private int successColor = 0;
    /**
     * Pixel height of the bounds of "C" at the current letter size, used to centre letters
     * vertically.
     */
    private float textHeight = 42f;

    /** Position of the visible puzzle part on the screen **/
    private float panX = 0f;
    /**
     * The pan offsets are added to every cell coordinate and kept within [minPan, 0]. For example,
     * with 10 columns at cellSize 100 and a width of 800, minPanX is -200.
     */
    private float panY = 0f;
    private float minPanX = 0f;
    private float minPanY = 0f;

    private float touchX = 0f;
    private float touchY = 0f;
    private float lastX = 0f;
    private float lastY = 0f;
    private float downX = 0f;
    private float downY = 0f;
    /**
     * Per-frame fling step in pixels, taken from the velocity tracker on finger up and reduced by
     * 1% each frame in onDraw.
     */
    private int flingX = 0;
    private int flingY = 0;

    /**
     * Cell last tapped or given to selectCell, with -1 meaning none; selectionPending makes the
     * next onDraw hand it to GridSelector.draw once.
     */
    private int selectedRow = -1;
    private int selectedCol = -1;
    private boolean selectionPending = false;

    /**
     * Result of GridSelector.draw; true asks for another frame.
     */
    private boolean redrawNeeded = false;
    /**
     * Set when onDraw scrolls to keep the active cell in view. The following frame clears it, so
     * checks and scrolls happen on alternate frames.
     */
    private boolean edgeClamped = false;
    /**
     * True after a drag; cleared by taps, selectCell and accepted key input, and blocks the scroll
     * to the active cell while set.
     */
    private boolean panning = false;
    /**
     * Comes from setup and is used in onTouch without a null check, so setup must run before touch
     * events arrive.
     */
    private VelocityTracker velocityTracker;
    private int pointerIndex = 0;
    /**
     * Becomes true once a drag passes touchSlop from the down point and stays true until ACTION_UP
     * or ACTION_CANCEL, which tells a tap apart from a pan.
     */
    private boolean moved = false;
    /**
     * Any use of applyHelp sets it; onSolved then skips achievements and reports the finish as
     * "with_help".
     */
    private boolean helpUsed = false;

    /**
     * Cleared by the first applyLetter that finds errors and restored only by setBoard.
     */
    private boolean noErrors = true;
    private boolean completed = false;

    private TextView messageView = null;
    private TextView hintView = null;
    private Button actionButton = null;
    private KeyboardView keyboardView = null;
    private ScaleGestureDetector scaleDetector;

    /**
     * May be null; every achievement call checks it first.
     */
    private BaseFragment.AchievementListener achievementListener = null;

    // --------------------------------------------------------------------------------------
    /**
     * Constructor
     */
    // --------------------------------------------------------------------------------------

    public GameViewCrosswords(Context context) {
        // Each constructor routes through initPaints, so paints, the scale detector and the touch
        // listener exist before setup or setBoard.
        super(context);
        initPaints(context);
    }

    public GameViewCrosswords(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initPaints(context);
    }

    public GameViewCrosswords(Context context, AttributeSet attributeSet, int defaultStyle) {
        super(context, attributeSet, defaultStyle);
        initPaints(context);
    }

    // --------------------------------------------------------------------------------------
    /**
     * SETUP PAINTS & BITMAPS AND TOUCH HANDLERS
     */
    // --------------------------------------------------------------------------------------

    public void setup(TextView messageView, KeyboardView keyboard, VelocityTracker tracker,
            BaseFragment.AchievementListener listener, int pX, int pY, int rC, int cC) {

        // messageView is needed by reset and onDraw, and the tracker by onTouch, so call this
        // before the view is shown or touched.
        this.messageView = messageView;
        this.velocityTracker = tracker;
        hintView = ToolbarLayout.getInstance().getGameMessage();
        puzzleX = pX;
        puzzleY = pY;
        rowCount = rC;
        colCount = cC;
        achievementListener = listener;
    }

    /**
     * The auto-advance flag lives in static GridSelector state, so it also affects any other view
     * that uses GridSelector.
     */
    public void setHintMode(boolean hintMode, boolean showHints) {
        GridSelector.setAutoAdvance(hintMode);
        this.showHints = showHints;
    }

    private void initPaints(Context context) {

        cellSize = 100f;

        arrowBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.arrow_horizontal);

        // The listener changes zoom and pan on this view's fields directly.
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());

        // The view handles its own touches through onTouch.
        setOnTouchListener(this);

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setColor(context.getResources().getColor(R.color.black));
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(1f);

        errorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        errorPaint.setColor(context.getResources().getColor(R.color.theme_game_error));
        errorPaint.setStyle(Paint.Style.FILL);
        errorPaint.setStrokeWidth(1f);

        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setColor(context.getResources().getColor(R.color.gray_light));
        highlightPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        highlightPaint.setStrokeWidth(1f);

        hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        hintPaint.setColor(0xFFFF0000);
        hintPaint.setTextAlign(Paint.Align.CENTER);
        hintPaint.setTextSize(20f);

        clueTextPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        clueTextPaint.setTextAlign(Paint.Align.CENTER);
        clueTextPaint.setTextSize(16f);

        letterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        letterPaint.setColor(context.getResources().getColor(R.color.gray));
        letterPaint.setTextAlign(Paint.Align.CENTER);
        letterPaint.setTextSize(42f);
        // Must follow setTextSize so textHeight matches the 42px base size.
        measureLetters();

        successColor = context.getResources().getColor(R.color.theme_game_success);

        // calculate touch slop (distance after which a touch counts as a drag rather than a tap)
        touchSlop = context.getResources().getDisplayMetrics().densityDpi * 30 / 160;

        panX = 0f;
        panY = 0f;
        layoutDone = false;
        completed = false;

        // These static helpers start at the unzoomed cell size of 100; setZoom later passes them
        // the scale.
        WordsArrows.init(context, 100f);
        GridSelector.initialize(context, 100f);
        EllipsisRenderer.init(context);
    }

    /**
     * PUZZLE INPUT & INITIAL SETUP
     */

    public void setBoard(CrosswordGrid board, Locale locale) {

        // Loads the puzzle for the locale before the debug paths and the state reset below use the
        // board.
        this.board = board;
        this.board.loadPuzzle(locale);
        this.board.toString();

        if (AppConfig.debugCheck) {
            this.board.checkAnswers(GridSelector.getSelectedRow(), GridSelector.getSelectedCol(),
                    GridSelector.isVertical(), false, false, true, false, false);
        }

        if (AppConfig.debugRandomFill) {
            Random random = new Random();
            int row = 0, col = 0;
            boolean vertical = false;
            // The loop bound is a new random draw on every pass, so the number of fills varies
            // from zero up to nineteen.
            for (int i = 0; i < random.nextInt(20); i++) {
                row = random.nextInt(this.board.getRows());
                col = random.nextInt(this.board.getCols());
                vertical = random.nextInt(2) == 0;
                this.board.checkAnswers(row, col, vertical, false, true, false, false, false);
            }
        }

        // Resetting layoutDone makes the next onDraw compute fitZoom again and rebuild the text
        // sizes and label cache for this board.
        cellSize = 100f;

        cell = null;
        cellWord = null;
        currentWord = "";
        selectedRow = -1;
        selectedCol = -1;

        panX = 0f;
        panY = 0f;
        layoutDone = false;
        selectionPending = false;
        completed = false;
        helpUsed = false;
        noErrors = true;
    }

    /**
     * Uses messageView, so setup must have run first.
     */
    public void reset() {
        GridSelector.setPaused(true);
        messageView.setText("");
    }

    /**
     * SELECT AND HIGHLIGHT CELL (AND WORD)
     */
    public boolean selectionChanged = false;

    /**
     * direction is only logged. The selection is set in GridSelector at once, and selectionPending
     * passes the same cell to the next GridSelector.draw.
     */
    public void selectCell(int row, int col, int direction) {
        Logger.logGame("select: " + row + "," + col + "," + direction);
        selectedRow = row;
        selectedCol = col;
        selectionPending = true;
        selectionChanged = true;
        panning = false;
        GridSelector.setSelection(row, col);
    }

    /**
     * Handles help types 0 to 3. Each one, when a listener exists, tracks the help achievement and
     * unlocks the id mapped from 107. Any type, including unknown ones, then runs a final
     * checkAnswers and a completion check.
     */
    public void applyHelp(int type) {

        switch (type) {
            case 0:
                if (achievementListener != null) {
                    Analytics.getInstance().trackAchievement("CW_ACHIEVEMENT_HELP");

                    achievementListener.unlockAchievement(AchievementIdMapper.getAchievementId(107));
                }

                // Pauses the selector and drops the selected cell.
                GridSelector.setPaused(true);
                selectedRow = -1;
                selectedCol = -1;
                helpUsed = true;

                break;

            case 1: // SOLVE LETTER
                Logger.logGame("SOLVE LETTER: " + type + " ; " + GridSelector.getSelectedRow() + ","
                        + GridSelector.getSelectedCol() + "," + GridSelector.isVertical());

                if (achievementListener != null) {
                    Analytics.getInstance().trackAchievement("CW_ACHIEVEMENT_HELP");

                    achievementListener.unlockAchievement(AchievementIdMapper.getAchievementId(107));
                }

                // Updates the board for the selected word first; the selector then receives a key
                // code through the same handleKeyInput path that applyLetter uses for typed keys.
                board.checkAnswers(GridSelector.getSelectedRow(), GridSelector.getSelectedCol(),
                        GridSelector.isVertical(), true, false, false, false, false);

                GridSelector.handleKeyInput(board, -1003);

                helpUsed = true;

                break;

            case 2:
                if (achievementListener != null) {
                    Analytics.getInstance().trackAchievement("CW_ACHIEVEMENT_HELP");

                    achievementListener.unlockAchievement(AchievementIdMapper.getAchievementId(107));
                }

                board.checkAnswers(GridSelector.getSelectedRow(), GridSelector.getSelectedCol(),
                        GridSelector.isVertical(), false, true, false, false, false);
                // Unlike types 0 and 3, this leaves the selector unpaused.
                GridSelector.setPaused(false);
                helpUsed = true;

                break;

            case 3:
                if (achievementListener != null) {
                    Analytics.getInstance().trackAchievement("CW_ACHIEVEMENT_HELP");

                    achievementListener.unlockAchievement(AchievementIdMapper.getAchievementId(107));
                }

                board.checkAnswers(GridSelector.getSelectedRow(), GridSelector.getSelectedCol(),
                        GridSelector.isVertical(), false, false, true, false, false);
                // Pauses the selector and drops the selected cell, like type 0.
                GridSelector.setPaused(true);
                selectedRow = -1;
                selectedCol = -1;
                helpUsed = true;

                break;
        }

        // The last flag is true only for help type 0.
        board.checkAnswers(GridSelector.getSelectedRow(), GridSelector.getSelectedCol(), GridSelector.isVertical(),
                false, false, false, true, type == 0);

        // A flagged count of zero marks the puzzle complete, which blocks further tap selection
        // and paints the success overlay.
        if (board.getFlaggedCount() == 0) {
            markCompleted();
        }

        invalidate();
    }

    public CrosswordGrid getBoard() {
        return board;
    }

    /**
     * True until applyLetter sees a positive error count.
     */
    public boolean isPerfect() {
        return noErrors;
    }

    public boolean hasCell() {
        return GridSelector.getActiveCell(board) != null;
    }

    // --------------------------------------------------------------------------------------
    /**
     * DRAWING
     */
    // --------------------------------------------------------------------------------------

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (board == null)
            return;

        // Runs once per board. Example: a width of 1080 with 9 columns gives fitZoom 1080/900 =
        // 1.2, so cellSize becomes 120.
        if (!layoutDone) {
            layoutDone = true;

            // 100 == original cell size, set the base zoom to make the board fit the
            // screen width at the start
            fitZoom = getWidth() / (board.getCols() * 100f);
            setZoom(getWidth() / (board.getCols() * 100f));
            // Base sizes 42, 20 and 16 are for a 100px cell, scaled by the zoom.
            letterPaint.setTextSize(42f * zoom);
            hintPaint.setTextSize(20f * zoom);
            clueTextPaint.setTextSize(16f * zoom);

            // Cached layouts were built for the old cellSize, so they are discarded.
            labelCache.clear();
            measureLetters();
        }

        // A board smaller than the view gives a positive value, which is reset to 0 below so that
        // the board stays pinned to the top-left.
        minPanX = getWidth() - board.getCols() * cellSize;
        minPanY = getHeight() - board.getRows() * cellSize;

        canvas.drawColor(0xFFFFFFFF);

        // don't pan smaller than one screen, that boards panning doesn't get lost
        if (minPanX > 0)
            minPanX = 0;
        if (minPanY > 0)
            minPanY = 0;

        // Clamping here also corrects pan changes from flings, zoom and auto-scroll made after the
        // previous frame.
        if (panX >= 0)
            panX = 0;
        else if (panX < minPanX)
            panX = minPanX;
        if (panY >= 0)
            panY = 0;
        else if (panY < minPanY)
            panY = minPanY;

        for (row = 0; row < board.getRows(); row++) {
            for (col = 0; col < board.getCols(); col++) {

                // Null cells draw nothing, not even a grid line.
                cell = board.getCell(row, col);
                if (cell == null)
                    continue;

                // continuing a word from the left or from the top
                cellWord = cell.getParent();

                if (cellWord == null) { // draw selected and non-selectable cells
                    // Marked cells get the highlight fill. Otherwise, cells reporting isDone get
                    // the error fill, and all get the grid outline.
                    if (cell.isMarked()) {
                        // highlight selected letters
                        canvas.drawRect(col * cellSize + panX, row * cellSize + panY, col * cellSize + cellSize + panX,
                                row * cellSize + cellSize + panY, highlightPaint);
                        canvas.drawRect(col * cellSize + panX, row * cellSize + panY, col * cellSize + cellSize + panX,
                                row * cellSize + cellSize + panY, gridPaint);
                    } else {
                        // highlight wrong cells
                        if (cell.isDone()) {
                            canvas.drawRect(col * cellSize + panX, row * cellSize + panY, col * cellSize + cellSize
                                    + panX, row * cellSize + cellSize + panY, errorPaint);
                        }
                        // draw empty non-writable cells
                        canvas.drawRect(col * cellSize + panX, row * cellSize + panY, col * cellSize + cellSize + panX,
                                row * cellSize + cellSize + panY, gridPaint);
                    }
                } else {
                    // A cell and its parent next to it form one 2-cell box, drawn only by the cell
                    // on the left or above. Example: a cell at (3,4) with parent (3,5) fills from
                    // x=4*cellSize to 6*cellSize, while a cell at (3,5) with parent (3,4) draws
                    // nothing.
                    if (row == cellWord.getRow() && col - 1 == cellWord.getCol()) {
                        // don't draw anything
                    } else if (row == cellWord.getRow() && col == cellWord.getCol() - 1) {
                        // highlight selected letters, include gap
                        canvas.drawRect(col * cellSize + panX, row * cellSize + panY, col * cellSize + cellSize * 2
                                + panX, row * cellSize + cellSize + panY, highlightPaint);
                        canvas.drawRect(col * cellSize + panX, row * cellSize + panY, col * cellSize + cellSize * 2
                                + panX, row * cellSize + cellSize + panY, gridPaint);

                    } else if (row - 1 == cellWord.getRow() && col == cellWord.getCol()) {
                        // don't draw anything
                    } else if (row == cellWord.getRow() - 1 && col == cellWord.getCol()) {
                        // highlight selected letters, include gap
                        canvas.drawRect(col * cellSize + panX, row * cellSize + panY, col * cellSize + cellSize + panX,
                                row * cellSize + cellSize * 2 + panY, highlightPaint);
                        canvas.drawRect(col * cellSize + panX, row * cellSize + panY, col * cellSize + cellSize + panX,
                                row * cellSize + cellSize * 2 + panY, gridPaint);
                    }
                }

                // RENDER ACROSS OR DOWN WORD HINTS
                if (cell == null || !cell.isMarked()) {
                    // DRAW TEXT OVERLAYING SELECTION GRID
                    if (cell != null && cell.isRevealed()) {
                        // The baseline sits textHeight/2 below the centre, which centres the
                        // glyph. With cellSize 100 and textHeight 30, row 2 has its baseline at
                        // 265.
                        canvas.drawText(cell.getText(), col * cellSize + cellSize / 2 + panX,
                                row * cellSize + cellSize / 2 + textHeight / 2 + panY, letterPaint);
                    }
                    continue;
                }

                // --------------------------------------
                // use previously allocated arrays
                // --------------------------------------

                ArrayList<WordNode> crossings = cell.getCrossings();

                wordOrder = 0;

                // Reused for each cell; it holds this cell's clue entries in drawing order.
                placements.clear();

                // insert clues in the correct order
                for (listIndex = 0; listIndex < crossings.size(); listIndex++) {
                    ArrayList<GridWord> entries = crossings.get(listIndex).getEntriesAt(row, col);

                    for (index = 0; index < entries.size(); index++) {
                        if (index >= entries.size() || entries.get(index) == null || listIndex >= crossings.size()
                                || crossings.get(listIndex) == null)
                            continue;
                        entries.get(index).setCell(crossings.get(listIndex));
                        placements.add(entries.get(index));
                    }
                }

                // Only a pair of crossings is reordered, so that the upper word's clue is drawn
                // first.
                if (crossings.size() == 2 && crossings.get(0).getRow() > crossings.get(1).getRow()) {
                    // order the labels from top to bottom
                    Collections.reverse(placements);
                }

                // Start line between upper and lower half of the cell
                stackFactorA = 0.25f;
                stackFactorB = 0.75f;
                labelOffset = 0;

                // no up-down arrow, so offset needs to be larger
                if (cellWord != null && row != cellWord.getRow()) {
                    stackFactorA = 1f;
                }

                // Example: lengths 40 and 10 give an integer average of 25. Since 40*0.7 = 28
                // exceeds 25 and 40 > 20, the first clue gets offset +cellSize/8, which is 12.5 at
                // cellSize 100. Lengths 30 and 20 give offset 0.
                if (placements.size() == 2) {
                    // give the longer clue more space

                    lengthA = placements.get(0).getClue().length();
                    lengthB = placements.get(1).getClue().length();

                    if (lengthA * 0.7f > (lengthA + lengthB) / 2 && lengthA > 20) {
                        // clue A is much longer than average, give it more space
                        labelOffset = cellSize / 8f;
                    } else if (lengthB * 0.7f > (lengthA + lengthB) / 2 && lengthB > 20) {
                        labelOffset = -cellSize / 8f;
                    } else {
                        labelOffset = 0;
                    }

                    // A vertically merged pair uses a divider at 4/3 of a cell below the top, with
                    // labels centred at 1/6 and 7/6 of a cell plus half of the full-cell offset. A
                    // horizontal pair's divider spans both cells.
                    if (cellWord != null && row != cellWord.getRow()) {
                        labelOffset = cellSize;
                        stackFactorA = 1f / 6f;
                        stackFactorB = 7f / 6f;

                        // down word starts one line lower
                        canvas.drawLine(col * cellSize + panX, row * cellSize + cellSize + cellSize / 3 + panY,
                                col * cellSize + cellSize + panX, row * cellSize + cellSize + cellSize / 3 + panY,
                                gridPaint);
                    } else if (cellWord != null && col != cellWord.getCol()) {
                        canvas.drawLine(col * cellSize + panX, row * cellSize + cellSize / 2 + labelOffset + panY,
                                col * cellSize + cellSize * 2 + panX, row * cellSize + cellSize / 2 + labelOffset
                                        + panY, gridPaint);
                    } else {

                        // word starts in the middle of the cell
                        canvas.drawLine(col * cellSize + panX, row * cellSize + cellSize / 2 + labelOffset + panY,
                                col * cellSize + cellSize + panX, row * cellSize + cellSize / 2 + labelOffset + panY,
                                gridPaint);
                    }
                }

                // using a loop because there may be more than two crossing words
                for (index = 0; index < placements.size(); index++) {
                    // layout the label

                    currentWord = placements.get(index).getClue();

                    // A cache hit keeps the width and max-lines chosen when that clue was first
                    // laid out.
                    label = labelCache.get(currentWord);
                    if (label == null) {
                        // A horizontally merged box gives the label twice the cell width. On SDK
                        // 11 and up the layout truncates with an end ellipsis; older SDKs pass
                        // null and draw the ellipsis separately below.
                        if (cellWord != null && col != cellWord.getCol()) {
                            if (Build.VERSION.SDK_INT >= 11) {
                                label = new TruncatedLayout(currentWord, clueTextPaint, (int) (cellSize * 2), Layout.Alignment.ALIGN_NORMAL,
                                        TextUtils.TruncateAt.END, (int) cellSize);
                            } else {
                                label = new TruncatedLayout(currentWord, clueTextPaint, (int) (cellSize * 2), Layout.Alignment.ALIGN_NORMAL,
                                        null, (int) cellSize);
                            }
                        } else {
                            if (Build.VERSION.SDK_INT >= 11) {
                                label = new TruncatedLayout(currentWord, clueTextPaint, (int) (cellSize), Layout.Alignment.ALIGN_NORMAL,
                                        TextUtils.TruncateAt.END, (int) cellSize);
                            } else {
                                label = new TruncatedLayout(currentWord, clueTextPaint, (int) (cellSize), Layout.Alignment.ALIGN_NORMAL,
                                        null, (int) cellSize);
                            }
                        }

                        // With several crossings and no offset, each label gets 2 lines; with an
                        // offset, the favoured label gets 3 and the other 1. A single crossing
                        // allows 5 lines, and a vertical merge raises the limit to 10.
                        if (crossings.size() > 1) {
                            if (labelOffset == 0) {
                                // two or more crossings words, up and down
                                label.setMaxLines(2);
                            } else if (labelOffset > 0) {
                                // short word under, long word over
                                if (wordOrder == 0) {
                                    label.setMaxLines(3);
                                } else {
                                    label.setMaxLines(1);
                                }
                            } else {
                                if (wordOrder == 0) {
                                    label.setMaxLines(1);
                                } else {
                                    label.setMaxLines(3);
                                }
                            }
                        } else {
                            // one up or down word
                            label.setMaxLines(5);
                        }

                        if (cellWord != null && row != cellWord.getRow()) {
                            label.setMaxLines(10);
                        }

                        labelCache.put(currentWord, label);
                    }

                    // 0.5 puts the origin at the cell centre, and 1 puts it at the centre of a
                    // 2-cell merged box.
                    labelShiftX = 0.5f;
                    labelShiftY = 0.5f;

                    if (cellWord != null && col != cellWord.getCol()) {
                        labelShiftX = 1f;
                    } else if (cellWord != null && row != cellWord.getRow()) {
                        labelShiftY = 1f;
                    }

                    // Save and restore keep the translation from affecting the next label and the
                    // arrows.
                    canvas.save();

                    // Centres the label on its stack line. Example: cellSize 100, factor 0.25,
                    // offset 12.5 and a label height of 40 give a top 25 + 6.25 - 20 = 11.25px
                    // below the cell top.
                    if (crossings.size() > 1) {
                        if (wordOrder == 0) {
                            canvas.translate(col * cellSize + cellSize * labelShiftX + panX, row * cellSize + cellSize
                                    * stackFactorA + labelOffset / 2 + panY
                                    - label.getHeight() / 2);

                            // Older SDKs draw the ellipsis by hand when the layout has more lines
                            // than it shows, positioned in the translated coordinates.
                            if (Build.VERSION.SDK_INT < 11) {
                                if (label.hasMoreLines()) {
                                    EllipsisRenderer.drawEllipsis(canvas, cellSize - cellSize * labelShiftX,
                                            -(cellSize * stackFactorA + labelOffset / 2 - label.getHeight() / 2) +
                                                    cellSize * stackFactorA * 2f + labelOffset);
                                }
                            }
                        } else {
                            canvas.translate(col * cellSize + cellSize * labelShiftX + panX, row * cellSize + cellSize
                                    * stackFactorB + labelOffset / 2 + panY - label.getHeight() / 2);

                            if (Build.VERSION.SDK_INT < 11) {
                                if (label.hasMoreLines()) {
                                    EllipsisRenderer.drawEllipsis(canvas, cellSize - cellSize * labelShiftX,
                                            -(cellSize * stackFactorB + labelOffset / 2 - label.getHeight() / 2) +
                                                    cellSize);
                                }
                            }
                        }
                    } else {
                        canvas.translate(col * cellSize + cellSize * labelShiftX + panX, row * cellSize + cellSize
                                * labelShiftY + panY - label.getHeight() / 2);

                        if (Build.VERSION.SDK_INT < 11) {
                            if (label.hasMoreLines()) {
                                EllipsisRenderer.drawEllipsis(canvas, cellSize - cellSize * labelShiftX,
                                        -(cellSize * labelShiftY - label.getHeight() / 2) +
                                                cellSize);
                            }
                        }
                    }

                    label.draw(canvas);
                    canvas.restore();

                    // DRAW WORD ARROWS

                    WordsArrows.drawArrows(canvas, panX, panY, row, col, index, placements.size() == 2, cellWord,
                            placements.get(index).getIndex(), placements.get(index).getCell());

                    wordOrder++;
                }
            }
        }

        // The selection overlay is drawn over the clues. The pending tap and the changed flag are
        // each consumed by exactly one draw.
        redrawNeeded = GridSelector.draw(canvas, board, panX, panY, selectedRow, selectedCol, selectionPending,
                selectionChanged, messageView);
        selectionChanged = false;
        selectionPending = false;

        // Truncating to int removes at least one pixel per frame while the step is under 100, so a
        // fling always ends. Example: 10 gives steps 9, 8 and so on down to 0, 45px in total, and
        // the next frame's clamp keeps the pan in range.
        flingX = (int) (0.99f * flingX);
        panX += flingX;
        flingY = (int) (0.99f * flingY);
        panY += flingY;

        // Only the right and bottom edges are checked. Example: with width 800, cellSize 100,
        // active column 7 and panX 0, 900 > 800, so panX becomes 0 and then -100, showing the cell
        // at 600 to 700 with one cell of margin.
        WordNode activeCell = GridSelector.getActiveCell(board);
        if (!edgeClamped && !panning) {
            if (activeCell != null) {
                if (((activeCell.getCol() + 2)) * cellSize + panX > getWidth()) {
                    if ((activeCell.getCol() + 2) * cellSize - getWidth() > panX) {
                        panX = getWidth() - (activeCell.getCol() + 1) * cellSize;
                    }
                    panX -= cellSize;
                    edgeClamped = true;
                }

                if (((activeCell.getRow() + 2)) * cellSize + panY > getHeight()) {
                    if ((activeCell.getRow() + 2) * cellSize - getHeight() > panY) {
                        panY = getHeight() - (activeCell.getRow() + 1) * cellSize;
                    }
                    panY -= cellSize;
                    edgeClamped = true;
                }
            }
        } else {
            // Clearing here lets the next frame check the active cell again, or pauses auto-scroll
            // while the user pans.
            edgeClamped = false;
        }

        // Drawn last, so it covers the grid and the selection.
        if (completed) {
            canvas.drawColor(successColor);
        }

        // flingX/1.01f is non-zero exactly when flingX is, so frames keep coming until both fling
        // steps decay to zero.
        if (redrawNeeded || edgeClamped || Math.abs(flingX / 1.01f) > 0 || Math.abs(flingY / 1.01f) > 0)
            invalidate();
    }

    /**
     * Draw-loop scratch values stored as fields, used only by onDraw.
     */
    int listIndex = 0;

    int lengthA = 0;
    int lengthB = 0;

    // --------------------------------------------------------------------------------------
    /**
     * HANDLE TOUCH EVENTS
     * 
     * one finger swipe pans the board, pinch zooms, tap selects a cell
     */
    // --------------------------------------------------------------------------------------

    @Override
    public boolean onTouch(final View view, final MotionEvent event) {

        // The scale detector sees every event first, so onScaleBegin can set scaling before the
        // move handling below runs.
        scaleDetector.onTouchEvent(event);

        // Only the first pointer's position is used, truncated to whole pixels.
        for (pointerIndex = 0; pointerIndex < event.getPointerCount(); pointerIndex++) {
            if (pointerIndex == 0) {
                touchX = (int) event.getX(pointerIndex);
                touchY = (int) event.getY(pointerIndex);
            }
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {

        // finger(s) down
            case MotionEvent.ACTION_DOWN:
                // A new touch stops any fling and starts a new velocity sample.
                flingX = flingY = 0;
                lastX = touchX;
                lastY = touchY;
                downX = touchX;
                downY = touchY;
                velocityTracker.clear();
                velocityTracker.addMovement(event);

                break;

            // finger(s) moved
            case MotionEvent.ACTION_MOVE:
                // Slop is measured from the down point. Once crossed, the gesture counts as a drag
                // until the finger lifts.
                if (Math.abs(touchX - downX) > touchSlop || Math.abs(touchY - downY) > touchSlop)
                    moved = true;

                // Pans by the change since the last event and records movement only while
                // dragging, so the fling reflects only the drag.
                if (moved && !scaling) {
                    panX = panX + (touchX - lastX);
                    panY = panY + (touchY - lastY);
                    velocityTracker.addMovement(event);
                    panning = true;
                }
                lastX = touchX;
                lastY = touchY;

                invalidate();

                break;

            // finger(s) up
            case MotionEvent.ACTION_UP:
                // A tap is ignored once the puzzle is complete. The pan is clamped first so the
                // computed cell matches what was drawn.
                if (!moved && !completed) {
                    if (panX >= 0)
                        panX = 0;
                    else if (panX < minPanX)
                        panX = minPanX;

                    if (panY >= 0)
                        panY = 0;
                    else if (panY < minPanY)
                        panY = minPanY;

                    // Example: touchX 250 with panX -100 and cellSize 100 gives column
                    // floor(350/100) = 3. The selection is applied at the next GridSelector.draw.
                    selectedRow = (int) Math.floor((touchY - panY) / cellSize);
                    selectedCol = (int) Math.floor((touchX - panX) / cellSize);
                    selectionPending = true;
                    panning = false;
                }

            // ACTION_UP has no break, so it runs on into this case. Velocity is in pixels per 10
            // ms and becomes the per-frame fling step, and both gesture flags reset.
            case MotionEvent.ACTION_CANCEL:
                velocityTracker.computeCurrentVelocity(10);
                flingX = (int) velocityTracker.getXVelocity();
                flingY = (int) velocityTracker.getYVelocity();
                moved = false;
                scaling = false;

                invalidate();

                break;

            case MotionEvent.ACTION_POINTER_UP:

                // When a secondary finger lifts, the last position is zeroed.
                lastX = 0;
                lastY = 0;

                break;
        }

        // Every event is consumed so the view receives the full gesture sequence.
        return true;
    }

    // --------------------------------------------------------------------------------------
    /**
     * PASS A KEY CODE TO THE PUZZLE AND CHECK THE ANSWERS
     */
    // --------------------------------------------------------------------------------------

    public void applyLetter(int l) {
        if (board == null)
            return;

        // Accepted input clears panning so onDraw scrolls to follow the cursor.
        if (GridSelector.handleKeyInput(board, l)) {
            panning = false;
        }

        // Checks the whole board, with hint display as set by setHintMode; any error permanently
        // clears the perfect flag for this board.
        board.checkAnswers(0, 0, false, false, false, false, true, showHints);
        if (board.getErrorCount() > 0) {
            noErrors = false;
        }

        if (board.getFlaggedCount() == 0) {
            markCompleted();
        }

        invalidate();
    }

    /**
     * Checks the whole board without hints; with no board it only invalidates.
     */
    public void checkPuzzle() {
        if (board != null) {
            board.checkAnswers(0, 0, false, false, false, false, true, false);
            if (board.getFlaggedCount() == 0) {
                markCompleted();
            }
        }

        invalidate();
    }

    private void markCompleted() {
        // Besides the overlay, completed blocks tap selection in onTouch.
        completed = true;
        if (messageView != null) {
            messageView.setText("");
        }
    }

    public boolean isCompleted() {
        return completed;
    }

    /**
     * timer is in milliseconds. Achievements need a listener and no help, and the analytics value
     * is whole seconds: 74999 reports 74.
     */
    public void onSolved(long timer) {

        if (achievementListener != null && !helpUsed) {
            Analytics.getInstance().trackAchievement("CW_ACHIEVEMENT_FINISH_PUZZLE");
            Analytics.getInstance().trackAchievement("CW_ACHIEVEMENT_COUNT_100");
            Analytics.getInstance().trackAchievement("CW_ACHIEVEMENT_COUNT_50");
            Analytics.getInstance().trackAchievement("CW_ACHIEVEMENT_COUNT_10");

            // unique achievements
            achievementListener.unlockAchievement(AchievementIdMapper.getAchievementId(101));
            // increment achievements
            achievementListener.incrementAchievement(AchievementIdMapper.getAchievementId(106),
                    1);
            achievementListener
                    .incrementAchievement(AchievementIdMapper.getAchievementId(105), 1);
            achievementListener.incrementAchievement(AchievementIdMapper.getAchievementId(104),
                    1);

            // Example: 74000 ms is at most 75000, so the fast-solution achievement is unlocked.
            if (timer <= 75 * 1000) {
                // solved within 75 seconds
                Analytics.getInstance().trackAchievement("CW_ACHIEVEMENT_FAST_SOLUTION");
                achievementListener.unlockAchievement(AchievementIdMapper.getAchievementId(102));
            }

            if (isPerfect()) {
                Analytics.getInstance().trackAchievement("CW_ACHIEVEMENT_PERFECT_SOLUTION");
                achievementListener.unlockAchievement(AchievementIdMapper.getAchievementId(103));
            }
        }

        // non-achievement related analytics events
        if (!helpUsed) {
            Analytics.getInstance().trackViewWithValue("game", "finish", "without_help", timer / 1000);
        } else {
            Analytics.getInstance().trackViewWithValue("game", "finish", "with_help", timer / 1000);
        }
    }

    public int getL() {
        return GridSelector.getSelectedRow();
    }

    public int getC() {
        return GridSelector.getSelectedCol();
    }

    /**
     * Returns 1 when GridSelector reports a vertical selection, 0 otherwise.
     */
    public int getHorizontal() {
        return GridSelector.isVertical() ? 1 : 0;
    }

    private void setZoom(float newZoom) {
        // The lower bound wins over the 1.5 cap. Example: width 1080 with 5 columns gives fitZoom
        // 2.16, so zoom stays 2.16 and cellSize becomes 216.
        zoom = Math.max(Math.max(fitZoom, 0.5f), Math.min(newZoom, 1.5f));
        cellSize = 100f * zoom;
        // Scale is pushed to the static helpers so their drawing matches cellSize.
        GridSelector.setScale(zoom);
        WordsArrows.setScale(zoom);
    }

    private void measureLetters() {
        // A new Rect is allocated on each call, which happens only on the first layout or at the
        // end of a scale.
        Rect letterBounds = new Rect();
        letterPaint.getTextBounds("C", 0, "C".length(), letterBounds);
        textHeight = Math.abs(letterBounds.top - letterBounds.bottom);
    }

    /**
     * Text sizes and the label cache are refreshed only when a pinch ends, so during the pinch
     * cells resize while text keeps its old size.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        private float startPanX = 0;
        private float startPanY = 0;
        private float startZoom = 1f;

        @Override
        public boolean onScale(ScaleGestureDetector detector) {

            // The pan scales about the top-left corner, not the pinch focus. Example: a start pan
            // of -200 at zoom 1 becomes -300 at zoom 1.5.
            zoom = zoom * detector.getScaleFactor();

            setZoom(zoom);

            // The pan is recomputed from the pan at gesture start times the ratio of the current
            // zoom to the zoom at gesture start, not from the incremental scale factor.
            panX = startPanX * zoom / startZoom;
            panY = startPanY * zoom / startZoom;

            invalidate();
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Records the starting pan and zoom so onScale can scale from them rather than build
            // up rounding errors.
            scaling = true;

            startPanX = panX;
            startPanY = panY;
            startZoom = zoom;

            return super.onScaleBegin(detector);
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            // Text is rebuilt for the final zoom, and cached layouts sized for the old cellSize
            // are dropped.
            letterPaint.setTextSize(42f * zoom);
            hintPaint.setTextSize(20f * zoom);
            clueTextPaint.setTextSize(16f * zoom);

            labelCache.clear();
            measureLetters();

            super.onScaleEnd(detector);
        }
    }

}
