/*
 * Runs a sliding-block puzzle on a 6×6 grid inside an Android view. loadBoard parses the board's
 * source text into Cell objects that hold shared Vehicle references. onDraw paints the board, the
 * vehicles, the hint arrow and the move texts, and onTouch turns a drag into one-cell vehicle
 * moves through selectCell, moveSelected and releaseSelection. checkSolved tests whether vehicle X
 * has reached the exit cell, and as a side effect it writes progress and the best move count back
 * to the board. Callers must run attach and setBoard, then loadBoard or reload, before the view
 * draws or takes touches.
 */
package com.nornelio.wordsbase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.os.Vibrator;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nornelio.wordsbase.ads.Analytics;
import com.nornelio.wordsbase.ads.SetupState;
import com.nornelio.wordsbase.ads.ToolbarLayout;
import com.nornelio.wordsbase.common.BaseFragment;
import com.nornelio.wordsbase.common.Logger;
import com.nornelio.wordsbase.keys.SettingsManager;
import com.nornelio.wordsbase.model.AchievementIdMapper;
import com.nornelio.wordsbase.model.CrosswordGrid;
import com.nornelio.wordsbase.model.Difficulty;
import com.nornelio.wordsbase.storage.AppPreferences;

import java.util.ArrayList;

/**
 * The view is registered as its own touch listener in initPaints, so every touch on it arrives in
 * onTouch.
 */
@SuppressLint("ClickableViewAccessibility")
public class GameViewTraffic extends View implements View.OnTouchListener {

    /**
     * Static, so every instance of this view shares the board size. loadBoard overwrites both
     * values with 6 before it builds the grid, so the 9 here holds only until the first load.
     */
    private static int boardColumns = 9;
    private static int boardRows = 9;
    /**
     * Static readiness flag shared by all instances. onDraw keeps invalidating and skipping its
     * body until loadBoard or markReady sets it, and nothing in this class sets it back to false.
     */
    private static boolean boardReady = false;
    /**
     * Cell size in pixels, set by loadBoard to 90% of viewWidth divided by the column count. For a
     * width of 1080 that is 972 / 6 = 162, and cellHeight copies it so cells stay square.
     */
    private int cellWidth = 0;
    private int cellHeight = 0;
    /**
     * offsetX centres the board by splitting the spare 10% of the width between both sides, which
     * is 54 pixels for a width of 1080. It is also reused as the width of the exit notch and as
     * the gap below the board. offsetY is only known in onDraw, once the view height has been
     * measured.
     */
    private int offsetX = 0;
    private int offsetY = 0;
    /**
     * Each vehicle rectangle is shrunk by a tenth of a cell on every side so neighbouring vehicles
     * stay apart; 162-pixel cells give 16-pixel insets.
     */
    private int insetX = 0;
    private int insetY = 0;
    /**
     * Indexed as grid[col][row]. A vehicle's first cell, its left or top one, holds it in
     * horizontalVehicle whatever its orientation, and each further cell it covers holds it in
     * verticalVehicle; the move and draw code relies on this split.
     */
    private Cell[][] grid = null;
    /**
     * The second and third '#'-separated fields of the board source. An empty boardSpec means no
     * board is loaded, and it makes drawing, touching, actions and checkSolved return early.
     */
    private String boardSpec = "";
    private String solution = "";
    /**
     * previousCell is the cell on the selected vehicle that the drag is anchored to, and
     * currentCell is the cell under the finger. moveSelected compares the two to choose the
     * direction of each step.
     */
    private Cell previousCell = null;
    private Cell currentCell = null;
    /**
     * Counts of puzzles solved, and of those solved within the perfect move count, since the last
     * reportAchievements call; that call sends both counts out and resets them to zero.
     */
    private int solvedCount = 0;
    private int perfectCount = 0;
    /**
     * Position of the first pointer from the latest touch event, in view pixels. touchRow/touchCol
     * hold the finger-down cell and dragRow/dragCol the cell under the finger, with -1 meaning no
     * touch is active.
     */
    private float touchX = 0;
    private float touchY = 0;
    private int touchRow = 0;
    private int touchCol = 0;
    private int dragRow = -1;
    private int dragCol = -1;
    private CrosswordGrid board = null;
    /**
     * viewWidth comes from attach and drives all horizontal layout. viewHeight stays 0 until the
     * first full onDraw, which takes that 0 as its cue to compute offsetY and the message text
     * size.
     */
    private int viewWidth = 1;
    private int viewHeight = 0;
    private Paint messagePaint = null;
    private Paint textPaint = null;
    private Paint arrowPaint = null;
    private Paint arrowFillPaint = null;
    private Paint fillPaint = null;
    private Paint gridPaint = null;
    private int pointerIndex = 0;
    /**
     * onDraw sets finished once checkSolved reports the exit reached; after that, touches are
     * ignored, hint arrows are hidden and the result message is shown. completed keeps
     * onBoardSolved from counting a board more than once per load.
     */
    private boolean finished = false;
    /**
     * Set only by applyAction(3) and cleared by loadBoard. While it is set, only the hinted
     * vehicle can be selected, only the hinted direction is accepted, and solves earn no
     * achievements.
     */
    private boolean solutionMode = false;
    private boolean completed = false;
    private boolean darkTheme = false;
    private boolean showGrid = true;
    private Vibrator vibrator = null;
    private CardView card = null;
    private BaseFragment.AchievementListener achievements = null;
    private Toolbar toolbar = null;
    private int difficulty = 0;
    /**
     * perfectMoves is the number of steps in the stored solution, and a player is perfect when
     * moveCount does not exceed it. bestMoves is the lowest winning move count saved in the board
     * state, with 0 meaning none yet.
     */
    private int perfectMoves = 0;
    private int moveCount = 0;
    private int bestMoves = 0;
    /**
     * True from a finger-down on a vehicle (the hinted one in solution mode) until the finger
     * lifts; moveSelected does nothing while it is false.
     */
    private boolean vehicleSelected = false;
    private boolean bottomBar = false;
    /**
     * Remaining solution steps. Each step is a vehicle label character followed by a direction
     * character L, R, U or D, and advanceHint pops the first one into hintVehicle and
     * hintDirection.
     */
    private ArrayList<String> solutionMoves = new ArrayList<>();
    private String hintVehicle = "";
    private String hintDirection = "";

