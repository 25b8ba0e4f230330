/*
 * Runs a path-joining puzzle inside an Android View: pairs of endpoint cells that share a symbol
 * are joined by chains the player draws, and the board is solved when every cell matches a
 * solution string. loadBoard splits the CrosswordGrid source into board and solution strings,
 * builds the Cell grid, pairs the endpoints and restores the saved chains. Touches go through
 * onTouch into selectCell, moveTo and releaseAt, which edit each Cell's previous/next links and
 * item symbols. checkSolved recomputes progress, saves the serialized chains back to the board and
 * sends the completed symbols to peers; onDraw calls it on every frame and, the first time it
 * reports completion, sets finished, which stops touch handling. setBoard and configure, with a
 * non-null listener, must run before loadBoard, because loadBoard calls checkSolved and
 * checkSolved messages through the listener.
 */
package com.nornelio.wordsbase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Vibrator;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.nornelio.wordsbase.ads.Analytics;
import com.nornelio.wordsbase.ads.SetupState;
import com.nornelio.wordsbase.ads.ToolbarLayout;
import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.common.BaseFragment;
import com.nornelio.wordsbase.common.Logger;
import com.nornelio.wordsbase.keys.SettingsManager;
import com.nornelio.wordsbase.model.AchievementIdMapper;
import com.nornelio.wordsbase.model.CrosswordGrid;
import com.nornelio.wordsbase.storage.AppPreferences;
import com.nornelio.wordsbase.view.ToastHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * The view handles its own touches, since initPaints registers it as its own listener, and keeps
 * all board, drag and layout state in fields. Cells are indexed as cells[column][row] everywhere,
 * while the board strings and the saved state are laid out row by row.
 */
@SuppressLint("ClickableViewAccessibility")
public class GameViewFlow extends View implements View.OnTouchListener {

    /**
     * Board size in cells. These fields are static, so every instance of this view shares them,
     * and loadBoard sets both from the board's getAttempts() value, which makes the grid square.
     */
    private static int boardWidth = 9;
    private static int boardHeight = 9;
    /**
     * Set by loadBoard and by markReady. Until it is true, onDraw only schedules another frame and
     * draws nothing. It is static like the board size, so once set it stays true for every
     * instance.
     */
    private static boolean boardReady = false;

    /**
     * Pixel size of one grid cell. loadBoard computes it as boardSizePx divided by boardWidth, for
     * example 1080 / 9 = 120, and cellHeight always equals cellWidth.
     */
    private int cellWidth = 0;
    private int cellHeight = 0;
    private int touchCellSize = 0;
    /**
     * Pixel origin of the grid. gridLeft is always 0 because loadBoard multiplies by (1.0f -
     * 1.0f). gridTop is set on the first drawn frame so that the grid sits at the bottom of the
     * view.
     */
    private int gridLeft = 0;
    private int gridTop = 0;
    private int touchOffsetX = 0;
    private int touchOffsetY = 0;
    private int halfCellHeight = 0;

    /**
     * Grid of cells indexed [column][row], rebuilt by every loadBoard.
     */
    private Cell[][] cells = null;
    /**
     * The first boardWidth*boardHeight characters of the board source, row by row, with "." for
     * cells that are not endpoints.
     */
    private String boardSymbols = "";
    /**
     * The rest of the board source after the board characters. symbolAt reads each cell's expected
     * symbol from it using the same row-major index.
     */
    private String solutionSymbols = "";

    /**
     * Cell the current chain starts from. It is either the touched endpoint or, when a drag
     * resumes partway along a chain, the head found by following previous links. Its itemSymbol is
     * the symbol being drawn.
     */
    private Cell dragStart = null;
    /**
     * Last cell added to the drag. moveTo compares each newly entered cell with it to detect
     * back-steps, diagonal steps and skipped cells.
     */
    private Cell previousCell = null;
    private Cell currentCell = null;

    private int[] histogram = null;
    private int lastHintIndex = -1;
    private int selectedIndex = -1;
    private int highlightIndex = -1;
    private boolean touching = false;
    private boolean checked = false;
    /**
     * Number of unassisted solves not yet reported. onPuzzleFinished increments it, and
     * reportAchievements sends it to the listener and resets it to 0.
     */
    private int pendingAchievements = 0;

    /**
     * Pixel position of the first pointer in the latest touch event. It is used both to find the
     * cell under the finger and to place the drag dot.
     */
    private float touchX = 0;
    private float touchY = 0;
    private int downRow = 0;
    private int downColumn = 0;
    /**
     * Cell under the finger during a gesture, or -1 between gestures. releaseAt receives these
     * values when the finger lifts.
     */
    private int currentRow = -1;
    private int currentColumn = -1;
    private int touchRow = 0;
    private int touchColumn = 0;
    private int lastTouchRow = -1;
    private int lastTouchColumn = -1;

    private float textSize = 16;
    private CrosswordGrid puzzleBoard = null;

    /**
     * Width of the board in pixels, passed to configure. loadBoard divides it into cells and
     * onDraw divides it into legend slots.
     */
    private int boardSizePx = 1;
    /**
     * View height measured on the first drawn frame. While it is 0, onDraw recomputes the grid
     * position and the legend layout, and loadBoard resets it to 0 for each new board.
     */
    private int viewHeight = 0;

    /**
     * Paints are created once in initPaints. The drawing code changes their color, alpha, style or
     * stroke right before each use, so each step sets what it needs instead of relying on what an
     * earlier step left.
     */
    private Paint textPaint = null;
    private Paint cellBorderPaint = null;
    private Paint cellLabelPaint = null;
    private Paint wirePaint = null;
    private Paint symbolPaint = null;
    private Paint highlightPaint = null;
    private Paint statusTextPaint = null;
    private Paint fillPaint = null;
    private Paint bitmapPaint = null;
    private Paint gridPaint = null;
    private Paint spritePaint = null;
    private Paint debugTextPaint = null;
    private Paint unusedPaint = null;
    private Paint markPaint = null;

    private int pointerIndex = 0;
    /**
     * Set once the drawn board reports completion. onTouch ignores all input while it is true. In
     * multiplayer it switches drawing to show solution paths and opponent marks and hides the
     * legend.
     */
    private boolean finished = false;
    /**
     * Set by every handled assist in applyAssist. A solve with this flag set skips the
     * achievements in onPuzzleFinished.
     */
    private boolean assisted = false;
    /**
     * Lets onPuzzleFinished reward a board at most once. loadBoard also sets it when a board
     * restored from saved state is already solved.
     */
    private boolean solvedFlag = false;
    private boolean errorFound = false;
    private boolean wonFlag = false;

    /**
     * showSymbols and showDragDot are preferences read in configure. showSymbols draws letter
     * labels on endpoints and in the legend. showDragDot draws a translucent circle under the
     * finger during a drag.
     */
    private boolean darkTheme = false;
    private boolean showSymbols = true;
    private boolean showDragDot = true;
    private Vibrator vibrator = null;
    private CardView resultCard = null;
    private BaseFragment.AchievementListener listener = null;
    private Toolbar toolbar = null;

    /**
     * One representative cell for each distinct endpoint symbol, sorted by label. This list drives
     * the legend, the hints and the hint-availability check.
     */
    private ArrayList<Cell> labeledCells = new ArrayList<Cell>();
    /**
     * Rebuilt by each checkSolved. It holds the symbols for which two cells carry an item equal to
     * their own fixed symbol, which marks both endpoints of that symbol as reached.
     */
    private ArrayList<String> ambiguousSymbols = new ArrayList<String>();
    /**
     * Symbols already revealed by the hint assist. A symbol is added once and is then skipped by
     * later hints.
     */
    private ArrayList<String> hintedSymbols = new ArrayList<String>();
    /**
     * Symbols the opponent holds in multiplayer, set by setOpponentSymbols. Cells of these symbols
     * score for the opponent and are drawn in the opponent colors.
     */
    private ArrayList<String> opponentSymbols = new ArrayList<String>();
    /**
     * Size of labeledCells. onDraw uses it to choose how many legend rows to draw.
     */
    private int labelCount = 0;

    /**
     * True from the start of a drag until one of these happens: the matching endpoint is reached,
     * the finger leaves the board, the drag enters a foreign endpoint or returns to its start, or
     * the finger lifts. moveTo does nothing while it is false.
     */
    private boolean dragActive = false;
    private int spareCount = 0;
    private int spareIndex = 0;
    /**
     * connectionsString is the latest list of this player's completed symbols, or "-" when there
     * are none. lastConnectionsString holds the value last sent, so peers are only messaged when
     * the list changes.
     */
    private String connectionsString = "";
    private String lastConnectionsString = "";
    private boolean multiplayer = false;

    /**
     * Legend layout computed on the first drawn frame. blockCount is the number of legend rows and
     * blocksPerRow the number of blocks per row. The width/height pairs hold the block size and
     * the gap size, which are always equal.
     */
    private int blockCount = 0;
    private int blockWidth = 0;
    private int blockHeight = 0;
    private int fixedWidth = 0;
    private int fixedHeight = 0;
    private int blocksPerRow = 0;
    /**
     * Legend slot of the block being drawn. It is reset to 0,0 every frame and moves left to
     * right, wrapping to the next row after blocksPerRow blocks.
     */
    private int blockColumn = 0;
    private int blockRow = 0;

    /**
     * When true, onDraw logs the item grid and draws each cell's item symbol in the cell's corner.
     */
    private boolean debugMode = false;

    // region Initialization

    public GameViewFlow(Context context) {
        // Both constructors go through initPaints, so views made in code and views inflated from
        // layout get the same paints and touch listener.
        super(context);
        initPaints(context);
    }

    public GameViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    /**
     * Registers the view as its own touch listener and creates all paints once. Text sizes and
     * strokes that depend on the cell size are set later in loadBoard and onDraw, and colors are
     * set in updateTheme and while drawing.
     */
    private void initPaints(Context context) {
        setOnTouchListener(this);

        cellBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cellBorderPaint.setTextAlign(Paint.Align.CENTER);
        cellBorderPaint.setStyle(Paint.Style.STROKE);
        cellBorderPaint.setStrokeWidth(6);

        cellLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        cellLabelPaint.setTextAlign(Paint.Align.CENTER);
        cellLabelPaint.setStyle(Paint.Style.STROKE);

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
        bitmapPaint.setDither(true);

        symbolPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        symbolPaint.setStrokeWidth(5);
        symbolPaint.setTextAlign(Paint.Align.CENTER);

        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        highlightPaint.setTextAlign(Paint.Align.CENTER);

        statusTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        statusTextPaint.setTextAlign(Paint.Align.LEFT);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setTextAlign(Paint.Align.CENTER);
        fillPaint.setStyle(Paint.Style.FILL);

        wirePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        wirePaint.setTextAlign(Paint.Align.CENTER);
        wirePaint.setStyle(Paint.Style.STROKE);

        markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        markPaint.setStyle(Paint.Style.FILL);

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(1);

        spritePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        spritePaint.setFilterBitmap(true);

        debugTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        debugTextPaint.setTextAlign(Paint.Align.CENTER);

        finished = false;
        updateTheme();
    }

    /**
     * Applies the night-mode preference to the paints whose color depends only on the theme; the
     * other paints get a color per symbol while drawing. The integers passed to setColor are
     * packed ARGB colors.
     */
    public void updateTheme() {
        darkTheme = AppPreferences.getInstance().isNightMode();
        markPaint.setColor(-2818048);
        statusTextPaint.setColor(darkTheme ? -5592406 : -10066330);
        gridPaint.setColor(darkTheme ? Color.GRAY : Color.DKGRAY);
        debugTextPaint.setColor(darkTheme ? Color.WHITE : Color.BLACK);
    }

