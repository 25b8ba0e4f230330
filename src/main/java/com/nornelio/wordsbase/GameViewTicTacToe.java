/*
 * Draws a tic-tac-toe board and turns touches into moves on a TicTacToeGame. The board is either a
 * flat square grid or, when the config is randomized, three slanted three-by-three layers stacked
 * vertically. configure must run first, because it supplies the toolbar views and texts, then
 * startGame builds the game, the computer strategy and every size derived from boardSize. Local
 * moves go from onTouch to playLocalMove and remote ones arrive through applyRemoteMove; both set
 * moveMade, and the computer's nought move is then played inside a later onDraw pass. finishGame
 * updates counters, achievements and the toolbar, and sets finished so touches are ignored.
 */
package com.nornelio.wordsbase;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nornelio.wordsbase.ads.Analytics;
import com.nornelio.wordsbase.ads.SetupState;
import com.nornelio.wordsbase.ads.ToolbarLayout;
import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.common.BaseFragment;
import com.nornelio.wordsbase.common.Logger;
import com.nornelio.wordsbase.model.AchievementIdMapper;
import com.nornelio.wordsbase.model.CrosswordGrid;
import com.nornelio.wordsbase.model.WordNode;
import com.nornelio.wordsbase.tictactoe.Cell;
import com.nornelio.wordsbase.tictactoe.EasyStrategy;
import com.nornelio.wordsbase.tictactoe.GameResult;
import com.nornelio.wordsbase.tictactoe.HardStrategy;
import com.nornelio.wordsbase.tictactoe.MediumStrategy;
import com.nornelio.wordsbase.tictactoe.OpponentStrategy;
import com.nornelio.wordsbase.tictactoe.Symbol;
import com.nornelio.wordsbase.tictactoe.TicTacToeGame;
import com.nornelio.wordsbase.view.ToastHelper;

import java.util.Locale;
import java.util.Random;

/**
 * Custom view - used for tic-tac-toe game.
 */
public class GameViewTicTacToe extends View implements View.OnTouchListener {

    /**
     * Static, so it is shared by every instance of this view; finishGame increments it and calls
     * SetupState.setFlag on the fourth and each later finished game.
     */
    private static int adCounter = 0;

    // Cell size in pixels.
    private float cellSize = 100;
    /**
     * Inset of the X diagonals and the O radius from the cell edges, set to cellSize / 8 in
     * startGame (a 300 px cell gives 37.5 px).
     */
    private float lineInset = 0;

    // Board size in pixels.
    private int boardSize = 0;
    /**
     * Copy of boardSize taken in configure; updateHoverCell uses it to reject touches lying within
     * boardTop of the bottom edge.
     */
    private int viewSize = 0;

    /**
     * Drives the scripted opening moves of the hard computer; startGame draws its random counters
     * from a separate local Random.
     */
    private final Random random = new Random();

    private int unusedCount = 0;
    private int unusedIndex = 0;
    private String unusedTitle = "";
    private String unusedSubtitle = "";

    /**
     * onDraw and updateHoverCell return early while this is null; getRandomized chooses between
     * the flat grid and the layered layout.
     */
    private CrosswordGrid config = null;
    private TicTacToeGame game = null;
    private WordNode unusedBoard = null;
    private int unusedLevel = 0;
    /**
     * Chooses the computer strategy in startGame and the achievement id and streak rules in
     * finishGame.
     */
    private int mode = 0;
    /**
     * Loop counters of the drawing loops in onDraw, held as fields rather than locals.
     */
    private int row = 0, column = 0;

    /**
     * Stroke in the theme background colour, used only for the first vertical line of the layered
     * layout.
     */
    private Paint backgroundPaint = null;
    /**
     * gridPaint draws the lines and gridFillPaint fills invalid cells; selectionPaint draws X and
     * opponentPaint draws O, with stroke widths set to cellSize / 15 in startGame.
     */
    private Paint gridPaint = null, gridFillPaint = null, selectionPaint = null, opponentPaint = null;

    private Paint textPaint = null;
    private Paint unusedPaint = null;

    /**
     * Translucent fills (alpha 40) that highlight cells of a winning line, chosen by which symbol
     * won.
     */
    private Paint selectionFillPaint = null, opponentFillPaint = null;

    /**
     * Height of the measured text bounds, recomputed in startGame from the current text size.
     */
    private float textHeight = 42f;
    private Resources resources = null;

    // Touch coordinates (user's finger).
    private float touchX = 0;
    private float touchY = 0;

    // Touch down cell - used to determine if finger was lifted in the cell where it was pressed
    // down on.
    private int downRow = 0, downColumn = 0;

    // Currently pressed cell (touch down). Set -1, otherwise it's set to cell which is currently
    // under finger.
    private int pressedRow = -1, pressedColumn = -1;

    private int unusedRow = -1, unusedColumn = -1;

    // Current hovered cell.
    int hoverRow = 0, hoverColumn = 0;
    /**
     * Loop index in onTouch; only the coordinates of pointer 0 are kept.
     */
    private int pointerIndex = 0;

    // Set when the game is over.
    private boolean finished = false;

    private boolean unusedFlagU = false;

    private boolean lastFromPack = false;

    private boolean unusedFlagW = false;

    // Instance of the current cell in the loop.
    private Cell cell = null;

    // Turn - cross or nought.
    private boolean crossTurn = true;

    // Whether cross starts the next game.
    private boolean firstTurn = true;

    // Set to true when make a move - used for onDraw().
    private boolean moveMade = false;

    // Whether nought is played by a local player; otherwise the computer plays it.
    private boolean opponentAllowed = true;

    // Used for one player (againts computer) mode.
    private OpponentStrategy strategy = null;

    // Counts moves - used for hard mode.
    private int moveCount = 0;