    /**
     * Both constructors go through initPaints, so a view inflated from a layout is set up the same
     * as one built in code.
     */
    public GameViewTraffic(Context context) {
        super(context);
        initPaints(context);
    }

    public GameViewTraffic(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    /**
     * Makes this view its own touch listener and builds each paint once, then applies the theme
     * colours through refreshColors. The text paints are centre-aligned, so every x passed to
     * drawText is a midpoint.
     */
    private void initPaints(Context context) {
        setOnTouchListener(this);

        this.messagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.messagePaint.setTextAlign(Paint.Align.CENTER);
        this.messagePaint.setStyle(Paint.Style.FILL_AND_STROKE);

        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setStyle(Paint.Style.STROKE);

        this.arrowFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.arrowFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.arrowFillPaint.setTextAlign(Paint.Align.CENTER);

        this.fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.fillPaint.setTextAlign(Paint.Align.CENTER);
        this.fillPaint.setStyle(Paint.Style.FILL);

        this.arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.arrowPaint.setTextAlign(Paint.Align.CENTER);
        this.arrowPaint.setStyle(Paint.Style.STROKE);
        this.arrowPaint.setStrokeWidth(10);
        this.arrowPaint.setStrokeJoin(Paint.Join.MITER);
        this.arrowPaint.setColor(Color.WHITE);

        this.gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.gridPaint.setStyle(Paint.Style.STROKE);
        this.gridPaint.setStrokeWidth(1);
        this.gridPaint.setStrokeCap(Paint.Cap.SQUARE);
        this.gridPaint.setStrokeMiter(5);

        finished = false;
        refreshColors();
    }

    /**
     * Rereads the night-mode preference and recolours the grid, text and exit-arrow paints. onDraw
     * also chooses background and vehicle colours from darkTheme each frame. No redraw is
     * requested here, so the change shows on the next frame.
     */
    public void refreshColors() {
        darkTheme = AppPreferences.getInstance().isNightMode();
        gridPaint.setColor(darkTheme ? Color.GRAY : 0xff444444);
        textPaint.setColor(darkTheme ? Color.GRAY : 0xff546e7a);
        arrowFillPaint.setColor(darkTheme ? 0xff945b5b : 0xffe57373);
        arrowFillPaint.setAlpha(darkTheme ? 255 : 200);
    }

    /**
     * Stores the listener, vibrator and card this game reports to, along with the width that
     * loadBoard uses for cell sizes, so it must run before loadBoard. It also reads the theme and
     * grid-line preferences, and fetches the shared toolbar whose titles checkSolved clears.
     */
    public void attach(CardView view, Vibrator vibrator, BaseFragment.AchievementListener achievements, int difficulty, int denyCount, int tab, int viewWidth, boolean bottomBar) {
        this.vibrator = vibrator;
        this.achievements = achievements;
        this.card = view;
        this.difficulty = difficulty;
        this.viewWidth = viewWidth;
        this.toolbar = ToolbarLayout.getInstance().getToolbar();
        darkTheme = AppPreferences.getInstance().isNightMode();
        showGrid = AppPreferences.getInstance().isGridEnabled();
    }

    /**
     * Lets drawing start without a load; since the flag is static, it affects every instance.
     */
    public void markReady() {
        if(!boardReady) {
            boardReady = true;
        }
    }

    /**
     * Resets all per-game state and rebuilds the grid from the board source, which needs at least
     * three '#'-separated fields. It returns without changing anything when the source is empty,
     * and setBoard must have been called first.
     */
    public void loadBoard() {

        if (board.getSource().length() == 0) {
            return;
        }

        viewHeight = 0;
        solutionMode = false;
        completed = false;

        boardColumns = 6;
        boardRows = 6;

        // A fresh grid on each load, so Cell and Vehicle objects from an earlier game are dropped.
        this.grid = new Cell[boardColumns][boardRows];

        String srcString = board.getSource();
        this.boardSpec = srcString.split("#")[1];
        this.solution = srcString.split("#")[2];
        // The perfect target is the number of comma-separated solution steps, so a solution of
        // four steps gives perfectMoves 4.
        this.perfectMoves = (this.solution.split(",")).length;
        Logger.logGame("board = " + this.boardSpec);
        Logger.logGame("solution = " + this.solution);
        Logger.logGame("perfect = " + this.perfectMoves);
        this.bestMoves = 0;
        this.moveCount = 0;
        this.solutionMoves.clear();
        this.hintDirection = "";
        this.hintVehicle = "";

        // Every position gets a Cell before vehicles are placed, so the later code can read any
        // grid entry without a null check.
        for(int row = 0; row < boardRows; row++) {
            for(int col = 0; col < boardColumns; col++) {
                grid[col][row] = new Cell(col, row);
            }
        }

        // Each vehicle entry is five characters: label, column digit, row digit, 'H' for
        // horizontal (anything else is vertical), and a size digit where 1 means three cells and
        // any other digit means two. Subtracting 48, the code of '0', turns each digit into its
        // number. For example, an entry X12H0 places a two-cell horizontal X with its first cell
        // at column 1, row 2.
        String[] vehicles = boardSpec.split(",");

        for (int i = 0; i < vehicles.length; i++) {
            String vs = vehicles[i];
            String label = "" + vs.charAt(0);
            int col = vs.charAt(1) - 48;
            int row = vs.charAt(2) - 48;
            boolean horizontal = (vs.charAt(3) == 'H');
            int size = vs.charAt(4) - 48;

            Vehicle v = new Vehicle(label, size, horizontal);

            // The first cell takes the vehicle as horizontalVehicle, and the next one or two cells
            // take it as verticalVehicle, running right for horizontal vehicles and down for
            // vertical ones. Entries must fit inside the 6×6 grid, because an out-of-range index
            // throws ArrayIndexOutOfBoundsException.
            grid[col][row].horizontalVehicle = v;

            if(horizontal) {
                grid[col + 1][row].verticalVehicle = v;
                if(size == 1) {
                    grid[col + 2][row].verticalVehicle = v;
                }
            } else {
                grid[col][row + 1].verticalVehicle = v;
                if(size == 1) {
                    grid[col][row + 2].verticalVehicle = v;
                }
            }
        }

        // The board state holds the best winning move count as text. An empty or unparsable value
        // leaves bestMoves at 0, meaning no best yet.
        String bestStr = board.getState();
        if(!TextUtils.isEmpty(bestStr)) {
            try {
                this.bestMoves = Integer.parseInt(bestStr);
            } catch(Exception e) {
            }
        }

        Logger.logGame("best = " + bestStr);

        finished = false;

        // Checks the starting layout. If X already sits at the exit, the board is marked completed
        // so that onBoardSolved will not count it; this call also runs checkSolved's progress and
        // toolbar updates.
        if(checkSolved()) {
            completed = true;
        }

        dragRow = -1;
        dragCol = -1;
        touchRow = -1;
        touchCol = -1;
        cellWidth = (int) ((0.9f * this.viewWidth) / boardColumns);
        cellHeight = cellWidth; // requires 1 to 1 ratio
        offsetX = (int) (((1f - 0.9f) * this.viewWidth) / 2f);
        offsetY = 0; // recalculated in first onDraw call
        insetX = cellWidth / 10;
        insetY = cellHeight / 10;

        // Setting the static flag is what lets onDraw stop skipping frames for this board.
        boardReady = true;
    }

    /**
     * Rebuilds the board from its source, which discards all moves and solution mode, then
     * schedules a redraw.
     */
    public void reload() {
        loadBoard();
        invalidate();
    }

    /**
     * This goes through checkSolved, so it also carries that method's effects on progress, the
     * stored best, vibration and the toolbar.
     */
    public boolean isPlayable() {
        boolean playable = !checkSolved();
        playable &= !bottomBar;
        return playable;
    }

    public boolean canShowHint() {
        return false;
    }

    /**
     * Only action 3 does something specific: it restarts the board and replays the stored solution
     * as hints. The help achievement and the solved check after the switch run for any action id
     * once a board is loaded.
     */
    public void applyAction(int actionId) {
        if (TextUtils.isEmpty(this.boardSpec)) {
            return;
        }

        switch(actionId) {
            case 3:
                reload();
                // solutionMode and the steps are set after reload, because loadBoard clears both.
                // advanceHint then exposes the first step.
                solutionMode = true;
                String[] nums	= solution.split(",");
                for(int i = 0; i < nums.length; i++) {
                    solutionMoves.add(nums[i]);
                }
                advanceHint();
                break;
        }

        if(achievements != null) {
            Analytics.getInstance().trackAchievement("TR_ACHIEVEMENT_HELP");
            achievements.unlockAchievement(AchievementIdMapper.getAchievementId(2711));
        }

        checkSolved();
        invalidate();
    }

    /**
     * Pops the next solution step and splits it into the vehicle label and the direction, which
     * onDraw shows as an arrow and moveSelected enforces. Once the list is empty, the last hint
     * stays in place. Outside solution mode it does nothing, so moveSelected can call it after
     * every move.
     */
    public void advanceHint() {
        if (solutionMode && (solutionMoves.size() > 0)) {
            String dir = solutionMoves.remove(0);
            hintVehicle = "" + dir.charAt(0);
            hintDirection = "" + dir.charAt(1);
        }
    }

    /**
     * Sends the counts gathered since the last call to each count achievement, the completed
     * leaderboard and the event, and to the perfect leaderboard when any solve was perfect, then
     * zeroes them. achievements is used without a null check; solvedCount only grows inside
     * onBoardSolved under a non-null listener.
     */
    public void reportAchievements() {
        if (solvedCount > 0) {
            Analytics.getInstance().trackAchievement("TR_ACHIEVEMENT_COUNT_10");
            achievements.incrementAchievement(AchievementIdMapper.getAchievementId(2707), solvedCount);
            Analytics.getInstance().trackAchievement("TR_ACHIEVEMENT_COUNT_50");
            achievements.incrementAchievement(AchievementIdMapper.getAchievementId(2708), solvedCount);
            Analytics.getInstance().trackAchievement("TR_ACHIEVEMENT_COUNT_100");
            achievements.incrementAchievement(AchievementIdMapper.getAchievementId(2709), solvedCount);
            Analytics.getInstance().trackAchievement("TR_ACHIEVEMENT_COUNT_200");
            achievements.incrementAchievement(AchievementIdMapper.getAchievementId(2710), solvedCount);
            Analytics.getInstance().trackScore("TR_LEADERBOARD_COMPLETED", 0L, solvedCount);
            achievements.addToLeaderboardScore(AchievementIdMapper.getAchievementId(2712), solvedCount);
            if (perfectCount > 0) {
                Analytics.getInstance().trackScore("TR_LEADERBOARD_PERFECT", 0L, perfectCount);
                achievements.addToLeaderboardScore(AchievementIdMapper.getAchievementId(2718), perfectCount);
            }
            achievements.incrementEvent(AchievementIdMapper.getAchievementId(2717), solvedCount);
            solvedCount = 0;
            perfectCount = 0;
        }
    }

    /**
     * Counts a solve at most once per load, and only when a listener is attached and bottomBar is
     * off. A solve in solution mode is marked completed but earns nothing.
     */
    public void onBoardSolved(long elapsedMillis) {
        if (achievements != null) {
            // completed may already be true from loadBoard when the starting layout was solved,
            // which skips the counting below.
            if (!completed && !bottomBar) {
                SetupState.getInstance().setFlag();
                completed = true;

                if(!solutionMode) {
                    solvedCount++;

                    if(Difficulty.isEasy(difficulty)) {
                        Analytics.getInstance().trackAchievement("TR_ACHIEVEMENT_FINISH_EASY");
                        achievements.unlockAchievement(AchievementIdMapper.getAchievementId(2701));
                    } else if(Difficulty.isMedium(difficulty)) {
                        Analytics.getInstance().trackAchievement("TR_ACHIEVEMENT_FINISH_MEDIUM");
                        achievements.unlockAchievement(AchievementIdMapper.getAchievementId(2702));
                    } else if(Difficulty.isHard(difficulty)) {
                        Analytics.getInstance().trackAchievement("TR_ACHIEVEMENT_FINISH_HARD");
                        achievements.unlockAchievement(AchievementIdMapper.getAchievementId(2703));
                    }

                    // Perfect means no more moves than the solution has steps: with a 5-step
                    // solution, 5 moves counts as perfect and 6 does not.
                    if (perfectMoves >= moveCount) {
                        perfectCount++;

                        if (Difficulty.isEasy(difficulty)) {
                            Analytics.getInstance().trackAchievement("TR_ACHIEVEMENT_PERFECT_EASY");
                            achievements.unlockAchievement(AchievementIdMapper.getAchievementId(2704));
                        } else if (Difficulty.isMedium(difficulty)) {
                            Analytics.getInstance().trackAchievement("TR_ACHIEVEMENT_PERFECT_MEDIUM");
                            achievements.unlockAchievement(AchievementIdMapper.getAchievementId(2705));
                        } else if (Difficulty.isHard(difficulty)) {
                            Analytics.getInstance().trackAchievement("TR_ACHIEVEMENT_PERFECT_HARD");
                            achievements.unlockAchievement(AchievementIdMapper.getAchievementId(2706));
                        }
                    }
                }
            }
        }

        invalidate();
    }

    public boolean isFinished() {
        return finished;
    }

    public void setBoard(CrosswordGrid board) {
        this.board = board;
    }

    public CrosswordGrid getBoard() {
        return this.board;
    }

    /**
     * Solved when grid[5][2] holds vehicle X as a covered, non-first cell; that is the last column
     * of row 2, beside the exit gap drawn in onDraw. Every call also updates the board progress,
     * records a new best, vibrates when solved and clears the toolbar titles. Callers such as
     * onDraw and isPlayable therefore trigger these effects each time they ask.
     */
    public boolean checkSolved() {
        if(TextUtils.isEmpty(this.boardSpec)) {
            return false;
        }

        boolean solved = false;

        Cell cell = this.grid[5][2];
        if(cell != null
        && cell.verticalVehicle != null
        && cell.verticalVehicle.label.equals("X")) {
            solved = true;
        }

        if(board != null) {

            // Progress is 100 for a perfect solve, 50 for a longer one and 0 while unsolved. It is
            // written only when computePercent returns no more than the new value.
            int percentageCompleted = 0;
            if(solved) {
                if(this.perfectMoves >= this.moveCount) {
                    percentageCompleted = 100; // solved perfectly
                } else {
                    percentageCompleted = 50; // solved suboptimally
                }
            }
            if(board.computePercent() <= percentageCompleted) {
                board.setProgress(percentageCompleted);
            }

            if(solved) {
                // A best of 0 means none is stored; otherwise only a lower move count replaces it.
                // So 12 then 9 stores 9, while 9 then 12 keeps 9.
                if(bestMoves == 0
                || bestMoves > moveCount) {
                    board.setState("" + this.moveCount);
                    bestMoves = moveCount;
                }

                if(vibrator != null) {
                    vibrator.vibrate(150);
                }
            }
        }

        if(toolbar != null) {
            toolbar.setTitle(null);
            toolbar.setSubtitle(null);
        }

        return solved;
    }

    public void onStatusChanged(String status) {
    }

    /**
     * One piece on the board, shared by reference across every cell it covers. Cells compare
     * vehicles by identity to tell one from another.
     */
    public class Vehicle {
        private String label = "";
        private int longer = 0; // 1 for a three-cell vehicle, otherwise two cells
        private boolean horizontal = false; // false = vertical

        public Vehicle(String label, int size, boolean orientation) {
            this.label = label;
            this.longer = size;
            this.horizontal = orientation;
        }

        public int getSize() {
            // longer of 1 gives three cells and any other value two. onDraw separately tests
            // longer == 2 to choose a fill colour.
            return (this.longer == 1) ? 3 : 2;
        }

        @Override
        public String toString() {
            return "" + label + "," + longer + "," + horizontal;
        }
    }

    /**
     * A fixed board position. Which of its two vehicle fields is set tells whether it is a
     * vehicle's first cell or a later one, and both null means the cell is empty.
     */
    public class Cell {
        private int row = 0;
        private int col = 0;
        private Vehicle horizontalVehicle = null;
        private Vehicle verticalVehicle = null;

        public Cell(int col, int row) {
            this.row = row;
            this.col = col;
        }

        @Override
        public String toString() {
            return "" + col + "," + row + " " + horizontalVehicle;
        }
    }

    /**
     * Draws a hint arrow one cell long, centred on (x, y) with arrowPaint. forward puts the head
     * at the left end of a horizontal arrow or the top end of a vertical one, matching the L and U
     * tests in onDraw. Nothing is drawn once the game is finished.
     */
    private void drawArrow(Canvas canvas, int x, int y, boolean horizontal, boolean forward) {
        if(finished) {
            return;
        }

        if (horizontal) {
            canvas.drawLine(x - cellWidth / 2, y, x + cellWidth / 2, y, arrowPaint);
            if(forward) {
                canvas.drawLine(x - cellWidth / 2, y, x, y + cellHeight / 4, arrowPaint);
                canvas.drawLine(x - cellWidth / 2, y, x, y - cellHeight / 4, arrowPaint);
            } else {
                canvas.drawLine(x + cellWidth / 2, y, x, y + cellHeight / 4, arrowPaint);
                canvas.drawLine(x + cellWidth / 2, y, x, y - cellHeight / 4, arrowPaint);
            }
        } else {
            canvas.drawLine(x, y - cellHeight / 2, x, y + cellHeight / 2, arrowPaint);
            if(forward) {
                canvas.drawLine(x, y - cellHeight / 2, x - cellWidth / 4, y, arrowPaint);
                canvas.drawLine(x, y - cellHeight / 2, x + cellWidth / 4, y, arrowPaint);
            } else {
                canvas.drawLine(x, y + cellHeight / 2, x - cellWidth / 4, y, arrowPaint);
                canvas.drawLine(x, y + cellHeight / 2, x + cellWidth / 4, y, arrowPaint);
            }
        }
    }

    /**
     * Paints one frame in order: background, board with its exit notch, borders and optional grid
     * lines, vehicles, the hint arrow, the objective and move counter, and the result message. It
     * ends by checking for a solve and switching to the finished look.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Until the view has a size and a board is loaded and ready, it requests another frame and
        // draws nothing, so drawing starts by itself once loadBoard completes.
        if (getWidth() == 0
        || getHeight() == 0
        || TextUtils.isEmpty(boardSpec)
        || !boardReady) {
            invalidate();
            return;
        }

        // Runs once per load, because loadBoard resets viewHeight to 0. With bottomBar, the board
        // sits offsetX above the bottom edge; otherwise it is centred vertically. For example,
        // height 1500 with 162-pixel cells gives (1500 − 972) / 2 = 264, and the message text size
        // becomes min(264 / 3, 81) = 81.
        if (viewHeight == 0) {
            viewHeight = this.getHeight();
            if (this.bottomBar) {
                offsetY = viewHeight - cellHeight * boardRows - offsetX;
            } else {
                offsetY = (viewHeight - cellHeight * boardRows) / 2;
            }
            messagePaint.setTextSize(Math.min(offsetY / 3, cellHeight / 2));
        }

        canvas.drawColor(darkTheme ? 0xff424242 : 0xffb0bec5);
        Rect bounds = new Rect();

        fillPaint.setColor(darkTheme ? 0xff626262 : 0xffffffff);
        canvas.drawRect(offsetX, offsetY,
                offsetX + boardColumns * cellWidth,
                offsetY + boardRows * cellHeight,
                fillPaint); // background color (board)
        // Extends the board colour past the right edge for row 2, offsetX wide, to form the exit
        // notch.
        canvas.drawRect(offsetX + boardColumns * cellWidth,
                offsetY + cellHeight * 2,
                offsetX + boardColumns * cellWidth + offsetX,
                offsetY + cellHeight * 3, fillPaint);

        // The outer edges are 5 pixels thick in the accent colour, and the inner lines are 1 pixel
        // and drawn only when the grid preference is on. Colour and width are set for each line
        // because both kinds share gridPaint.
        for (int r = 0; r <= boardRows; r++) {
            if (r == 0 || r == boardRows) {
                gridPaint.setColor(darkTheme ? Color.GRAY : 0xff546e7a);
                gridPaint.setStrokeWidth(5f);
                canvas.drawLine(offsetX,
                        offsetY + (cellHeight * r),
                        offsetX + (cellWidth * boardColumns),
                        offsetY + (cellHeight * r), gridPaint);
            } else if (showGrid) {
                gridPaint.setColor(darkTheme ? Color.GRAY : 0xff444444);
                gridPaint.setStrokeWidth(1f);
                canvas.drawLine(offsetX,
                        offsetY + (cellHeight * r),
                        offsetX + (cellWidth * boardColumns),
                        offsetY + (cellHeight * r), gridPaint);
            }
        }
        for (int c = 0; c <= boardColumns; c++) {
            if (c == 0 || c == boardColumns) {
                gridPaint.setColor(darkTheme ? Color.GRAY : 0xff546e7a);
                gridPaint.setStrokeWidth(5f);
                if (c == boardColumns) {
                    // right border leaves a gap at row 2 for the exit
                    canvas.drawLine(offsetX + (cellWidth * c),
                            offsetY,
                            offsetX + (cellWidth * c),
                            offsetY + (cellHeight * 2), gridPaint);
                    canvas.drawLine(offsetX + (cellWidth * c),
                            offsetY + (cellHeight * 3),
                            offsetX + (cellWidth * c),
                            offsetY + (cellHeight * boardRows), gridPaint);
                    // These lines run along the top and bottom of the notch at rows 2 and 3,
                    // edging the gap left in the right border.
                    canvas.drawLine(offsetX + (cellWidth * c),
                            offsetY + (cellHeight * 2),
                            offsetX + (cellWidth * c) + offsetX,
                            offsetY + (cellHeight * 2), gridPaint);
                    canvas.drawLine(offsetX + (cellWidth * c),
                            offsetY + (cellHeight * 3),
                            offsetX + (cellWidth * c) + offsetX,
                            offsetY + (cellHeight * 3), gridPaint);
                    // A filled triangle inside the notch, pointing right and inset a quarter of
                    // offsetX and a quarter of a cell from the notch edges.
                    Path arrow = new Path();
                    arrow.moveTo(offsetX + (cellWidth * c) + offsetX / 4, offsetY + (cellHeight * 2) + cellHeight / 4);
                    arrow.lineTo(offsetX + (cellWidth * c) + offsetX / 4, offsetY + (cellHeight * 3) - cellHeight / 4);
                    arrow.lineTo(offsetX + (cellWidth * c) + offsetX - offsetX / 4, offsetY + (cellHeight * 2) + cellHeight / 2);
                    arrow.close();
                    canvas.drawPath(arrow, arrowFillPaint);
                } else {
                    canvas.drawLine(offsetX + (cellWidth * c),
                            offsetY,
                            offsetX + (cellWidth * c),
                            offsetY + (cellHeight * boardRows), gridPaint);
                }
            } else if (showGrid) {
                gridPaint.setColor(darkTheme ? Color.GRAY : 0xff444444);
                gridPaint.setStrokeWidth(1f);
                canvas.drawLine(offsetX + (cellWidth * c),
                        offsetY,
                        offsetX + (cellWidth * c),
                        offsetY + (cellHeight * boardRows), gridPaint);
            }
        }

        // Puts gridPaint back to its thin style after the border loops changed it.
        gridPaint.setColor(darkTheme ? Color.GRAY : 0xff444444);
        gridPaint.setStrokeWidth(1f);

        // Vehicles are drawn only from the cell holding them in horizontalVehicle, so each is
        // painted once, stretched over getSize cells to the right or downward.
        for(int row = 0; row < boardRows; row++) {
            for(int col = 0; col < boardColumns; col++) {
                Vehicle v = grid[col][row].horizontalVehicle;

                if(v != null) {
                    if(v.horizontal) {
                        // A horizontal vehicle with a size digit of 2 gets the red shade, any
                        // other horizontal one blue, and vertical ones green. Once finished, every
                        // vehicle except a size-2 horizontal one fades to alpha 100.
                        fillPaint.setColor(darkTheme ? v.longer == 2 ? 0xff945b5b : 0xff537c9c : v.longer == 2 ? 0xffe57373 : 0xff64b5f6);
                        fillPaint.setAlpha(finished ? (v.longer == 2 ? 255 : 100) : 255);
                        canvas.drawRect(offsetX + insetX + (cellWidth * col),
                                offsetY + insetY + (cellHeight * row),
                                offsetX + (cellWidth * col) + (cellWidth * v.getSize()) - insetX,
                                offsetY + (cellHeight * row) + cellHeight - insetY, fillPaint);

                        // The hint arrow is centred on the hinted vehicle's whole length. For a
                        // two-cell vehicle at column 1 with 162-pixel cells, its x is offsetX +
                        // 162 + 162.
                        if(v.label.equals(hintVehicle)) {
                            int icx = offsetX + (cellWidth * col) + ((v.getSize() * cellWidth) / 2);
                            int icy = offsetY + (cellHeight * row) + (cellHeight / 2);
                            drawArrow(canvas, icx, icy, true, hintDirection.equals("L"));
                        }
                    } else {
                        fillPaint.setColor(darkTheme ? 0xff788c62 : 0xffaed581);
                        fillPaint.setAlpha(finished ? 100 : 255);
                        canvas.drawRect(offsetX + insetX + (cellWidth * col),
                                offsetY + insetY + (cellHeight * row),
                                offsetX + (cellWidth * col) + cellWidth - insetX,
                                offsetY + (cellHeight * row) + (cellHeight * v.getSize()) - insetY, fillPaint);

                        if(v.label.equals(hintVehicle)) {
                            int icx = offsetX + (cellWidth * col) + (cellWidth / 2);
                            int icy = offsetY + (cellHeight * row) + ((v.getSize() * cellHeight) / 2);
                            drawArrow(canvas, icx, icy, false, hintDirection.equals("U"));
                        }
                    }
                }
            }
        }

        // The objective is formatted with the perfect move count, and the counter uses the plural
        // resource for the current move count.
        String objective = String.format(SettingsManager.getInstance().getContext().getResources()
                .getText(R.string.tr_moves_objective).toString(), this.perfectMoves);
        String counter = SettingsManager.getInstance().getContext().getResources()
                .getQuantityString(R.plurals.tr_moves_counter, this.moveCount, this.moveCount);
        if(bestMoves > 0) {
        }

        textPaint.setTextSize(cellHeight / 4);
        // The objective sits below the board, offsetX under its bottom edge. The move counter
        // appears above the board only after the first move, with its baseline one text height
        // above the board's top.
        canvas.drawText("" + objective, viewWidth / 2, (offsetY + cellHeight * boardRows) + offsetX, textPaint);

        if (moveCount > 0)
        {
            textPaint.setTextSize(Math.min(offsetY / 3, cellHeight / 2));
            textPaint.getTextBounds(counter, 0, counter.length(), bounds);
            canvas.drawText(counter, viewWidth / 2, offsetY - Math.abs(bounds.top - bounds.bottom), textPaint);
        }

        if(finished) {
            String message = "";
            if(perfectMoves >= moveCount) {
                message = SettingsManager.getInstance().getContext().getResources()
                        .getText(R.string.tr_perfect).toString();
            } else {
                message = SettingsManager.getInstance().getContext().getResources()
                        .getText(R.string.tr_unblocked).toString();
            }
            // The same perfectMoves >= moveCount test as onBoardSolved picks the text and its
            // colour. The message is centred in the space above the counter line.
            messagePaint.setColor(perfectMoves >= moveCount ? 0xff2e7d32 : 0xff827717); // green 800
            messagePaint.getTextBounds(message, 0, message.length(), bounds);
            canvas.drawText(message, viewWidth / 2, (offsetY - Math.abs(bounds.top - bounds.bottom)) / 2, messagePaint);
        }

        // Switching to finished and requesting one more frame lets that frame draw the faded
        // vehicles and the result message. checkSolved runs here on every frame, with all its side
        // effects.
        if(checkSolved() && !finished) {
            finished = true;
            invalidate();
        }
    }

    /**
     * Ignored once the game is finished or when no board is loaded. A finger-down picks the cell
     * and the selection, each move event tries one step toward the finger, and lift or cancel
     * drops the selection and clears the touch cells. It always returns true, so the view keeps
     * getting the rest of the gesture.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // check for game ending
        if(finished || TextUtils.isEmpty(boardSpec)) {
            return true;
        }

        pointerIndex = 0;
        while(pointerIndex < event.getPointerCount()) { // only the first pointer's position is used

            if(pointerIndex == 0 && event != null) {
                // Coordinates are truncated to whole pixels before they are stored in the float
                // fields.
                touchX = (int) event.getX(pointerIndex);
                touchY = (int) event.getY(pointerIndex);
            }

            pointerIndex++;
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {

            case MotionEvent.ACTION_DOWN: {
                // Math.floor keeps touches above or left of the board negative, so the bounds
                // check rejects them instead of rounding them into row or column 0. With offsetX
                // 54 and 162-pixel cells, x = 40 gives floor(−14 / 162) = −1, while x = 300 gives
                // floor(246 / 162) = 1.
                touchRow = (int)Math.floor((touchY - offsetY) / cellHeight);
                touchCol = (int)Math.floor((touchX - offsetX) / cellWidth);
                dragRow = touchRow;
                dragCol = touchCol;

                if (dragCol >= 0
                && dragRow >= 0
                && dragCol < boardColumns
                && dragRow < boardRows) {
                    selectCell(dragCol, dragRow);
                }
                break;
            }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                releaseSelection(dragCol, dragRow);
                dragRow = -1;
                dragCol = -1;
                touchRow = -1;
                touchCol = -1;
                invalidate();
                break;
            }

            case MotionEvent.ACTION_MOVE: {
                // A finger dragged off the board leaves the selection and previousCell unchanged,
                // so sliding back onto the board continues the same drag.
                dragRow = (int)Math.floor((touchY - offsetY) / cellHeight);
                dragCol = (int)Math.floor((touchX - offsetX) / cellWidth);

                if (dragCol >= 0
                && dragRow >= 0
                && dragCol < boardColumns
                && dragRow < boardRows) {
                    moveSelected(dragCol, dragRow);
                } else {
                    rejectMove();
                }
                break;
            }
        }

        return true;
    }

    /**
     * Anchors the drag at the touched cell. An empty cell clears the selection. In solution mode
     * only a cell of the hinted vehicle selects; any other cell leaves vehicleSelected as it was,
     * which is false after the last finger lift.
     */
    private void selectCell(int col, int row) {
        this.currentCell = grid[col][row];
        this.previousCell = this.currentCell;

        if(this.currentCell.horizontalVehicle == null
        && this.currentCell.verticalVehicle == null) {
            Logger.logGame("nothing selected");
            this.vehicleSelected = false;
        } else if(this.solutionMode) {
            if((this.currentCell.horizontalVehicle != null && this.currentCell.horizontalVehicle.label.equals(this.hintVehicle))
            || (this.currentCell.verticalVehicle != null && this.currentCell.verticalVehicle.label.equals(hintVehicle))) {
                Logger.logGame("solution vehicle selected");
                this.vehicleSelected = true;
            }
        } else {
            Logger.logGame("vehicle selected");
            this.vehicleSelected = true;
        }

        invalidate();
    }

    /**
     * Moves the selected vehicle at most one cell per call, toward the finger's cell. The step is
     * rejected when the finger leaves the vehicle's line, when the target cell holds another
     * vehicle, when the vehicle would leave the grid or bump another vehicle, or, in solution
     * mode, when the direction differs from the hint. On success it updates the grid, counts the
     * move and advances the hint.
     */
    private void moveSelected(int col, int row) {
        if(!this.vehicleSelected) { // nothing selected so return
            return;
        }

        this.currentCell = grid[col][row];

        // The finger is still inside the anchor cell, so there is no step to take yet.
        if(currentCell == previousCell) {
            return;
        }

        // The finger must stay in the vehicle's own line: a horizontal vehicle only along
        // previousCell's row, a vertical one only along its column.
        if(previousCell.horizontalVehicle != null
        && ((previousCell.horizontalVehicle.horizontal && previousCell.row != row)
           || (!previousCell.horizontalVehicle.horizontal && previousCell.col != col))) {
            Logger.logGame("invalid direction 1: cur=" + col + "," + row + " prev=" + previousCell.col + "," + previousCell.row + " hor=" + previousCell.horizontalVehicle.horizontal);
            rejectMove();
            return;
        }

        if(previousCell.verticalVehicle != null
        && ((previousCell.verticalVehicle.horizontal && previousCell.row != row)
           || (!previousCell.verticalVehicle.horizontal && previousCell.col != col))) {
            Logger.logGame("invalid direction 2: cur=" + col + "," + row + " prev=" + previousCell.col + "," + previousCell.row + " hor=" + previousCell.verticalVehicle.horizontal);
            rejectMove();
            return;
        }

        // The cell under the finger must be empty or part of the same vehicle, compared by
        // reference.
        if(previousCell.horizontalVehicle != null) {
            if(currentCell.horizontalVehicle != null
            && previousCell.horizontalVehicle != currentCell.horizontalVehicle) {
                Logger.logGame("vehicle bumped 1a");
                rejectMove();
                return;
            } else if(currentCell.verticalVehicle != null
            && previousCell.horizontalVehicle != currentCell.verticalVehicle) {
                Logger.logGame("vehicle bumped 1b");
                rejectMove();
                return;
            }
        }

        if(previousCell.verticalVehicle != null) {
            if(currentCell.horizontalVehicle != null
            && previousCell.verticalVehicle != currentCell.horizontalVehicle) {
                Logger.logGame("vehicle bumped 2a");
                rejectMove();
                return;
            } else if(currentCell.verticalVehicle != null
            && previousCell.verticalVehicle != currentCell.verticalVehicle) {
                Logger.logGame("vehicle bumped 2b");
                rejectMove();
                return;
            }
        }

        // Scans left from the anchor column for the first cell holding a vehicle in
        // horizontalVehicle. Since previousCell lies on the selected vehicle, that cell is the
        // selected vehicle's first cell, at most two columns away.
        if (previousCell.col > col) { // vehicle moves left
            for (int c = previousCell.col; c >= 0; c--) {
                Vehicle v = grid[c][row].horizontalVehicle;
                if (v != null) {
                    if (!v.horizontal) {
                        Logger.logGame("invalid movement for this vehicle 1");
                        rejectMove();
                        return;
                    } else if (c == 0) {
                        Logger.logGame("moving left failed");
                        rejectMove();
                        return;
                    } else if (grid[c - 1][row].horizontalVehicle != null
                            && grid[c - 1][row].horizontalVehicle != v) {
                        Logger.logGame("moving left bumped 1");
                        rejectMove();
                        return;
                    } else if (grid[c - 1][row].verticalVehicle != null
                            && grid[c - 1][row].verticalVehicle != v) {
                        Logger.logGame("moving left bumped 2");
                        rejectMove();
                        return;
                    } else if (solutionMode && !hintDirection.equals("L")) {
                        Logger.logGame("moving left is not the solution");
                        rejectMove();
                        return;
                    } else {
                        Logger.logGame("moving left");

                        // Shifts the vehicle one cell left: the old first cell becomes a covered
                        // cell and the old last cell is emptied. A two-cell vehicle on columns 3–4
                        // ends on 2–3 with column 4 cleared, and a three-cell one on 3–5 ends on
                        // 2–4.
                        grid[c - 1][row].horizontalVehicle	= v;
                        grid[c    ][row].horizontalVehicle	= null;

                        grid[c    ][row].verticalVehicle	= v;
                        grid[c + 1][row].verticalVehicle	= null;

                        if(v.getSize() > 2) {
                            grid[c + 1][row].verticalVehicle= v;
                            grid[c + 2][row].verticalVehicle= null;
                        }

                        this.moveCount++;

                        advanceHint();

                        break;
                    }
                }
            }
        } else if (previousCell.col < col) { // vehicle moves right
            // The same leftward scan finds the selected vehicle's first cell, even though this
            // step goes right.
            for (int c = previousCell.col; c >= 0; c--) {
                Vehicle v = grid[c][row].horizontalVehicle;
                if (v != null) {
                    if (!v.horizontal) {
                        Logger.logGame("invalid movement for this vehicle 2");
                        rejectMove();
                        return;
                    } else if((c + v.getSize()) >= boardColumns) {
                        Logger.logGame("moving right failed");
                        rejectMove();
                        return;
                    } else if (grid[c + v.getSize()][row].horizontalVehicle != null
                            && grid[c + v.getSize()][row].horizontalVehicle != v) {
                        Logger.logGame("moving right bumped 1");
                        rejectMove();
                        return;
                    } else if (grid[c + v.getSize()][row].verticalVehicle != null
                            && grid[c + v.getSize()][row].verticalVehicle != v) {
                        Logger.logGame("moving right bumped 2");
                        rejectMove();
                        return;
                    } else if (solutionMode && !hintDirection.equals("R")) {
                        Logger.logGame("moving right is not the solution");
                        rejectMove();
                        return;
                    } else {
                        Logger.logGame("moving right");

                        // The first cell moves to c + 1, and coverage moves to c + 2, plus c + 3
                        // for three cells. The old first cell at c is emptied, and c + 1 loses its
                        // covered mark because it becomes the new first cell.
                        grid[c    ][row].horizontalVehicle 	= null;
                        grid[c + 1][row].horizontalVehicle 	= v;

                        grid[c + 1][row].verticalVehicle 	= null;
                        grid[c + 2][row].verticalVehicle 	= v;

                        if(v.getSize() > 2) {
                            grid[c + 3][row].verticalVehicle = v;
                        }

                        this.moveCount++;

                        advanceHint(); // move on to the next solution step

                        break;
                    }
                }
            }
        } else if (previousCell.row > row) { // vehicle moves up
            // An upward scan along the column finds the selected vertical vehicle's first cell, at
            // most two rows above the anchor.
            for (int r = previousCell.row; r >= 0; r--) {
                Vehicle v = grid[col][r].horizontalVehicle;
                if (v != null) {
                    if (v.horizontal) {
                        Logger.logGame("invalid movement for this vehicle 3");
                        rejectMove();
                        return;
                    } else if (r == 0) {
                        Logger.logGame("moving up failed");
                        rejectMove();
                        return;
                    } else if (grid[col][r - 1].horizontalVehicle != null
                            && grid[col][r - 1].horizontalVehicle != v) {
                        Logger.logGame("moving up bumped 1");
                        rejectMove();
                        return;
                    } else if (grid[col][r - 1].verticalVehicle != null
                            && grid[col][r - 1].verticalVehicle != v) {
                        Logger.logGame("moving up bumped 2");
                        rejectMove();
                        return;
                    } else if (solutionMode && !hintDirection.equals("U")) {
                        Logger.logGame("moving up is not the solution");
                        rejectMove();
                        return;
                    } else {
                        Logger.logGame("moving up");

                        // Same shift as the left move, along the column: the old first cell
                        // becomes covered and the old last cell is emptied.
                        grid[col][r - 1].horizontalVehicle	= v;
                        grid[col][r    ].horizontalVehicle	= null;

                        grid[col][r    ].verticalVehicle	= v;
                        grid[col][r + 1].verticalVehicle  	= null;

                        if(v.getSize() > 2) {
                            grid[col][r + 1].verticalVehicle= v;
                            grid[col][r + 2].verticalVehicle= null;
                        }

                        this.moveCount++;

                        advanceHint(); // move on to the next solution step

                        break;
                    }
                }
            }
        } else if (previousCell.row < row) { // vehicle moves down
            // The same upward scan finds the selected vehicle's first cell, even though this step
            // goes down.
            for (int r = previousCell.row; r >= 0; r--) {
                Vehicle v = grid[col][r].horizontalVehicle;
                if (v != null) {
                    if (v.horizontal) {
                        Logger.logGame("invalid movement for this vehicle 4");
                        rejectMove();
                        return;
                    } else if((r + v.getSize()) >= boardColumns) {
                        Logger.logGame("moving down failed");
                        rejectMove();
                        return;
                    } else if (grid[col][r + v.getSize()].horizontalVehicle != null
                            && grid[col][r + v.getSize()].horizontalVehicle != v) {
                        Logger.logGame("moving down bumped 1");
                        rejectMove();
                        return;
                    } else if (grid[col][r + v.getSize()].verticalVehicle != null
                            && grid[col][r + v.getSize()].verticalVehicle != v) {
                        Logger.logGame("moving down bumped 2");
                        rejectMove();
                        return;
                    } else if (solutionMode && !hintDirection.equals("D")) {
                        Logger.logGame("moving down is not the solution");
                        rejectMove();
                        return;
                    } else {
                        Logger.logGame("down right");

                        // The first cell moves to r + 1 and coverage to r + 2, plus r + 3 for
                        // three cells; r is emptied and r + 1 becomes the new first cell.
                        grid[col][r    ].horizontalVehicle 	= null;
                        grid[col][r + 1].horizontalVehicle 	= v;

                        grid[col][r + 1].verticalVehicle 	= null;
                        grid[col][r + 2].verticalVehicle 	= v;

                        if(v.getSize() > 2) {
                            grid[col][r + 3].verticalVehicle = v;
                        }

                        this.moveCount++;

                        advanceHint(); // move on to the next solution step

                        break;
                    }
                }
            }
        } else {
            Logger.logGame("moving nothing");
        }

        Logger.logGame("movement count: " + this.moveCount);

        // Each later step is measured from the cell one step from the old anchor toward the
        // finger, which the moved vehicle now covers.
        previousCell = grid[previousCell.col + Integer.signum(col - previousCell.col)][previousCell.row + Integer.signum(row - previousCell.row)];

        invalidate();
    }

    /**
     * Clears the selection, so moveSelected does nothing until a new finger-down selects a vehicle
     * again.
     */
    private void releaseSelection(int col, int row) {
        this.vehicleSelected = false;
    }

    private void rejectMove() {
        // called for every rejected move; does nothing
    }
}