    // endregion

    // region Configuration

    public void configure(CardView resultCard, Vibrator vibrator, BaseFragment.AchievementListener listener, int paddingLeft,
                          int paddingTop, int spacing, int boardSize, boolean multiplayer) {
        // Stores the collaborators used later: the vibrator for drag feedback, the listener for
        // achievements and peer messages, the result card shown when a multiplayer game ends, and
        // boardSize as the board's pixel width. It must run before loadBoard, which sizes the
        // cells from boardSizePx and reaches the listener through checkSolved.
        this.vibrator = vibrator;
        this.listener = listener;
        this.multiplayer = multiplayer;
        this.resultCard = resultCard;

        this.boardSizePx = boardSize;

        // The toolbar is read from the shared ToolbarLayout singleton.
        toolbar = ToolbarLayout.getInstance().getToolbar();

        // Night mode and the two display options are read only here; updateTheme re-reads night
        // mode alone.
        darkTheme = AppPreferences.getInstance().isNightMode();
        showSymbols = AppPreferences.getInstance().isColorSelectedEnabled();
        showDragDot = AppPreferences.getInstance().isColorDirectionEnabled();
    }

    /**
     * Lets a caller mark the board ready without loading it. Because boardReady is static, this
     * affects every instance.
     */
    public void markReady() {
        if (!boardReady) {
            boardReady = true;
        }
    }

    // endregion

    // region Board State

    public void loadBoard() {
        // Rebuilds all board state from the CrosswordGrid passed to setBoard, which must be
        // non-null; an empty source leaves everything as it was. The source holds
        // boardWidth*boardHeight board characters followed by the solution characters, both read
        // with the same row-major index.
        if (puzzleBoard.getSource().length() != 0) {
            viewHeight = 0;
            assisted = false;
            wonFlag = false;
            solvedFlag = false;
            boardWidth = puzzleBoard.getAttempts();
            boardHeight = puzzleBoard.getAttempts();
            // The array is allocated as [boardWidth][boardHeight] and addressed [column][row];
            // because the board is square, both lengths are equal.
            cells = new Cell[boardWidth][boardHeight];

            boardSymbols = puzzleBoard.getSource().substring(0, boardWidth * boardHeight);
            solutionSymbols = puzzleBoard.getSource().substring(boardWidth * boardHeight, puzzleBoard.getSource().length());
            labelCount = 0;

            // These lists and strings are cleared so nothing from the previous board affects
            // scoring, hints or peer messages. ambiguousSymbols is rebuilt by the checkSolved call
            // further down.
            labeledCells.clear();
            opponentSymbols.clear();
            lastConnectionsString = "";
            connectionsString = "";
            hintedSymbols.clear();

            // init board
            for (int column = 0; column < boardWidth; column++) {
                for (int row = 0; row < boardHeight; row++) {
                    // This first pass creates every cell before any link is restored, because
                    // saved links can point to cells that come later in the scan.
                    Cell cell = new Cell(row, column);
                    String symbol = symbolAt(boardSymbols, row, column);
                    // "." marks a cell that is not an endpoint, and such a cell keeps fixedSymbol
                    // "". symbolAt returns "" past the end of the string, which also leaves
                    // fixedSymbol "".
                    if (!symbol.equals(".")) {
                        cell.fixedSymbol = symbol;
                    }
                    symbol = symbolAt(solutionSymbols, row, column);
                    cell.solutionSymbol = symbol;
                    cells[column][row] = cell;
                }
            }

            // find labeled cells
            for (int column = 0; column < boardWidth; column++) {
                // The second pass scans column by column and keeps the first cell found for each
                // distinct fixed symbol. The inner loop checks every cell already collected, so a
                // symbol found at two endpoints adds one entry.
                for (int row = 0; row < boardHeight; row++) {
                    Cell cell = cells[column][row];
                    if (!cell.fixedSymbol.equals("")) {
                        boolean exists = false;
                        for (Cell labeledCell : labeledCells) {
                            exists = labeledCell.fixedSymbol.equals(cell.fixedSymbol) ? true : exists;
                        }
                        if (!exists) {
                            labeledCells.add(cell);
                        }
                    }
                }
            }

            // Cells are sorted by getLabel, so "0" to "9" become A to J and "a" to "p" become K to
            // Z, and both legend order and hint order follow the alphabet. A symbol without a
            // label has an empty label and sorts first.
            Collections.sort(labeledCells, new Comparator<Cell>() {
                @Override
                public int compare(Cell first, Cell second) {
                    return compareCells(first, second);
                }

                public int compareCells(Cell first, Cell second) {
                    return first.getLabel().compareTo(second.getLabel());
                }
            });
            labelCount = labeledCells.size();

            // find pairs and restore saved progress
            String progress = puzzleBoard.getState();
            Logger.logGame("progress = " + progress);

            // The third pass links each endpoint to the other cell with the same fixed symbol,
            // then restores its chain links. With two endpoints per symbol, the first one scanned
            // sets both pair fields, and the second is skipped because its pair is already set.
            for (int column = 0; column < boardWidth; column++) {
                for (int row = 0; row < boardHeight; row++) {
                    Cell cell = cells[column][row];

                    for (int pairColumn = 0; pairColumn < boardWidth; pairColumn++) {
                        for (int pairRow = 0; pairRow < boardHeight; pairRow++) {
                            Cell pairCell = cells[pairColumn][pairRow];
                            if (cell != pairCell && cell.pair == null && !cell.fixedSymbol.equals("")) {
                                if (cell.fixedSymbol.equals(pairCell.fixedSymbol)) {
                                    cell.pair = pairCell;
                                    pairCell.pair = cell;
                                }
                            }
                        }
                    }

                    String symbol = symbolAt(boardSymbols, row, column);
                    if (!symbol.equals(".")) {
                        cell.fixedSymbol = symbol;
                    }
                    symbol = symbolAt(solutionSymbols, row, column);
                    cell.solutionSymbol = symbol;

                    // Saved state has one "#"-terminated entry per cell in row-major order, each
                    // "prevRow,prevCol;item;nextRow,nextCol", with "null" for a missing link and
                    // "." for no item. String.split drops the trailing empty piece, so a full save
                    // gives exactly boardWidth*boardHeight entries. Any other count, such as the
                    // single entry from the "" that restart stores on boards larger than one cell,
                    // restores nothing.
                    if (progress != null) {
                        String entries[] = progress.split("#");
                        if (entries.length == boardWidth * boardHeight) {
                            // Entry index row*boardWidth+column matches the row-then-column order
                            // in which checkSolved writes. An entry that does not split into
                            // exactly 3 fields is skipped.
                            String cellFields[] = entries[row * boardWidth + column].split(";");

                            if (cellFields.length == 3) {
                                if (!cellFields[0].equals("null")) {
                                    String coords[] = cellFields[0].split(",");
                                    // Coordinates are stored row first, so coords[1] is the column
                                    // and coords[0] the row when indexing cells[column][row]. For
                                    // example, "2,5" links to cells[5][2].
                                    cell.previous = cells[Integer.parseInt(coords[1])][Integer.parseInt(coords[0])];
                                }
                                if (!cellFields[2].equals("null")) {
                                    String coords[] = cellFields[2].split(",");
                                    cell.next = cells[Integer.parseInt(coords[1])][Integer.parseInt(coords[0])];
                                }
                                if (!cellFields[1].equals(".")) {
                                    // Restoring the item also restores it on endpoint cells, and
                                    // that is what lets them count as reached and as solved in
                                    // checkSolved. setItem also clears the error flag.
                                    cell.setItem(cellFields[1]);
                                }
                            }
                        }
                    }
                }
            }

            Logger.logGame("board = " + boardSymbols);
            Logger.logGame("solution = " + solutionSymbols);

            if (TextUtils.isEmpty(puzzleBoard.getState())) {
            }

            // finished is cleared so touches work again. A board that is already complete from
            // saved state sets solvedFlag, so onPuzzleFinished will not reward it again. This
            // checkSolved call also rewrites the board's progress and state and may message peers.
            finished = false;
            if (checkSolved()) {
                solvedFlag = true;
            }

            currentRow = -1;
            currentColumn = -1;
            downRow = -1;
            downColumn = -1;
            lastTouchRow = -1;
            lastTouchColumn = -1;
            touchRow = -1;
            touchColumn = -1;
            selectedIndex = -1;
            highlightIndex = -1;
            checked = false;

            // The cell size is the pixel width divided by the cell count, truncated to an integer.
            // For example, 1000 px over 9 cells gives 111 px per cell, so the grid spans 999 px.
            cellWidth = (int) (1.0f * boardSizePx / boardWidth);
            cellHeight = cellWidth;
            gridLeft = (int) ((boardSizePx * (1.0f - 1.0f)) / 2.0f);
            gridTop = 0;
            halfCellHeight = cellHeight / 2;

            // Text and stroke sizes follow the cell height. For a 120 px cell, symbol text is 60,
            // debug text 30, the wire stroke 30 and the mark stroke 15.
            debugTextPaint.setTextSize(cellHeight / 4);
            symbolPaint.setTextSize(cellHeight / 2);
            wirePaint.setStrokeWidth(cellHeight / 4);
            markPaint.setStrokeWidth(cellHeight / 8);

            wonFlag = false;
            boardReady = true;
        }
    }

    /**
     * Clears the saved progress on the board before reloading, so loadBoard finds no usable saved
     * entries and every chain starts empty.
     */
    public void restart() {
        if (puzzleBoard != null) {
            puzzleBoard.setProgress(0);
            puzzleBoard.setState("");
        }
        loadBoard();
        invalidate();
    }

    /**
     * True while the board is unsolved and the game is single-player. Because it runs checkSolved,
     * calling it also saves the state and may message peers.
     */
    public boolean isPlayable() {
        return !checkSolved() && !multiplayer;
    }

    /**
     * A hint exists when some labeled symbol is neither completed correctly (both endpoints
     * reached and every cell right) nor already hinted. Labels are checked in sorted order with
     * the same test applyAssist case 1 uses, so the symbol logged here is the one the next hint
     * reveals.
     */
    public boolean hasHintAvailable() {
        for (Cell labeledCell : labeledCells) {
            if ((ambiguousSymbols.contains(labeledCell.fixedSymbol) && isSymbolCorrect(labeledCell.fixedSymbol))
                    || hintedSymbols.contains(labeledCell.fixedSymbol)) {
                continue;
            } else {
                Logger.logGame("hint available = " + labeledCell.fixedSymbol);
                return true;
            }
        }
        Logger.logGame("no hint available");
        return false;
    }