    // Summary templates/strings.
    private String titleFormat = "";
    /**
     * Formatted in startGame with the config difficulty and shown as the subtitle only when
     * opponentAllowed or online.
     */
    private String targetText = "";
    /**
     * configure upper-cases these turn texts with Locale.ENGLISH, so the result does not change
     * with the device locale.
     */
    private String crossTurnText = "";
    private String noughtTurnText = "";
    private String crossWinText = "";
    private String noughtWinText = "";
    private String drawText = "";

    // Decides who starts the next online game; toggled each game.
    private boolean swapStart = false;

    // Summary counters.
    private int crossWins = 0;
    /**
     * The title shows the counters in the order crossWins, draws, noughtWins.
     */
    private int noughtWins = 0;
    private int draws = 0;

    // Win streak used for achievements.
    private int streak = 0;

    // Coordinates (upper left corner).
    int boardLeft = 100;
    /**
     * Top edge of the layered board; startGame centres the whole stack vertically in boardSize.
     */
    int boardTop = 80;

    // Cell size in pixels.
    int cellWidth = 115;
    /**
     * Layered-layout metrics; startGame derives all of them from boardSize, so these initial
     * values only hold before the first game.
     */
    int cellHeight = 51;
    int gap = 60;
    int gapHeight = 17;
    int iconPadding = 10;

    /**
     * Set to true by each constructor after initPaints has run.
     */
    private final boolean ready;
    /**
     * Together with mode 3, the value 10001 switches the computer to the scripted opening moves in
     * onDraw.
     */
    private int gameType = 0;

    // Vibrator instance
    private Vibrator vibrator = null;

    // Views
    private ActionBar actionBar = null;
    /**
     * These views come from the ToolbarLayout singleton; turnView and cardView are kept in
     * opposite visibility states.
     */
    private TextView turnView = null;
    private CardView cardView = null;
    private TextView unusedView = null;

    /**
     * Typeface passed to ToastHelper for the online result toasts.
     */
    private Typeface typeface = null;

    // Achievement & Leaderboard listener.
    private BaseFragment.AchievementListener listener = null;

    private boolean unusedFlagAu = false;

    // Scores used when playing online game.
    private int playerScore = 0;
    /**
     * Set from getPlayerScore and getOpponentScore when an online game finishes, and reset to 0 by
     * startGame.
     */
    private int opponentScore = 0;

    // Is game multiplayer via Internet.
    private boolean online = false;


    /**
     * Each constructor builds the paints and registers the touch listener before marking the view
     * ready.
     */
    public GameViewTicTacToe(Context context) {
        super(context);
        initPaints(context);
        ready = true;
    }

    public GameViewTicTacToe(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
        ready = true;
    }

    public GameViewTicTacToe(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaints(context);
        ready = true;
    }

    /**
     * Stores the toolbar views, options and resources, and picks the summary, turn and result
     * texts by mode and by online play. It must run before startGame and before any draw or touch
     * that reaches updateTitle or updateTurnText, because those dereference actionBar, turnView
     * and cardView without null checks.
     */
    public void configure(ActionBar actionBar, int boardSize,
                          Vibrator vibrator, int mode, BaseFragment.AchievementListener listener, boolean useGS,
                          Typeface typeface, int gameType, boolean opponentAllowed, boolean swapStart, Resources resources) {

        this.actionBar = actionBar;
        turnView = ToolbarLayout.getInstance().getGameContent();
        this.boardSize = boardSize;
        viewSize = boardSize;
        this.vibrator = vibrator;
        this.mode = mode;
        cardView = ToolbarLayout.getInstance().getGameButton();
        unusedView = ToolbarLayout.getInstance().getGameButtonText();
        this.listener = listener;
        this.online = useGS;
        this.typeface = typeface;
        this.gameType = gameType;
        this.opponentAllowed = opponentAllowed;
        this.resources = resources;
        this.swapStart = swapStart;

        this.resources = resources;

        // Mode 6 - two players.
        if (this.mode == 6) {
            if (online) {
                // Appending "" converts the CharSequence from getText into a String.
                titleFormat = this.resources.getText(R.string.ttt_summary_two_players_online) + "";
                crossTurnText = this.resources.getText(R.string.ttt_two_players_online_turn1).toString().toUpperCase(Locale.ENGLISH) + "";
                noughtTurnText = this.resources.getText(R.string.ttt_two_players_online_turn2).toString().toUpperCase(Locale.ENGLISH) + "";
                crossWinText = this.resources.getText(R.string.ttt_two_players_online_victory1) + "";
                noughtWinText = this.resources.getText(R.string.ttt_two_players_online_victory2) + "";
            } else {
                titleFormat = this.resources.getText(R.string.ttt_summary_two_players_offline) + "";
                // The offline two-player texts share one format string, filled with player number
                // 1 for cross and 2 for nought.
                crossTurnText = String.format(this.resources.getText(R.string.ttt_two_players_offline_turn) + "", 1).toString().toUpperCase(Locale.ENGLISH);
                noughtTurnText = String.format(this.resources.getText(R.string.ttt_two_players_offline_turn) + "", 2).toString().toUpperCase(Locale.ENGLISH);
                crossWinText = String.format(this.resources.getText(R.string.ttt_two_players_offline_victory) + "", 1);
                noughtWinText = String.format(this.resources.getText(R.string.ttt_two_players_offline_victory) + "", 2);
            }

            drawText = this.resources.getText(R.string.ttt_two_players_draw) + "";
        } else {
            // One-player mode reuses the online turn and victory strings, paired with its own
            // summary format.
            titleFormat = this.resources.getText(R.string.ttt_summary_one_player) + "";
            crossTurnText = this.resources.getText(R.string.ttt_two_players_online_turn1).toString().toUpperCase(Locale.ENGLISH) + "";
            noughtTurnText = this.resources.getText(R.string.ttt_two_players_online_turn2).toString().toUpperCase(Locale.ENGLISH) + "";
            crossWinText = this.resources.getText(R.string.ttt_two_players_online_victory1) + "";
            noughtWinText = this.resources.getText(R.string.ttt_two_players_online_victory2) + "";
            drawText = this.resources.getText(R.string.ttt_two_players_draw) + "";
        }
    }

    /**
     * Registers this view as its own touch listener and builds every paint from theme colours;
     * startGame sets the stroke widths and text size later, because they depend on the cell size.
     */
    private void initPaints(Context context) {

        setOnTouchListener(this);

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setColor(context.getResources().getColor(R.color.theme_game_grid_lines));
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(3);

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(context.getResources().getColor(R.color.theme_background));
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(3);

        gridFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridFillPaint.setColor(context.getResources().getColor(R.color.theme_game_grid_lines));
        gridFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectionPaint.setColor(context.getResources().getColor(R.color.theme_game_selection));
        selectionPaint.setStyle(Paint.Style.STROKE);
        selectionPaint.setStrokeCap(Paint.Cap.ROUND);
        // setColor also overwrites the alpha channel, so the alpha has to be applied after the
        // colour.
        selectionPaint.setAlpha(150);

        opponentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        opponentPaint.setColor(context.getResources().getColor(R.color.theme_game_opponent));
        opponentPaint.setStyle(Paint.Style.STROKE);
        opponentPaint.setStrokeCap(Paint.Cap.ROUND);
        opponentPaint.setAlpha(150);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(context.getResources().getColor(R.color.black));
        textPaint.setTextAlign(Paint.Align.CENTER);

        selectionFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectionFillPaint.setColor(context.getResources().getColor(R.color.theme_game_selection));
        selectionFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        selectionFillPaint.setAlpha(40);

        opponentFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        opponentFillPaint.setColor(context.getResources().getColor(R.color.theme_game_opponent));
        opponentFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        opponentFillPaint.setAlpha(40);

        finished = false;
        invalidate();
    }

    /**
     * Starts a new game on the given config. It decides the starting side, creates the
     * TicTacToeGame and the strategy for computer modes, derives every pixel size from boardSize
     * and resets per-game state. The bonus argument is not read here.
     */
    public void startGame(CrosswordGrid config, int bonus) {

        // Starting side alternates between games.
        if (online) {
            // Online, the start comes from swapStart, which flips every game, so consecutive
            // online games alternate who begins; the flip of firstTurn below is then overwritten
            // next time.
            firstTurn = swapStart;
            swapStart = !swapStart;
        }

        // Offline, firstTurn flips on every call, so cross starts games 1, 3, 5 and nought starts
        // games 2, 4, 6.
        crossTurn = firstTurn;
        firstTurn = !firstTurn;

        this.config = config;
        // The game is told which symbol moves first.
        game = new TicTacToeGame(this.config, crossTurn ? Symbol.CROSS : Symbol.NOUGHT);

        // Uses the view's own getResources rather than the resources field passed to configure.
        targetText = String.format(getResources().getText(R.string.ttt_target) + "", this.config.getDifficulty());

        // Modes 1, 2, 3 - easy, medium and hard computer opponent.
        switch (mode) {
            case 1:
                strategy = new EasyStrategy(game.getBoard());
                break;
            case 2:
                strategy = new MediumStrategy(game.getBoard());
                break;
            case 3:
                strategy = new HardStrategy(game.getBoard());
                break;
        }

        if (strategy != null) {
            // The computer always plays nought, and the player always plays cross.
            strategy.setSymbol(Symbol.NOUGHT);
        }

        // Adjust sizes, if needed, so grid wil be of square cells and will cover whole view).
        cellSize = boardSize / Math.max(game.getWidth(), game.getHeight());
        lineInset = cellSize / 8;

        // Layered metrics traced for boardSize 840: cellWidth 140, cellHeight 60, gap 70,
        // gapHeight (420 - 360) / 2 = 30, iconPadding 14, boardLeft (840 - 420 - 210) / 2 = 105,
        // boardTop (840 - 540 - 60) / 2 = 120.
        cellWidth = boardSize / 6;
        cellHeight = boardSize / 14;
        gap = boardSize / 12;
        gapHeight = (cellWidth * 3 - cellHeight * 6) / 2;
        iconPadding = gap / 5;

        boardLeft = (boardSize - cellWidth * 3 - gap * 3) / 2;
        boardTop = (boardSize - cellHeight * 9 - gapHeight * 2) / 2;

        // A 300 px cell gives 20 px strokes for both X and O.
        selectionPaint.setStrokeWidth(cellSize / 15);
        opponentPaint.setStrokeWidth(cellSize / 15);
        textPaint.setTextSize(cellSize / 2);

        Rect rect = new Rect();
        // Measures the first four characters, "ABCD", and keeps the absolute height of their
        // bounds.
        textPaint.getTextBounds("ABCDE", 0, 4, rect);
        textHeight = Math.abs(rect.top - rect.bottom);

        // Clears per-game state so touches are accepted again and the scripted opening in onDraw
        // starts from move 0.
        finished = false;
        unusedFlagW = false;
        unusedFlagU = false;
        moveCount = 0;
        playerScore = 0;
        opponentScore = 0;

        // When AppConfig.randomStart is set, each summary counter starts at a random value from 0
        // to 4.
        if (AppConfig.randomStart) {
            Random random = new Random();
            crossWins = random.nextInt(5);
            noughtWins = random.nextInt(5);
            draws = random.nextInt(5);
        }
    }

    /**
     * Hides the game button, shows the turn text and then refreshes both the turn text and the
     * title.
     */
    public void showTurnView() {

        cardView.setVisibility(INVISIBLE);
        turnView.setVisibility(VISIBLE);

        updateTurnText();
        updateTitle();
    }

    /**
     * Returns 1 only when the game exists and cross has won, otherwise 0; getOpponentScore does
     * the same for nought.
     */
    public int getPlayerScore() {
        return game != null && game.getStatus() == GameResult.CROSS_WON ? 1 : 0;
    }