    /**
     * Applies an assist by code. Code 0 flags every cell whose item differs from its solution
     * character, 1 reveals the path of one symbol, 3 reveals every non-endpoint cell, and any
     * other code does nothing. Codes 0, 1 and 3 mark the game as assisted. With no board loaded,
     * the whole method is skipped. Afterwards, checkSolved saves the state and invalidate draws
     * the new marks.
     */
    public void applyAssist(int assist) {
        if (!TextUtils.isEmpty(boardSymbols)) {
            switch (assist) {
                case 0: {
                    errorFound = false;
                    assisted = true;

                    for (int row = 0; row < boardHeight; row++) {
                        for (int column = 0; column < boardWidth; column++) {
                            Cell cell = cells[column][row];
                            if (cell != null && !cell.itemSymbol.equals("")) {
                                if (!cell.itemSymbol.equals(cell.solutionSymbol)) {
                                    // The flag stays until setItem or a clear touches this cell.
                                    // onDraw crosses out flagged cells whose item is still wrong.
                                    cell.flagged = true;
                                    errorFound = true;
                                }
                            }
                        }
                    }
                    // A toast is shown only when no cell was flagged.
                    if (!errorFound) {
                        ToastHelper.show(SettingsManager.getInstance().getContext(), R.string.cf_no_errors, 1, null);
                    }
                    break;
                }
                case 1: {
                    assisted = true;

                    // Takes the first labeled symbol, in label order, that is neither completed
                    // correctly nor already hinted. It marks every non-endpoint cell whose
                    // solution is that symbol as revealed, records the symbol and stops, so one
                    // call reveals one path. Example: if A is complete and B and C are open, only
                    // B's path is revealed.
                    for (Cell labeledCell : labeledCells) {
                        if ((ambiguousSymbols.contains(labeledCell.fixedSymbol) && isSymbolCorrect(labeledCell.fixedSymbol))
                                || hintedSymbols.contains(labeledCell.fixedSymbol)) {
                            continue;
                        } else {
                            for (int row = 0; row < boardHeight; row++) {
                                for (int column = 0; column < boardWidth; column++) {
                                    Cell cell = cells[column][row];
                                    String solutionSymbol = symbolAt(solutionSymbols, row, column);
                                    if (cell != null) {
                                        if (cell.fixedSymbol.equals("") && solutionSymbol.equals(labeledCell.fixedSymbol)) {
                                            cell.revealed = true;
                                        }
                                    }
                                }
                            }
                            hintedSymbols.add(labeledCell.fixedSymbol);
                            break;
                        }
                    }
                    break;
                }
                // Full reveal. Every non-endpoint cell is marked, and onDraw then fills each one
                // with its solution color and shows the expected letter where the item is missing
                // or wrong.
                case 3: {
                    assisted = true;
                    for (int row = 0; row < boardHeight; row++) {
                        for (int column = 0; column < boardWidth; column++) {
                            Cell cell = cells[column][row];
                            if (cell != null) {
                                if (cell.fixedSymbol.equals("")) {
                                    cell.revealed = true;
                                }
                            }
                        }
                    }
                    break;
                }
                default: {
                    break;
                }
            }
            checkSolved();
            invalidate();
        }
    }

    /**
     * Reports the count of unassisted solves collected by onPuzzleFinished to the listener three
     * ways: as an achievement increment, a leaderboard score and an event increment. It then
     * resets the count. With a count of 0 nothing is sent. The listener must be set whenever the
     * count is positive.
     */
    public void reportAchievements() {
        if (pendingAchievements > 0) {
            Analytics.getInstance().trackAchievement("CP1_ACHIEVEMENT_COUNT_200");
            listener.incrementAchievement(AchievementIdMapper.getAchievementId(1910), pendingAchievements);

            Analytics.getInstance().trackScore("CP1_LEADERBOARD_COMPLETED", 0, 1);
            listener.addToLeaderboardScore(AchievementIdMapper.getAchievementId(1912), pendingAchievements);
            listener.incrementEvent(AchievementIdMapper.getAchievementId(1917), pendingAchievements);

            pendingAchievements = 0;
        }
    }

    /**
     * Rewards a solve at most once per loaded board. It requires a listener, a board not yet
     * marked solved, and a single-player game. SetupState's flag and solvedFlag are set even for
     * assisted solves, but only an unassisted solve adds to pendingAchievements and unlocks the
     * finish and speed achievements.
     */
    public void onPuzzleFinished(long time) {
        if (listener != null && !solvedFlag && !multiplayer) {
            SetupState.getInstance().setFlag();
            solvedFlag = true;

            if (!assisted) {
                pendingAchievements++;
                Analytics.getInstance().trackAchievement("CP1_ACHIEVEMENT_FINISH_PUZZLE");
                listener.unlockAchievement(AchievementIdMapper.getAchievementId(1901));

                // The speed limit depends on board width: time is compared with 1000 times 6, 9,
                // 12, 16, 24, 36, 48 or 60 for widths 5 to 12. On a 7 by 7 board a time of 12000
                // qualifies and 12001 does not. Widths outside 5 to 12 get no speed check.
                switch (boardWidth) {
                    default:
                        break;
                    case 5: {
                        if (time <= 1000 * 6) {
                            Analytics.getInstance().trackAchievement("CP1_ACHIEVEMENT_FAST_5");
                            listener.unlockAchievement(AchievementIdMapper.getAchievementId(1902));
                        }
                        break;
                    }
                    case 6: {
                        if (time <= 1000 * 9) {
                            Analytics.getInstance().trackAchievement("CP1_ACHIEVEMENT_FAST_6");
                            listener.unlockAchievement(AchievementIdMapper.getAchievementId(1903));
                        }
                        break;
                    }
                    case 7: {
                        if (time <= 1000 * 12) {
                            Analytics.getInstance().trackAchievement("CP1_ACHIEVEMENT_FAST_7");
                            listener.unlockAchievement(AchievementIdMapper.getAchievementId(1904));
                        }
                        break;
                    }
                    case 8: {
                        if (time <= 1000 * 16) {
                            Analytics.getInstance().trackAchievement("CP1_ACHIEVEMENT_FAST_8");
                            listener.unlockAchievement(AchievementIdMapper.getAchievementId(1905));
                        }
                        break;
                    }
                    case 9: {
                        if (time <= 1000 * 24) {
                            Analytics.getInstance().trackAchievement("CP1_ACHIEVEMENT_FAST_9");
                            listener.unlockAchievement(AchievementIdMapper.getAchievementId(1906));
                        }
                        break;
                    }
                    case 10: {
                        if (time <= 1000 * 36) {
                            Analytics.getInstance().trackAchievement("CP1_ACHIEVEMENT_FAST_10");
                            listener.unlockAchievement(AchievementIdMapper.getAchievementId(1907));
                        }
                        break;
                    }
                    case 11: {
                        if (time <= 1000 * 48) {
                            Analytics.getInstance().trackAchievement("CP1_ACHIEVEMENT_FAST_11");
                            listener.unlockAchievement(AchievementIdMapper.getAchievementId(1908));
                        }
                        break;
                    }
                    case 12: {
                        if (time <= 1000 * 60) {
                            Analytics.getInstance().trackAchievement("CP1_ACHIEVEMENT_FAST_12");
                            listener.unlockAchievement(AchievementIdMapper.getAchievementId(1909));
                        }
                        break;
                    }
                }
            }
        }
        // The view is redrawn in every case, even when no reward was given.
        invalidate();
    }

    // endregion

    // region Game Logic

    public boolean isGameOver() {
        // True after onDraw has seen the completed board; loadBoard resets it.
        return finished;
    }

    /**
     * Only stores the reference; loadBoard must run to build the cells from it.
     */
    public void setBoard(CrosswordGrid board) {
        this.puzzleBoard = board;
    }

    public CrosswordGrid getBoard() {
        return puzzleBoard;
    }