    public int getOpponentScore() {
        return game != null && game.getStatus() == GameResult.NOUGHT_WON ? 1 : 0;
    }

    /**
     * Besides drawing, runs the computer's move. A pass that follows a move only clears moveMade
     * and requests another draw, so the player's mark appears first. The next pass sleeps 300 ms,
     * lets the computer play nought, checks for game end and refreshes the toolbar, then draws
     * either layout.
     */
    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        if (config == null || game == null) {
            return;
        }

        // Start opponent's turn.
        if (moveMade) {
            // moveMade comes from playLocalMove or applyRemoteMove; clearing it and invalidating
            // makes the following pass do the computer turn.
            moveMade = false;

            invalidate();
        } else {
            // The computer plays only when nought is not a local player, it is nought's turn and
            // the game is not finished.
            if ((!opponentAllowed) && (!crossTurn) && (!finished)) {

                // Wait a moment before autoplay
                try {
                    // Blocks the drawing thread for 300 ms before the computer move.
                    Thread.sleep(300);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                // moveCount counts the moves of both sides, so 0 means nought opens and 1 means
                // cross has just made the first move.
                if (gameType == 10001 && mode == 3) {
                    // Hard mode has some predefined moves for first move.
                    int[] move;

                    switch (moveCount) {
                        case 0:
                            // Opening move: values 0 to 3 pick a corner and 4 picks the centre.
                            switch (random.nextInt(5)) {
                                case 0:
                                    game.makeMove(Symbol.NOUGHT, 0, 0);
                                    break;
                                case 1:
                                    game.makeMove(Symbol.NOUGHT, 0, 2);
                                    break;
                                case 2:
                                    game.makeMove(Symbol.NOUGHT, 2, 0);
                                    break;
                                case 3:
                                    game.makeMove(Symbol.NOUGHT, 2, 2);
                                    break;
                                default:
                                    game.makeMove(Symbol.NOUGHT, 1, 1);
                            }
                            break;
                        case 1:
                            // If cross opened in the centre, nought answers in a random corner;
                            // any other opening goes to the strategy.
                            if (game.getCell(1, 1).getState() == Symbol.CROSS) {
                                switch (random.nextInt(4)) {
                                    case 0:
                                        game.makeMove(Symbol.NOUGHT, 0, 0);
                                        break;
                                    case 1:
                                        game.makeMove(Symbol.NOUGHT, 0, 2);
                                        break;
                                    case 2:
                                        game.makeMove(Symbol.NOUGHT, 2, 0);
                                        break;
                                    default:
                                        game.makeMove(Symbol.NOUGHT, 2, 2);
                                }
                            } else {
                                move = strategy.nextMove();
                                game.makeMove(Symbol.NOUGHT, move[0], move[1]);
                            }
                            break;
                        case 2:
                            // moveCount is 2 only when nought opened. If cross then took the
                            // centre, nought plays the corner opposite its own: (0,0) leads to
                            // (2,2) and (0,2) leads to (2,0).
                            if (game.getCell(1, 1).getState() == Symbol.CROSS) {
                                if (game.getCell(0, 0).getState() == Symbol.NOUGHT) {
                                    game.makeMove(Symbol.NOUGHT, 2, 2);
                                } else if (game.getCell(0, 2).getState() == Symbol.NOUGHT) {
                                    game.makeMove(Symbol.NOUGHT, 2, 0);
                                } else if (game.getCell(2, 0).getState() == Symbol.NOUGHT) {
                                    game.makeMove(Symbol.NOUGHT, 0, 2);
                                } else if (game.getCell(2, 2).getState() == Symbol.NOUGHT) {
                                    game.makeMove(Symbol.NOUGHT, 0, 0);
                                }
                            } else {
                                move = strategy.nextMove();
                                game.makeMove(Symbol.NOUGHT, move[0], move[1]);
                            }
                            break;
                        default:
                            move = strategy.nextMove();
                            game.makeMove(Symbol.NOUGHT, move[0], move[1]);
                            break;
                    }

                    // Hands the turn back to cross after the scripted or strategy move.
                    crossTurn = !crossTurn;

                } else if (!online && strategy != null && game != null) {

                    int[] move = strategy.nextMove();
                    game.makeMove(Symbol.NOUGHT, move[0], move[1]);
                    crossTurn = !crossTurn;
                }

                // Incremented even when neither branch above made a move.
                moveCount++;

                // Every mode reaches the default branch, so the game-over check runs for all
                // modes.
                switch (mode) {
                    case 1:
                    case 2:
                    case 3:
                    default:
                        if (game.isOver()) {
                            finishGame();
                        }
                        break;
                }
            }

            // Runs on every pass that is not the post-move pass, so the toolbar tracks the
            // computer's move.
            updateTitle();
            updateTurnText();
        }

        // Clear view.
        canvas.drawColor(Color.WHITE);

        // Flat layout: the cell at (column, row) covers column*cellSize to (column+1)*cellSize
        // horizontally, and the same for rows vertically.
        if (!config.getRandomized()) {
            // Draw grid and symbols.
            for (row = 0; row < game.getHeight(); row++) {
                for (column = 0; column < game.getWidth(); column++) {

                    cell = game.getCell(column, row);

                    // Winning cells are highlighted.
                    if (cell.isWinner()) {
                        // A winning cell is filled with the colour of the side that owns it,
                        // before the lines and marks are drawn over it.
                        canvas.drawRect(column * cellSize, row * cellSize, column * cellSize + cellSize, row * cellSize + cellSize,
                                cell.getState() == Symbol.CROSS_WINNER ? selectionFillPaint : opponentFillPaint);
                    } else if (cell.isInvalid()) {
                        canvas.drawRect(column * cellSize, row * cellSize, column * cellSize + cellSize, row * cellSize + cellSize, gridFillPaint);
                    }

                    // Lines
                    canvas.drawRect(column * cellSize, row * cellSize, column * cellSize + cellSize, row * cellSize + cellSize, gridPaint);

                    if (cell.isOccupied()) {
                        // X is the two diagonals pulled in by lineInset; O is a circle of radius
                        // cellSize / 2 - lineInset, which is 112.5 px for a 300 px cell.
                        if ((cell.getState() == Symbol.CROSS || cell.getState() == Symbol.CROSS_WINNER)) {
                            // X
                            canvas.drawLine(column * cellSize + lineInset, row * cellSize +
                                    lineInset, column * cellSize + cellSize - lineInset, row * cellSize + cellSize - lineInset, selectionPaint);

                            canvas.drawLine(column * cellSize + cellSize - lineInset, row * cellSize
                                    + lineInset, column * cellSize + lineInset, row * cellSize + cellSize - lineInset, selectionPaint);

                        } else if (cell.getState() == Symbol.NOUGHT || cell.getState() == Symbol.NOUGHT_WINNER) {
                            // O
                            canvas.drawCircle(column * cellSize + cellSize / 2, row * cellSize + cellSize / 2, cellSize / 2 - lineInset, opponentPaint);
                        }
                    }
                }
            }
        } else {
            // Layered layout: draws the three layer grids, then the marks, and finally the
            // vertical edges that join the layers into one stacked outline.
            canvas.drawLine(boardLeft + gap * 3, boardTop, boardLeft + gap * 3, boardTop + cellHeight * 6 + gapHeight * 2, backgroundPaint);

            // Each layer starts cellHeight * 3 + gapHeight below the previous one; with the
            // numbers from startGame the tops are at 120, 330 and 540.
            drawGridLines(canvas, boardLeft, boardTop, cellWidth, cellHeight, gap);
            drawGridLines(canvas, boardLeft, boardTop + cellHeight * 3 + gapHeight, cellWidth, cellHeight, gap);
            drawGridLines(canvas, boardLeft, boardTop + cellHeight * 6 + gapHeight * 2, cellWidth, cellHeight, gap);

            // Draw symbols.
            for (row = 0; row < game.getHeight(); row++) {
                for (column = 0; column < game.getWidth(); column++) {

                    cell = game.getCell(column, row);

                    if (cell.isOccupied()) {
                        // row runs from 0 to 8 across all layers. drawMark splits it into a layer
                        // and a row within that layer using game.getWidth().
                        drawMark(canvas, cell.getState(), row, column, boardLeft, boardTop, cellWidth, cellHeight, gap, gapHeight, iconPadding, game.getWidth());
                    }
                }
            }

            // Drawn after the marks so the outline sits on top of any highlight fill.
            canvas.drawLine(boardLeft, boardTop + cellHeight * 3, boardLeft, boardTop + cellHeight * 9 + gapHeight * 2, gridPaint);
            canvas.drawLine(boardLeft + cellWidth * 3, boardTop + cellHeight * 3, boardLeft + cellWidth * 3, boardTop + cellHeight * 9 + gapHeight * 2, gridPaint);

            canvas.drawLine(boardLeft + cellWidth * 3 + gap * 3, boardTop, boardLeft + cellWidth * 3 + gap * 3, boardTop + cellHeight * 6 + gapHeight * 2, gridPaint);

        }
    }

    /**
     * Draws one layer as a parallelogram whose top edge is shifted right by gap * 3 relative to
     * its bottom edge. Four slanted lines run from the bottom edge at left + k*cellWidth to the
     * top edge at left + 3*gap + k*cellWidth. Four horizontal lines follow, shifted right by one
     * more gap per row going up. With left 105, top 120, cellWidth 140, cellHeight 60 and gap 70,
     * the first slanted line runs from (105, 300) to (315, 120).
     */
    private void drawGridLines(Canvas canvas, int left, int top, int cellWidth, int cellHeight, int gap) {
        canvas.drawLine(left + cellWidth * 0, top + cellHeight * 3, left + gap * 3 + cellWidth * 0, top, gridPaint);
        canvas.drawLine(left + cellWidth * 1, top + cellHeight * 3, left + gap * 3 + cellWidth * 1, top, gridPaint);
        canvas.drawLine(left + cellWidth * 2, top + cellHeight * 3, left + gap * 3 + cellWidth * 2, top, gridPaint);
        canvas.drawLine(left + cellWidth * 3, top + cellHeight * 3, left + gap * 3 + cellWidth * 3, top, gridPaint);

        canvas.drawLine(left + gap * 0, top + cellHeight * 3, left + gap * 0 + cellWidth * 3, top + cellHeight * 3, gridPaint);
        canvas.drawLine(left + gap * 1, top + cellHeight * 2, left + gap * 1 + cellWidth * 3, top + cellHeight * 2, gridPaint);
        canvas.drawLine(left + gap * 2, top + cellHeight * 1, left + gap * 2 + cellWidth * 3, top + cellHeight * 1, gridPaint);
        canvas.drawLine(left + gap * 3, top + cellHeight * 0, left + gap * 3 + cellWidth * 3, top + cellHeight * 0, gridPaint);
    }