    /**
     * Recomputes the solve state from the cells, with side effects on every call. It writes the
     * progress percentage and the serialized chains to the board, rebuilds ambiguousSymbols, and
     * sends "PL#" plus the completed symbols whenever that list changes. With no board loaded it
     * returns false and changes nothing. onDraw calls it on every frame.
     */
    public boolean checkSolved() {
        boolean completed = false;
        if (!TextUtils.isEmpty(boardSymbols)) {
            String state = "";
            histogram = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0};

            int count = 0;
            int solutionCount = 0;
            HashMap<String, Integer> map = new HashMap<String, Integer>();
            StringBuilder result = new StringBuilder();
            ambiguousSymbols.clear();

            for (int row = 0; row < boardHeight; row++) {
                for (int column = 0; column < boardWidth; column++) {
                    Cell cell = cells[column][row];

                    String solutionSymbol = symbolAt(solutionSymbols, row, column);
                    if (!symbolAt(boardSymbols, row, column).equals(".")) {
                        count++;
                    } // count fixed cells
                    // A cell counts toward the solution when its item equals its solution
                    // character. Endpoint cells count only after a drag or a restore has set their
                    // item.
                    if (cell.itemSymbol.equals(solutionSymbol)) {
                        solutionCount++;
                    } // count cells matching the solution

                    // When a cell's item equals its fixed symbol, the second such cell for that
                    // symbol adds it to ambiguousSymbols, meaning both endpoints were reached.
                    // Empty plain cells also match, since both values are "", so "" can appear in
                    // the list. getCorrectConnections drops it because isSymbolCorrect returns
                    // false for "".
                    if (cell.fixedSymbol.equals(cell.itemSymbol)) {
                        if (map.containsKey(cell.fixedSymbol)) {
                            ambiguousSymbols.add(cell.fixedSymbol); // both endpoints hold the symbol
                        } else {
                            map.put(cell.fixedSymbol, 1);
                        }
                    }

                    // Each cell is written as "prevRow,prevCol;item;nextRow,nextCol#", the format
                    // loadBoard parses. For example, a cell linked from row 2 column 3 that holds
                    // "5" and has no next cell writes "2,3;5;null#".
                    if (cell.previous != null) {
                        result.append(cell.previous.row + "," + cell.previous.column + ";");
                    } else {
                        result.append("null;");
                    }
                    if (cell.itemSymbol.equals("")) {
                        result.append(".;");
                    } else {
                        result.append(cell.itemSymbol + ";");
                    }
                    if (cell.next != null) {
                        result.append(cell.next.row + "," + cell.next.column + "#");
                    } else {
                        result.append("null#");
                    }
                }
            }

            if (puzzleBoard != null) {
                // Progress is the whole-number percentage of matching cells. For example, 40 of 81
                // gives 4000 / 81 = 49.
                puzzleBoard.setProgress(solutionCount * 100 / (boardWidth * boardHeight));
                puzzleBoard.setState(result.toString());
            }

            if (toolbar != null) {
            }

            // An empty list is sent as "-", which setOpponentSymbols skips. A message goes out
            // whenever the text differs from the last one sent, in single-player too, so the
            // listener must be set.
            connectionsString = getCorrectConnections();
            if (TextUtils.isEmpty(connectionsString)) {
                connectionsString = "-";
            }

            if (!connectionsString.equals(lastConnectionsString)) {
                String message = "PL#" + connectionsString;
                listener.sendMessageToPeers(message);
                lastConnectionsString = connectionsString;
            }

            // A multiplayer game is complete when the player's and opponent's scores together
            // reach the cell count. Single-player needs every cell to match its solution, for
            // example all 81 cells of a 9 by 9 board.
            if (multiplayer) {
                Logger.logMultiplayer("currentScore: player=" + getPlayerScore() + " opponent=" + getOpponentScore());
                if (getPlayerScore() + getOpponentScore() >= boardWidth * boardHeight) {
                    completed = true;
                }
            } else {
                completed = solutionCount == boardWidth * boardHeight;
            }

            if (completed) {
                highlightIndex = -1;
                selectedIndex = -1;
            }
        }
        return completed;
    }

    /**
     * Replaces the opponent's symbols from a string with one character per symbol, skipping "-". A
     * symbol the player has not placed correctly always goes to the opponent. A symbol the player
     * has placed correctly goes to the opponent only if the opponent already held it before this
     * call. Example: given "35" with 3 correct locally and not in the old list, only 5 is
     * recorded.
     */
    public void setOpponentSymbols(String connections) {
        Logger.logMultiplayer("opponent connection: " + connections);
        ArrayList<String> playerConnections = new ArrayList<String>(opponentSymbols);

        opponentSymbols.clear();
        for (int index = 0; index < connections.length(); index++) {
            String symbol = "" + connections.charAt(index);
            if (!symbol.equals("-")) {
                if (!isSymbolCorrect(symbol) || (isSymbolCorrect(symbol) && playerConnections.contains(symbol))) {
                    opponentSymbols.add("" + connections.charAt(index));
                }
            }
        }
        invalidate();
    }

    /**
     * Counts cells whose solution symbol the opponent has not claimed and whose item is a symbol
     * placed exactly on its solution cells. Endpoint cells count once their item is set. Every
     * cell costs a full-grid isSymbolCorrect scan.
     */
    public int getPlayerScore() {
        int score = 0;
        if (cells != null) {
            for (int row = 0; row < boardHeight; row++) {
                for (int column = 0; column < boardWidth; column++) {
                    Cell cell = cells[column][row];
                    if (!opponentSymbols.contains(cell.solutionSymbol) && isSymbolCorrect(cell.itemSymbol)) {
                        score++;
                    }
                }
            }
        }
        return score;
    }

    /**
     * Counts cells that hold any item, right or wrong. onDraw shows it as the single-player fill
     * percentage.
     */
    public int getPlayerScoreEvenWrong() {
        int score = 0;
        if (cells != null) {
            for (int row = 0; row < boardHeight; row++) {
                for (int column = 0; column < boardWidth; column++) {
                    Cell cell = cells[column][row];
                    if (!cell.itemSymbol.equals("")) {
                        score++;
                    }
                }
            }
        }
        return score;
    }

    /**
     * Counts cells whose solution symbol the opponent has claimed, endpoints included, whatever
     * this player placed there.
     */
    public int getOpponentScore() {
        int score = 0;
        if (cells != null) {
            for (int row = 0; row < boardHeight; row++) {
                for (int column = 0; column < boardWidth; column++) {
                    Cell cell = cells[column][row];
                    if (opponentSymbols.contains(cell.solutionSymbol)) {
                        score++;
                    }
                }
            }
        }
        return score;
    }

    /**
     * A symbol is correct when, across the whole grid, the cells holding it as item are exactly
     * the cells whose solution is that symbol. One extra or missing cell returns false at once.
     * Null or "" is never correct, and a non-empty symbol counts as correct while no cells exist.
     */
    public boolean isSymbolCorrect(String symbol) {
        boolean correct = false;
        if (symbol != null && !symbol.equals("")) {
            correct = true;
            if (cells != null) {
                for (int row = 0; row < boardHeight; row++) {
                    for (int column = 0; column < boardWidth; column++) {
                        Cell cell = cells[column][row];
                        if (cell != null && cell.itemSymbol != null && cell.solutionSymbol != null) {
                            if ((!cell.itemSymbol.equals(symbol) && cell.solutionSymbol.equals(symbol))
                                    || (cell.itemSymbol.equals(symbol) && !cell.solutionSymbol.equals(symbol))) {
                                correct = false;
                                return correct;
                            }
                        }
                    }
                }
            }
        }
        return correct;
    }

    /**
     * Builds a string of single-character symbols that have both endpoints reached, are not
     * claimed by the opponent and sit exactly on their solution cells. checkSolved sends this
     * string to peers.
     */
    public String getCorrectConnections() {
        StringBuilder connections = new StringBuilder();

        for (String ambiguousSymbol : ambiguousSymbols) {
            if (!opponentSymbols.contains(ambiguousSymbol)) {
                if (isSymbolCorrect(ambiguousSymbol)) {
                    connections.append(ambiguousSymbol);
                }
            }
        }
        return connections.toString();
    }

    // endregion

    // region Drawing

    @Override
    protected void onDraw(Canvas canvas) {
        // Each frame draws, in order: the legend, faded fills and error marks, wire outlines,
        // endpoint cells, item fills, grid lines, colored wires, the drag dot, the score text,
        // optional debug output, and finally the completion handling. A view without a size, or a
        // board not loaded or not ready, only requests another frame.
        super.onDraw(canvas);
        if (getWidth() != 0 && getHeight() != 0) {

            if (TextUtils.isEmpty(boardSymbols) || !boardReady) {
                invalidate();
                return;
            }

            // This layout needs the measured view height, so it runs on the first frame drawn
            // after loadBoard resets viewHeight. The grid is pushed to the bottom, 80 px higher
            // when AppConfig reports a bottom bar, and the space above it holds the legend and the
            // score text.
            if (viewHeight == 0) {
                viewHeight = this.getHeight();
                gridTop = viewHeight - cellHeight * boardHeight - (AppConfig.hasBottomBar() ? 80 : 0);
                // The share of view height left above the grid picks the number of legend rows;
                // more room allows more rows. Example: a 1920 px view with a 1080 px grid and no
                // bar gives gridTop 840 and a ratio of 0.4375, so 9 labels take 2 rows.
                float widthHeightRatio = gridTop / (viewHeight * 1.0f);

                if (widthHeightRatio < 0.13f) {
                    blockCount = labelCount <= 14 ? 1 : 2;
                } else if (widthHeightRatio < 0.22f) {
                    blockCount = labelCount <= 8 ? 1 : 2;
                } else if (widthHeightRatio < 0.3f) {
                    if (labelCount <= 4) {
                        blockCount = 1;
                    } else {
                        blockCount = labelCount <= 16 ? 2 : 3;
                    }
                } else if (widthHeightRatio < 0.35f) {
                    if (labelCount <= 4) {
                        blockCount = 1;
                    } else {
                        blockCount = labelCount <= 12 ? 2 : 3;
                    }
                } else {
                    if (labelCount <= 3) {
                        blockCount = 1;
                    } else if (labelCount <= 10) {
                        blockCount = 2;
                    } else if (labelCount <= 18) {
                        blockCount = 3;
                    } else {
                        blockCount = 4;
                    }
                }

                // Blocks per row is the label count divided by the row count, rounded up. For
                // example, 9 labels in 2 rows give 5 per row.
                blocksPerRow = labelCount / blockCount;
                if (labelCount % blockCount != 0) {
                    blocksPerRow++;
                }

                // The width is split into 2*blocksPerRow+1 equal slots and the height above the
                // grid into 2*blockCount+1, so blocks and gaps alternate with a gap at each edge.
                // Example: 1080 px with 5 per row gives 98 px slots, and 840 px with 2 rows gives
                // 168 px slots.
                int horizontalSpacing = boardSizePx / ((blocksPerRow * 2) + 1);
                int verticalSpacing = gridTop / ((blockCount * 2) + 1);

                blockWidth = horizontalSpacing;
                blockHeight = verticalSpacing;

                fixedWidth = horizontalSpacing;
                fixedHeight = verticalSpacing;

                // Legend text is half the block height. The status text size comes from the
                // tip_text dimension resource.
                cellLabelPaint.setTextSize(blockHeight / 2);
                statusTextPaint.setTextSize(SettingsManager.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.tip_text));

                Logger.logGame("fixed count = " + labelCount);
                Logger.logGame("fixed mFixedSizeX = " + blockWidth);
                Logger.logGame("fixed mFixedSizeY = " + blockHeight);
            }

            // The background color depends on the theme. The integer is a packed ARGB color.
            canvas.drawColor(darkTheme ? -12434878 : Color.WHITE);

            Rect bounds = new Rect();
            // Half the wire stroke width. Each segment is stretched this far past the cell edge
            // and past the center, so the halves drawn by neighboring cells overlap with no gap at
            // the joints.
            int penWidth = (int) wirePaint.getStrokeWidth() / 2;
            blockColumn = 0;
            blockRow = 0;

            // The legend is hidden once a multiplayer game has finished. Each block is placed at x
            // = fixedWidth + blockColumn * (fixedWidth + blockWidth), and y the same way. With 98
            // px slots, the third block in a row starts at 98 + 2 * 196 = 490.
            if (!multiplayer || (multiplayer && !finished)) {
                gridPaint.setColor(darkTheme ? Color.GRAY : Color.DKGRAY);
                gridPaint.setStrokeWidth(2.0f);

                for (Cell cell : labeledCells) {
                    cellBorderPaint.setColor(getCellColor(cell.fixedSymbol)); // cells on top

                    // A symbol with both endpoints reached gets a filled block and its label in
                    // the text color. An open symbol gets an outlined block in its own color, over
                    // a faint fill when labels are hidden.
                    if (ambiguousSymbols.contains(cell.fixedSymbol)) {
                        cellBorderPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                        cellLabelPaint.setColor(getTextColor(cell.fixedSymbol));
                    } else {
                        if (!showSymbols) {
                            cellBorderPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                            // The faint fill uses alpha 25 of 255, and alpha is set back to full
                            // before the outline is drawn.
                            cellBorderPaint.setAlpha(25);
                            canvas.drawRect(fixedWidth + blockColumn * (fixedWidth + blockWidth),
                                    fixedHeight + blockRow * (fixedHeight + blockHeight),
                                    fixedWidth + blockColumn * (fixedWidth + blockWidth) + blockWidth,
                                    fixedHeight + blockRow * (fixedHeight + blockHeight) + blockHeight, cellBorderPaint);
                            cellBorderPaint.setAlpha(255);
                        }
                        cellBorderPaint.setStyle(Paint.Style.STROKE);
                        cellLabelPaint.setColor(getCellColor(cell.fixedSymbol));
                    }
                    canvas.drawRect(fixedWidth + blockColumn * (fixedWidth + blockWidth),
                            fixedHeight + blockRow * (fixedHeight + blockHeight),
                            fixedWidth + blockColumn * (fixedWidth + blockWidth) + blockWidth,
                            fixedHeight + blockRow * (fixedHeight + blockHeight) + blockHeight, cellBorderPaint);

                    if (ambiguousSymbols.contains(cell.fixedSymbol)) {
                    }

                    // Cell.getBitmap always returns null, so the label text is drawn. Adding half
                    // the measured text height to the block center sets the baseline so the glyphs
                    // appear vertically centered.
                    if (showSymbols) {
                        if (cell.getBitmap() != null) {
                            canvas.drawBitmap(cell.getBitmap(),
                                    fixedWidth + blockColumn * (fixedWidth + blockWidth) + blockWidth / 2,
                                    fixedHeight + blockRow * (fixedHeight + blockHeight) + blockHeight / 2 + Math.abs(bounds.top - bounds.bottom) / 2, bitmapPaint);
                        } else {
                            cellLabelPaint.getTextBounds(cell.getLabel(), 0, cell.getLabel().length(), bounds);
                            canvas.drawText(cell.getLabel(), fixedWidth + blockColumn * (fixedWidth + blockWidth) + blockWidth / 2,
                                    fixedHeight + blockRow * (fixedHeight + blockHeight) + blockHeight / 2 + Math.abs(bounds.top - bounds.bottom) / 2, cellLabelPaint);
                        }
                    }
                    // Moves to the next legend slot, starting a new row after blocksPerRow blocks.
                    blockColumn++;
                    if (blockColumn >= blocksPerRow) {
                        blockColumn = 0;
                        blockRow++;
                    }
                }
            }

            // grid paint
            gridPaint.setColor(darkTheme ? Color.GRAY : Color.DKGRAY);
            gridPaint.setStrokeWidth(1.0f);

            // drawable cells - paint
            for (int row = 0; row < boardHeight; row++) {
                // This first cell pass covers only non-endpoint cells, filling those that hold an
                // item or were revealed in the item color at alpha 50. After a multiplayer game
                // ends, cells that are empty, wrongly filled or claimed by the opponent switch to
                // their solution color and get a cross later in this pass.
                for (int column = 0; column < boardWidth; column++) {
                    Cell cell = cells[column][row];

                    if (cell.fixedSymbol.equals("")) {
                        String symbol = cell.itemSymbol;
                        fillPaint.setColor(getCellColor(symbol));
                        fillPaint.setAlpha(50);

                        boolean opponentCont = false;
                        if (multiplayer && finished && (symbol.equals("") || (!isSymbolCorrect(symbol) || opponentSymbols.contains(symbol)))) {
                            opponentCont = true;
                            symbol = cell.solutionSymbol;
                            fillPaint.setColor(getCellColor(symbol));
                            fillPaint.setAlpha(50);
                        }

                        if (cell.revealed || !symbol.equals("")) {
                            // A flagged cell whose item still differs from the solution is shaded
                            // and crossed with two diagonals inset by an eighth of the cell. A
                            // flagged cell that is now correct, or a revealed cell that is empty,
                            // takes the normal fill instead.
                            if (cell.flagged && !symbol.equals(symbolAt(solutionSymbols, row, column)) && !symbol.equals("")) {
                                markPaint.setColor(-2818048);
                                markPaint.setAlpha(50);
                                canvas.drawRect(gridLeft + cellWidth * column, gridTop + cellHeight * row, gridLeft + cellWidth * column + cellWidth, gridTop + cellHeight * row + cellHeight, markPaint);
                                markPaint.setAlpha(100);
                                canvas.drawLine(gridLeft + cellWidth * column + cellWidth / 8, gridTop + cellHeight * row + cellHeight / 8,
                                        gridLeft + cellWidth * column + cellWidth - cellWidth / 8, gridTop + cellHeight * row + cellHeight - cellHeight / 8, markPaint);
                                canvas.drawLine(gridLeft + cellWidth * column + cellWidth / 8, gridTop + cellHeight * row + cellHeight - cellHeight / 8,
                                        gridLeft + cellWidth * column + cellWidth - cellWidth / 8, gridTop + cellHeight * row + cellHeight / 8, markPaint);
                            } else {
                                // A revealed cell uses the solution color at alpha 100 instead of
                                // the item color. It shows the solution letter, or "?" when labels
                                // are off, if its item is missing or wrong; a correctly filled
                                // revealed cell shows only the fill.
                                if (cell.revealed) {
                                    symbol = symbolAt(solutionSymbols, row, column);
                                    fillPaint.setColor(getCellColor(symbol));
                                    fillPaint.setAlpha(100);
                                }
                                canvas.drawRect(gridLeft + cellWidth * column, gridTop + cellHeight * row, gridLeft + cellWidth * column + cellWidth, gridTop + cellHeight * row + cellHeight, fillPaint);
                                if ((cell.revealed && !cell.itemSymbol.equals("") && !cell.itemSymbol.equals(cell.solutionSymbol))
                                        || (cell.revealed && cell.itemSymbol.equals(""))) {
                                    String label = showSymbols ? cell.getSolutionLabel() : "?";
                                    symbolPaint.setColor(getCellColor(symbol));
                                    symbolPaint.getTextBounds(label, 0, label.length(), bounds);
                                    canvas.drawText(label, gridLeft + cellWidth * column + cellWidth / 2,
                                            gridTop + cellHeight * row + cellHeight / 2 + Math.abs(bounds.top - bounds.bottom) / 2, symbolPaint);
                                }
                                if (opponentCont) {
                                    markPaint.setColor(-4342339);
                                    markPaint.setAlpha(255);
                                    canvas.drawLine(gridLeft + cellWidth * column + cellWidth / 8, gridTop + cellHeight * row + cellHeight / 8,
                                            gridLeft + cellWidth * column + cellWidth - cellWidth / 8, gridTop + cellHeight * row + cellHeight - cellHeight / 8, markPaint);
                                    canvas.drawLine(gridLeft + cellWidth * column + cellWidth / 8, gridTop + cellHeight * row + cellHeight - cellHeight / 8,
                                            gridLeft + cellWidth * column + cellWidth - cellWidth / 8, gridTop + cellHeight * row + cellHeight / 8, markPaint);
                                }
                            }
                        }
                    }
                }
            }

            // grid paint
            gridPaint.setColor(darkTheme ? Color.GRAY : Color.DKGRAY);
            gridPaint.setStrokeWidth(2.0f);

            // wire outlines
            for (int row = 0; row < boardHeight; row++) {
                // Wire outline pass. For each non-endpoint cell with a symbol, it draws a
                // grid-colored bar from the cell center toward each linked neighbor, as thick as
                // the wire stroke. The colored wires drawn later use the same geometry over these
                // bars.
                for (int column = 0; column < boardWidth; column++) {
                    Cell cell = cells[column][row];
                    if (cell.fixedSymbol.equals("")) {
                        String symbol = cell.itemSymbol;

                        if (multiplayer && finished && symbol.equals("")) {
                            symbol = cell.solutionSymbol;
                        }

                        if (!symbol.equals("")) {
                            // isLeftOf(other) is true when the other cell's column is smaller, so
                            // this bar runs from the cell's left edge to its center. isRightOf,
                            // isAbove and isBelow point toward the right, top and bottom in the
                            // same way. Testing both previous and next draws both halves of the
                            // path through the cell.
                            if (cell.isLeftOf(cell.previous) || cell.isLeftOf(cell.next)) {
                                canvas.drawRect(gridLeft + cellWidth * column - penWidth, gridTop + cellHeight * row
                                        + cellHeight / 2 - wirePaint.getStrokeWidth() / 2, gridLeft + cellWidth * column + cellWidth / 2
                                        + penWidth, gridTop + cellHeight * row + cellHeight / 2 + wirePaint.getStrokeWidth() / 2, gridPaint);
                            }
                            if (cell.isRightOf(cell.previous) || cell.isRightOf(cell.next)) {
                                canvas.drawRect(gridLeft + cellWidth * column + cellWidth / 2 - penWidth, gridTop + cellHeight * row
                                        + cellHeight / 2 - wirePaint.getStrokeWidth() / 2, gridLeft + cellWidth * column + cellWidth + penWidth,
                                        gridTop + cellHeight * row + cellHeight / 2 + wirePaint.getStrokeWidth() / 2, gridPaint);
                            }
                            if (cell.isAbove(cell.previous) || cell.isAbove(cell.next)) {
                                canvas.drawRect(gridLeft + cellWidth * column + cellWidth / 2 - wirePaint.getStrokeWidth() / 2, gridTop + cellHeight * row
                                        - penWidth, gridLeft + cellWidth * column + cellWidth / 2 + wirePaint.getStrokeWidth() / 2, gridTop + cellHeight * row
                                        + cellHeight / 2 + penWidth, gridPaint);
                            }
                            if (cell.isBelow(cell.previous) || cell.isBelow(cell.next)) {
                                canvas.drawRect(gridLeft + cellWidth * column + cellWidth / 2 - wirePaint.getStrokeWidth() / 2, gridTop + cellHeight * row
                                        + cellHeight / 2 - penWidth, gridLeft + cellWidth * column + cellWidth / 2 + wirePaint.getStrokeWidth() / 2, gridTop + cellHeight * row
                                        + cellHeight + penWidth, gridPaint);
                            }

                        }
                    }
                }
            }

            // grid paint
            gridPaint.setColor(darkTheme ? Color.GRAY : Color.DKGRAY);
            gridPaint.setStrokeWidth(1.0f);

            // cells
            for (int row = 0; row < boardHeight; row++) {
                // Endpoint cells get a solid fill in their symbol color with the letter centered
                // in the text color. A non-endpoint cell with an item gets another alpha 50 fill,
                // unless it is flagged with a wrong item, is revealed, or was marked for the
                // opponent at the end of a multiplayer game.
                for (int column = 0; column < boardWidth; column++) {
                    Cell cell = cells[column][row];

                    String symbol = cell.fixedSymbol;
                    if (!symbol.equals("")) {
                        fillPaint.setColor(getCellColor(symbol));
                        fillPaint.setAlpha(255);
                        canvas.drawRect(gridLeft + cellWidth * column, gridTop + cellHeight * row, gridLeft + cellWidth * column + cellWidth, gridTop + cellHeight * row + cellHeight, fillPaint);

                        if (showSymbols) {
                            if (cell.getBitmap() != null) {
                                canvas.drawBitmap(cell.getBitmap(), gridLeft + cellWidth * column + cellWidth / 2 - cell.getBitmap().getWidth() / 2,
                                        gridTop + cellHeight * row + cellHeight / 2 - cell.getBitmap().getHeight() / 2, bitmapPaint);
                            } else {
                                symbolPaint.setColor(getTextColor(symbol));
                                symbolPaint.getTextBounds(cell.getLabel(), 0, cell.getLabel().length(), bounds);
                                canvas.drawText(cell.getLabel(), gridLeft + cellWidth * column + cellWidth / 2,
                                        gridTop + cellHeight * row + cellHeight / 2 + Math.abs(bounds.top - bounds.bottom) / 2, symbolPaint);
                            }
                        }
                    } else {
                        String item = cell.itemSymbol;
                        fillPaint.setColor(getCellColor(item));
                        fillPaint.setAlpha(50);

                        boolean opponentCont = false;
                        if (multiplayer && finished && (item.equals("") || (!isSymbolCorrect(item) || opponentSymbols.contains(item)))) {
                            opponentCont = true;
                        }

                        if (!item.equals("") && (!cell.flagged || item.equals(symbolAt(solutionSymbols, row, column)) || item.equals("")) && !cell.revealed && !opponentCont) {
                            canvas.drawRect(gridLeft + cellWidth * column, gridTop + cellHeight * row, gridLeft + cellWidth * column + cellWidth, gridTop + cellHeight * row + cellHeight, fillPaint);
                        }
                    }
                }
            }

            // grid paint
            gridPaint.setColor(darkTheme ? Color.GRAY : Color.DKGRAY);
            gridPaint.setStrokeWidth(1.0f);

            // grid lines
            for (int row = 0; row <= boardHeight; row++) {
                // There are boardHeight+1 horizontal and boardWidth+1 vertical lines, so both
                // outer borders are drawn.
                canvas.drawLine(gridLeft, gridTop + cellHeight * row, gridLeft + cellWidth * boardWidth, gridTop + cellHeight * row, gridPaint);
            }
            for (int column = 0; column <= boardWidth; column++) {
                canvas.drawLine(gridLeft + cellWidth * column, gridTop, gridLeft + cellWidth * column, gridTop + cellHeight * boardHeight, gridPaint);
            }

            // wires
            for (int row = 0; row < boardHeight; row++) {
                // Colored wire pass with the same segment geometry as the outline pass. The stroke
                // is a quarter of the cell height and runs through the middle of each cell. After
                // a multiplayer game ends, empty cells draw the wire of their solution symbol.
                for (int column = 0; column < boardWidth; column++) {
                    Cell cell = cells[column][row];
                    if (cell.fixedSymbol.equals("")) {
                        String symbol = cell.itemSymbol;

                        if (multiplayer && finished && symbol.equals("")) {
                            symbol = cell.solutionSymbol;
                        }

                        if (!symbol.equals("")) {
                            wirePaint.setColor(getCellColor(symbol));

                            if (cell.isLeftOf(cell.previous) || cell.isLeftOf(cell.next)) {
                                canvas.drawLine(gridLeft + cellWidth * column - penWidth, gridTop + cellHeight * row + cellHeight / 2, gridLeft + cellWidth
                                        * column + cellWidth / 2 + penWidth, gridTop + cellHeight * row + cellHeight / 2, wirePaint);
                            }
                            if (cell.isRightOf(cell.previous) || cell.isRightOf(cell.next)) {
                                canvas.drawLine(gridLeft + cellWidth * column + cellWidth / 2 - penWidth, gridTop + cellHeight * row + cellHeight / 2, gridLeft + cellWidth
                                        * column + cellWidth + penWidth, gridTop + cellHeight * row + cellHeight / 2, wirePaint);
                            }
                            if (cell.isAbove(cell.previous) || cell.isAbove(cell.next)) {
                                canvas.drawLine(gridLeft + cellWidth * column + cellWidth / 2, gridTop + cellHeight * row - penWidth, gridLeft + cellWidth * column
                                        + cellWidth / 2, gridTop + cellHeight * row + cellHeight / 2 + penWidth, wirePaint);
                            }
                            if (cell.isBelow(cell.previous) || cell.isBelow(cell.next)) {
                                canvas.drawLine(gridLeft + cellWidth * column + cellWidth / 2, gridTop + cellHeight * row + cellHeight / 2 - penWidth, gridLeft + cellWidth
                                        * column + cellWidth / 2, gridTop + cellHeight * row + cellHeight + penWidth, wirePaint);
                            }
                        }
                    }
                }
            }

            // Draw touched symbol
            if (showDragDot && dragActive && currentCell != null) {
                // Drag dot: a circle with a radius of a third of the cell height, drawn at the
                // finger in the color of the symbol being drawn, at alpha 150.
                highlightPaint.setColor(getCellColor(currentCell.itemSymbol));
                highlightPaint.setAlpha(150);

                canvas.drawCircle(touchX, touchY, cellHeight / 3, highlightPaint);
            }

            // Score text sits 20 px above the grid. In multiplayer it appears only after the game
            // ends. The opponent's share is their cells over all cells, and the player is shown
            // the rest; for example, 30 of 81 cells gives 37% to the opponent and 63% to the
            // player. Single-player shows the filled share, counting wrong items.
            if (multiplayer) {
                if (finished) {
                    int completed = getOpponentScore() * 100 / (boardWidth * boardHeight);
                    String scoreString = String.format(SettingsManager.getInstance().getContext().getResources().getText(R.string.cf_score_player).toString(), 100 - completed) + "%";
                    statusTextPaint.setTextAlign(Paint.Align.RIGHT);
                    canvas.drawText(scoreString, boardSizePx - 20, gridTop - 20, statusTextPaint);

                    scoreString = String.format(SettingsManager.getInstance().getContext().getResources().getText(R.string.cf_score_opponent).toString(), completed) + "%";
                    statusTextPaint.setTextAlign(Paint.Align.LEFT);
                    canvas.drawText(scoreString, 20, gridTop - 20, statusTextPaint);
                }
            } else {
                int completed = getPlayerScoreEvenWrong() * 100 / (boardWidth * boardHeight);
                String scoreString = completed + "%";
                statusTextPaint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(scoreString, boardSizePx - 20, gridTop - 20, statusTextPaint);
            }

            // Logs one line per row, with "-" for empty cells, and draws each item symbol near the
            // top-left corner of its cell.
            if (debugMode) {
                for (int row = 0; row < boardHeight; row++) {
                    String message = "";
                    for (int column = 0; column < boardWidth; column++) {
                        if (cells[column][row].itemSymbol.equals("")) {
                            message += "- ";
                        } else {
                            message += cells[column][row].itemSymbol + " ";
                        }
                    }
                    Logger.logGame(message);
                }

                // debug view
                for (int row = 0; row < boardHeight; row++) {
                    for (int column = 0; column < boardWidth; column++) {
                        Cell cell = cells[column][row];

                        debugTextPaint.getTextBounds(cell.itemSymbol, 0, cell.itemSymbol.length(), bounds);
                        canvas.drawText(cell.itemSymbol, gridLeft + cellWidth * column + cellWidth / 8, gridTop + cellHeight * row + cellHeight / 8 + Math.abs(bounds.top - bounds.bottom) / 2, debugTextPaint);
                    }
                }
            }

            // Completion is handled once. The first frame where checkSolved returns true sets
            // finished, which blocks touches. In multiplayer, the result card is centered in the
            // content height and a toast compares the two percentages: 63% against 37% shows the
            // win message, and equal values show the tie message. invalidate then draws the
            // finished state.
            if (checkSolved()) {
                if (!finished) {
                    if (resultCard != null) {
                        if (multiplayer) {
                            int availableHeight = ToolbarLayout.getInstance().computeContentHeight(boardSizePx, true);
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) resultCard.getLayoutParams();
                            int height = SettingsManager.getInstance().getContext().getResources().getDimensionPixelSize(R.dimen.button_height);

                            // Margin by content
                            params.topMargin = availableHeight / 2 - (height / 2);
                            resultCard.setLayoutParams(params);
                            resultCard.requestLayout();
                            resultCard.invalidate();
                            resultCard.setVisibility(VISIBLE);

                            int completed = getOpponentScore() * 100 / (boardWidth * boardHeight);
                            int playerCompleted = 100 - completed;
                            if (playerCompleted > completed) {
                                ToastHelper.show(SettingsManager.getInstance().getContext(), R.string.multiplayer_win, 1, null);
                            } else if (completed > playerCompleted) {
                                ToastHelper.show(SettingsManager.getInstance().getContext(), R.string.multiplayer_lost, 1, null);
                            } else {
                                ToastHelper.show(SettingsManager.getInstance().getContext(), R.string.multiplayer_tie, 1, null);
                            }
                        }
                    }
                    finished = true;
                    invalidate();
                }
            }
        } else {
            // A view with zero size keeps requesting frames until it is laid out.
            invalidate();
        }
    }

    // endregion

    // region Touch Input

    @Override
    public boolean onTouch(View touchedView, MotionEvent event) {
        // Input is ignored after the game ends or before a board is loaded. The method always
        // returns true, so the view keeps receiving the rest of the gesture. Only the first
        // pointer's position is used.
        if (!finished && !TextUtils.isEmpty(boardSymbols)) {

            errorFound = false;
            for (pointerIndex = 0; pointerIndex < event.getPointerCount(); pointerIndex++) {
                if (pointerIndex == 0 && event != null) {
                    touchX = (int) event.getX(pointerIndex);
                    touchY = (int) event.getY(pointerIndex);
                }
            }

            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_MOVE: {
                    // The cell index is found by flooring the offset divided by the cell size.
                    // With gridTop 840, 120 px cells and y = 1100, the row is floor(260 / 120) =
                    // 2. A touch above the grid gives a negative row.
                    currentRow = (int) Math.floor((touchY - gridTop) / cellHeight);
                    currentColumn = (int) Math.floor((touchX - gridLeft) / cellWidth);
                    lastTouchRow = (int) Math.floor((touchY - touchOffsetY) / touchCellSize);
                    lastTouchColumn = (int) Math.floor((touchX - touchOffsetX) / touchCellSize);
                    touching = true;

                    // Leaving the board ends the drag, and moving back onto it does not resume it.
                    // The chain drawn so far stays as it is.
                    if (currentColumn < 0 || currentRow < 0 || currentColumn >= boardWidth || currentRow >= boardHeight) {
                        abortDrag();
                    } else {
                        moveTo(currentColumn, currentRow);
                    }

                    // The view is repainted here only when the drag dot is shown. moveTo requests
                    // its own repaint when the chain changes.
                    if (showDragDot) {
                        invalidate();
                    }
                    break;
                }
                case MotionEvent.ACTION_DOWN: {
                    // A press starts a drag only on an endpoint or on a filled cell; selectCell
                    // decides which.
                    downRow = (int) Math.floor((touchY - gridTop) / cellHeight);
                    downColumn = (int) Math.floor((touchX - gridLeft) / cellWidth);

                    currentRow = downRow;
                    currentColumn = downColumn;

                    touchRow = (int) Math.floor((touchY - touchOffsetY) / touchCellSize);
                    touchColumn = (int) Math.floor((touchX - touchOffsetX) / touchCellSize);

                    lastTouchRow = touchRow;
                    lastTouchColumn = touchColumn;
                    touching = true;

                    if (currentColumn >= 0 && currentRow >= 0 && currentColumn < boardWidth && currentRow < boardHeight) {
                        selectCell(currentColumn, currentRow);
                    }
                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                // Lift or cancel ends the gesture at the last cell seen, then resets all touch
                // indices to -1. releaseAt only indexes cells while a drag is active, and an
                // active drag means the last position was on the board, because moving off the
                // board ends the drag.
                case MotionEvent.ACTION_UP: {
                    releaseAt(currentColumn, currentRow);

                    currentRow = -1;
                    currentColumn = -1;
                    downRow = -1;
                    downColumn = -1;
                    lastTouchRow = -1;
                    lastTouchColumn = -1;
                    touchRow = -1;
                    touchColumn = -1;
                    wonFlag = false;
                    errorFound = false;
                    invalidate();
                    break;
                }
                default: {
                    break;
                }
            }
        }
        return true;
    }

    /**
     * Starting on an endpoint clears the chain from its pair and the chain from the endpoint
     * itself, sets the endpoint's item to its symbol and starts the drag. This relies on the pair
     * loadBoard assigns to every endpoint. Starting on a filled plain cell keeps the chain up to
     * that cell, cuts everything after it, and resumes drawing from there. An empty cell starts
     * nothing.
     */
    private void selectCell(int currentColumn, int currentRow) {
        if (currentColumn < boardWidth && currentRow < boardHeight) {
            dragStart = cells[currentColumn][currentRow];
            currentCell = dragStart;
            // previousCell starts at the touched cell, so the next move links on from here.
            previousCell = currentCell;

            String symbol = currentCell.fixedSymbol;
            if (!symbol.equals("")) {
                if (multiplayer && opponentSymbols.contains(symbol)) {
                    Logger.logGame("down opponent: " + symbol);
                } else {
                    Logger.logGame("down fixed: " + symbol);
                }

                currentCell.pair.clearCell();
                currentCell.clearCell();
                currentCell.setItem(symbol);
                dragActive = true;
            } else {
                symbol = currentCell.itemSymbol;
                if (!symbol.equals("")) {
                    Logger.logGame("down item: " + symbol);
                    // the drag keeps the start of the touched chain
                    Cell chainStart = currentCell;
                    while (chainStart.previous != null) {
                        chainStart = chainStart.previous;
                    }
                    dragStart = chainStart;
                    currentCell.clearNext();
                    currentCell.setItem(symbol);
                    dragActive = true;
                } else {
                    Logger.logGame("down empty");
                }
            }
            invalidate();
        }
    }

    /**
     * Steps through an intermediate cell when the finger cuts a corner. If the cell is on the
     * board and not an endpoint, it is passed to moveTo, which links and fills it. Returns whether
     * that happened.
     */
    private boolean tryDiagonalMove(int column, int row) {
        boolean result = false;

        if (column < boardWidth && row < boardHeight) {
            if (column >= 0 && column < boardWidth && row >= 0 && row < boardHeight) {
                if (cells[column][row].fixedSymbol.equals("")) {
                    Logger.logGame("move diagonal, forced");
                    moveTo(column, row);
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Same check as tryDiagonalMove, used to fill a cell the finger skipped in a straight line.
     * Callers ignore the result.
     */
    private boolean tryJumpMove(int column, int row) {
        boolean result = false;

        if (column < boardWidth && row < boardHeight) {
            if (column >= 0 && column < boardWidth && row >= 0 && row < boardHeight) {
                if (cells[column][row].fixedSymbol.equals("")) {
                    Logger.logGame("move jumped, forced");
                    moveTo(column, row);
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * Extends, shortens or redirects the chain when the finger enters a new cell, and only while a
     * drag is active; further events in the same cell do nothing. It is re-entered through
     * tryDiagonalMove and tryJumpMove for in-between cells, and each nested call ends by making
     * the cell it handled the new previousCell.
     */
    private void moveTo(int currentColumn, int currentRow) {
        if (currentColumn < boardWidth && currentRow < boardHeight) {
            if (dragActive) {
                currentCell = cells[currentColumn][currentRow];
                if (currentCell != previousCell) {
                    // A move is diagonal when the new cell differs from the previous one in both
                    // column and row. Only an intermediate cell is linked in this call before
                    // returning; the diagonal cell itself is added on a later move event if the
                    // finger is still there. When neither intermediate cell is free, the drag
                    // ends.
                    if (currentCell.isLeftOf(previousCell) || currentCell.isRightOf(previousCell)) {
                        if (currentCell.isAbove(previousCell) || currentCell.isBelow(previousCell)) {
                            // diagonal move
                            Logger.logGame("move diagonal");
                            // Example: previous cell at column 3 row 3 and finger at column 4 row
                            // 2. isLeftOf(previous) holds since 3 < 4, and isBelow(previous) holds
                            // since 3 > 2, so the second branch applies and tries column 3 row 2
                            // first, then column 4 row 3.
                            if (currentCell.isLeftOf(previousCell) && currentCell.isAbove(previousCell)) {
                                if (tryDiagonalMove(currentColumn, currentRow - 1)) {
                                } else if (tryDiagonalMove(currentColumn - 1, currentRow)) {
                                } else {
                                    abortDrag();
                                }
                            } else if (currentCell.isLeftOf(previousCell) && currentCell.isBelow(previousCell)) {
                                if (tryDiagonalMove(currentColumn - 1, currentRow)) {
                                } else if (tryDiagonalMove(currentColumn, currentRow + 1)) {
                                } else {
                                    abortDrag();
                                }
                            } else if (currentCell.isRightOf(previousCell) && currentCell.isAbove(previousCell)) {
                                if (tryDiagonalMove(currentColumn, currentRow - 1)) {
                                } else if (tryDiagonalMove(currentColumn + 1, currentRow)) {
                                } else {
                                    abortDrag();
                                }
                            } else if (currentCell.isRightOf(previousCell) && currentCell.isBelow(previousCell)) {
                                if (tryDiagonalMove(currentColumn + 1, currentRow)) {
                                } else if (tryDiagonalMove(currentColumn, currentRow + 1)) {
                                } else {
                                    abortDrag();
                                }
                            } else {
                                abortDrag();
                            }
                            return;
                        }
                    }
                    // A straight skip of 2 to 4 cells in one event is filled by passing each
                    // skipped cell to moveTo, starting with the one next to the touched cell.
                    // After these nested calls, currentCell and previousCell hold what the last
                    // nested call left, and the steps below act on those fields. Other distances
                    // get no in-between cells.
                    if (previousCell != null && currentCell != null) {
                        if (previousCell.row == currentCell.row - 2) {
                            Logger.logGame("move jumped down");
                            tryJumpMove(currentColumn, currentRow - 1);
                        } else if (previousCell.row == currentCell.row + 2) {
                            Logger.logGame("move jumped up");
                            tryJumpMove(currentColumn, currentRow + 1);
                        } else if (previousCell.column == currentCell.column - 2) {
                            Logger.logGame("move jumped right");
                            tryJumpMove(currentColumn - 1, currentRow);
                        } else if (previousCell.column == currentCell.column + 2) {
                            Logger.logGame("move jumped left");
                            tryJumpMove(currentColumn + 1, currentRow);
                        } else if (previousCell.row == currentCell.row - 3) {
                            Logger.logGame("move jumped twice down");
                            tryJumpMove(currentColumn, currentRow - 1);
                            tryJumpMove(currentColumn, currentRow - 2);
                        } else if (previousCell.row == currentCell.row + 3) {
                            Logger.logGame("move jumped twice up");
                            tryJumpMove(currentColumn, currentRow + 1);
                            tryJumpMove(currentColumn, currentRow + 2);
                        } else if (previousCell.column == currentCell.column - 3) {
                            Logger.logGame("move jumped twice right");
                            tryJumpMove(currentColumn - 1, currentRow);
                            tryJumpMove(currentColumn - 2, currentRow);
                        } else if (previousCell.column == currentCell.column + 3) {
                            Logger.logGame("move jumped twice left");
                            tryJumpMove(currentColumn + 1, currentRow);
                            tryJumpMove(currentColumn + 2, currentRow);
                        } else if (previousCell.row == currentCell.row - 4) {
                            Logger.logGame("move jumped triple down");
                            tryJumpMove(currentColumn, currentRow - 1);
                            tryJumpMove(currentColumn, currentRow - 2);
                            tryJumpMove(currentColumn, currentRow - 3);
                        } else if (previousCell.row == currentCell.row + 4) {
                            Logger.logGame("move jumped triple up");
                            tryJumpMove(currentColumn, currentRow + 1);
                            tryJumpMove(currentColumn, currentRow + 2);
                            tryJumpMove(currentColumn, currentRow + 3);
                        } else if (previousCell.column == currentCell.column - 4) {
                            Logger.logGame("move jumped triple right");
                            tryJumpMove(currentColumn - 1, currentRow);
                            tryJumpMove(currentColumn - 2, currentRow);
                            tryJumpMove(currentColumn - 3, currentRow);
                        } else if (previousCell.column == currentCell.column + 4) {
                            Logger.logGame("move jumped triple left");
                            tryJumpMove(currentColumn + 1, currentRow);
                            tryJumpMove(currentColumn + 2, currentRow);
                            tryJumpMove(currentColumn + 3, currentRow);
                        }
                    }

                    // Moving back onto the cell before the previous one retracts the chain: the
                    // previous cell and everything after it are cleared, and the chain now ends at
                    // the current cell.
                    if (previousCell.previous == currentCell) {
                        Logger.logGame("move back");

                        previousCell.clearCell();
                        currentCell.clearNext();
                    } else {
                        // Entering a plain cell that already carries this drag's symbol cuts the
                        // chain after that cell, closing a loop the finger drew.
                        if (currentCell.fixedSymbol.equals("") && currentCell.itemSymbol.equals(dragStart.itemSymbol)) {
                            Logger.logGame("move cut");

                            currentCell.clearNext();
                        } else {
                            // Entering an endpoint of a different symbol ends the drag without
                            // linking it.
                            if (!currentCell.fixedSymbol.equals("") && !currentCell.fixedSymbol.equals(dragStart.itemSymbol)) {
                                Logger.logGame("move canceled c");

                                abortDrag();
                                return;
                            } else {
                                // When the entered cell belonged to another chain, its old
                                // predecessor loses its forward link. If that predecessor is an
                                // endpoint, its item is cleared too, so that symbol no longer
                                // counts the endpoint as reached. The cell is then linked after
                                // previousCell, except when it is the drag's own start.
                                if (currentCell.previous != null) {
                                    if (!currentCell.previous.fixedSymbol.equals("")) {
                                        currentCell.previous.setItem("");
                                    }
                                    currentCell.previous.next = null;
                                }

                                if (currentCell != dragStart) {
                                    previousCell.next = currentCell;
                                    currentCell.previous = previousCell;
                                }
                            }
                        }
                    }

                    // An empty plain cell takes the drag's symbol. The matching empty endpoint
                    // takes it too and completes the drag with a long vibration.
                    String symbol = currentCell.itemSymbol;
                    if (symbol.equals("")) {
                        if (currentCell.fixedSymbol.equals("")) {
                            Logger.logGame("move new");

                            currentCell.setItem(dragStart.itemSymbol);
                        } else if (currentCell.fixedSymbol.equals(dragStart.itemSymbol)) {
                            Logger.logGame("move finished");

                            currentCell.setItem(dragStart.itemSymbol);
                            finishDrag();
                        } else {
                            Logger.logGame("move canceled a");

                            previousCell.next = null;
                            abortDrag();
                        }
                    } else {
                        // A filled cell of the same symbol is left as it is. A cell of another
                        // symbol loses the rest of its old chain and takes the drag's symbol.
                        // Returning to the endpoint the drag started from clears both endpoint
                        // chains and ends the drag.
                        if (dragStart.fixedSymbol.equals("") || currentCell != dragStart) {
                            if (symbol.equals(dragStart.itemSymbol)) {
                                Logger.logGame("move same");
                            } else {
                                Logger.logGame("move replace b");

                                currentCell.clearNext();
                                currentCell.setItem(dragStart.itemSymbol);
                            }
                        } else {
                            Logger.logGame("move back to start");

                            dragStart.pair.clearCell();
                            dragStart.clearCell();
                            abortDrag();
                        }
                    }
                    // Every path that reaches this line, including those that just ended the drag,
                    // makes the entered cell the new previousCell, so the next event compares
                    // against it.
                    previousCell = currentCell;
                    invalidate();
                }
            }
        }
    }

    /**
     * On lift during an active drag, lifting on the cell the drag started from, when it is an
     * endpoint, clears both endpoint chains; otherwise the chain stays as drawn. The drag ends
     * either way. In the start-endpoint case, the second abortDrag finds the drag already inactive
     * and does not vibrate again.
     */
    private void releaseAt(int currentColumn, int currentRow) {
        if (currentColumn < boardWidth && currentRow < boardHeight) {
            if (dragActive) {
                currentCell = cells[currentColumn][currentRow];

                String symbol = currentCell.fixedSymbol;
                if (!symbol.equals("")) {
                    Logger.logGame("up fixed: " + symbol);

                    if (currentCell == dragStart) {
                        Logger.logGame("up back to start");
                        dragStart.pair.clearCell();
                        dragStart.clearCell();
                        abortDrag();
                    }
                } else {
                    Logger.logGame("up: " + currentCell.itemSymbol);
                }
                abortDrag();
            }
        }
    }

    /**
     * Ends the drag with a 25 ms vibration, but only if a drag was running and a vibrator was
     * supplied, so a second call stays silent.
     */
    private void abortDrag() {
        if (vibrator != null && dragActive) {
            vibrator.vibrate(25);
        }
        dragActive = false;
    }

    /**
     * Ends the drag after the matching endpoint is reached, with a 150 ms vibration whenever a
     * vibrator is set.
     */
    private void finishDrag() {
        dragActive = false;
        if (vibrator != null) {
            vibrator.vibrate(150);
        }
    }

    // endregion

    // region Helpers

    private String symbolAt(String set, int row, int column) {
        // Reads the character at boardWidth*row+column from a row-major board string; with width
        // 9, row 2 column 3 reads index 21. An index past the end, or a null string, gives ""
        // instead of an exception.
        String symbol = "";
        try {
            symbol = "" + set.charAt(boardWidth * row + column);
        } catch (Exception exception) {
        }
        return symbol;
    }

    private int getTextColor(String symbol) {
        // Returns the text color for a symbol as a packed ARGB int. In multiplayer, opponent-held
        // symbols share one color. Symbols "1" to "k" each get their own color, while "0", empty
        // input and all other symbols keep the starting value.
        int color = -2034959;
        if (!TextUtils.isEmpty(symbol)) {
            if (multiplayer && opponentSymbols.contains(symbol)) {
                return -4342339;
            }
            if (symbol.equals("0")) {
                return color; // A
            }
            if (symbol.equals("1")) {
                color = -1838339;
            } // B
            else if (symbol.equals("2")) {
                color = -919319;
            } // C
            else if (symbol.equals("3")) {
                color = -3104;
            } // D
            else if (symbol.equals("4")) {
                color = -793099;
            } // E
            else if (symbol.equals("5")) {
                color = -203540;
            } // F
            else if (symbol.equals("6")) {
                color = -1512714;
            } // G
            else if (symbol.equals("7")) {
                color = -394265;
            } // H
            else if (symbol.equals("8")) {
                color = -1968642;
            } // I
            else if (symbol.equals("9")) {
                color = -1185802;
            } // J
            else if (symbol.equals("a")) {
                color = -2033670;
            } // K
            else if (symbol.equals("b")) {
                color = -1509911;
            } // L
            else if (symbol.equals("c")) {
                color = -1823;
            } // M
            else if (symbol.equals("d")) {
                color = -1053719;
            } // N
            else if (symbol.equals("e")) {
                color = -1249295;
            } // O
            else if (symbol.equals("f")) {
                color = -267801;
            } // P
            else if (symbol.equals("g")) {
                color = -537;
            } // Q
            else if (symbol.equals("h")) {
                color = -5138;
            } // R
            else if (symbol.equals("i")) {
                color = -1509911;
            } // S
            else if (symbol.equals("j")) {
                color = -793099;
            } // T
            else if (symbol.equals("k")) {
                color = -1512714;
            } // U
            else if (!symbol.equals("l") && !symbol.equals("m") && !symbol.equals("n") && !symbol.equals("o")
                    && !symbol.equals("p") && symbol.equals("q")) {
            }
        }
        return color;
    }

    private int getCellColor(String symbol) {
        // Returns the fill and wire color for a symbol, with a light-theme and a dark-theme value
        // for each. Opponent-held symbols in multiplayer get a shared color that depends on the
        // theme, "0" gets a theme-dependent value, and "1" to "l" get their own pair. Empty input
        // and any other symbol get the light default in both themes.
        int color = -11684180;
        if (!TextUtils.isEmpty(symbol)) {
            if (multiplayer && opponentSymbols.contains(symbol)) {
                return darkTheme ? -14540254 : -12434878;
            }
            if (symbol.equals("0")) {
                return darkTheme ? -12026761 : color; // A
            }
            if (symbol.equals("1")) {
                color = darkTheme ? -11305828 : -10177034;
            } // B
            else if (symbol.equals("2")) {
                color = darkTheme ? -8876958 : -5319295;
            } // C
            else if (symbol.equals("3")) {
                color = darkTheme ? -6193848 : -18611;
            } // D
            else if (symbol.equals("4")) {
                color = darkTheme ? -8497787 : -4560696;
            } // E
            else if (symbol.equals("5")) {
                color = darkTheme ? -6729110 : -1023342;
            } // F
            else if (symbol.equals("6")) {
                color = darkTheme ? -10591097 : -8812853;
            } // G
            else if (symbol.equals("7")) {
                color = darkTheme ? -7367332 : -2300043;
            } // H
            else if (symbol.equals("8")) {
                color = darkTheme ? -10318946 : -8268550;
            } // I
            else if (symbol.equals("9")) {
                color = darkTheme ? -9675640 : -6982195;
            } // J
            else if (symbol.equals("a")) {
                color = darkTheme ? -12023406 : -11677471;
            } // K
            else if (symbol.equals("b")) {
                color = darkTheme ? -10320541 : -8271996;
            } // L
            else if (symbol.equals("c")) {
                color = darkTheme ? -6190007 : -10929;
            } // M
            else if (symbol.equals("d")) {
                color = darkTheme ? -9280159 : -6190977;
            } // N
            else if (symbol.equals("e")) {
                color = darkTheme ? -9866376 : -7297874;
            } // O
            else if (symbol.equals("f")) {
                color = darkTheme ? -6199724 : -30107;
            } // P
            else if (symbol.equals("g")) {
                color = darkTheme ? -6186404 : -3722;
            } // Q
            else if (symbol.equals("h")) {
                color = darkTheme ? -7054501 : -1739917;
            } // R
            else if (symbol.equals("i")) {
                color = darkTheme ? -9139083 : -5908825;
            } // S
            else if (symbol.equals("j")) {
                color = darkTheme ? -7836787 : -3238952;
            } // T
            else if (symbol.equals("k")) {
                color = darkTheme ? -9341554 : -6313766;
            } // U
            else if (symbol.equals("l")) {
                color = darkTheme ? -10385533 : -8336444;
            } // V
            else if (!symbol.equals("m") && !symbol.equals("n") && !symbol.equals("o") && !symbol.equals("p")
                    && symbol.equals("q")) {
            }
        }
        return color;
    }

    /**
     * One grid square. It holds its fixed endpoint symbol or "", its expected solution character,
     * the item the player placed, and previous/next links that form a doubly linked chain through
     * the board. Endpoints also point to their partner endpoint through pair.
     */
    public class Cell {
        private Cell previous = null;
        private Cell next = null;
        private Cell pair = null;
        /**
         * An empty fixedSymbol marks a plain cell. The other two symbols start empty until
         * loadBoard or a move sets them.
         */
        private String fixedSymbol = "";
        private String solutionSymbol = "";
        private String itemSymbol = "";

        /**
         * revealed is set by hints and cleared only when the board is rebuilt. flagged is set by
         * the error check and cleared by setItem and by the clear methods.
         */
        private boolean revealed = false;
        private boolean flagged = false;

        /**
         * Fixed at construction. The direction tests and the saved state both use them.
         */
        private int row = 0;
        private int column = 0;

        public Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        /**
         * Placing any item clears the error flag, so a cell that was corrected loses its cross.
         */
        public void setItem(String symbol) {
            itemSymbol = symbol;
            flagged = false;
        }

        /**
         * Clears every cell after this one, then this cell's own links, item and flag.
         */
        public void clearCell() {
            clearChain(next);
            next = null;
            previous = null;
            itemSymbol = "";
            flagged = false;
        }

        /**
         * Cuts the chain after this cell and clears those cells, keeping this cell's item and
         * backward link.
         */
        public void clearNext() {
            clearChain(next);
            next = null;
        }

        /**
         * Clears the given cell and every cell after it, deepest first. Recursion depth grows with
         * the length of the chain.
         */
        public void clearChain(Cell cell) {
            if (cell != null) {
                clearChain(cell.next);
                cell.previous = null;
                cell.next = null;
                cell.itemSymbol = "";
                cell.flagged = false;
            }
        }

        /**
         * Each direction test compares with another cell and is false for null. isAbove means the
         * other cell has a smaller row, isBelow a larger row, isLeftOf a smaller column and
         * isRightOf a larger column. Each test checks a single axis and does not check adjacency.
         */
        public boolean isAbove(Cell other) {
            return other != null && other.row < row;
        }

        public boolean isBelow(Cell other) {
            return other != null && other.row > row;
        }

        public boolean isLeftOf(Cell other) {
            return other != null && other.column < column;
        }

        public boolean isRightOf(Cell other) {
            return other != null && other.column > column;
        }

        /**
         * Maps the fixed symbol to a letter: "0" to "9" give A to J, and "a" to "p" give K to Z.
         * Anything else, including "", gives "".
         */
        public String getLabel() {
            String label = "";

            if (fixedSymbol.equals("0")) {
                label = "A";
            } else if (fixedSymbol.equals("1")) {
                label = "B";
            } else if (fixedSymbol.equals("2")) {
                label = "C";
            } else if (fixedSymbol.equals("3")) {
                label = "D";
            } else if (fixedSymbol.equals("4")) {
                label = "E";
            } else if (fixedSymbol.equals("5")) {
                label = "F";
            } else if (fixedSymbol.equals("6")) {
                label = "G";
            } else if (fixedSymbol.equals("7")) {
                label = "H";
            } else if (fixedSymbol.equals("8")) {
                label = "I";
            } else if (fixedSymbol.equals("9")) {
                label = "J";
            } else if (fixedSymbol.equals("a")) {
                label = "K";
            } else if (fixedSymbol.equals("b")) {
                label = "L";
            } else if (fixedSymbol.equals("c")) {
                label = "M";
            } else if (fixedSymbol.equals("d")) {
                label = "N";
            } else if (fixedSymbol.equals("e")) {
                label = "O";
            } else if (fixedSymbol.equals("f")) {
                label = "P";
            } else if (fixedSymbol.equals("g")) {
                label = "Q";
            } else if (fixedSymbol.equals("h")) {
                label = "R";
            } else if (fixedSymbol.equals("i")) {
                label = "S";
            } else if (fixedSymbol.equals("j")) {
                label = "T";
            } else if (fixedSymbol.equals("k")) {
                label = "U";
            } else if (fixedSymbol.equals("l")) {
                label = "V";
            } else if (fixedSymbol.equals("m")) {
                label = "W";
            } else if (fixedSymbol.equals("n")) {
                label = "X";
            } else if (fixedSymbol.equals("o")) {
                label = "Y";
            } else if (fixedSymbol.equals("p")) {
                label = "Z";
            }
            return label;
        }

        /**
         * Applies the same mapping to the solution character, for the letter a hint shows in a
         * revealed cell.
         */
        public String getSolutionLabel() {
            String label = "";

            if (solutionSymbol.equals("0")) {
                label = "A";
            } else if (solutionSymbol.equals("1")) {
                label = "B";
            } else if (solutionSymbol.equals("2")) {
                label = "C";
            } else if (solutionSymbol.equals("3")) {
                label = "D";
            } else if (solutionSymbol.equals("4")) {
                label = "E";
            } else if (solutionSymbol.equals("5")) {
                label = "F";
            } else if (solutionSymbol.equals("6")) {
                label = "G";
            } else if (solutionSymbol.equals("7")) {
                label = "H";
            } else if (solutionSymbol.equals("8")) {
                label = "I";
            } else if (solutionSymbol.equals("9")) {
                label = "J";
            } else if (solutionSymbol.equals("a")) {
                label = "K";
            } else if (solutionSymbol.equals("b")) {
                label = "L";
            } else if (solutionSymbol.equals("c")) {
                label = "M";
            } else if (solutionSymbol.equals("d")) {
                label = "N";
            } else if (solutionSymbol.equals("e")) {
                label = "O";
            } else if (solutionSymbol.equals("f")) {
                label = "P";
            } else if (solutionSymbol.equals("g")) {
                label = "Q";
            } else if (solutionSymbol.equals("h")) {
                label = "R";
            } else if (solutionSymbol.equals("i")) {
                label = "S";
            } else if (solutionSymbol.equals("j")) {
                label = "T";
            } else if (solutionSymbol.equals("k")) {
                label = "U";
            } else if (solutionSymbol.equals("l")) {
                label = "V";
            } else if (solutionSymbol.equals("m")) {
                label = "W";
            } else if (solutionSymbol.equals("n")) {
                label = "X";
            } else if (solutionSymbol.equals("o")) {
                label = "Y";
            } else if (solutionSymbol.equals("p")) {
                label = "Z";
            }
            return label;
        }

        /**
         * Always returns null, so every caller falls back to drawing the letter.
         */
        public Bitmap getBitmap() {
            return null;
        }

        @Override
        public String toString() {
            // Writes the column first, while the saved state writes the row first.
            return column + "," + row + " fixed=" + fixedSymbol + " item=" + itemSymbol + " solution=" + solutionSymbol;
        }
    }

    // endregion
}