    /**
     * row runs from 0 to 8; layer = row / columns and the row within the layer is r = row %
     * columns. That row's bottom edge starts (2 - r)*gap right of left and its top edge (3 -
     * r)*gap right, and y = top + row*cellHeight + layer*gapHeight. For row 4, column 1 with the
     * startGame numbers, the bottom-left corner is (315, 450) and the top-left corner is (385,
     * 390).
     */
    private void drawMark(Canvas canvas, Symbol symbol, int row, int column, int left, int top, int cellWidth,
                          int cellHeight, int gap, int gapHeight, int iconPadding, int columns) {

        // Draw a rectangle (parallelogram) to highlight winner.
        if (symbol == Symbol.CROSS_WINNER || symbol == Symbol.NOUGHT_WINNER) {

            Path path = new Path();

            // The four points are bottom-left, top-left, top-right and bottom-right of the slanted
            // cell, matching the lines drawn by drawGridLines.
            path.moveTo(left + column * cellWidth + (2 - row % columns) * gap, top + (row + 1) *
                    cellHeight + (row / columns) * gapHeight);

            path.lineTo(left + column * cellWidth + (3 - row % columns) * gap, top + row *
                    cellHeight + (row / columns) * gapHeight);

            path.lineTo(left + (column + 1) * cellWidth + (3 - row % columns) * gap, top + row *
                    cellHeight + (row / columns) * gapHeight);

            path.lineTo(left + (column + 1) * cellWidth + (3 - row % columns) * gap - gap, top + (row + 1) *
                    cellHeight + (row / columns) * gapHeight);

            path.close();

            canvas.drawPath(path, symbol == Symbol.CROSS_WINNER ? selectionFillPaint : opponentFillPaint);
        }

        if (symbol == Symbol.CROSS || symbol == Symbol.CROSS_WINNER) {

            // The two X strokes join opposite corners of the slanted cell. Both are pulled in
            // vertically by iconPadding, and this diagonal is pulled in horizontally by three
            // times iconPadding.
            canvas.drawLine(left + column * cellWidth + (2 - row % columns) * gap + iconPadding * 3, top + (row + 1) *
                            cellHeight + (row / columns) * gapHeight - iconPadding, left + (column + 1) * cellWidth + (3 - row % columns) * gap - iconPadding * 3,
                    top + row * cellHeight + (row / columns) * gapHeight + iconPadding, selectionPaint);

            canvas.drawLine(left + column * cellWidth + (3 - row % columns) * gap + iconPadding, top + row * cellHeight + (row /
                            columns) * gapHeight + iconPadding, left + (column + 1) * cellWidth + (2 - row % columns) * gap -
                            iconPadding, top + (row + 1) * cellHeight + (row / columns) * gapHeight - iconPadding,
                    selectionPaint);

        } else if (symbol == Symbol.NOUGHT || symbol == Symbol.NOUGHT_WINNER) {

            // The oval spans from the cell's top-left x minus iconPadding to its bottom-right x
            // plus iconPadding, which is cellWidth - gap + 2*iconPadding wide (98 px with the
            // startGame numbers), and is inset vertically by iconPadding.
            RectF rect = new RectF(left + column * cellWidth + (2 - row % columns) * gap + gap - iconPadding, top + row * cellHeight +
                    (row / columns) * gapHeight + iconPadding, left + (column + 1) * cellWidth + (3 - row % columns) * gap -
                    gap + iconPadding, top + (row + 1) * cellHeight + (row / columns) * gapHeight - iconPadding);

            canvas.drawOval(rect, opponentPaint);
        }
    }

    /**
     * Records the result of a game that has just ended. It updates the win, draw and loss counters
     * and the streak, reports achievements, swaps the turn text for the game button and shows a
     * toast online. It then sets finished and refreshes the toolbar, so it must only run once
     * game.isOver() is true.
     */
    private void finishGame() {

        adCounter++;
        if (adCounter > 3) {
            SetupState.getInstance().setFlag();
        }

        // The streak rises with each cross win and resets on a nought win. A draw resets it in
        // easy mode, extends it in hard mode and leaves it unchanged otherwise.
        switch (game.getStatus()) {
            case CROSS_WON:
                crossWins++;
                streak++;
                break;
            case NOUGHT_WON:
                noughtWins++;
                streak = 0;
                break;
            case DRAW:
                draws++;

                switch (mode) {
                    case 1:
                        // Easy mode - reset.
                        streak = 0;
                        break;
                    case 3:
                        // Hard mode - increase.
                        streak++;
                        break;
                }

                break;
        }

        // The check is for exactly 10, so the achievement fires when the streak reaches 10 and not
        // again while it keeps growing. Example: in hard mode, nine wins and then a draw bring it
        // to 10.
        switch (mode) {
            case 1:
                if (streak == 10) {
                    Analytics.getInstance().trackAchievement("TTT_ACHIEVEMENT_EASY");
                    listener.unlockAchievement(AchievementIdMapper.getAchievementId(301));
                }
                break;
            case 2:
                if (streak == 10) {
                    Analytics.getInstance().trackAchievement("TTT_ACHIEVEMENT_MEDIUM");
                    listener.unlockAchievement(AchievementIdMapper.getAchievementId(302));
                }
                break;
            case 3:
                if (streak == 10) {
                    Analytics.getInstance().trackAchievement("TTT_ACHIEVEMENT_HARD");
                    listener.unlockAchievement(AchievementIdMapper.getAchievementId(303));
                }
                break;
        }

        // Every finished game adds one step to the incremental achievement whenever a listener is
        // set.
        if (listener != null) {
            Analytics.getInstance().trackAchievement("TTT_ACHIEVEMENT_COUNT_100");
            listener.incrementAchievement(AchievementIdMapper.getAchievementId(305), 1);
        }

        cardView.setVisibility(VISIBLE);
        turnView.setVisibility(INVISIBLE);

        if (online) {
            Analytics.getInstance().trackAchievement("TTT_ACHIEVEMENT_MULTIPLAYER");
            listener.unlockAchievement(AchievementIdMapper.getAchievementId(304));

            // Each score is 1 or 0, taken from the final game status.
            playerScore = getPlayerScore();
            opponentScore = getOpponentScore();

            Logger.logMultiplayer("FINISHED: playerScore=" + playerScore + ", opponentScore=" + opponentScore);

            // The scores of this game are 1:0 for a win and 0:1 for a loss, so the toast shows a win
            // or a loss. A draw gives 0:0 and is shown by the subtitle only.
            if (playerScore != 0 || opponentScore != 0) {
                if (playerScore > opponentScore) {
                    ToastHelper.show(getContext(), resources.getText(R.string.multiplayer_win) + "", Toast.LENGTH_SHORT, typeface);
                } else if (playerScore < opponentScore) {
                    ToastHelper.show(getContext(), resources.getText(R.string.multiplayer_lost) + "", Toast.LENGTH_SHORT, typeface);
                } else if (playerScore == opponentScore) {
                    ToastHelper.show(getContext(), resources.getText(R.string.multiplayer_tie) + "", Toast.LENGTH_SHORT, typeface);
                }
            }
        }

        // Set last so touches stop, and so updateTitle below switches the subtitle to the result
        // text.
        finished = true;
        updateTitle();
        updateTurnText();
    }

    /**
     * Always returns true so the view keeps receiving the move and up events that follow a down
     * event. A move is played only when the finger is lifted in the same cell where it went down.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {

        if (finished) {
            return true;
        }

        // Get current coordinates - used for position while touching and (next steps) for playing
        // a move.
        for (pointerIndex = 0; pointerIndex < event.getPointerCount(); pointerIndex++) {
            // Only the first pointer sets the coordinates, and they are truncated to whole pixels.
            if (pointerIndex == 0) {
                touchX = (int) event.getX(pointerIndex);
                touchY = (int) event.getY(pointerIndex);
            }
        }

        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:

                updateHoverCell();

                // Set cells - used to determine if finger was lifted at the cell where was it
                // pressed down on.
                downRow = hoverRow;
                downColumn = hoverColumn;

                // Pressing starts with the down cell as the pressed cell.
                pressedRow = downRow;
                pressedColumn = downColumn;

                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:

                updateHoverCell();

                // Dragging into another cell makes pressed differ from down, so lifting there
                // plays nothing; dragging back to the original cell re-enables the move.
                pressedRow = hoverRow;
                pressedColumn = hoverColumn;

                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            // A cancelled gesture is handled like a release, so it can still play a move if the
            // finger stayed in its down cell.
            case MotionEvent.ACTION_CANCEL:
                // Try to play current move.
                if (downRow == pressedRow && downColumn == pressedColumn && pressedRow >= 0 &&
                        pressedColumn >= 0) {

                    // playLocalMove takes the column first, then the row.
                    playLocalMove(downColumn, downRow);
                }

                // Clearing both pairs to -1 means a stray up event without a preceding down cannot
                // play.
                pressedRow = -1;
                pressedColumn = -1;

                downRow = -1;
                downColumn = -1;

                invalidate();
                break;
        }

        return true;
    }

    /**
     * Lets the owner block or re-enable touch input; onTouch ignores everything while this is
     * true.
     */
    public void setFinished(boolean flag) {
        finished = flag;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setLastFromPack(boolean flag) {
        lastFromPack = flag;
    }

    /**
     * Applies a peer's move as nought. Board cells are indexed [column][row], and a move onto an
     * occupied cell is only logged and ignored. Setting moveMade makes the next draw skip the
     * computer branch, and the extra draw it requests refreshes the toolbar.
     */
    public void applyRemoteMove(int column, int row) {
        if (game != null && game.getBoard() != null) {
            if (game.getBoard().getCells()[column][row].getState() != Symbol.EMPTY) {
                Logger.logMultiplayer("ERROR!");
            } else {
                game.makeMove(Symbol.NOUGHT, column, row);

                moveCount++;

                updateTurnText();
                updateTitle();

                crossTurn = !crossTurn;
                moveMade = true;
                // Marks winning lines for both symbols so the next draw highlights them.
                game.getBoard().markWinningLines(Symbol.CROSS);
                game.getBoard().markWinningLines(Symbol.NOUGHT);

                invalidate();

                if (game.isOver()) {
                    finishGame();
                }
            }
        }
    }

    /**
     * Plays a touch as a move when it lies on the board and the cell is empty. On cross's turn it
     * always plays cross. On nought's turn it plays only when nought is a local player offline;
     * otherwise the touch just refreshes the toolbar. Any exception in the process is swallowed.
     */
    public void playLocalMove(int column, int row) {
        try {
            if (game != null && column >= 0 && column < game.getWidth() &&
                    row >= 0 && row < game.getHeight() && game.getCell(column, row).getState() == Symbol.EMPTY) {

                if (game.getTurn() == Symbol.CROSS) {
                    game.makeMove(Symbol.CROSS, column, row);

                    moveCount++;

                    crossTurn = !crossTurn;
                    moveMade = true;

                    updateTurnText();
                    updateTitle();

                    if (online) {
                        // Online, the move is sent as "PL#column#row", for example "PL#2#0" for
                        // column 2 of row 0.
                        listener.sendMessageToPeers("PL#" + column + "#" + row);
                    }

                } else {
                    if (opponentAllowed && !online) {
                        game.makeMove(Symbol.NOUGHT, column, row);

                        moveCount++;

                        crossTurn = !crossTurn;
                        moveMade = true;

                        updateTurnText();
                        updateTitle();

                    }
                }

                updateTurnText();
                updateTitle();

                // Marking winning lines for both symbols after every move lets onDraw and drawMark
                // see the winner states.
                game.getBoard().markWinningLines(Symbol.CROSS);
                game.getBoard().markWinningLines(Symbol.NOUGHT);

                if (game.isOver()) {
                    finishGame();
                }
            }
        } catch (Exception e) {
            // Ignored.
        }
    }

    /**
     * Updates the hovered cell from the current touch coordinates.
     */
    private void updateHoverCell() {

        // Maps touchX and touchY to hoverRow and hoverColumn. In the flat layout it divides by
        // cellSize and clamps to the last index: touchX 950 with 300 px cells floors to 3 and
        // clamps to 2. A negative coordinate floors to -1 and is not clamped.
        if (config == null) {
            return;
        }

        if (!config.getRandomized()) {
            hoverRow = (int) Math.min(Math.floor(touchY / cellSize), game.getHeight() - 1);
            hoverColumn = (int) Math.min(Math.floor(touchX / cellSize), game.getWidth() - 1);
        } else {
            // A touch that matches no cell leaves both values at -1.
            hoverRow = -1;
            hoverColumn = -1;

            // Ignore anything above and below the active region.
            if (touchY < boardTop || (viewSize - touchY < boardTop)) {
                return;
            }

            // The bounds are strict. A touch exactly on a boundary or inside a gap between layers
            // matches no row, so hoverRow stays -1.
            if (touchY > boardTop + cellHeight * 0 && touchY < boardTop + cellHeight * 1) {
                hoverRow = 0;
            } else if (touchY > boardTop + cellHeight * 1 && touchY < boardTop + cellHeight * 2) {
                hoverRow = 1;
            } else if (touchY > boardTop + cellHeight * 2 && touchY < boardTop + cellHeight * 3) {
                hoverRow = 2;
            } else if (touchY > boardTop + cellHeight * 3 + gapHeight * 1 && touchY < boardTop + cellHeight * 4 + gapHeight * 1) {
                hoverRow = 3;
            } else if (touchY > boardTop + cellHeight * 4 + gapHeight * 1 && touchY < boardTop + cellHeight * 5 + gapHeight * 1) {
                hoverRow = 4;
            } else if (touchY > boardTop + cellHeight * 5 + gapHeight * 1 && touchY < boardTop + cellHeight * 6 + gapHeight * 1) {
                hoverRow = 5;
            } else if (touchY > boardTop + cellHeight * 6 + gapHeight * 2 && touchY < boardTop + cellHeight * 7 + gapHeight * 2) {
                hoverRow = 6;
            } else if (touchY > boardTop + cellHeight * 7 + gapHeight * 2 && touchY < boardTop + cellHeight * 8 + gapHeight * 2) {
                hoverRow = 7;
            } else if (touchY > boardTop + cellHeight * 8 + gapHeight * 2 && touchY < boardTop + cellHeight * 9 + gapHeight * 2) {
                hoverRow = 8;
            }

            // Each row within a layer has its own horizontal shift: bottom rows 2, 5 and 8 span
            // offsets 0 to gap, middle rows gap to 2*gap, and top rows 2*gap to 3*gap. Column
            // ranges of adjacent cells overlap, so the first matching branch wins. In row 8,
            // touchX 200 lies in (105, 315) and gives column 0, and 280 also gives column 0.
            if (hoverRow == 2 || hoverRow == 5 || hoverRow == 8) {
                if (touchX > boardLeft + gap * 0 + cellWidth * 0 && touchX < boardLeft + gap * 1 + cellWidth * 1) {
                    hoverColumn = 0;
                } else if (touchX > boardLeft + gap * 0 + cellWidth * 1 && touchX < boardLeft + gap * 1 + cellWidth * 2) {
                    hoverColumn = 1;
                } else if (touchX > boardLeft + gap * 0 + cellWidth * 2 && touchX < boardLeft + gap * 1 + cellWidth * 3) {
                    hoverColumn = 2;
                }
            } else if (hoverRow == 1 || hoverRow == 4 || hoverRow == 7) {
                if (touchX > boardLeft + gap * 1 + cellWidth * 0 && touchX < boardLeft + gap * 2 + cellWidth * 1) {
                    hoverColumn = 0;
                } else if (touchX > boardLeft + gap * 1 + cellWidth * 0 && touchX < boardLeft + gap * 2 + cellWidth * 2) {
                    hoverColumn = 1;
                } else if (touchX > boardLeft + gap * 1 + cellWidth * 0 && touchX < boardLeft + gap * 2 + cellWidth * 3) {
                    hoverColumn = 2;
                }
            } else if (hoverRow == 0 || hoverRow == 3 || hoverRow == 6) {
                if (touchX > boardLeft + gap * 2 + cellWidth * 0 && touchX < boardLeft + gap * 3 + cellWidth * 1) {
                    hoverColumn = 0;
                } else if (touchX > boardLeft + gap * 2 + cellWidth * 0 && touchX < boardLeft + gap * 3 + cellWidth * 2) {
                    hoverColumn = 1;
                } else if (touchX > boardLeft + gap * 2 + cellWidth * 0 && touchX < boardLeft + gap * 3 + cellWidth * 3) {
                    hoverColumn = 2;
                }
            }
        }
    }

    /**
     * Writes the summary counters into the title. The subtitle shows the target text when a second
     * person plays, a blank otherwise, and the result text once finished is set; reading
     * game.getStatus then requires that a game exists.
     */
    private void updateTitle() {

        actionBar.setTitle(String.format(titleFormat, crossWins, draws, noughtWins));
        if (opponentAllowed || online) {
            actionBar.setSubtitle(targetText);
        } else {
            actionBar.setSubtitle(" ");
        }

        if (finished) {
            switch (game.getStatus()) {
                case DRAW:
                    actionBar.setSubtitle(drawText);
                    break;
                case CROSS_WON:
                    actionBar.setSubtitle(crossWinText);
                    break;
                case NOUGHT_WON:
                    actionBar.setSubtitle(noughtWinText);
                    break;
            }
        }
    }

    /**
     * Both branches choose crossTurnText or noughtTurnText from crossTurn, so the text reflects
     * the turn at the moment of the call.
     */
    private void updateTurnText() {

        if (online) {
            if (crossTurn) {
                turnView.setText(crossTurnText);
            } else {
                turnView.setText(noughtTurnText);
            }
        } else {
            turnView.setText(new StringBuilder().append("").append(crossTurn ? crossTurnText : noughtTurnText).toString());
        }

        // The turn text is shown only while the game button is hidden.
        turnView.setVisibility(cardView.getVisibility() == VISIBLE ? INVISIBLE : VISIBLE);
    }

}
