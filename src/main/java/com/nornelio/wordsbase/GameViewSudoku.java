/*
 * Draws and drives a number-puzzle board on a custom Android view. It shows either a classic 9x9
 * grid with 3x3 boxes or, when isKidsMode() holds, a grid of clue cells whose runs of open cells
 * must add up to given sums. The host calls setBoard and bind, then loadPuzzle, which parses the
 * board's source and saved state into the Cell matrix and sizes everything from viewSize. onDraw
 * paints the board, notes and a 12-key pad, and onTouch passes finished gestures to handleCellTap.
 * An open cell's value lives only in its nine notes: exactly one set note is its digit. checkBoard
 * runs after every edit and at the end of each full frame, rebuilding error lists and counts,
 * writing the serialized state back to the board and reporting completion.
 */
package com.nornelio.wordsbase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.CardView;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nornelio.wordsbase.ads.Analytics;
import com.nornelio.wordsbase.ads.SetupState;
import com.nornelio.wordsbase.ads.ThemeManager;
import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.common.BaseFragment;
import com.nornelio.wordsbase.keys.SettingsManager;
import com.nornelio.wordsbase.model.AchievementIdMapper;
import com.nornelio.wordsbase.model.CrosswordGrid;
import com.nornelio.wordsbase.storage.AppPreferences;
import com.nornelio.wordsbase.view.ToastHelper;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The suppression silences the lint warning for touch listeners that never call performClick,
 * which onTouch does not; the view registers itself as its own listener in initPaints.
 */
@SuppressLint("ClickableViewAccessibility")
public class GameViewSudoku extends View implements View.OnTouchListener {

    /**
     * Side length of the classic grid and length of every notes array. It is also the key index
     * (9) that handleCellTap reserves for the mark toggle, and the count against which onDraw
     * compares digitCounts. Like the next four fields it is static, so every instance of this view
     * shares it.
     */
    private static int gridSize = 9;
    /**
     * Set by loadPuzzle: 9 by 9 for the classic grid and 10 by 10 in the kids pad layout, which
     * adds one closing column and row of clue cells. Both are static, so they are shared across
     * instances.
     */
    private static int columns = 9;
    private static int rows = 9;
    /**
     * Gate for onDraw: while false, onDraw only requests another frame and returns. restart clears
     * it before reloading, and loadPuzzle sets it as its very last step.
     */
    private static boolean boardChange = false;
    /**
     * Level passed to bind. onSolved maps 1 to 4 to their own achievements in both modes and 6 to
     * one in kids mode; any other value awards none.
     */
    private static int difficulty = 0;

    /**
     * Cell size in pixels, derived by loadPuzzle from viewSize. cellHeight is always copied from
     * cellWidth, so cells are square.
     */
    private int cellWidth = 0;
    private int cellHeight = 0;
    /**
     * Side of one pad key. It stays 0 until the first full frame, because it depends on the view's
     * real height.
     */
    private int padCellSize = 0;

    /**
     * Horizontal margin of the board, also reused as the vertical gap between board and pad.
     * boardTop is a tenth of it, or minus a third of a cell in kids mode.
     */
    private int boardLeft = 0;
    private int boardTop = 0;

    private int padLeft = 0;
    private int padTop = 0;

    /**
     * Pixel offsets that keep small note digits off the cell edges. noteInset places the count
     * text inside a pad key.
     */
    private int digitInsetX = 0;
    private int digitInsetY = 0;
    private int noteInset = 0;

    private int noteTextSize = 0;

    /**
     * Width in pixels that the board is fitted into. It is stored by bind, and loadPuzzle divides
     * it among the columns.
     */
    private int viewSize = 0;

    /**
     * Board cells indexed cells[x][y]. The first index is the horizontal position, which each Cell
     * holds in its row field; the second is the vertical position, held in its col field. Entries
     * stay null if loadPuzzle returns early while parsing.
     */
    private GameViewSudoku.Cell[][] cells = null;

    /**
     * Cell under the most recent board touch. It drives pad edits, highlighting and the kids
     * candidate strip, and is null after a touch outside both board and pad.
     */
    private GameViewSudoku.Cell selectedCell = null;

    /**
     * 1-based digit picked on the pad while no cell is selected. It is used only to highlight that
     * digit across the board; -1 means none.
     */
    private int pendingDigit = -1;

    /**
     * Up to three cells outlined with errorPaint. showError or a Hint's applyTargets sets them,
     * and handleCellTap clears each one as soon as the player edits that cell.
     */
    private GameViewSudoku.Cell errorCell = null;
    private GameViewSudoku.Cell errorCellB = null;
    private GameViewSudoku.Cell errorCellC = null;

    /**
     * Hints parsed from the third section of a classic puzzle's source. showError tests them in
     * list order, but only when no filled cell is outright wrong.
     */
    private ArrayList<GameViewSudoku.Hint> hints = new ArrayList<>();
    /**
     * Undo list of pad edits. historyIndex points at the last applied entry and is -1 when nothing
     * can be undone; entries after it can be redone until the next pushHistory drops them.
     */
    private ArrayList<GameViewSudoku.HistoryEntry> history = new ArrayList<>();
    /**
     * Both lists are rebuilt by every checkBoard. wrongCells holds filled, unmarked cells whose
     * digit is incorrect. conflicts holds cells that share a digit with a peer; each pair is added
     * more than once, so the list has duplicates and only its membership and size are used.
     */
    private ArrayList<GameViewSudoku.Cell> wrongCells = new ArrayList<>();
    private ArrayList<GameViewSudoku.Cell> conflicts = new ArrayList<>();

    /**
     * How many unmarked cells hold each digit 1-9 (index digit - 1) on the classic grid, including
     * givens. checkBoard rebuilds it and the pad shows it. It is null before the first check.
     */
    private int[] digitCounts = null;

    private int historyIndex = -1;

    /**
     * Position of the tapped cell for the selection highlight: selCol is the horizontal index and
     * selRow the vertical one. -1 means nothing is selected.
     */
    private int selRow = -1;
    private int selCol = -1;

    /**
     * hasSelection lets onDraw draw the highlight at selRow/selCol. touching, set on down and
     * move, lets the live hover cell be drawn instead while its coordinates are in range.
     */
    private boolean touching = false;
    private boolean hasSelection = false;

    /**
     * Set during a move when the finger reaches a board cell other than the one already selected.
     * In kids mode, a move without it skips the redraw.
     */
    private boolean dragged = false;

    /**
     * Coordinates of the first pointer only, truncated to whole pixels before being stored.
     */
    private float touchX = 0;
    private float touchY = 0;

    /**
     * Board cell where the current touch began; hoverRow/hoverCol track where it is now. Values
     * outside the grid, including -1, mean off the board.
     */
    private int downRow = 0;
    private int downCol = 0;

    private int hoverRow = -1;
    private int hoverCol = -1;

    /**
     * Pad key, as a column and row inside the pad, where the touch began and where it is now.
     * These are computed for every touch, including touches on the board, where they simply fall
     * outside the pad.
     */
    private int padDownRow = 0;
    private int padDownCol = 0;

    private int padHoverRow = -1;
    private int padHoverCol = -1;

    private float textScale = 16;

    /**
     * Source of the puzzle text and saved state. checkBoard writes progress and the serialized
     * notes back into it.
     */
    private CrosswordGrid board = null;

    /**
     * digitPaint draws given digits and kids clue sums. givenPaint draws digits the player
     * entered, and smallDigitPaint draws notes. The names do not follow these roles; the draw
     * calls do.
     */
    private Paint digitPaint = null;
    private Paint givenPaint = null;
    private Paint smallDigitPaint = null;

    /**
     * padNumberPaint draws key digits and icons, and its style and stroke are switched per key
     * during drawing. padCountPaint draws the per-digit counts in the key corner.
     */
    private Paint padNumberPaint = null;
    private Paint padCountPaint = null;

    /**
     * gridPaint draws the pad's grid lines. highlightPaint shades pad keys whose note is set on
     * the selected cell.
     */
    private Paint gridPaint = null;
    private Paint highlightPaint = null;
    private Paint linePaint = null;
    private Paint thickLinePaint = null;

    /**
     * cellFillPaint shades classic boxes and kids clue cells. hintPaintA and hintPaintB tint a
     * kids clue triangle when its run's sum equals or exceeds the clue.
     */
    private Paint cellFillPaint = null;
    private Paint hintPaintA = null;
    private Paint hintPaintB = null;

    private Paint bitmapPaint = null;
    private Paint debugPaint = null;

    /**
     * Overlay paints: selectionPaint for the selected cell, errorPaint for outlined error cells,
     * wrongPaint for help-revealed wrong cells and conflictPaint for clashing digits. noteDotPaint
     * marks cells and notes holding the highlighted digit, and sameDigitPaint shades the selected
     * cell's line peers.
     */
    private Paint selectionPaint = null;
    private Paint errorPaint = null;
    private Paint wrongPaint = null;
    private Paint conflictPaint = null;
    private Paint noteDotPaint = null;
    private Paint sameDigitPaint = null;

    private int pointerIndex = 0;
    /**
     * True once checkBoard reports a complete, correct board or help choice 3 fills it in. While
     * true, touches are ignored and the pad is not drawn.
     */
    private boolean solved = false;

    /**
     * Set by each handled help choice. It blocks the no-help achievements in onSolved.
     */
    private boolean usedHint = false;

    /**
     * Makes onSolved award achievements at most once per load. loadPuzzle sets it when the loaded
     * state is already solved.
     */
    private boolean finished = false;

    /**
     * Help choice 0 sets it to overlay wrongCells; the next pad edit on a selected cell clears it.
     */
    private boolean showingHints = false;
    private boolean paused = false;

    /**
     * Kids-mode toast guards. warnedError allows one full-but-wrong toast until a cell is emptied
     * again; repeatWarned records that conflicts grew between two checks.
     */
    private boolean warnedError = false;
    private boolean repeatWarned = false;

    /**
     * Persisted count of repeat-conflict toasts shown. It is loaded in loadPuzzle, and checkBoard
     * stops showing that toast once it reaches 3.
     */
    private int hintsLeft = 0;

    /**
     * Size of conflicts at the check before the most recent one. checkBoard compares the two to
     * spot growth.
     */
    private int lastConflictCount = 0;

    private boolean nightMode = false;

    // settings
    private boolean showHints = true;
    /**
     * Display switches loaded by refreshSettings. Each one gates one kind of highlight in onDraw,
     * as mapped there.
     */
    private boolean highlightSame = true;
    private boolean highlightPeers = true;
    private boolean showNoteCounts = true;
    private boolean showCounts = true;

    /**
     * Selects the kids layout with an extra closing column and row, split clue triangles and a
     * 10x10 grid. False gives a 9x9 layout with flat clue cells and full grid lines.
     */
    private boolean kidsPadLayout = true;

    /**
     * Source of the localized message strings used by checkBoard, showError and Hint.
     */
    private Resources resources = null;

    /**
     * Receives achievement unlocks and increments. While it is null, onSolved awards nothing and
     * leaves finished false.
     */
    private BaseFragment.AchievementListener achievementListener = null;

    /**
     * Card hidden whenever a puzzle is loaded.
     */
    private CardView cardView = null;

    /**
     * Text strips above and below the board. They show help messages and, in kids mode, the
     * candidate combinations for the selected cell's runs.
     */
    private TextView topText = null;
    private TextView bottomText = null;
    private HorizontalScrollView topScroll = null;
    private HorizontalScrollView bottomScroll = null;

    private RelativeLayout rootLayout = null;

    /**
     * Number of pad keys: digits 1-9, then the mark toggle, note inversion and clearing. They are
     * laid out as one row of 12 or two rows of 6.
     */
    private int maxPadCells = 12;

    /**
     * Zero until the first full frame computes them. The pad bounds check in handleCellTap and the
     * pad drawing both depend on them.
     */
    private int padColumns = 0;
    private int padRows = 0;

    /**
     * One Path reused for every triangle and icon, reset before each shape to avoid allocating
     * during drawing.
     */
    private Path shapePath = new Path();

    /**
     * Height left below the board for the pad; it decides between one and two pad rows.
     */
    private int padAreaHeight = 0;

    /**
     * Theme colours chosen by applyTheme for highlights, pad counts and message spans.
     * conflictPaint takes sameFillAlpha as its whole colour.
     */
    private int wrongColor = 0;
    private int errorColor = 0;
    private int fullCountColor = 0;
    private int doneCountColor = 0;
    private int sameFillAlpha = 0;
    private int sameColor = 0;
    private int textColor = 0;
    /**
     * HTML colour strings for the kids candidate strip: plain text, combinations that share no
     * digit with the run, and digits already entered.
     */
    private String colorBase = "";
    private String colorNothing = "";
    private String colorSelected = "";

    /**
     * Code-side constructor. The board stays empty until setBoard, bind and loadPuzzle have run.
     */
    public GameViewSudoku(Context context) {
        super(context);

        initPaints(context);
    }

    /**
     * Constructor used when the view is inflated from layout XML. It prepares the paints the same
     * way as the code-side one.
     */
    public GameViewSudoku(Context context, AttributeSet attrs) {
        super(context, attrs);

        initPaints(context);
    }

    /**
     * Registers the view as its own touch listener and creates every Paint once. applyTheme,
     * called last, sets their colours and can be called again later to recolour the same paints.
     * Text sizes are left to loadPuzzle and the first frame, because they depend on cell and key
     * size.
     */
    private void initPaints(Context context) {
        setOnTouchListener(this);

        digitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        digitPaint.setStrokeWidth(5);
        digitPaint.setTextAlign(Paint.Align.CENTER);

        givenPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        givenPaint.setStrokeWidth(5);
        givenPaint.setTextAlign(Paint.Align.CENTER);

        smallDigitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        smallDigitPaint.setStrokeWidth(5);
        smallDigitPaint.setTextAlign(Paint.Align.CENTER);

        padNumberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        padNumberPaint.setStrokeWidth(5);
        // This style is only a starting value. onDraw switches the style between FILL for digits
        // and STROKE for the icon keys for each key.
        padNumberPaint.setStyle(Paint.Style.STROKE);
        padNumberPaint.setTextAlign(Paint.Align.CENTER);

        padCountPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        padCountPaint.setStyle(Paint.Style.STROKE);
        // Right alignment lets onDraw anchor the count at the key's right edge minus noteInset.
        padCountPaint.setTextAlign(Paint.Align.RIGHT);

        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        gridPaint.setStrokeWidth(2);
        gridPaint.setTextAlign(Paint.Align.CENTER);
        gridPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        highlightPaint.setStrokeWidth(2);
        highlightPaint.setTextAlign(Paint.Align.CENTER);
        highlightPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        noteDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        noteDotPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        sameDigitPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        sameDigitPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        wrongPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        wrongPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        conflictPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        conflictPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2);

        thickLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        thickLinePaint.setStyle(Paint.Style.STROKE);
        thickLinePaint.setStrokeCap(Paint.Cap.ROUND);
        thickLinePaint.setStrokeWidth(4);

        cellFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        cellFillPaint.setStrokeWidth(2);
        cellFillPaint.setTextAlign(Paint.Align.CENTER);
        cellFillPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        hintPaintA = new Paint(Paint.ANTI_ALIAS_FLAG);

        hintPaintA.setStrokeWidth(2);
        hintPaintA.setTextAlign(Paint.Align.CENTER);
        hintPaintA.setStyle(Paint.Style.FILL_AND_STROKE);

        hintPaintB = new Paint(Paint.ANTI_ALIAS_FLAG);

        hintPaintB.setStrokeWidth(2);
        hintPaintB.setTextAlign(Paint.Align.CENTER);
        hintPaintB.setStyle(Paint.Style.FILL_AND_STROKE);

        selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        errorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        bitmapPaint.setFilterBitmap(true);

        debugPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        debugPaint.setStrokeWidth(5);
        debugPaint.setTextAlign(Paint.Align.CENTER);
        debugPaint.setColor(0x11000000);

        solved = false;

        applyTheme();
    }

    /**
     * Picks every colour from night mode, with extra variants in kids mode. Nested conditionals
     * read night ? (kids ? a : b) : (kids ? c : d). The surrounding views are recoloured only if
     * bind has already supplied them, so the call from initPaints changes only the paints.
     */
    public void applyTheme() {
        nightMode = AppPreferences.getInstance().isNightMode();

        wrongColor =      (nightMode ? 0xFFFBC02D : 0x70FFDE17);
        errorColor =      (nightMode ? 0xFF90CAF9 : 0xFF1976D2);
        fullCountColor =  (nightMode ? 0xFFEF5350 : 0xFFF44336);
        doneCountColor =  (nightMode ? 0xFFA5D6A7 : 0xFF689F38);
        sameFillAlpha =   (nightMode ? 0x40FFCC80 : 0x60FFCC80);
        sameColor =       (nightMode ? 0xFFB39DDB : 0xFF3F51B5);
        textColor =       (nightMode ? 0xFFCCCCCC : 0xFF555555);

        colorBase = (nightMode ? "#AAAAAA" : "#999999");
        colorNothing = (nightMode ? "#777777" : "#DDDDDD");
        colorSelected = (nightMode ? "#2196F3" : "#1565C0");

        // givenPaint and smallDigitPaint share errorColor, so the player's digits and notes match,
        // while given digits use textColor through digitPaint.
        givenPaint.setColor(errorColor);
        smallDigitPaint.setColor(errorColor);

        digitPaint.setColor(textColor);

        padNumberPaint.setColor(textColor);
        padCountPaint.setColor(textColor);

        linePaint.setColor(nightMode ? 0xFF222222 : 0xFF444444);
        gridPaint.setColor((nightMode ? 0xFF888888 : 0xFF888888));
        thickLinePaint.setColor(nightMode ? 0xFF222222 : 0xFF444444);

        // Example: with night mode off and kids mode on, the conditional selects the third option,
        // 0xFFD0D0D0.
        cellFillPaint.setColor(nightMode ? isKidsMode() ? 0xFF383838 : 0xFF525252 : isKidsMode() ? 0xFFD0D0D0 : 0xFFF0F0F0);
        // Alpha is reset to opaque because onDraw lowers it to 140 once the puzzle is solved.
        cellFillPaint.setAlpha(255);

        hintPaintA.setColor(nightMode ? isKidsMode() ? 0xFF18541D : 0xFF525252 : isKidsMode() ? 0xFFC5E1A5 : 0xFFF0F0F0);
        hintPaintA.setAlpha(255);
        hintPaintB.setColor(nightMode ? isKidsMode() ? 0xFF791212 : 0xFF525252 : isKidsMode() ? 0xFFEF9A9A : 0xFFF0F0F0);
        hintPaintB.setAlpha(255);

        selectionPaint.setColor(nightMode ? 0x604DB6AC : SettingsManager.getInstance().getContext().getResources().getColor(R.color.theme_game_selection));
        errorPaint.setColor(SettingsManager.getInstance().getContext().getResources().getColor(R.color.theme_game_hint));
        wrongPaint.setColor(nightMode ? 0x60EF5350 : isKidsMode() ? 0x60F44336 : 0x60EF9A9A);
        sameDigitPaint.setColor(nightMode ? 0x604DB6AC : SettingsManager.getInstance().getContext().getResources().getColor(R.color.theme_game_selection));
        // Calling setAlpha after setColor overrides the chosen colour's own alpha, so the peer
        // shading stays faint whichever colour was picked.
        sameDigitPaint.setAlpha(60);
        highlightPaint.setColor(sameColor);
        // Same override: the same-digit pad shading keeps sameColor's hue but is drawn mostly
        // transparent, slightly stronger at night.
        highlightPaint.setAlpha(nightMode ? 50 : 30);
        noteDotPaint.setColor(sameColor);
        noteDotPaint.setAlpha(nightMode ? 75 : 60);
        // The conflict overlay uses the alpha-carrying value as its complete colour, so it is
        // translucent by construction.
        conflictPaint.setColor(sameFillAlpha);

        // Only kids mode sets a typeface here; the bold digitPaint is then also used for clue
        // sums.
        if (isKidsMode()) {
            digitPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        }

        // Each view is tested for null because applyTheme can run from the constructor, before
        // bind has stored the views.
        if (rootLayout != null) {
            rootLayout.setBackgroundColor(SettingsManager.getInstance().getContext().getResources().getColor(AppPreferences.getInstance().isNightMode() ? R.color.night_theme_background : R.color.white));
        }
        if (topScroll != null) {
            topScroll.setBackgroundColor(SettingsManager.getInstance().getContext().getResources().getColor(AppPreferences.getInstance().isNightMode() ? R.color.night_theme_background : R.color.white));
        }
        if (topText != null) {
            topText.setBackgroundColor(SettingsManager.getInstance().getContext().getResources().getColor(AppPreferences.getInstance().isNightMode() ? R.color.night_theme_background : R.color.white));
            ThemeManager.getInstance().applyTextTheme(topText);
        }
        if (bottomScroll != null) {
            bottomScroll.setBackgroundColor(SettingsManager.getInstance().getContext().getResources().getColor(AppPreferences.getInstance().isNightMode() ? R.color.night_theme_background : R.color.white));
        }
        if (bottomText != null) {
            bottomText.setBackgroundColor(SettingsManager.getInstance().getContext().getResources().getColor(AppPreferences.getInstance().isNightMode() ? R.color.night_theme_background : R.color.white));
            ThemeManager.getInstance().applyTextTheme(bottomText);
        }
    }

    /**
     * Stores the host's views and listener, reloads the settings and lays out the text strips,
     * then records newSize as viewSize. It must run before loadPuzzle, which sizes cells from
     * viewSize and writes into the text views. Kids mode shows both strips full width on one line;
     * otherwise the text is centred and the bottom strip is hidden.
     */
    public void bind(CardView newCardView, Vibrator newVibrator, BaseFragment.AchievementListener newAchievementListener,
                     Resources newResources, int newDifficulty, ActionBar actionBar, int newSize,
                     int newLegendTextSize, TextView newTopText, TextView newBottomText, HorizontalScrollView newTopScroll,
                     HorizontalScrollView newBottomScroll, RelativeLayout newRelativeLayout, boolean newAdShowing) {

        cardView = newCardView;
        achievementListener = newAchievementListener;
        resources = newResources;
        difficulty = newDifficulty;

        topText = newTopText;
        bottomText = newBottomText;
        topScroll = newTopScroll;
        bottomScroll = newBottomScroll;

        rootLayout = newRelativeLayout;

        // Settings are read before any drawing, so the first frame already honours them.
        refreshSettings();

        ThemeManager.getInstance().applyTextTheme(topText);
        ThemeManager.getInstance().applyTextTheme(bottomText);

        if (isKidsMode()) {
            if (topText != null) {
                topText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                topText.setLines(1);
                topText.setPadding(0, 0, 0, 0);
            }
            if (topScroll != null) {
                // The cast requires both scroll views to sit directly inside a RelativeLayout; any
                // other parent's layout params would throw here.
                topScroll.setPadding(15, 5, 15, 0);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)topScroll.getLayoutParams();

                params.width = RelativeLayout.LayoutParams.MATCH_PARENT;

                topScroll.setLayoutParams(params);
            }
            if (bottomText != null) {
                bottomText.setVisibility(VISIBLE);
                bottomText.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                bottomText.setLines(1);
                bottomText.setPadding(0, 0, 0, 0);
            }
            if (bottomScroll != null) {
                bottomScroll.setVisibility(VISIBLE);
                bottomScroll.setPadding(15, 5, 15, 0);

                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)bottomScroll.getLayoutParams();

                params.width = RelativeLayout.LayoutParams.MATCH_PARENT;

                bottomScroll.setLayoutParams(params);
            }
        }
        else {
            // Outside kids mode, only the top strip is used, for centred help messages.
            if (topText != null) {
                topText.setGravity(Gravity.CENTER);
            }
            if (bottomText != null) {
                bottomText.setGravity(Gravity.CENTER);
                bottomText.setVisibility(GONE);
            }
            if (bottomScroll != null) {
                bottomScroll.setVisibility(GONE);
            }
        }

        // Stored last. loadPuzzle, not bind, turns it into cell and margin sizes.
        viewSize = newSize;
    }

    /**
     * Resets all play state and rebuilds cells from board.getSource(), then applies the saved
     * notes from board.getState(). setBoard and bind must come first. A source that does not split
     * into the expected three sections returns early, leaving every cell null and skipping
     * everything after it, including the selection reset and boardChange.
     */
    public void loadPuzzle() {
        // Fraction of viewSize the board occupies. 0.92 leaves a 4% margin on each side; the kids
        // pad layout uses the full width.
        float puzzleSize = 0.92f;

        if (isKidsMode()) {
            columns = kidsPadLayout ? 10 : 9;
            rows = kidsPadLayout ? 10 : 9;

            puzzleSize = kidsPadLayout ? 1 : 0.92f;
        }
        else {
            columns = gridSize;
            rows = gridSize;
        }

        // Example: viewSize 1000 on the classic grid gives (int)(1000 * 0.92 / 9) = 102 px cells.
        // With the kids pad layout it gives 1000 / 10 = 100 px cells and no side margin.
        cellWidth = (int)(viewSize * puzzleSize / columns);
        cellHeight = cellWidth;

        boardLeft = (int)((1 - puzzleSize) * viewSize / 2);
        // The leftover width is split evenly into the two side margins, and the board's top offset
        // is a tenth of one margin.
        boardTop = boardLeft / 10;

        if (isKidsMode()) {
            // A negative offset moves the kids board up by a third of a cell, so the top row is
            // partly above the view's top edge. Example: 100 px cells give boardTop -33.
            boardTop = -cellHeight / 3;
        }

        // Example with 102 px cells: notes are 34 px, inset 10 px from the sides and 5 px from the
        // top and bottom.
        noteTextSize = cellHeight / 3;

        digitInsetX = cellWidth / 10;
        digitInsetY = noteTextSize / 6;

        debugPaint.setTextSize(cellHeight / 2);
        givenPaint.setTextSize(cellHeight / 2);
        // Kids cells show two or more clue numbers per cell, so digitPaint is a quarter (pad
        // layout) or a third of the cell height there; classic digits use half.
        digitPaint.setTextSize(isKidsMode() ? kidsPadLayout ? cellHeight / 4 : cellHeight / 3 : cellHeight / 2);
        smallDigitPaint.setTextSize(noteTextSize);

        // The repeat-toast counter is persisted, so its limit of three applies across puzzles, not
        // per load.
        hintsLeft = AppPreferences.getInstance().getErrorCount();

        usedHint = false;
        paused = false;
        finished = false;

        history.clear();
        hints.clear();
        wrongCells.clear();
        conflicts.clear();

        lastConflictCount = 0;

        // A new matrix is allocated before parsing, so an early return below leaves only null
        // cells, never cells from the previous puzzle.
        cells = new GameViewSudoku.Cell[columns][rows];

        if (isKidsMode()) {
            // The kids source has three '@'-separated sections. The second holds the clue grid,
            // one '#'-separated line per vertical index with ':'-separated integers per cell; the
            // third holds the solution in the same shape.
            String[] sourceParts = board.getSource().split("@");

            if (sourceParts.length != 3) {
                return;
            }

            // prefill cage hints
            String[] hintRows = sourceParts[1].split("#");
            for (int row = 0; row < hintRows.length; row++) {
                String[] hintColumns = hintRows[row].split(":");
                for (int col = 0; col < hintColumns.length; col++) {
                    // Each value becomes the cell's answer, and -1 marks an open cell, which the
                    // solution section overwrites later. Clue cells pack two sums as hundreds and
                    // units, read back by cageTopSum and cageLeftSum. Example: 1607 gives 16 and
                    // 7.
                    int fill = Integer.parseInt(hintColumns[col]);

                    // The loop's col walks within a source line, so it is the horizontal index and
                    // goes first in cells[col][row].
                    cells[col][row] = new GameViewSudoku.Cell(row, col, fill, fill != -1);
                }

                // The closing clue column sits after the last source entry. This relies on each
                // clue line having columns - 1 entries; its cells start as givens holding 0 and
                // later receive copied sums.
                if (kidsPadLayout) {
                    cells[hintColumns.length][row] = new GameViewSudoku.Cell(row, columns - 1, 0, true);
                }
            }

            // The extra bottom row of zero-valued givens closes every vertical run, so the copy
            // passes below always find a given at each run's lower end.
            if (kidsPadLayout) {
                for (int i = 0; i < columns; i++) {
                    cells[i][rows - 1] = new GameViewSudoku.Cell(rows - 1, i, 0, true);
                }

                // carry the sum of the previous given cell when at least one open cell lies between them
                for (int x = 0; x < columns; x++) {
                    for (int y = 0; y < rows; y++) {
                        if (cells[x][y].given) {
                            boolean passedOpenCell = false;

                            int offset = 0;

                            // passedOpenCell stays false when the given immediately above is
                            // adjacent, so touching clue cells copy nothing. offset stays 0 when
                            // no given lies above.
                            for (int v = y - 1; v >= 0; v--) {
                                if (cells[x][v].given) {
                                    offset = 100 * cells[x][v].cageTopSum();

                                    break;
                                }

                                passedOpenCell = true;
                            }

                            // Vertical copies go into the hundreds and horizontal ones into the
                            // units of entered. Both passes read only answer, so their order does
                            // not change the result.
                            cells[x][y].entered += passedOpenCell ? offset : 0;
                        }

                    }
                }
                // Horizontal pass, same rule along the first index. It copies the left sum of the
                // previous given into the units of entered, so cageRightSum repeats the clue at
                // the run's right end.
                for (int y = 0; y < rows; y++) {
                    for (int x = 0; x < columns; x++) {
                        if (cells[x][y].given) {
                            boolean passedOpenCell = false;

                            int offset = 0;

                            // Example: answer 1607 at horizontal 2, open cells at 3-5 and a given
                            // at 6; the given at 6 gains 7 in entered.
                            for (int h = x - 1; h >= 0; h--) {
                                if (cells[h][y].given) {
                                    offset = cells[h][y].cageLeftSum();

                                    break;
                                }

                                passedOpenCell = true;
                            }

                            cells[x][y].entered += passedOpenCell ? offset : 0;
                        }

                    }
                }
            }

            // parse solution
            String[] solutionRows = sourceParts[2].split("#");
            // Solution lines use the same '#' and ':' layout as the clue grid.
            for (int row = 0; row < solutionRows.length; row++) {
                String[] solutionColumns = solutionRows[row].split(":");
                for (int col = 0; col < solutionColumns.length; col++) {
                    int value = Integer.parseInt(solutionColumns[col]);

                    // -1 entries keep the clue cells' packed sums; every other value becomes an
                    // open cell's answer.
                    if (value != -1) {
                        cells[col][row].answer = value;
                    }
                }
            }
        }
        else {
            // parse puzzle source
            String[] sourceParts = board.getSource().split("##");

            if (sourceParts.length != 3 || sourceParts[0].length() != sourceParts[1].length()) {
                return;
            }

            // prefill all cells
            for (int i = 0; i < sourceParts[0].length(); i++) {
                // Position i goes to cells[i / 9][i % 9], so every nine characters fill one
                // first-index line, which onDraw places at one horizontal position. Each Cell gets
                // the solution digit as answer and is given when the puzzle character is not '0'.
                // Example: i = 12 goes to cells[1][3].
                cells[i / 9][i % 9] = new GameViewSudoku.Cell(i % 9, i / 9, sourceParts[1].charAt(i) - '0', sourceParts[0].charAt(i) - '0' != 0);
            }

            // parse hints
            String[] hintParts = sourceParts[2].split("@");
            // Each '@'-separated part is parsed by the Hint constructor, and the list keeps source
            // order.
            for (int i = 0; i < hintParts.length; i++) {
                hints.add(new GameViewSudoku.Hint(hintParts[i]));
            }
        }

        // parse progress / state
        String[] stateParts = board.getState().split("@");

        // Section 0 of the state is the columns#rows header written by checkBoard, so saved lines
        // start at 1. Line k fills vertical index k - 1, and its '#'-separated entries run in
        // horizontal order. An empty state, as after restart, yields one part and loads nothing;
        // split drops trailing empty entries, which only leaves those cells without notes.
        for (int row = 1; row < stateParts.length; row++) {
            String[] notes = stateParts[row].split("#");
            for (int col = 0; col < notes.length; col++) {
                cells[col][row - 1].loadNotes(notes[col]);
            }
        }

        // Cleared before checkBoard so that a board found complete is still sent through onSolved
        // by the next draw.
        solved = false;

        if (cardView != null) {
            cardView.setVisibility(GONE);
        }

        // checkBoard also rewrites the board's progress and state from the loaded cells. Setting
        // finished when the board is already solved stops onSolved, which the next frame still
        // triggers, from granting achievements again.
        if (checkBoard()) {
            finished = true;
        }

        // Undo the dimming that onDraw applies while a puzzle is solved.
        cellFillPaint.setAlpha(255);
        hintPaintA.setAlpha(255);
        hintPaintB.setAlpha(255);

        // All touch, selection, highlight and outline state is reset, so nothing from the previous
        // puzzle refers to the old Cell objects.
        hoverRow = -1;
        hoverCol = -1;

        downRow = -1;
        downCol = -1;

        padHoverRow = -1;
        padHoverCol = -1;

        padDownRow = -1;
        padDownCol = -1;

        selRow = -1;
        selCol = -1;

        hasSelection = false;
        selectedCell = null;

        pendingDigit = -1;

        errorCell = null;
        errorCellB = null;
        errorCellC = null;

        // Backgrounds go back to the theme colour, undoing the tint onDraw applies on a solved
        // board.
        if (rootLayout != null) {
            rootLayout.setBackgroundColor(SettingsManager.getInstance().getContext().getResources().getColor(AppPreferences.getInstance().isNightMode() ? R.color.night_theme_background : R.color.white));
        }
        if (topScroll != null) {
            topScroll.setBackgroundColor(SettingsManager.getInstance().getContext().getResources().getColor(AppPreferences.getInstance().isNightMode() ? R.color.night_theme_background : R.color.white));
        }
        if (topText != null) {
            topText.setBackgroundColor(SettingsManager.getInstance().getContext().getResources().getColor(AppPreferences.getInstance().isNightMode() ? R.color.night_theme_background : R.color.white));
            ThemeManager.getInstance().applyTextTheme(topText);

            topText.setText("");
        }
        if (bottomScroll != null) {
            bottomScroll.setBackgroundColor(SettingsManager.getInstance().getContext().getResources().getColor(AppPreferences.getInstance().isNightMode() ? R.color.night_theme_background : R.color.white));
        }
        if (bottomText != null) {
            bottomText.setBackgroundColor(SettingsManager.getInstance().getContext().getResources().getColor(AppPreferences.getInstance().isNightMode() ? R.color.night_theme_background : R.color.white));
            ThemeManager.getInstance().applyTextTheme(bottomText);

            bottomText.setText("");
        }

        paused = false;

        // Set only after cells and state are complete, which releases onDraw from its waiting
        // loop.
        boardChange = true;
    }

    /**
     * Reloads the display switches from preferences. showHints gates the conflict overlay and
     * highlightSame the same-digit marks and the kids clue tints. highlightPeers gates the line
     * shading, showNoteCounts the pad's completion colours and the kids candidate strip, and
     * showCounts the per-digit counts on the pad.
     */
    public void refreshSettings() {
        nightMode = AppPreferences.getInstance().isNightMode();

        // settings
        showHints = AppPreferences.getInstance().isColorErrorEnabled();
        highlightSame = AppPreferences.getInstance().isColorSelectedEnabled();
        highlightPeers = AppPreferences.getInstance().isColorDirectionEnabled();
        showNoteCounts = AppPreferences.getInstance().isColorCompletedEnabled();
        showCounts = AppPreferences.getInstance().isNumberCountEnabled();

        invalidate();
    }

    /**
     * Empties the board's progress and state before reloading, so loadPuzzle finds no saved notes
     * and every open cell starts empty. boardChange is cleared first so onDraw idles until the
     * reload sets it again.
     */
    public void restart() {
        boardChange = false;

        if (board != null) {
            board.setProgress(0);
            board.setState("");
        }

        loadPuzzle();

        invalidate();
    }

    /**
     * Applies one help choice and first clears messages and error outlines. 0 overlays wrong
     * cells; 1 shows a hint (in kids mode it fills one wrong cell); 2 shows an error naming the
     * allowed values (classic only); 3 fills every cell with its answer. Any choice value unlocks
     * the help achievement, but only 0-3 set usedHint. Nothing happens before cells exist.
     */
    public void useHelp(int choice) {
        if (cells != null) {
            if (topText != null) {
                topText.setText("");
            }
            if (bottomText != null) {
                bottomText.setText("");
            }

            errorCell = null;
            errorCellB = null;
            errorCellC = null;

            switch (choice) {
                case 0: {
                    showingHints = true;
                    usedHint = true;

                    break;
                }
                case 1: {
                    usedHint = true;

                    if (!isKidsMode()) {
                        showError(false, true);
                    }
                    else {
                        // reveal first wrong cell solution
                        for (int i = 0; i < rows; i++) {
                            for (int j = 0; j < columns; j++) {
                                GameViewSudoku.Cell cell = cells[j][i];
                                if (cell != null && !cell.given && cell.digit() != cell.answer) {
                                    cell.clearNotes();

                                    // redoing is true so toggleNote skips its automatic unmarking;
                                    // clearNotes has already cleared marked.
                                    cell.toggleNote(cell.answer - 1, true);

                                    selectedCell = cell;

                                    selRow = i;
                                    selCol = j;

                                    hasSelection = true;

                                    i = rows;
                                    j = columns;
                                    break;
                                }
                            }
                        }
                    }

                    break;
                }
                case 2: {
                    usedHint = true;

                    if (!isKidsMode()) {
                        showError(true, true);
                    }

                    break;
                }
                case 3: {
                    // Every cell gets clearNotes, then its answer as its only note. toggleNote
                    // ignores givens and out-of-range values, so givens keep their digits or
                    // packed sums and only lose marked.
                    solved = true;

                    usedHint = true;

                    for (int i = 0; i < rows; i++) {
                        for (int j = 0; j < columns; j++) {
                            GameViewSudoku.Cell cell = cells[j][i];
                            if (cell != null) {
                                cell.clearNotes();

                                cell.toggleNote(cell.answer - 1, false);
                            }
                        }
                    }

                    break;
                }
            }

            // Help is recorded as an achievement only when a listener is attached.
            if (achievementListener != null) {
                if (isKidsMode()) {
                    Analytics.getInstance().trackAchievement("KK_ACHIEVEMENT_HELP");
                    achievementListener.unlockAchievement(AchievementIdMapper.getAchievementId(2609));
                }
                else {
                    Analytics.getInstance().trackAchievement("SG_ACHIEVEMENT_HELP");
                    achievementListener.unlockAchievement(AchievementIdMapper.getAchievementId(1508));
                }
            }

            // Recomputes the lists and saves the changed state. After choice 3, solved is already
            // true, so onDraw will not route this board through onSolved.
            checkBoard();

            invalidate();
        }
    }

    /**
     * Marks the board solved and awards achievements at most once per load. The finish achievement
     * is classic only. Only when no help was used, it also increments the three count achievements
     * and unlocks the one for the current difficulty. Without a listener, solved is still set but
     * finished stays false.
     */
    public void onSolved() {
        solved = true;
        SetupState.getInstance().setFlag();

        if (achievementListener != null && !finished) {
            finished = true;

            if (!isKidsMode()) {
                Analytics.getInstance().trackAchievement("SG_ACHIEVEMENT_FINISH");
                achievementListener.unlockAchievement(AchievementIdMapper.getAchievementId(1509));
            }

            if (!usedHint) {
                if (isKidsMode()) {
                    Analytics.getInstance().trackAchievement("KK_ACHIEVEMENT_COUNT_10");
                    Analytics.getInstance().trackAchievement("KK_ACHIEVEMENT_COUNT_50");
                    Analytics.getInstance().trackAchievement("KK_ACHIEVEMENT_COUNT_100");

                    achievementListener.incrementAchievement(AchievementIdMapper.getAchievementId(2606), 1);
                    achievementListener.incrementAchievement(AchievementIdMapper.getAchievementId(2607), 1);
                    achievementListener.incrementAchievement(AchievementIdMapper.getAchievementId(2608), 1);
                }
                else {
                    Analytics.getInstance().trackAchievement("SG_ACHIEVEMENT_COUNT_10");
                    Analytics.getInstance().trackAchievement("SG_ACHIEVEMENT_COUNT_50");
                    Analytics.getInstance().trackAchievement("SG_ACHIEVEMENT_COUNT_100");

                    achievementListener.incrementAchievement(AchievementIdMapper.getAchievementId(1505), 1);
                    achievementListener.incrementAchievement(AchievementIdMapper.getAchievementId(1506), 1);
                    achievementListener.incrementAchievement(AchievementIdMapper.getAchievementId(1507), 1);
                }

                // Levels 1-4 have their own achievements in both modes; other values award nothing
                // here.
                switch (difficulty) {
                    case 1: {
                        if (isKidsMode()) {
                            Analytics.getInstance().trackAchievement("KK_ACHIEVEMENT_EASY");
                            achievementListener.unlockAchievement(AchievementIdMapper.getAchievementId(2601));
                        }
                        else {
                            Analytics.getInstance().trackAchievement("SG_ACHIEVEMENT_EASY");
                            achievementListener.unlockAchievement(AchievementIdMapper.getAchievementId(1501));
                        }

                        break;
                    }
                    case 2: {
                        if (isKidsMode()) {
                            Analytics.getInstance().trackAchievement("KK_ACHIEVEMENT_MEDIUM");
                            achievementListener.unlockAchievement(AchievementIdMapper.getAchievementId(2602));
                        }
                        else {
                            Analytics.getInstance().trackAchievement("SG_ACHIEVEMENT_MEDIUM");
                            achievementListener.unlockAchievement(AchievementIdMapper.getAchievementId(1502));
                        }

                        break;
                    }
                    case 3: {
                        if (isKidsMode()) {
                            Analytics.getInstance().trackAchievement("KK_ACHIEVEMENT_HARD");
                            achievementListener.unlockAchievement(AchievementIdMapper.getAchievementId(2603));
                        }
                        else {
                            Analytics.getInstance().trackAchievement("SG_ACHIEVEMENT_HARD");
                            achievementListener.unlockAchievement(AchievementIdMapper.getAchievementId(1503));
                        }

                        break;
                    }
                    case 4: {
                        if (isKidsMode()) {
                            Analytics.getInstance().trackAchievement("KK_ACHIEVEMENT_VERY_HARD");
                            achievementListener.unlockAchievement(AchievementIdMapper.getAchievementId(2604));
                        }
                        else {
                            Analytics.getInstance().trackAchievement("SG_ACHIEVEMENT_EVIL");
                            achievementListener.unlockAchievement(AchievementIdMapper.getAchievementId(1504));
                        }

                        break;
                    }
                    // Level 6 only has an achievement in kids mode; in classic mode it awards
                    // nothing.
                    case 6: {
                        if (isKidsMode()) {
                            Analytics.getInstance().trackAchievement("KK_ACHIEVEMENT_EVIL");
                            achievementListener.unlockAchievement(AchievementIdMapper.getAchievementId(2605));
                        }

                        break;
                    }
                }
            }
        }

        invalidate();
    }

    /**
     * The time value is not used; each tick goes straight to onSolved.
     */
    public void onTick(long time) {
        onSolved();
    }

    public boolean isSolved() {
        return solved;
    }

    /**
     * Must be called before loadPuzzle, which reads this board's source and state, and before any
     * checkBoard that should persist progress.
     */
    public void setBoard(CrosswordGrid newBoard) {
        board = newBoard;
    }

    public CrosswordGrid getBoard() {
        return board;
    }

    /**
     * Resolves a gesture. For the pad, origin and select are the key where the touch began and
     * where it is now, given as pad column and row; for the board they are cell indices. A pad tap
     * that starts and ends on one key edits the selected cell, or picks a highlight digit when
     * none is selected. A drag onto another key only picks a highlight digit. A board position in
     * range selects that cell.
     */
    public void handleCellTap(int originCol, int originRow, int selectCol, int selectRow, boolean keypad) {
        if (keypad) {
            if (selectCol >= 0 && selectRow >= 0 && selectCol < padColumns && selectRow < padRows) {
                // check for straight down-up
                if (originCol == selectCol && originRow == selectRow) {
                    if (selectedCell != null) {
                        pendingDigit = -1;

                        // Keys are numbered left to right, then down. Example with six columns:
                        // row 1, column 2 gives 6 * 1 + 2 = 8, the key for digit 9. The entry is
                        // pushed before the change, so its snapshot holds the notes as they were.
                        pushHistory(selectedCell, padColumns * selectRow + selectCol);

                        // Key index 9 toggles marked, but only on an open cell that shows one
                        // digit or nothing. With several notes the key does nothing, matching the
                        // dimmed key drawn in onDraw.
                        if (padColumns * selectRow + selectCol == gridSize) {
                            if ((selectedCell.hasNoNotes() || selectedCell.digit() != 0) && !selectedCell.given) {
                                selectedCell.marked = !selectedCell.marked;
                            }
                        }
                        else {
                            // toggleNote handles the rest: 0-8 flip that note, 10 inverts all
                            // notes and 11 clears them.
                            selectedCell.toggleNote(padColumns * selectRow + selectCol, false);
                        }

                        // The outlined cells are counted before the edited one is cleared, so the
                        // message is erased only when the last outlined cell is edited. With two
                        // or three outlines it stays.
                        if (selectedCell == errorCell || selectedCell == errorCellB || selectedCell == errorCellC) {
                            int errorCount = 0;

                            if (errorCell != null) {
                                errorCount++;
                            }
                            if (errorCellB != null) {
                                errorCount++;
                            }
                            if (errorCellC != null) {
                                errorCount++;
                            }

                            if (selectedCell == errorCell) {
                                errorCell = null;
                            }
                            else if (selectedCell == errorCellB) {
                                errorCellB = null;
                            }
                            else if (selectedCell == errorCellC) {
                                errorCellC = null;
                            }

                            if (errorCount == 1) {
                                if (topText != null) {
                                    topText.setText("");
                                }
                                if (bottomText != null) {
                                    bottomText.setText("");
                                }
                            }
                        }

                        // Any edit ends the wrong-cell overlay of help choice 0.
                        showingHints = false;
                    }
                    else {
                        // With nothing selected, a pad tap only chooses a digit to highlight,
                        // stored 1-based.
                        pendingDigit = padColumns * selectRow + selectCol + 1;
                    }
                }
                else {
                    // A drag that ends on a different key also just chooses the highlight digit of
                    // the key under the finger.
                    pendingDigit = padColumns * selectRow + selectCol + 1;
                }
            }
            else {
                // onTouch calls this for every release, so a release off the pad, for example on
                // the board, drops the highlight digit.
                pendingDigit = -1;
            }
        }
        else if (selectCol < columns && selectRow < rows && selectCol >= 0 && selectRow >= 0) {
            // Stored as vertical row and horizontal column for the selection highlight;
            // selectedCell itself is set in onTouch.
            selRow = selectRow;
            selCol = selectCol;

            hasSelection = true;
        }

        // onSolved runs only on the first completion; afterwards solved blocks it.
        if (checkBoard() && !solved) {
            onSolved();
        }
    }

    /**
     * Classic mode only. For every empty or marked cell, the notes become the digits that no
     * unmarked, filled peer in its row, column or box holds, and the cell is marked so they show
     * as notes. A null cell or any exception ends the fill silently, and cells already processed
     * keep their new notes.
     */
    public void fillNotes() {
        try {
            if (!isKidsMode()) {
                // check all cells
                HashSet<Integer> set = new HashSet<>();

                for (int i = 0; i < rows; i++) {
                    for (int j = 0; j < columns; j++) {
                        Cell cell = cells[j][i];

                        if (cell == null) {
                            return;
                        }

                        // Cells showing a confirmed digit are skipped; a marked cell is refilled
                        // even when it holds one note.
                        if (!cell.marked && cell.digit() != 0) {
                            continue;
                        }

                        // The set is reused, so it must be emptied for each cell.
                        set.clear();

                        // check row
                        for (int h = 0; h < columns; h++) {
                            if (h != j) {
                                GameViewSudoku.Cell adjacentCell = cells[h][i];

                                if (!adjacentCell.marked && adjacentCell.digit() != 0) {
                                    set.add(adjacentCell.digit());
                                }
                            }
                        }

                        // check column
                        for (int v = 0; v < rows; v++) {
                            if (v != i) {
                                GameViewSudoku.Cell adjacentCell = cells[j][v];

                                if (!adjacentCell.marked && adjacentCell.digit() != 0) {
                                    set.add(adjacentCell.digit());
                                }
                            }
                        }

                        // check box cells
                        for (int r = 0; r < 3; r++) {
                            for (int c = 0; c < 3; c++) {
                                if (c == j && r == i) {
                                    continue;
                                }

                                // j / 3 * 3 and i / 3 * 3 give the box corner. Example: j = 7, i =
                                // 4 gives corner (6, 3), covering cells[6..8][3..5].
                                GameViewSudoku.Cell adjacentCell = cells[j / 3 * 3 + c][i / 3 * 3 + r];

                                if (!adjacentCell.marked && adjacentCell.digit() != 0) {
                                    set.add(adjacentCell.digit());
                                }
                            }
                        }

                        // mark the values seen in peers, then invert them into candidates
                        cell.clearNotes();

                        // Example: peers hold 1, 2, 3, 5, 7, 8 and 9, so those notes are set;
                        // eliminateNotes then flips all nine, leaving 4 and 6.
                        for (int value: set) {
                            cell.addNote(value - 1);
                        }

                        // The notes are built inverted with addNote, then flipped once, rather
                        // than added directly for the missing digits.
                        cell.eliminateNotes();

                        // marked is set after eliminateNotes because each toggle inside it can
                        // clear marked. With marked set, even a single candidate is drawn as a
                        // note rather than a digit.
                        cell.marked = true;
                    }
                }
            }
        }
        catch (Exception ignored) {

        }
    }

    /**
     * Recomputes everything derived from the cells in one pass. It returns true only when every
     * cell is correct and unmarked. It rebuilds conflicts, wrongCells and digitCounts, saves the
     * notes and progress to the board, clears the selection when solved, and shows the classic or
     * kids warnings. A null cell returns false before the board is written.
     */
    public boolean checkBoard() {
        boolean success = false;

        if (cells != null) {
            // conflicts still holds the previous check's result here. If it grew since the check
            // before that, the kids branch below may show a repeat toast.
            if (conflicts.size() > lastConflictCount) {
                repeatWarned = true;
            }

            lastConflictCount = conflicts.size();

            // The header is columns#rows, followed by one '@'-separated line per vertical index
            // holding '#'-separated cell notes, which is the format loadPuzzle reads back.
            // Example: a 9x9 board starts '9#9@'.
            StringBuilder progressBuilder = new StringBuilder(columns + "#" + rows + "@");
            int foundCount = 0;

            // Cleared before the scan, so a null cell that returns early leaves the lists empty.
            wrongCells.clear();
            conflicts.clear();
            digitCounts = new int[]{0, 0, 0, 0, 0, 0, 0, 0, 0};

            int givenCount = 0;

            boolean solvedNotes = true;

            // Here col walks the vertical index and row the horizontal one, matching
            // cells[row][col].
            for (int col = 0; col < rows; col++) {
                for (int row = 0; row < columns; row++) {
                    GameViewSudoku.Cell cell = cells[row][col];

                    if (cell == null) {
                        return false;
                    }

                    try {
                        // Kids givens hold packed clue sums rather than digits, so only open cells
                        // are compared.
                        if (isKidsMode()) {
                            if (!cell.given) {
                                tallyColumn(cell.digit(), col, row);

                                tallyRow(cell.digit(), col, row);
                            }
                        }
                        else {
                            tallyColumn(cell.digit(), col, row);

                            tallyRow(cell.digit(), col, row);

                            // check box
                            if ((col == 0 && row == 0) || (col == 0 && row == 3) || (col == 0 && row == 6)
                                    || (col == 3 && row == 0) || (col == 3 && row == 3) || (col == 3 && row == 6)
                                    || (col == 6 && row == 0) || (col == 6 && row == 3) || (col == 6 && row == 6)) {

                                // Runs once per 3x3 box, from the cell whose two indices are both
                                // 0, 3 or 6.
                                tallyBox(col, row);
                            }
                        }
                    }
                    catch (Exception ignored) {

                    }

                    // Givens normally pass isCorrect and are added here, then subtracted again
                    // below. foundCount therefore ends as the number of correct open cells, while
                    // givenCount counts the givens.
                    if (!cell.isCorrect()) {
                        // Only filled, unmarked wrong cells are listed as wrong; an empty or
                        // marked cell still makes solvedNotes false.
                        if (cell.digit() != 0 && !cell.marked) {
                            wrongCells.add(cell);
                        }

                        solvedNotes = false;
                    }
                    else {
                        foundCount++;
                    }

                    // Example: a given counts +1 then -1 in foundCount and +1 in givenCount.
                    if (cell.given) {
                        foundCount--;
                        givenCount++;
                    }

                    if (!isKidsMode()) {
                        // Counts include givens, so a fully filled digit reaches exactly 9.
                        if (cell.digit() != 0 && !cell.marked) {
                            digitCounts[cell.digit() - 1]++;
                        }
                    }

                    // Each cell's notes plus a '#' separator; the extra separator is removed after
                    // each line.
                    progressBuilder.append(cell.serializeNotes()).append("#");
                }

                // Removes the trailing '#' of the line before the '@' that ends it.
                progressBuilder.deleteCharAt(progressBuilder.length() - 1);

                progressBuilder.append("@");
            }

            progressBuilder.deleteCharAt(progressBuilder.length() - 1);

            if (board != null) {
                // Integer percentage of open cells solved. Example: 81 cells, 30 givens and 17
                // correct open cells give 100 * 17 / 51 = 33.
                board.setProgress(100 * foundCount / (columns * rows - givenCount));
                board.setState(progressBuilder.toString());
            }

            // On completion, selection, highlight digit, outlines, messages and kids warnings are
            // all cleared.
            if (solvedNotes) {
                selectedCell = null;

                pendingDigit = -1;

                selCol = -1;
                selRow = -1;

                errorCell = null;
                errorCellB = null;
                errorCellC = null;

                if (topText != null) {
                    topText.setText("");
                }
                if (bottomText != null) {
                    bottomText.setText("");
                }

                warnedError = false;
                repeatWarned = false;
            }
            else if (!isKidsMode()) {
                // Classic mode: when every cell is correct, given or wrong (no blanks or marked
                // cells remain), showError explains the first problem without moving the
                // selection. With exactly one cell still open, any old message is cleared instead.
                if (foundCount + givenCount + wrongCells.size() == columns * rows) {
                    showError(false, false);
                }
                else if (foundCount + givenCount + wrongCells.size() == columns * rows - 1) {
                    if (topText != null) {
                        topText.setText("");
                    }
                    if (bottomText != null) {
                        bottomText.setText("");
                    }
                }
            }
            else {
                // Kids mode: once every open cell is either correct or wrongly filled, warnedError
                // limits the warning to one toast until some cell is emptied again.
                if (wrongCells.size() + foundCount >= columns * rows - givenCount) {
                    if (!warnedError) {
                        warnedError = true;

                        ToastHelper.show(SettingsManager.getInstance().getContext(), resources.getText(R.string.sg_help_error_start1).toString() + " " + resources.getText(R.string.sg_help_error_name).toString() + " " + resources.getText(R.string.sg_help_error_where1).toString() + " " + resources.getText(R.string.sg_help_error_answer).toString(), 0, null);
                    }
                }
                else {
                    // Any blank open cell resets the full-board warning.
                    warnedError = false;

                    // When conflicts grew and fewer than three repeat toasts have been shown in
                    // total, one is shown and the raised count is saved.
                    if (repeatWarned) {
                        repeatWarned = false;

                        if (hintsLeft < 3) {
                            ToastHelper.show(SettingsManager.getInstance().getContext(), resources.getText(R.string.sg_help_error_repeat).toString(), 0, null);

                            hintsLeft++;

                            AppPreferences.getInstance().setErrorCount(hintsLeft);
                        }
                    }
                }
            }

            success = solvedNotes;
        }

        return success;
    }

    /**
     * Adds the cell at (col, row) and each same-digit peer to conflicts; row is the vertical index
     * and col the horizontal one. Kids mode scans up and down the vertical line and stops at the
     * first given each way, so equal digits in different runs never clash. Classic mode scans the
     * whole horizontal line. Digit 0 adds nothing.
     */
    private void tallyColumn(int digit, int row, int col) {
        if (digit != 0) {
            Cell cell = cells[col][row];

            if (isKidsMode()) {
                // Example: 4s at vertical 2 and 5 with a given at 3 between them. The upward scan
                // from 5 stops at 3, so no conflict is recorded.
                for (int c = row - 1; c >= 0; c--) {
                    Cell testCell = cells[col][c];

                    // a given cell ends the run
                    if (testCell.given) {
                        break;
                    }

                    if (testCell.digit() == digit) {
                        conflicts.add(cell);
                        conflicts.add(testCell);
                    }
                }
                // Both directions are scanned, so each clashing pair is added from each of its
                // cells.
                for (int c = row + 1; c < rows; c++) {
                    Cell testCell = cells[col][c];

                    // a given cell ends the run
                    if (testCell.given) {
                        break;
                    }

                    if (testCell.digit() == digit) {
                        conflicts.add(cell);
                        conflicts.add(testCell);
                    }
                }
            }
            else {
                // The classic scan is not limited by givens; givens return their answer from
                // digit(), so a player's digit matching a given on the line clashes.
                for (int c = 0; c < gridSize; c++) {
                    if (c != col) {
                        Cell testCell = cells[c][row];

                        if (testCell.digit() == digit) {
                            conflicts.add(cell);
                            conflicts.add(testCell);
                        }
                    }
                }
            }
        }
    }

    /**
     * Counterpart of tallyColumn on the other axis. Kids mode scans left and right along the
     * horizontal line between givens, and classic mode scans the whole vertical line, so the two
     * methods together cover both directions in either mode.
     */
    private void tallyRow(int digit, int row, int col) {
        if (digit != 0) {
            Cell cell = cells[col][row];

            Cell testCell = null;

            if (isKidsMode()) {
                for (int r = col - 1; r >= 0; r--) {
                    testCell = cells[r][row];

                    // a given cell ends the run
                    if (testCell.given) {
                        break;
                    }

                    if (testCell.digit() == digit) {
                        conflicts.add(cell);
                        conflicts.add(testCell);
                    }
                }

                for (int r = col + 1; r < columns; r++) {
                    testCell = cells[r][row];

                    // a given cell ends the run
                    if (testCell.given) {
                        break;
                    }

                    if (testCell.digit() == digit) {
                        conflicts.add(cell);
                        conflicts.add(testCell);
                    }
                }
            }
            else {
                // The index skipped is the cell's own vertical position.
                for (int r = 0; r < gridSize; r++) {
                    if (r != row) {
                        testCell = cells[col][r];

                        if (testCell.digit() == digit) {
                            conflicts.add(cell);
                            conflicts.add(testCell);
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks the 3x3 box whose corner is cells[col][row], with col horizontal and row vertical.
     * Each non-zero digit is compared with the digits already seen in the box, and every matching
     * pair is added. Example: corner (3, 6) covers cells[3..5][6..8].
     */
    private void tallyBox(int row, int col) {
        ArrayList<GameViewSudoku.Cell> tempCells = new ArrayList<>();

        for (int r = 0; r < gridSize / 3; r++) {
            for (int c = 0; c < gridSize / 3; c++) {
                GameViewSudoku.Cell masterCell = cells[col + c][row + r];

                if (masterCell.digit() != 0) {
                    // Comparing only against earlier cells adds each clashing pair once per box.
                    for (GameViewSudoku.Cell testCell: tempCells) {
                        if (testCell.digit() == masterCell.digit()) {
                            conflicts.add(testCell);
                            conflicts.add(masterCell);
                        }
                    }

                    tempCells.add(masterCell);
                }
            }
        }
    }

    /**
     * Paints one frame in layers: background, cell fills, selection and error outlines, per-cell
     * highlights, digits or notes, grid lines, the kids candidate strip and, while unsolved, the
     * pad. It then runs checkBoard and calls onSolved on the first completion. Until the view has
     * a size, cells exist and boardChange is set, it only requests another frame.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Calling invalidate before returning keeps frames coming until loadPuzzle sets
        // boardChange, so the first real frame needs no other trigger.
        if (getWidth() == 0 || getHeight() == 0 || cells == null || !boardChange) {
            invalidate();

            return;
        }

        // Computed once, on the first full frame, since it needs the real height; nothing here
        // recomputes it. Example: height 1400, 102 px cells and a 40 px margin leave 1400 - 918 -
        // 40 = 442 px of pad area.
        if (padRows == 0) {
            padAreaHeight = getHeight() - cellHeight * rows - 2 * (boardLeft / 2);

            // More than 15% of the height left below the board gives two rows of six keys;
            // otherwise one row of twelve. Example: 442 / 1400 is about 0.32, so two rows.
            if (padAreaHeight / (getHeight() * 1.0f) > 0.15f) {
                padRows = 2;
                padColumns = maxPadCells / padRows;
            }
            else {
                padRows = 1;
                padColumns = maxPadCells / padRows;
            }

            // padAreaHeight / padRows divides as integers before widening to float. Example: 442 /
            // 2 = 221.
            float padRowHeight = padAreaHeight / padRows;

            final float reserveHeightPercent = isKidsMode() ? 0.9f : 0.9f;

            padCellSize = (int)(reserveHeightPercent * padRowHeight);

            final float reserveWidthPercent = isKidsMode() ? 0.9f : 0.9f;

            // Keys are 90% of the row height unless that makes the pad wider than 90% of the view.
            // Example: (int)(0.9 * 221) = 198, and 198 * 6 = 1188 exceeds 900 on a 1000 px view,
            // so keys become 150 px.
            if (padCellSize * padColumns > (reserveWidthPercent * getWidth())) {
                padCellSize = (int)(reserveWidthPercent * getWidth() / padColumns);
            }

            // Example: (1000 - 150 * 6) / 2 = 50 px on each side. The pad starts one margin below
            // the board's bottom edge.
            padLeft = (getWidth() - padCellSize * padColumns) / 2;
            padTop = boardTop + cellHeight * rows + boardLeft;

            // Text sizes scale with the key: half the key for the digit and a seventh for the
            // count.
            noteInset = padCellSize / 20;

            padNumberPaint.setTextSize(padCellSize / 2);
            padCountPaint.setTextSize(padCellSize / 7);
        }

        // A solved board dims its fills to alpha 140 and tints the canvas and surrounding views;
        // loadPuzzle restores both.
        if (solved) {
            cellFillPaint.setAlpha(140);
            hintPaintA.setAlpha(140);
            hintPaintB.setAlpha(140);

            // drawColor fills the whole canvas, so this replaces any previous frame's background.
            canvas.drawColor(nightMode ? 0xFF525C52 : 0xFFE8F5E9);

            if (rootLayout != null) {
                rootLayout.setBackgroundColor(nightMode ? 0xFF525C52 : 0xFFE8F5E9);
            }
            if (topScroll != null) {
                topScroll.setBackgroundColor(nightMode ? 0xFF525C52 : 0xFFE8F5E9);
            }
            if (topText != null) {
                topText.setBackgroundColor(nightMode ? 0xFF525C52 : 0xFFE8F5E9);
            }
            if (bottomScroll != null) {
                bottomScroll.setBackgroundColor(nightMode ? 0xFF525C52 : 0xFFE8F5E9);
            }
            if (bottomText != null) {
                bottomText.setBackgroundColor(nightMode ? 0xFF525C52 : 0xFFE8F5E9);
            }
        }
        else {
            canvas.drawColor(nightMode ? 0xFF424242 : 0xFFFFFFFF);
        }

        Rect digitBounds = new Rect();

        // Kids backgrounds: the flat layout fills clue cells without sums, and the pad layout
        // outlines every open cell because it draws no full grid lines.
        if (isKidsMode()) {
            // kids mode cells
            for (int col = 0; col < rows; col++) {
                for (int row = 0; row < columns; row++) {
                    Cell cell = cells[row][col];

                    if (!kidsPadLayout) {
                        // Clue cells whose answer is 0 carry no sums, so they are shown as solid
                        // blocks.
                        if (cell != null && cell.given && cell.answer == 0) {
                            canvas.drawRect(boardLeft + cellWidth * row, boardTop + cellHeight * col, boardLeft + cellWidth * row + cellWidth, boardTop + cellHeight * col + cellHeight, cellFillPaint);
                        }
                    }
                    else {
                        // Outlines are drawn per open cell here, because the full grid-line loop
                        // later skips the kids pad layout.
                        if (cell != null && !cell.given) {
                            canvas.drawRect(boardLeft + cellWidth * row, boardTop + cellHeight * col, boardLeft + cellWidth * row + cellWidth, boardTop + cellHeight * col + cellHeight, linePaint);
                        }
                    }
                }
            }
        }
        else {
            // box shading
            drawBlock(canvas, 0, 0);

            // Shading the four corner boxes and the centre box gives the alternating box pattern.
            // drawBlock takes the horizontal index first.
            drawBlock(canvas, 6, 0);

            drawBlock(canvas, 3, 3);

            drawBlock(canvas, 0, 6);
            drawBlock(canvas, 6, 6);
        }

        // selection
        if ((touching && !paused) && (hoverCol >= 0 && hoverRow >= 0 && hoverCol < columns && hoverRow < rows)) {

            // In kids mode the highlight appears only when the touched cell is open, so touching a
            // clue cell shows nothing.
            if (!isKidsMode() || (isKidsMode() && (selectedCell != null && !selectedCell.given))) {
                canvas.drawRect(boardLeft + hoverCol * cellWidth, boardTop + hoverRow * cellHeight, boardLeft + hoverCol * cellWidth + cellWidth, boardTop + hoverRow * cellHeight + cellHeight, selectionPaint);
            }
        }
        else if (hasSelection && !paused && selectedCell != null && (!isKidsMode() || (isKidsMode() && (selectedCell != null && !selectedCell.given)))) {
            // After release the hover is -1, so the selection is drawn from selRow and selCol set
            // by handleCellTap.
            canvas.drawRect(boardLeft + selCol * cellWidth, boardTop + selRow * cellHeight, boardLeft + selCol * cellWidth + cellWidth, boardTop + selRow * cellHeight + cellHeight, selectionPaint);
        }

        // errors
        if (errorCell != null) {
            // A Cell's row field is its horizontal index, so it is multiplied by cellWidth, and
            // col by cellHeight.
            canvas.drawRect(boardLeft + errorCell.row * cellWidth, boardTop + errorCell.col * cellHeight, boardLeft + errorCell.row * cellWidth + cellWidth, boardTop + errorCell.col * cellHeight + cellHeight, errorPaint);
        }
        if (errorCellB != null) {
            canvas.drawRect(boardLeft + errorCellB.row * cellWidth, boardTop + errorCellB.col * cellHeight, boardLeft + errorCellB.row * cellWidth + cellWidth, boardTop + errorCellB.col * cellHeight + cellHeight, errorPaint);
        }
        if (errorCellC != null) {
            canvas.drawRect(boardLeft + errorCellC.row * cellWidth, boardTop + errorCellC.col * cellHeight, boardLeft + errorCellC.row * cellWidth + cellWidth, boardTop + errorCellC.col * cellHeight + cellHeight, errorPaint);
        }

        // The highlight digit comes from the selected cell, or, with no selection, from
        // pendingDigit. selectedRow gets the cell's horizontal row field and selectedCol its
        // vertical col field, matching the loop variables below.
        int selectedDigit = 0;
        int selectedCol = -1;
        int selectedRow = -1;

        if (selectedCell != null) {
            selectedDigit = selectedCell.digit();

            selectedCol = selectedCell.col;
            selectedRow = selectedCell.row;
        }
        else if (pendingDigit != -1) {
            // A highlight digit picked on the pad has no position, so no cell is excluded from its
            // highlight.
            selectedDigit = pendingDigit;

            selectedRow = -1;
            selectedCol = -1;
        }

        // col walks the vertical index and row the horizontal one, so cells[row][col] is drawn at
        // x = row * cellWidth.
        for (int col = 0; col < rows; col++) {
            for (int row = 0; row < columns; row++) {
                GameViewSudoku.Cell cell = cells[row][col];

                if (cell != null) {
                    int digit = cell.digit();

                    // debug mode
                    if (AppConfig.debugMode) {
                        // Debug builds show each cell's stored answer behind the content.
                        canvas.drawText(cell.answer + "", boardLeft + cellWidth * row + cellWidth / 2, boardTop + cellHeight * col + cellHeight / 2 + cellHeight / 6, debugPaint);
                    }

                    // wrong cell indicators
                    if (showingHints && wrongCells.contains(cell)) {
                        // While help choice 0 is active, a wrong cell gets only this overlay, in
                        // place of the conflict, same-digit and line highlights.
                        canvas.drawRect(boardLeft + cellWidth * row, boardTop + cellHeight * col, boardLeft + cellWidth * row + cellWidth, boardTop + cellHeight * col + cellHeight, wrongPaint);
                    }
                    else {
                        // conflict indicators
                        if (showHints && conflicts.contains(cell)) {
                            // Conflict shading follows the showHints setting and is drawn before
                            // the digit, so the digit stays readable.
                            canvas.drawRect(boardLeft + cellWidth * row, boardTop + cellHeight * col, boardLeft + cellWidth * row + cellWidth, boardTop + cellHeight * col + cellHeight, conflictPaint);
                        }

                        // same digit indicator
                        if (!isKidsMode()) {
                            // Classic only. Cells holding the highlighted digit are shaded, except
                            // the selected cell itself and marked cells.
                            if (highlightSame && selectedDigit != 0 && selectedDigit == cell.digit() && !cell.marked && (!(selectedRow == row && selectedCol == col))) {
                                canvas.drawRect(boardLeft + cellWidth * row, boardTop + cellHeight * col, boardLeft + cellWidth * row + cellWidth, boardTop + cellHeight * col + cellHeight, noteDotPaint);
                            }
                        }

                        // row / column indicator
                        if (highlightPeers && ((selectedCol == col || selectedRow == row) && (!isKidsMode() || (isKidsMode() && (cell.isClearRun(selectedCol, selectedRow)))))) {
                            // In kids mode, a cell on the selected cell's line is shaded only when
                            // isClearRun finds no given between them, so only the selected cell's
                            // own runs light up.
                            canvas.drawRect(boardLeft + cellWidth * row, boardTop + cellHeight * col, boardLeft + cellWidth * row + cellWidth, boardTop + cellHeight * col + cellHeight, sameDigitPaint);
                        }
                    }

                    // draw digit / note
                    if (digit > 0 && !cell.marked) {
                        // Only unmarked cells with a digit are drawn large; marked cells and cells
                        // with several notes fall through to the notes grid.
                        if (isKidsMode()) {
                            if (cell.given) {
                                // Flat kids layout: clue cells get a solid fill, plus a diagonal
                                // when they carry sums, to split the two numbers.
                                if (!kidsPadLayout) {
                                    canvas.drawRect(boardLeft + cellWidth * row, boardTop + cellHeight * col, boardLeft + cellWidth * row + cellWidth, boardTop + cellHeight * col + cellHeight, cellFillPaint);

                                    if (cell.answer != 0) {
                                        canvas.drawLine(boardLeft + cellWidth * row, boardTop + cellHeight * col, boardLeft + cellWidth * row + cellWidth, boardTop + cellHeight * col + cellHeight, linePaint);
                                    }
                                }

                                // The top sum is the clue for the run below this cell. The pad
                                // layout draws it in the lower triangle; the flat layout draws it
                                // lower left.
                                if (cell.cageTopSum() != 0) {
                                    digitPaint.getTextBounds(cell.cageTopSum() + "", 0, (cell.cageTopSum() + "").length(), digitBounds);

                                    // The pad layout splits a clue cell into four triangles
                                    // meeting at its centre, one per run end it can describe.
                                    if (kidsPadLayout) {
                                        shapePath.reset();

                                        shapePath.moveTo(boardLeft + cellWidth * row, boardTop + cellHeight * col + cellHeight);
                                        shapePath.lineTo(boardLeft + cellWidth * row + cellWidth / 2, boardTop + cellHeight * col + cellHeight / 2);
                                        shapePath.lineTo(boardLeft + cellWidth * row + cellWidth, boardTop + cellHeight * col + cellHeight);

                                        shapePath.close();

                                        // hint is the run's current sum minus this clue. 0 picks
                                        // hintPaintA, a positive value picks hintPaintB, and a
                                        // negative value (run still short) or highlightSame off
                                        // keeps the plain fill. Example: clue 16 with 9 and 7
                                        // entered gives 0; with 9 and 8 it gives 1.
                                        int hint = cell.sumHintHorizontal(true);

                                        canvas.drawPath(shapePath, ((hint >= 0 && highlightSame) ? (hint == 0 ? hintPaintA : hintPaintB) :  cellFillPaint));
                                        canvas.drawPath(shapePath, linePaint);

                                        canvas.drawText(cell.cageTopSum() + "", boardLeft + cellWidth * row + cellWidth / 2, boardTop + cellHeight * col + 4 * cellHeight / 5 + Math.abs(digitBounds.top - digitBounds.bottom) / 2, digitPaint);
                                    }
                                    else {
                                        canvas.drawText(cell.cageTopSum() + "", boardLeft + cellWidth * row + (3 * cellWidth / 10), boardTop + cellHeight * col + (3 * cellHeight / 4) + Math.abs(digitBounds.top - digitBounds.bottom) / 2, digitPaint);
                                    }
                                }
                                // The left sum is the clue for the run to the right, drawn in the
                                // right triangle or upper right.
                                if (cell.cageLeftSum() != 0) {
                                    digitPaint.getTextBounds(cell.cageLeftSum() + "", 0, (cell.cageLeftSum() + "").length(), digitBounds);

                                    if (kidsPadLayout) {
                                        shapePath.reset();

                                        shapePath.moveTo(boardLeft + cellWidth * row + cellWidth, boardTop + cellHeight * col);
                                        shapePath.lineTo(boardLeft + cellWidth * row + cellWidth / 2, boardTop + cellHeight * col + cellHeight / 2);
                                        shapePath.lineTo(boardLeft + cellWidth * row + cellWidth, boardTop + cellHeight * col + cellHeight);

                                        shapePath.close();

                                        // sumHintVertical(true) sums the run along the first
                                        // index, which is the run to the right of this cell.
                                        int hint = cell.sumHintVertical(true);

                                        canvas.drawPath(shapePath, ((hint >= 0 && highlightSame) ? (hint == 0 ? hintPaintA : hintPaintB) :  cellFillPaint));
                                        canvas.drawPath(shapePath, linePaint);

                                        canvas.drawText(cell.cageLeftSum() + "", boardLeft + cellWidth * row + 4 * cellWidth / 5, boardTop + cellHeight * col + cellHeight / 2 + Math.abs(digitBounds.top - digitBounds.bottom) / 2, digitPaint);
                                    }
                                    else {
                                        canvas.drawText(cell.cageLeftSum() + "", boardLeft + cellWidth * row + (7 * cellWidth / 10), boardTop + cellHeight * col + (cellHeight / 4) + Math.abs(digitBounds.top - digitBounds.bottom) / 2, digitPaint);
                                    }
                                }
                                // cageBottomSum and cageRightSum exist only on clue cells that
                                // close a run; the copies made in loadPuzzle fill the top and left
                                // triangles and are checked against the run just before this cell.
                                if (kidsPadLayout) {
                                    if (cell.cageBottomSum() != 0) {
                                        digitPaint.getTextBounds(cell.cageBottomSum() + "", 0, (cell.cageBottomSum() + "").length(), digitBounds);

                                        shapePath.reset();

                                        shapePath.moveTo(boardLeft + cellWidth * row, boardTop + cellHeight * col);
                                        shapePath.lineTo(boardLeft + cellWidth * row + cellWidth / 2, boardTop + cellHeight * col + cellHeight / 2);
                                        shapePath.lineTo(boardLeft + cellWidth * row + cellWidth, boardTop + cellHeight * col);

                                        shapePath.close();

                                        int hint = cell.sumHintHorizontal(false);

                                        canvas.drawPath(shapePath, ((hint >= 0 && highlightSame) ? (hint == 0 ? hintPaintA : hintPaintB) :  cellFillPaint));
                                        canvas.drawPath(shapePath, linePaint);

                                        canvas.drawText(cell.cageBottomSum() + "", boardLeft + cellWidth * row + cellWidth / 2, boardTop + cellHeight * col + cellHeight / 5 + Math.abs(digitBounds.top - digitBounds.bottom) / 2, digitPaint);
                                    }
                                    if (cell.cageRightSum() != 0) {
                                        digitPaint.getTextBounds(cell.cageRightSum() + "", 0, (cell.cageRightSum() + "").length(), digitBounds);

                                        shapePath.reset();

                                        shapePath.moveTo(boardLeft + cellWidth * row, boardTop + cellHeight * col);
                                        shapePath.lineTo(boardLeft + cellWidth * row + cellWidth / 2, boardTop + cellHeight * col + cellHeight / 2);
                                        shapePath.lineTo(boardLeft + cellWidth * row, boardTop + cellHeight * col + cellHeight);

                                        shapePath.close();

                                        int hint = cell.sumHintVertical(false);

                                        canvas.drawPath(shapePath, ((hint >= 0 && highlightSame) ? (hint == 0 ? hintPaintA : hintPaintB) :  cellFillPaint));
                                        canvas.drawPath(shapePath, linePaint);

                                        canvas.drawText(cell.cageRightSum() + "", boardLeft + cellWidth * row + cellWidth / 5, boardTop + cellHeight * col + cellHeight / 2 + Math.abs(digitBounds.top - digitBounds.bottom) / 2, digitPaint);
                                    }
                                }
                            }
                            else {
                                // Kids open cells show their digit in the player colour; givens
                                // never reach here.
                                canvas.drawText(digit + "", boardLeft + cellWidth * row + cellWidth / 2, boardTop + cellHeight * col + cellHeight / 2 + cellHeight / 6, givenPaint);
                            }
                        }
                        else {
                            // Givens use digitPaint and player digits use givenPaint, the reverse
                            // of what the names suggest.
                            canvas.drawText(digit + "", boardLeft + cellWidth * row + cellWidth / 2, boardTop + cellHeight * col + cellHeight / 2 + cellHeight / 6, cell.given ? digitPaint : givenPaint);
                        }
                    }
                    else {
                        // Notes sit in a 3x3 grid inside the cell, 1 top left to 9 bottom right.
                        // When a note equals the highlighted digit, a circle is drawn behind it;
                        // this is classic only and follows highlightSame.
                        if (cell.hasNote1()) {
                            if (!isKidsMode() && highlightSame && selectedDigit == 1) {
                                canvas.drawCircle(boardLeft + cellWidth * row + (cellWidth / 6), boardTop + cellHeight * col + (cellHeight / 6), cellHeight / 6, noteDotPaint);
                            }

                            // smallDigitPaint is shared by all nine notes, so its alignment is
                            // reset before each one; left, centre and right notes then hug their
                            // thirds of the cell.
                            smallDigitPaint.setTextAlign(Paint.Align.LEFT);
                            canvas.drawText("1", boardLeft + cellWidth * row + digitInsetX, boardTop + cellHeight * col + digitInsetY + cellHeight / 4, smallDigitPaint);
                        }
                        if (cell.hasNote2()) {
                            if (!isKidsMode() && highlightSame && selectedDigit == 2) {
                                canvas.drawCircle(boardLeft + cellWidth * row + (cellWidth / 3) + (cellWidth / 6), boardTop + cellHeight * col + (cellHeight / 6), cellHeight / 6, noteDotPaint);
                            }

                            smallDigitPaint.setTextAlign(Paint.Align.CENTER);
                            canvas.drawText("2", boardLeft + cellWidth * row + cellWidth / 2, boardTop + cellHeight * col + digitInsetY + cellHeight / 4, smallDigitPaint);
                        }
                        if (cell.hasNote3()) {
                            if (!isKidsMode() && highlightSame && selectedDigit == 3) {
                                canvas.drawCircle(boardLeft + cellWidth * row + (2 * cellWidth / 3) + (cellWidth / 6), boardTop + cellHeight * col + (cellHeight / 6), cellHeight / 6, noteDotPaint);
                            }

                            smallDigitPaint.setTextAlign(Paint.Align.RIGHT);
                            canvas.drawText("3", boardLeft + cellWidth * row + cellWidth - digitInsetX, boardTop + cellHeight * col + digitInsetY + cellHeight / 4, smallDigitPaint);
                        }
                        if (cell.hasNote4()) {
                            if (!isKidsMode() && highlightSame && selectedDigit == 4) {
                                canvas.drawCircle(boardLeft + cellWidth * row + (cellWidth / 6), boardTop + cellHeight * col + (cellHeight / 3) + (cellHeight / 6), cellHeight / 6, noteDotPaint);
                            }

                            smallDigitPaint.setTextAlign(Paint.Align.LEFT);
                            // The middle row of notes sits just below the cell's centre line,
                            // offset by 40% of the note size.
                            canvas.drawText("4", boardLeft + cellWidth * row + digitInsetX, boardTop + cellHeight * col + cellHeight / 2 + noteTextSize * 4 / 10, smallDigitPaint);
                        }
                        if (cell.hasNote5()) {
                            if (!isKidsMode() && highlightSame && selectedDigit == 5) {
                                canvas.drawCircle(boardLeft + cellWidth * row + (cellWidth / 3) + (cellWidth / 6), boardTop + cellHeight * col + (cellHeight / 3) + (cellHeight / 6), cellHeight / 6, noteDotPaint);
                            }

                            smallDigitPaint.setTextAlign(Paint.Align.CENTER);
                            canvas.drawText("5", boardLeft + cellWidth * row + cellWidth / 2, boardTop + cellHeight * col + cellHeight / 2 + noteTextSize * 4 / 10, smallDigitPaint);
                        }
                        if (cell.hasNote6()) {
                            if (!isKidsMode() && highlightSame && selectedDigit == 6) {
                                canvas.drawCircle(boardLeft + cellWidth * row + (2 * cellWidth / 3) + (cellWidth / 6), boardTop + cellHeight * col + (cellHeight / 3) + (cellHeight / 6), cellHeight / 6, noteDotPaint);
                            }

                            smallDigitPaint.setTextAlign(Paint.Align.RIGHT);
                            canvas.drawText("6", boardLeft + cellWidth * row + cellWidth - digitInsetX, boardTop + cellHeight * col + cellHeight / 2 + noteTextSize * 4 / 10, smallDigitPaint);
                        }
                        if (cell.hasNote7()) {
                            if (!isKidsMode() && highlightSame && selectedDigit == 7) {
                                canvas.drawCircle(boardLeft + cellWidth * row + (cellWidth / 6), boardTop + cellHeight * col + (2 * cellHeight / 3) + (cellHeight / 6), cellHeight / 6, noteDotPaint);
                            }

                            smallDigitPaint.setTextAlign(Paint.Align.LEFT);
                            // The bottom row sits digitInsetY above the cell's bottom edge.
                            canvas.drawText("7", boardLeft + cellWidth * row + digitInsetX, boardTop + cellHeight * col + cellHeight - digitInsetY, smallDigitPaint);
                        }
                        if (cell.hasNote8()) {
                            if (!isKidsMode() && highlightSame && selectedDigit == 8) {
                                canvas.drawCircle(boardLeft + cellWidth * row + (cellWidth / 3) + (cellWidth / 6), boardTop + cellHeight * col + (2 * cellHeight / 3) + (cellHeight / 6), cellHeight / 6, noteDotPaint);
                            }

                            smallDigitPaint.setTextAlign(Paint.Align.CENTER);
                            canvas.drawText("8", boardLeft + cellWidth * row + cellWidth / 2, boardTop + cellHeight * col + cellHeight - digitInsetY, smallDigitPaint);
                        }
                        if (cell.hasNote9()) {
                            if (!isKidsMode() && highlightSame && selectedDigit == 9) {
                                canvas.drawCircle(boardLeft + cellWidth * row + (2 * cellWidth / 3) + (cellWidth / 6), boardTop + cellHeight * col + (2 * cellHeight / 3) + (cellHeight / 6), cellHeight / 6, noteDotPaint);
                            }

                            smallDigitPaint.setTextAlign(Paint.Align.RIGHT);
                            canvas.drawText("9", boardLeft + cellWidth * row + cellWidth - digitInsetX, boardTop + cellHeight * col + cellHeight - digitInsetY, smallDigitPaint);
                        }
                    }
                }
            }
        }

        // cell borders
        if (!isKidsMode() || (isKidsMode() && !kidsPadLayout)) {
            // Full grid lines are drawn for the classic grid and the flat kids layout. Every third
            // line is drawn again with the thick paint, in classic mode only, to mark the boxes.
            for (int i = 0; i <= rows; i++) {
                canvas.drawLine(boardLeft, boardTop + cellHeight * i, boardLeft + cellWidth * columns, boardTop + cellHeight * i, linePaint);

                // The thick line is drawn over the thin one already on the same coordinates.
                if (!isKidsMode() && i % 3 == 0) {
                    canvas.drawLine(boardLeft, boardTop + cellHeight * i, boardLeft + cellWidth * columns, boardTop + cellHeight * i, thickLinePaint);
                }
            }
            for (int i = 0; i <= columns; i++) {
                canvas.drawLine(boardLeft + cellWidth * i, boardTop, boardLeft + cellWidth * i, boardTop + cellHeight * rows, linePaint);

                if (!isKidsMode() && i % 3 == 0) {
                    canvas.drawLine(boardLeft + cellWidth * i, boardTop, boardLeft + cellWidth * i, boardTop + cellHeight * rows, thickLinePaint);
                }
            }

            // The outer frame is drawn last, so it lies over the edges of every cell fill.
            canvas.drawRect(boardLeft, boardTop, boardLeft + cellWidth * columns, boardTop + cellHeight * rows, thickLinePaint);
        }

        // For the selected open cell, lists every set of distinct digits that fits each run's
        // length and clue. Digits already entered in that run are highlighted, and sets containing
        // none of them are dimmed. Any failure while building the strips is swallowed, leaving the
        // previous text.
        if (isKidsMode() && showNoteCounts && selectedCell != null) {
            try {
                String rangeHorizontalText = selectedCell.candidateText(true);
                String rangeVerticalText = selectedCell.candidateText(false);

                // Example: a two-cell run with clue 5 gives '14,23'. If the run holds 4, the 4 is
                // wrapped in the selected colour and '23' is dimmed as a whole.
                String[] rangeHorizontalParts = rangeHorizontalText.split(",");
                String[] rangeVerticalParts = rangeVerticalText.split(",");

                // vertical
                String rowCandidates = selectedCell.rowCandidates();

                // rowCandidates collects the run along the vertical index, which pairs with
                // candidateText(false), the vertical list.
                String finalVerticalString = "";

                for (int i = 0; i < rangeVerticalParts.length; i++) {
                    for (int j = 0; j < rowCandidates.length(); j++) {
                        if (rangeVerticalParts[i].contains("" + rowCandidates.charAt(j))) {
                            // Placeholder words stand in for the colours while digits are
                            // substituted. The colour strings contain digits that later
                            // substitutions would rewrite, so the real colours replace the
                            // placeholders only at the end.
                            rangeVerticalParts[i] = rangeVerticalParts[i].replace("" + rowCandidates.charAt(j), "</font><font color=\"selected\">" + rowCandidates.charAt(j) + "</font><font color=\"base\">");
                        }
                    }

                    // A combination is dimmed only when the run already holds digits and none of
                    // them appear in it; with an empty run nothing is dimmed.
                    if (!rangeVerticalParts[i].contains("selected") && rowCandidates.length() > 0) {
                        rangeVerticalParts[i] = "</font><font color=\"nothing\">" + rangeVerticalParts[i] + "</font><font color=\"base\">";
                    }

                    finalVerticalString += rangeVerticalParts[i] + "&nbsp;&nbsp;&nbsp;";
                }

                // Each combination was followed by three non-breaking spaces; the last group is
                // cut before the whole list is wrapped in the base colour.
                finalVerticalString = "<font color=\"base\">" + finalVerticalString.substring(0, finalVerticalString.lastIndexOf("&nbsp;&nbsp;&nbsp;")) + "</font>";
                // Placeholders become the real colours only after all digit substitutions are
                // done.
                finalVerticalString = finalVerticalString.replace("selected", colorSelected).replace("nothing", colorNothing).replace("base", colorBase);

                // horizontal
                String colCandidates = selectedCell.colCandidates();

                String finalHorizontalString = "";

                for (int i = 0; i < rangeHorizontalParts.length; i++) {
                    for (int j = 0; j < colCandidates.length(); j++) {
                        if (rangeHorizontalParts[i].contains("" + colCandidates.charAt(j))) {
                            rangeHorizontalParts[i] = rangeHorizontalParts[i].replace("" + colCandidates.charAt(j), "</font><font color=\"selected\">" + colCandidates.charAt(j) + "</font><font color=\"base\">");
                        }
                    }

                    if (!rangeHorizontalParts[i].contains("selected") && colCandidates.length() > 0) {
                        rangeHorizontalParts[i] = "</font><font color=\"nothing\">" + rangeHorizontalParts[i] + "</font><font color=\"base\">";
                    }

                    finalHorizontalString += rangeHorizontalParts[i] + "&nbsp;&nbsp;&nbsp;";
                }

                finalHorizontalString = "<font color=\"base\">" + finalHorizontalString.substring(0, finalHorizontalString.lastIndexOf("&nbsp;&nbsp;&nbsp;")) + "</font>";
                finalHorizontalString = finalHorizontalString.replace("selected", colorSelected).replace("nothing", colorNothing).replace("base", colorBase);

                // update text
                String textA = SettingsManager.getInstance().getContext().getResources().getText(R.string.kk_horizontal).toString();
                String textB = SettingsManager.getInstance().getContext().getResources().getText(R.string.kk_vertical).toString();

                // 'undef' means candidateText found no table entry for the run length and clue,
                // for example when no clue was found. Only the horizontal list is tested, and both
                // strips are then cleared.
                if (!finalHorizontalString.contains("undef")) {
                    if (topText != null) {
                        topText.setText(Html.fromHtml("<b>" + textA + "</b>: " + finalHorizontalString));
                    }
                    if (bottomText != null) {
                        bottomText.setText(Html.fromHtml("<b>" + textB + "</b>: " + finalVerticalString));
                    }
                }
                else {
                    if (topText != null) {
                        topText.setText("");
                    }
                    if (bottomText != null) {
                        bottomText.setText("");
                    }
                }
            }
            catch (Exception ignored) {

            }
        }

        // number pad
        if (!solved) {
            // Drawn only while unsolved. padIndex runs 1 to 12 left to right, then down, one more
            // than the key index that handleCellTap computes.
            switch (padRows) {
                case 1:
                case 2:
                case 3: {
                    int padIndex = 1;

                    for (int col = 0; col < padRows; col++) {
                        for (int row = 0; row < padColumns; row++) {
                            // shading
                            if (isNoteSet(padIndex)) {
                                // Keys whose note is set on the selected cell are shaded, as
                                // reported by isNoteSet.
                                canvas.drawRect(padLeft + (padCellSize * row), padTop + (padCellSize * col), padLeft + (padCellSize * row) + padCellSize, padTop + (padCellSize * col) + padCellSize, highlightPaint);
                            }

                            // additional count
                            if (((padIndex >= 0 && padIndex <= gridSize) && digitCounts != null)) {
                                padNumberPaint.setColor(textColor);
                                padCountPaint.setColor(textColor);

                                // With showNoteCounts on, a digit placed exactly 9 times takes
                                // doneCountColor and one placed more than 9 times takes
                                // fullCountColor.
                                if (showNoteCounts) {
                                    if (digitCounts[padIndex - 1] == gridSize) {
                                        padNumberPaint.setColor(doneCountColor);
                                    }
                                    else if (digitCounts[padIndex - 1] > gridSize) {
                                        padNumberPaint.setColor(fullCountColor);
                                    }
                                }
                                else {
                                    padNumberPaint.setColor(textColor);
                                }
                            }
                            else {
                                padNumberPaint.setColor(textColor);
                                padCountPaint.setColor(textColor);
                            }

                            // Keys are dimmed when nothing is selected or the selection is a
                            // given, because pad taps then change nothing.
                            if (selectedCell != null) {
                                if (selectedCell.given) {
                                    padNumberPaint.setAlpha(60);
                                    padCountPaint.setAlpha(60);
                                }
                                else if (padIndex == 10 && (!selectedCell.hasNoNotes() && selectedCell.digit() == 0)) {
                                    // The mark key is dimmed while the cell holds several notes,
                                    // the one case where handleCellTap ignores it.
                                    padNumberPaint.setAlpha(60);
                                    padCountPaint.setAlpha(60);
                                }
                                else {
                                    padNumberPaint.setAlpha(255);
                                    padCountPaint.setAlpha(255);
                                }
                            }
                            else {
                                padNumberPaint.setAlpha(60);
                                padCountPaint.setAlpha(60);
                            }

                            // Digit keys are filled text, and their counts sit at the top right
                            // corner, classic only.
                            if (padIndex < 10) {
                                padNumberPaint.setStyle(Paint.Style.FILL);
                                canvas.drawText(padIndex + "", padLeft + (padCellSize * row) + (padCellSize / 2), padTop + (padCellSize * col) + (padCellSize / 2) + (padCellSize / 6), padNumberPaint);

                                if (!isKidsMode() && showCounts) {
                                    if ((digitCounts != null)) {
                                        // The count's baseline is three noteInsets below the key's
                                        // top edge.
                                        canvas.drawText(digitCounts[padIndex - 1] + "", padLeft + (padCellSize * row) + (padCellSize - noteInset), padTop + (padCellSize * col) + (noteInset * 3), padCountPaint);
                                    }
                                }
                            }
                            else if (padIndex == 10) {
                                // Key 10 is outlined: a rectangle with a triangular tip, rotated
                                // 45 degrees about the key's centre.
                                padNumberPaint.setStyle(Paint.Style.STROKE);

                                // save and restore keep the rotation from leaking into the keys
                                // drawn afterwards.
                                canvas.save();
                                canvas.rotate(45, padLeft + (padCellSize * row) + (padCellSize / 2), padTop + (padCellSize * col) + (padCellSize / 2));

                                padNumberPaint.setStrokeWidth(3);

                                canvas.drawRect(padLeft + (padCellSize * row) + (padCellSize / 2) - (padCellSize / 15), padTop + (padCellSize * col) + (padCellSize / 4), padLeft + (padCellSize * row) + (padCellSize / 2) + (padCellSize / 15), padTop + (padCellSize * col) + (padCellSize * 3 / 4) - (padCellSize / 8), padNumberPaint);

                                shapePath.reset();

                                shapePath.moveTo(padLeft + (padCellSize * row) + (padCellSize / 2) - (padCellSize / 15), padTop + (padCellSize * col) + (padCellSize * 3 / 4) - (padCellSize / 13));
                                shapePath.lineTo(padLeft + (padCellSize * row) + (padCellSize / 2) + (padCellSize / 15), padTop + (padCellSize * col) + (padCellSize * 3 / 4) - (padCellSize / 13));
                                shapePath.lineTo(padLeft + (padCellSize * row) + (padCellSize / 2), padTop + (padCellSize * col) + (padCellSize * 3 / 4) + (padCellSize / 15));

                                shapePath.close();

                                padNumberPaint.setStrokeWidth(3);
                                canvas.drawPath(shapePath, padNumberPaint);

                                padNumberPaint.setStrokeWidth(5);

                                canvas.restore();
                            }
                            else if (padIndex == 11) {
                                // Key 11 is an outlined circle with its lower half filled. The arc
                                // from 0 sweeping 180 degrees runs through the bottom, since y
                                // grows downward.
                                padNumberPaint.setStyle(Paint.Style.STROKE);
                                padNumberPaint.setStrokeWidth(3);

                                canvas.drawCircle(padLeft + (padCellSize * row) + (padCellSize / 2), padTop + (padCellSize * col) + (padCellSize / 2), padCellSize / 6, padNumberPaint);

                                padNumberPaint.setStyle(Paint.Style.FILL);

                                // The arc's bounds span the middle third of the key, which makes
                                // its radius padCellSize / 6, the same as the circle's.
                                canvas.drawArc(new RectF(padLeft + (padCellSize * row) + (padCellSize / 3), padTop + (padCellSize * col) + (padCellSize / 3), padLeft + (padCellSize * row) + (padCellSize * 2 / 3), padTop + (padCellSize * col) + (padCellSize * 2 / 3)), 0, 180, true, padNumberPaint);
                                padNumberPaint.setStyle(Paint.Style.STROKE);
                                padNumberPaint.setStrokeWidth(5);
                            }
                            else if (padIndex == 12) {
                                // Key 12 is an X made of two diagonals across the middle third of
                                // the key.
                                padNumberPaint.setStyle(Paint.Style.STROKE);
                                padNumberPaint.setStrokeWidth(3);

                                canvas.drawLine(padLeft + (padCellSize * row) + (padCellSize / 3), padTop + (padCellSize * col) + (padCellSize / 3), padLeft + (padCellSize * row) + (padCellSize * 2 / 3), padTop + (padCellSize * col) + (padCellSize * 2 / 3), padNumberPaint);
                                canvas.drawLine(padLeft + (padCellSize * row) + (padCellSize / 3), padTop + (padCellSize * col) + (padCellSize * 2 / 3), padLeft + (padCellSize * row) + (padCellSize * 2 / 3), padTop + (padCellSize * col) + (padCellSize / 3), padNumberPaint);

                                padNumberPaint.setStrokeWidth(5);
                            }

                            padIndex++;
                        }
                    }

                    // grid lines
                    for (int i = 0; i <= padRows; i++) {
                        // Pad grid lines go on top, so the key shading never covers them.
                        canvas.drawLine(padLeft, padTop + padCellSize * i, padLeft + padCellSize * padColumns, padTop + padCellSize * i, gridPaint);
                    }
                    for (int i = 0; i <= padColumns; i++) {
                        canvas.drawLine(padLeft + padCellSize * i, padTop, padLeft + padCellSize * i, padTop + padCellSize * padRows, gridPaint);
                    }

                    break;
                }
                default: {

                }
            }
        }

        // Every completed frame re-validates the board and persists state; only the first success
        // reaches onSolved, and solved blocks it afterwards.
        if (checkBoard() && !solved) {
            onSolved();
        }
    }

    /**
     * Only the first pointer is used. Events are ignored once solved or before cells exist, but
     * true is always returned so the view keeps receiving the gesture. Down selects a board cell,
     * or with nothing selected picks a highlight digit from the pad; move follows the finger; up
     * and cancel resolve the gesture through handleCellTap for both board and pad.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (!solved && cells != null) {
            // The loop walks every pointer but stores coordinates only for index 0, so extra
            // fingers are ignored.
            for (pointerIndex = 0; pointerIndex < event.getPointerCount(); pointerIndex++) {
                if (pointerIndex == 0 && event != null) {
                    touchX = (int)event.getX(pointerIndex);
                    touchY = (int)event.getY(pointerIndex);
                }
            }

            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    // Math.floor, unlike a plain cast, maps positions left of or above the board
                    // to -1, so they count as outside. Example: touchX 20 with boardLeft 40 and
                    // 102 px cells gives floor(-0.196) = -1.
                    downRow = (int)Math.floor((touchY - boardTop) / cellHeight);
                    downCol = (int)Math.floor((touchX - boardLeft) / cellWidth);

                    hoverRow = downRow;
                    hoverCol = downCol;

                    // The pad position is worked out for every touch, even one on the board; there
                    // it falls outside the pad's bounds.
                    padDownRow = (int)Math.floor((touchY - padTop) / padCellSize);
                    padDownCol = (int)Math.floor((touchX - padLeft) / padCellSize);

                    padHoverRow = padDownRow;
                    padHoverCol = padDownCol;

                    touching = true;

                    // A press on the board selects the cell at once, before release, so the
                    // highlights follow the finger.
                    if (hoverCol >= 0 && hoverRow >= 0 && hoverCol < columns && hoverRow < rows) {
                        selectedCell = cells[hoverCol][hoverRow];
                    }
                    else if (padHoverCol < 0 || padHoverRow < 0 || padHoverCol >= padColumns|| padHoverRow >= padRows) {
                        // A press outside both board and pad drops the selection.
                        selectedCell = null;
                    }
                    else {
                        // With no cell selected, a pad press picks its highlight digit at once
                        // rather than on release.
                        if (selectedCell == null) {
                            handleCellTap(padDownCol, padDownRow, padHoverCol, padHoverRow, true);
                        }
                    }

                    invalidate();

                    break;
                }
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP: {
                    // Both calls run on every release. The board call acts only inside the board,
                    // while the pad call clears pendingDigit whenever the release is off the pad.
                    handleCellTap(downCol, downRow, hoverCol, hoverRow, false);
                    handleCellTap(padDownCol, padDownRow, padHoverCol, padHoverRow, true);

                    hoverRow = -1;
                    hoverCol = -1;

                    downRow = -1;
                    downCol = -1;

                    padHoverRow = -1;
                    padHoverCol = -1;

                    padDownRow = -1;
                    padDownCol = -1;

                    // Every release also clears paused.
                    paused = false;

                    invalidate();

                    break;
                }
                case MotionEvent.ACTION_MOVE: {
                    // The same floor mapping as on down keeps positions just outside the board at
                    // -1.
                    hoverRow = (int)Math.floor((touchY - boardTop) / cellHeight);
                    hoverCol = (int)Math.floor((touchX - boardLeft) / cellWidth);

                    padHoverRow = (int)Math.floor((touchY - padTop) / padCellSize);
                    padHoverCol = (int)Math.floor((touchX - padLeft) / padCellSize);

                    touching = true;

                    // Reset on each move and set again only when the finger reaches a new board
                    // cell.
                    dragged = false;

                    if (hoverCol >= 0 && hoverRow >= 0 && hoverCol < columns && hoverRow < rows) {
                        if (selectedCell != cells[hoverCol][hoverRow]) {
                            // The comparison is made before selectedCell is overwritten, so it
                            // sees the previous cell.
                            dragged = true;
                        }

                        selectedCell = cells[hoverCol][hoverRow];
                    }
                    else if (padHoverCol < 0 || padHoverRow < 0 || padHoverCol >= padColumns|| padHoverRow >= padRows) {
                        selectedCell = null;
                    }
                    else {
                        if (selectedCell == null) {
                            handleCellTap(padDownCol, padDownRow, padHoverCol, padHoverRow, true);
                        }
                    }

                    // in kids mode only redraw when the touched cell changed
                    if (isKidsMode() && !dragged) {
                        // Skipping invalidate avoids redrawing the kids board on moves that did
                        // not change the selected cell.
                        break;
                    }

                    invalidate();

                    break;
                }
                default: {

                }
            }
        }

        return true;
    }

    /**
     * Reverts the entry at historyIndex, selects its cell, then steps back, never below -1. A
     * clear (value 11) is undone by toggling back each note the snapshot had set. Every other
     * value is its own inverse through toggleNote: a note flips back, 9 flips marked back and 10
     * inverts the notes again. With nothing left to undo it only rechecks and redraws.
     */
    public void undo() {
        if (historyIndex >= 0 && historyIndex < history.size()) {
            GameViewSudoku.HistoryEntry lastEntry = history.get(historyIndex);

            // After a clear all notes are 0, so toggling the snapshot's set notes restores them
            // exactly; marked is not part of the snapshot.
            if (lastEntry.value == 11) {
                for (int i = 0; i < gridSize; i++) {
                    if (lastEntry.notesSnapshot[i] == 1) {
                        lastEntry.cell.toggleNote(i, true);
                    }
                }
            }
            else {
                // The outer toggle passes redoing true, so it does not clear marked itself.
                lastEntry.cell.toggleNote(lastEntry.value, true);
            }

            selectedCell = lastEntry.cell;

            // The Cell's row field is its horizontal index, so it goes into selCol.
            selCol = lastEntry.cell.row;
            selRow = lastEntry.cell.col;
        }

        // Decremented even when nothing was undone, then clamped, so repeated undos stay at -1.
        if ((--historyIndex) <= -1) {
            historyIndex = -1;
        }

        checkBoard();

        invalidate();
    }

    /**
     * Steps historyIndex forward and reapplies that entry. A value of 11 clears the notes again,
     * and the other values toggle once more.
     */
    public void redo() {
        historyIndex++;

        // Past the last entry nothing is applied; the clamp below then puts the index back on the
        // last entry.
        if (historyIndex >= 0 && historyIndex < history.size()) {
            GameViewSudoku.HistoryEntry lastEntry = history.get(historyIndex);

            lastEntry.cell.toggleNote(lastEntry.value, true);

            selectedCell = lastEntry.cell;

            selCol = lastEntry.cell.row;
            selRow = lastEntry.cell.col;
        }

        // Example: size 3, index 2; redo makes it 3, applies nothing and returns it to 2.
        if (historyIndex >= history.size()) {
            historyIndex = history.size() - 1;
        }

        checkBoard();

        invalidate();
    }

    /**
     * Inserts the new entry right after the current one and drops everything that followed, so
     * redoable entries are lost after a fresh edit. Example: [A, B, C] with index 0 becomes [A, N,
     * B, C], then B and C are removed, leaving [A, N] with index 1.
     */
    private void pushHistory(GameViewSudoku.Cell cell, int digit) {
        int targetIndex = historyIndex + 1;

        // target equals size when no undo is pending, which appends at the end.
        if (targetIndex <= history.size()) {
            history.add(targetIndex, new GameViewSudoku.HistoryEntry(cell, digit));
        }
        else {
            history.add(new GameViewSudoku.HistoryEntry(cell, digit));
        }

        // The size is captured once, because the loop below shrinks the list as it runs.
        int itemsToDelete = history.size();

        for (int i = historyIndex + 2; i < itemsToDelete; i++) {
            history.remove(history.size() - 1);
        }

        historyIndex = history.size() - 1;
    }

    /**
     * Fills the 3x3 box whose corner is at horizontal index col and vertical index row.
     */
    private void drawBlock(Canvas canvas, int col, int row) {
        canvas.drawRect(boardLeft + cellWidth * col, boardTop + cellHeight * row, boardLeft + cellWidth * (col + 3), boardTop + cellHeight * (row + 3), cellFillPaint);
    }

    /**
     * Tells the pad which key to shade for the selected cell. Keys 1-9 are shaded when that note
     * is set, and key 10 when the cell shows notes (marked, or several notes with no single
     * digit). Keys 11 and 12, or no selection, give false.
     */
    private boolean isNoteSet(int value) {
        boolean set = false;

        if (selectedCell != null) {
            switch (value) {
                case 1: {
                    set = selectedCell.hasNote1();

                    break;
                }
                case 2: {
                    set = selectedCell.hasNote2();

                    break;
                }
                case 3: {
                    set = selectedCell.hasNote3();

                    break;
                }
                case 4: {
                    set = selectedCell.hasNote4();

                    break;
                }
                case 5: {
                    set = selectedCell.hasNote5();

                    break;
                }
                case 6: {
                    set = selectedCell.hasNote6();

                    break;
                }
                case 7: {
                    set = selectedCell.hasNote7();

                    break;
                }
                case 8: {
                    set = selectedCell.hasNote8();

                    break;
                }
                case 9: {
                    set = selectedCell.hasNote9();

                    break;
                }
                // Mirrors how cells are drawn: a marked cell, or an open cell with several notes,
                // is shown as notes.
                case 10: {
                    if (selectedCell.marked || (selectedCell.digit() == 0 && !selectedCell.hasNoNotes())) {
                        set = true;
                    }

                    break;
                }
            }
        }

        return set;
    }

    /**
     * Explains the first problem found, then returns. It first looks for a filled cell whose digit
     * differs from its answer, scanning top to bottom, left to right; only if there is none does
     * it look for the first hint whose cells' notes no longer fit. duplicatesOnly picks the more
     * explicit wording, and rebuildBoard also clears the selection and redraws. Exceptions end it
     * silently.
     */
    private void showError(boolean duplicatesOnly, boolean rebuildBoard) {
        try {
            if (cells != null) {
                // remember cells in error
                for (int i = 0; i < rows; i++) {
                    for (int j = 0; j < columns; j++) {
                        Cell cell = cells[j][i];

                        // The first match stops both the scan and the hint check, so at most one
                        // cell is reported per call.
                        if (cell != null && cell.isConflicting()) {
                            ForegroundColorSpan blueSpan = new ForegroundColorSpan(fullCountColor);
                            ForegroundColorSpan redSpan = new ForegroundColorSpan(wrongColor);

                            StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
                            StyleSpan redBoldSpan = new StyleSpan(Typeface.BOLD);

                            // The text is start + ' ' + name + ' ' + where + ' ' + item + '!'.
                            // name therefore starts at start.length() + 1, and item after name,
                            // where and two more spaces; the span offsets below follow this
                            // layout.
                            String message = resources.getText(R.string.sg_help_error_name).toString();

                            String hintMessage;
                            String itemMessage;
                            String errorMessage;

                            if (duplicatesOnly) {
                                hintMessage = resources.getText(R.string.sg_help_error_start2).toString();
                                itemMessage = resources.getText(R.string.sg_help_cell).toString();
                                errorMessage = resources.getText(R.string.sg_help_error_where2).toString();
                            }
                            else {
                                hintMessage = resources.getText(R.string.sg_help_error_start1).toString();
                                itemMessage = resources.getText(R.string.sg_help_error_answer).toString();
                                errorMessage = resources.getText(R.string.sg_help_error_where1).toString();
                            }

                            // The text does not name the wrong cell; only the outline set below
                            // shows where it is.
                            SpannableStringBuilder builder = new SpannableStringBuilder(hintMessage + " " + message + " " + errorMessage + " " + itemMessage + "!");

                            // The name word is coloured and bolded in both wordings.
                            builder.setSpan(blueSpan, hintMessage.length() + 0 + 1 , hintMessage.length() + 0 + 1 + message.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                            builder.setSpan(boldSpan, hintMessage.length() + 0 + 1, hintMessage.length() + 0 + 1 + message.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                            if (duplicatesOnly) {
                                builder.setSpan(redSpan, hintMessage.length() + 0 + 1 + message.length() + 1 + errorMessage.length() + 1, hintMessage.length() + 0 + 1 + message.length() + 1 + errorMessage.length() + 1 + itemMessage.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                                builder.setSpan(redBoldSpan, hintMessage.length() + 0 + 1 + message.length() + 1 + errorMessage.length() + 1, hintMessage.length() + 0 + 1 + message.length() + 1 + errorMessage.length() + 1 + itemMessage.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                                // Only the explicit wording outlines the wrong cell and colours
                                // its item word.
                                errorCell = cell;
                            }
                            else {
                                // The milder wording leaves the cell unmarked.
                                errorCell = null;
                            }

                            if (topText != null) {
                                topText.setText(builder);
                            }
                            if (bottomText != null) {
                                bottomText.setText("");
                            }

                            errorCellB = null;
                            errorCellC = null;

                            // With rebuildBoard false, as when checkBoard calls, the selection
                            // survives and no extra redraw is requested.
                            if (rebuildBoard) {
                                selectedCell = null;

                                selCol = -1;
                                selRow = -1;

                                invalidate();
                            }

                            return;
                        }
                    }
                }

                // remember bad hint
                for (Hint hint: hints) {
                    boolean invalidHint = false;

                    // A hint fails when any of its one to three cells has a note outside the
                    // hint's values or lacks the note for its own answer; canPlace checks both.
                    switch (hint.type) {
                        case 1: {
                            Cell c = cells[hint.row1][hint.col1];

                            // A type 1 hint checks one cell against value1 alone, because value2
                            // and value3 stay -1.
                            if (!c.canPlace(hint.value1, hint.value2, hint.value3)) {
                                invalidHint = true;
                            }

                            break;
                        }
                        case 2: {
                            Cell c1 = cells[hint.row1][hint.col1];
                            Cell c2 = cells[hint.row2][hint.col2];

                            if (!c1.canPlace(hint.value1, hint.value2, hint.value3) || !c2.canPlace(hint.value1, hint.value2, hint.value3)) {
                                invalidHint = true;
                            }

                            break;
                        }
                        case 3: {
                            Cell c1 = cells[hint.row1][hint.col1];
                            Cell c2 = cells[hint.row2][hint.col2];
                            Cell c3 = cells[hint.row3][hint.col3];

                            if (!c1.canPlace(hint.value1, hint.value2, hint.value3) || !c2.canPlace(hint.value1, hint.value2, hint.value3) || !c3.canPlace(hint.value1, hint.value2, hint.value3)) {
                                invalidHint = true;
                            }

                            break;
                        }
                    }

                    // Only the first failing hint is reported, in source order.
                    if (invalidHint) {
                        selectedCell = null;

                        selCol = -1;
                        selRow = -1;

                        // The explicit wording names the allowed values; the milder one only says
                        // which cells to look at. Both outline the hint's cells.
                        if (duplicatesOnly) {
                            if (topText != null) {
                                topText.setText(hint.buildErrorMessage());
                            }
                            if (bottomText != null) {
                                bottomText.setText("");
                            }
                        }
                        else {
                            if (topText != null) {
                                topText.setText(hint.buildHintMessage());
                            }
                            if (bottomText != null) {
                                bottomText.setText("");
                            }
                        }

                        return;
                    }
                }
            }
        }
        catch (Exception ignored) {

        }
    }

    /**
     * Read from the settings manager on every call, so each branch follows the current game id; 34
     * selects the kids variant.
     */
    private boolean isKidsMode() {
        return SettingsManager.getInstance().getGameId() == 34;
    }

    /**
     * One board square; as a non-static inner class it reads the view's cells, gridSize and
     * isKidsMode. Open cells keep their digit as notes. Given cells ignore notes and report
     * answer, or entered when answer is 0. In kids mode, clue cells pack sums as answer = top *
     * 100 + left and entered = bottom * 100 + right.
     */
    public class Cell {
        /**
         * Solution digit for open cells; packed clue sums for kids clue cells.
         */
        private int answer = 0;
        /**
         * Used only by kids clue cells, to hold sums copied from the clue at the other end of a
         * run.
         */
        private int entered = 0;

        private boolean given = false;

        private int col = -1;
        private int row = -1;

        /**
         * When set, the cell's notes are always drawn as small notes, it never counts as correct
         * and its digit is left out of sums, counts and conflict-free peers.
         */
        private boolean marked = false;

        /**
         * Clue of the run through this cell, filled lazily. 0 means not found yet, so a run
         * without a clue is searched again on every request.
         */
        private int cachedHintLeft = 0;
        private int cachedHintUp = 0;

        /**
         * Flags, 0 or 1, for digits 1-9 at indexes 0-8.
         */
        private int[] notes = new int[gridSize];

        /**
         * The first argument becomes col, the vertical index, and the second row, the horizontal
         * one; callers pass them in that order.
         */
        public Cell(int newCol, int newRow, int newPrefill, boolean newGiven) {
            this.answer = newPrefill;
            this.given = newGiven;

            this.col = newCol;
            this.row = newRow;

            for (int i = 0; i < 9; i++) {
                notes[i] = 0;
            }
        }

        /**
         * Also clears marked, so a cleared cell goes back to showing a plain digit once it has one
         * note.
         */
        public void clearNotes() {
            for (int i = 0; i < 9; i++) {
                notes[i] = 0;
            }

            // Clearing marked here is why fillNotes sets marked again only after rebuilding the
            // notes.
            marked = false;
        }

        /**
         * A cell that is blank or shows several notes has digit 0 and is never flagged.
         */
        public boolean isConflicting() {
            return digit() != 0 && digit() != answer;
        }

        /**
         * Inverts all nine notes, so applying it twice restores them. Example: notes {2, 5} become
         * the other seven.
         */
        public void eliminateNotes() {
            for (int i = 0; i < 9; i++) {
                toggleNote(i, false);
            }
        }

        /**
         * Applies one edit code: 0-8 flip that note, 9 flips marked, 10 inverts all notes, 11
         * clears them; given cells ignore every code. Unless redoing, marked is then dropped when
         * no notes remain, or when a cell that had notes is left with one. Example: a marked cell
         * with {3, 7} toggled at 7 loses marked and shows 3 as a digit.
         */
        public void toggleNote(int value, boolean redoing) {
            // Captured before the edit, so adding the first note to an empty marked cell keeps it
            // marked.
            boolean emptyNotes = hasNoNotes();

            if (!given) {
                if (value >= 0 && value < 9) {
                    notes[value] = (notes[value] == 0 ? 1 : 0);
                }
                else if (value == 9) {
                    marked = !marked;
                }
                else if (value == 10) {
                    eliminateNotes();
                }
                else if (value == 11) {
                    clearNotes();
                }
            }

            // Both unmark rules are skipped for undo and redo, so replaying an edit does not
            // change marked by itself.
            if (hasNoNotes() && !redoing) {
                marked = false;
            }
            if (hasSingleNote() && !emptyNotes && !redoing) {
                marked = false;
            }
        }

        /**
         * Only sets, never clears, and ignores givens and out-of-range values.
         */
        public void addNote(int value) {
            if (!given && value >= 0 && value < 9) {
                notes[value] = 1;
            }
        }

        /**
         * True only when every set note is one of the up to three checked values (-1 means unused)
         * and the note for this cell's answer is set. Example: answer 4 checked against (4, 7,
         * -1): {4, 7} and {4} pass, {7} fails because 4 is missing, and {4, 9} fails.
         */
        public boolean canPlace(int checkValue1, int checkValue2, int checkValue3) {
            for (int i = 0; i < 9; i++) {
                if (notes[i] == 1) {
                    if (checkValue1 != -1 && i == checkValue1 - 1) {
                        continue;
                    }
                    if (checkValue2 != -1 && i == checkValue2 - 1) {
                        continue;
                    }
                    if (checkValue3 != -1 && i == checkValue3 - 1) {
                        continue;
                    }

                    return false;
                }
                else if (i == answer - 1) {
                    return false;
                }
            }

            return true;
        }

        /**
         * Given: answer, or entered when answer is 0. Open: the single set note plus one, or 0
         * when no note or several notes are set. Example: only index 4 set gives 5.
         */
        public int digit() {
            int digit = 0;

            if (given) {
                digit = answer != 0 ? answer : entered;
            }
            else {
                boolean found = false;

                for (int i = 0; i < 9; i++) {
                    if (notes[i] == 1) {
                        if (!found) {
                            digit = i + 1;
                            found = true;
                        }
                        else {
                            // A second set note means the cell shows candidates, not a digit, so 0
                            // is returned at once.
                            return 0;
                        }
                    }
                }
            }

            return digit;
        }

        public boolean hasNote1() {
            return notes[0] == 1;
        }

        public boolean hasNote2() {
            return notes[1] == 1;
        }

        public boolean hasNote3() {
            return notes[2] == 1;
        }

        public boolean hasNote4() {
            return notes[3] == 1;
        }

        public boolean hasNote5() {
            return notes[4] == 1;
        }

        public boolean hasNote6() {
            return notes[5] == 1;
        }

        public boolean hasNote7() {
            return notes[6] == 1;
        }

        public boolean hasNote8() {
            return notes[7] == 1;
        }

        public boolean hasNote9() {
            return notes[8] == 1;
        }

        /**
         * Correct when the digit equals answer, or, in kids mode, a non-zero entered, and the cell
         * is not marked. A marked cell is never correct, even when its single note matches.
         */
        public boolean isCorrect() {
            return (digit() == answer || (isKidsMode() && entered != 0 && digit() == entered)) && !marked;
        }

        public boolean hasNoNotes() {
            return !(hasNote1() ||
                    hasNote2() ||
                    hasNote3() ||
                    hasNote4() ||
                    hasNote5() ||
                    hasNote6() ||
                    hasNote7() ||
                    hasNote8() ||
                    hasNote9());
        }

        /**
         * Counts set notes one by one.
         */
        public boolean hasSingleNote() {
            int count = 0;

            count += hasNote1() ? 1 : 0;
            count += hasNote2() ? 1 : 0;
            count += hasNote3() ? 1 : 0;
            count += hasNote4() ? 1 : 0;
            count += hasNote5() ? 1 : 0;
            count += hasNote6() ? 1 : 0;
            count += hasNote7() ? 1 : 0;
            count += hasNote8() ? 1 : 0;
            count += hasNote9() ? 1 : 0;

            return count == 1;
        }

        /**
         * Reads the format serializeNotes writes: digits 1-9 set those notes and 'D' sets marked.
         * Example: '37D' sets notes 3 and 7 and marks the cell. Notes are only added, so it
         * expects a freshly built cell.
         */
        public void loadNotes(String notes) {
            for (int i = 0; i < notes.length(); i++) {
                if (notes.charAt(i) == 'D') {
                    marked = true;
                }
                else {
                    int value = notes.charAt(i) - '0';
                    this.notes[value - 1] = 1;
                }
            }
        }

        /**
         * Set notes in ascending order, then 'D' if marked. Example: notes 3 and 7, marked, give
         * '37D'; an empty cell gives ''.
         */
        public String serializeNotes() {
            StringBuilder builder = new StringBuilder();

            for (int i = 0; i < gridSize; i++) {
                if (notes[i] == 1) {
                    builder.append(i + 1);
                }
            }

            if (marked) {
                builder.append("D");
            }

            return builder.toString();
        }

        /**
         * Top sum, the clue for the run that follows along the vertical index; the left sum is the
         * clue for the run that follows along the horizontal index. Example: answer 1607 gives top
         * 16 and left 7.
         */
        public int cageTopSum() {
            return answer / 100;
        }
        public int cageLeftSum() {
            return answer % 100;
        }
        /**
         * Bottom and right are the copies loadPuzzle places at a run's far end. Example: entered
         * 1607 gives 16 and 7.
         */
        public int cageBottomSum() {
            return entered / 100;
        }
        public int cageRightSum() {
            return entered % 100;
        }

        /**
         * True when this open cell and the selected cell (selectRow horizontal, selectCol
         * vertical) share a line with no given between them or at either end. It is false for a
         * given cell. onDraw calls it only for cells on the selected line, so only one of the two
         * scans can matter. Example: cells at vertical 2 and 5 with a given at 4 give false.
         */
        public boolean isClearRun(int selectCol, int selectRow) {
            boolean success = false;

            if (!cells[row][col].given) {
                if (col > selectCol) {
                    success = true;

                    for (int i = selectCol; i <= col; i++) {
                        // &= keeps a single given anywhere in the span decisive.
                        success &= !cells[row][i].given;
                    }
                }
                else if (col < selectCol) {
                    success = true;

                    for (int i = selectCol; i >= col; i--) {
                        success &= !cells[row][i].given;
                    }
                }
                else {
                    success = true;
                }

                // Covers the case of cells on the same vertical index, scanning along the first
                // index between them.
                if (row > selectRow) {
                    for (int i = selectRow; i <= row; i++) {
                        success &= !cells[i][col].given;
                    }
                }
                else if (row < selectRow) {
                    for (int i = selectRow; i >= row; i--) {
                        success &= !cells[i][col].given;
                    }
                }
            }

            return success;
        }

        /**
         * Length of the vertical run through this open cell, from the nearest given above to the
         * next given below. It also caches the upper given's top sum as the run's clue. Example:
         * given at vertical 1, open cells at 2-4, given at 5; for the cell at 3 it counts 3, 2,
         * then 4, giving 3.
         */
        public int countLeft() {
            int count = 0;

            if (cells[row][col].given) {
                return count;
            }

            for (int i = col; i >= 0; i--) {
                if (cells[row][i].given) {
                    cachedHintLeft = cells[row][i].cageTopSum();

                    break;
                }
                else {
                    count++;
                }
            }
            // The forward scan stops at a given or at the grid edge; rows and columns are equal,
            // so either bound fits.
            for (int i = col + 1; i < rows && !cells[row][i].given; i++) {
                count++;
            }

            return count;
        }
        /**
         * Horizontal counterpart of countLeft: run length along the first index, caching the left
         * given's left sum as the clue.
         */
        public int countUp() {
            int count = 0;

            if (cells[row][col].given) {
                return count;
            }

            for (int i = row; i >= 0; i--) {
                if (cells[i][col].given) {
                    cachedHintUp = cells[i][col].cageLeftSum();

                    break;
                }
                else {
                    count++;
                }
            }
            for (int i = row + 1; i < columns && !cells[i][col].given; i++) {
                count++;
            }

            return count;
        }

        /**
         * Given cells only: sum of the unmarked digits in the vertical run after this cell (true)
         * or before it (false), stopping at the next given. Open cells return 0.
         */
        public int sumHorizontal(boolean direction) {
            int sum = 0;

            if (cells[row][col].given) {
                if (direction) {
                    for (int i = col + 1; i < rows && !cells[row][i].given; i++) {
                        sum += cells[row][i].marked ? 0 : cells[row][i].digit();
                    }
                }
                else {
                    for (int i = col - 1; i >= 0 && !cells[row][i].given; i--) {
                        sum += cells[row][i].marked ? 0 : cells[row][i].digit();
                    }
                }
            }

            return sum;
        }
        /**
         * Horizontal counterpart of sumHorizontal. The backward scan also stores the clue of the
         * given it stops at in this cell's cachedHintUp.
         */
        public int sumVertical(boolean direction) {
            int sum = 0;

            if (cells[row][col].given) {
                if (!direction) {
                    for (int i = row - 1; i >= 0; i--) {
                        if (cells[i][col].given) {
                            // The cache is written on this clue cell, whose hintUp still returns 0
                            // because it is given.
                            cachedHintUp = cells[i][col].cageLeftSum();

                            break;
                        }
                        else {
                            sum += cells[i][col].marked ? 0 : cells[i][col].digit();
                        }
                    }
                }
                else {
                    for (int i = row + 1; i < columns && !cells[i][col].given; i++) {
                        sum += cells[i][col].marked ? 0 : cells[i][col].digit();
                    }
                }
            }

            return sum;
        }

        /**
         * Clue of the vertical run through this open cell. 0 for givens, and also when no clue
         * lies before the run, in which case every call scans again.
         */
        public int hintLeft() {
            if (given) {
                return 0;
            }

            // countLeft fills cachedHintLeft as a side effect; its returned length is not needed
            // here.
            if (cachedHintLeft == 0) {
                countLeft();
            }

            return cachedHintLeft;
        }
        /**
         * Same lazy lookup for the horizontal run's clue, through countUp.
         */
        public int hintUp() {
            if (given) {
                return 0;
            }

            if (cachedHintUp == 0) {
                countUp();
            }

            return cachedHintUp;
        }

        /**
         * Current run sum minus the clue on this given cell: true compares the run below with the
         * top sum, false the run above with the bottom sum. It returns -1 when the cell has no
         * such clue. Any negative result means the run is still short.
         */
        public int sumHintHorizontal(boolean direction) {
            int hint = -1;

            if (given && (answer != 0 || entered != 0)) {
                if (direction && cageTopSum() != 0) {
                    hint = sumHorizontal(true) - cageTopSum();
                }
                else if (!direction && cageBottomSum() != 0) {
                    hint = sumHorizontal(false) - cageBottomSum();
                }
            }

            return hint;
        }
        /**
         * Horizontal counterpart: true compares the run to the right with the left sum, false the
         * run to the left with the right sum.
         */
        public int sumHintVertical(boolean direction) {
            int hint = -1;

            if (given && (answer != 0 || entered != 0)) {
                if (direction && cageLeftSum() != 0) {
                    hint = sumVertical(true) - cageLeftSum();
                }
                else if (!direction && cageRightSum() != 0) {
                    hint = sumVertical(false) - cageRightSum();
                }
            }

            return hint;
        }

        /**
         * Digits already entered in the vertical run through this open cell, itself included, as a
         * string. Marked and blank cells contribute '0', which is stripped afterwards. onDraw uses
         * it to colour the vertical candidate list. Givens return an empty string.
         */
        public String rowCandidates() {
            String available = "";

            if (given) {
                return available;
            }

            for (int i = col; i >= 0 && !cells[row][i].given; i--) {
                available += cells[row][i].marked ? 0 : cells[row][i].digit();
            }
            for (int i = col + 1; i < rows && !cells[row][i].given; i++) {
                available += cells[row][i].marked ? 0 : cells[row][i].digit();
            }

            // Blank and marked cells added '0', so removing zeros leaves only entered digits.
            available = available.replace("0", "");

            return available;
        }
        /**
         * Horizontal counterpart, used to colour the horizontal list.
         */
        public String colCandidates() {
            String available = "";

            if (given) {
                return available;
            }

            for (int i = row; i >= 0 && !cells[i][col].given; i--) {
                available += cells[i][col].marked ? 0 : cells[i][col].digit();
            }
            for (int i = row + 1; i < columns && !cells[i][col].given; i++) {
                available += cells[i][col].marked ? 0 : cells[i][col].digit();
            }

            available = available.replace("0", "");

            return available;
        }

        /**
         * Returns every set of distinct digits 1-9 whose size is the run length and whose total is
         * the run's clue, comma-separated, each set in ascending order. true uses the horizontal
         * run and false the vertical one. Example: length 3 with sum 7 gives '124'.
         */
        public String candidateText(boolean dir) {
            int count = dir ? countUp() : countLeft();
            int sum = dir ? hintUp() : hintLeft();

            // Each case lists every sum a run of that length can reach; a length of 0, more than
            // 9, or a sum outside that range falls through.
            switch (count) {
                case 1: {
                    switch (sum) {
                        case 1: return "1";
                        case 2: return "2";
                        case 3: return "3";
                        case 4: return "4";
                        case 5: return "5";
                        case 6: return "6";
                        case 7: return "7";
                        case 8: return "8";
                        case 9: return "9";
                    }

                    break;
                }
                case 2: {
                    switch (sum) {
                        case 3: return "12";
                        case 4: return "13";
                        case 5: return "14,23";
                        case 6: return "15,24";
                        case 7: return "16,25,34";
                        case 8: return "17,26,35";
                        case 9: return "18,27,36,45";
                        case 10: return "19,28,37,46";
                        case 11: return "29,38,47,56";
                        case 12: return "39,48,57";
                        case 13: return "49,58,67";
                        case 14: return "59,68";
                        case 15: return "69,78";
                        case 16: return "79";
                        case 17: return "89";
                    }

                    break;
                }

                case 3: {
                    switch (sum) {
                        case 6: return "123";
                        case 7: return "124";
                        case 8: return "125,134";
                        case 9: return "126,135,234";
                        case 10: return "127,136,145,235";
                        case 11: return "128,137,146,236,245";
                        case 12: return "129,138,147,156,237,246,345";
                        case 13: return "139,148,157,238,247,256,346";
                        case 14: return "149,158,167,239,248,257,347,356";
                        case 15: return "159,168,249,258,267,348,357,456";
                        case 16: return "169,178,259,268,349,358,367,457";
                        case 17: return "179,269,278,359,368,458,467";
                        case 18: return "189,279,369,378,459,468,567";
                        case 19: return "289,379,469,478,568";
                        case 20: return "389,479,569,578";
                        case 21: return "489,579,678";
                        case 22: return "589,679";
                        case 23: return "689";
                        case 24: return "789";
                    }

                    break;
                }

                case 4: {
                    switch (sum) {
                        case 10: return "1234";
                        case 11: return "1235";
                        case 12: return "1236,1245";
                        case 13: return "1237,1246,1345";
                        case 14: return "1238,1247,1256,1346,2345";
                        case 15: return "1239,1248,1257,1347,1356,2346";
                        case 16: return "1249,1258,1267,1348,1357,1456,2347,2356";
                        case 17: return "1259,1268,1349,1358,1367,1457,2348,2357,2456";
                        case 18: return "1269,1278,1359,1368,1458,1467,2349,2358,2367,2457,3456";
                        case 19: return "1279,1369,1378,1459,1468,1567,2359,2368,2458,2467,3457";
                        case 20: return "1289,1379,1469,1478,1568,2369,2378,2459,2468,2567,3458,3467";
                        case 21: return "1389,1479,1569,1578,2379,2469,2478,2568,3459,3468,3567";
                        case 22: return "1489,1579,1678,2389,2479,2569,2578,3469,3478,3568,4567";
                        case 23: return "1589,1679,2489,2579,2678,3479,3569,3578,4568";
                        case 24: return "1689,2589,2679,3489,3579,3678,4569,4578";
                        case 25: return "1789,2689,3589,3679,4579,4678";
                        case 26: return "2789,3689,4589,4679,5678";
                        case 27: return "3789,4689,5679";
                        case 28: return "4789,5689";
                        case 29: return "5789";
                        case 30: return "6789";
                    }

                    break;
                }

                case 5: {
                    switch (sum) {
                        case 15: return "12345";
                        case 16: return "12346";
                        case 17: return "12347,12356";
                        case 18: return "12348,12357,12456";
                        case 19: return "12349,12358,12367,12457,13456";
                        case 20: return "12359,12368,12458,12467,13457,23456";
                        case 21: return "12369,12378,12459,12468,12567,13458,13467,23457";
                        case 22: return "12379,12469,12478,12568,13459,13468,13567,23458,23467";
                        case 23: return "12389,12479,12569,12578,13469,13478,13568,14567,23459,23468,23567";
                        case 24: return "12489,12579,12678,13479,13569,13578,14568,23469,23478,23568,24567";
                        case 25: return "12589,12679,13489,13579,13678,14569,14578,23479,23569,23578,24568,34567";
                        case 26: return "12689,13589,13679,14579,14678,23489,23579,23678,24569,24578,34568";
                        case 27: return "12789,13689,14589,14679,15678,23589,23679,24579,24678,34569,34578";
                        case 28: return "13789,14689,15679,23689,24589,24679,25678,34579,34678";
                        case 29: return "14789,15689,23789,24689,25679,34589,34679,35678";
                        case 30: return "15789,24789,25689,34689,35679,45678";
                        case 31: return "16789,25789,34789,35689,45679";
                        case 32: return "26789,35789,45689";
                        case 33: return "36789,45789";
                        case 34: return "46789";
                        case 35: return "56789";
                    }

                    break;
                }

                case 6: {
                    switch (sum) {
                        case 21: return "123456";
                        case 22: return "123457";
                        case 23: return "123458,123467";
                        case 24: return "123459,123468,123567";
                        case 25: return "123469,123478,123568,124567";
                        case 26: return "123479,123569,123578,124568,134567";
                        case 27: return "123489,123579,123678,124569,124578,134568,234567";
                        case 28: return "123589,123679,124579,124678,134569,134578,234568";
                        case 29: return "123689,124589,124679,125678,134579,134678,234569,234578";
                        case 30: return "123789,124689,125679,134589,134679,135678,234579,234678";
                        case 31: return "124789,125689,134689,135679,145678,234589,234679,235678";
                        case 32: return "125789,134789,135689,145679,234689,235679,245678";
                        case 33: return "126789,135789,145689,234789,235689,245679,345678";
                        case 34: return "136789,145789,235789,245689,345679";
                        case 35: return "146789,236789,245789,345689";
                        case 36: return "156789,246789,345789";
                        case 37: return "256789,346789";
                        case 38: return "356789";
                        case 39: return "456789";
                    }

                    break;
                }

                case 7: {
                    switch (sum) {
                        case 28: return "1234567";
                        case 29: return "1234568";
                        case 30: return "1234569,1234578";
                        case 31: return "1234579,1234678";
                        case 32: return "1234589,1234679,1235678";
                        case 33: return "1234689,1235679,1245678";
                        case 34: return "1234789,1235689,1245679,1345678";
                        case 35: return "1235789,1245689,1345679,2345678";
                        case 36: return "1236789,1245789,1345689,2345679";
                        case 37: return "1246789,1345789,2345689";
                        case 38: return "1256789,1346789,2345789";
                        case 39: return "1356789,2346789";
                        case 40: return "1456789,2356789";
                        case 41: return "2456789";
                        case 42: return "3456789";
                    }

                    break;
                }

                case 8: {
                    switch (sum) {
                        case 36: return "12345678";
                        case 37: return "12345679";
                        case 38: return "12345689";
                        case 39: return "12345789";
                        case 40: return "12346789";
                        case 41: return "12356789";
                        case 42: return "12456789";
                        case 43: return "13456789";
                        case 44: return "23456789";
                    }

                    break;
                }

                case 9: {
                    switch (sum) {
                        case 45: return "123456789";
                    }

                    break;
                }
            }

            // Signals that no combination fits, for example when no clue was found; onDraw then
            // clears the strips.
            return "undef";
        }
    }

    /**
     * One hint parsed from a '#'-separated string. The first character is the type, which is also
     * the number of target cells (1-3). Each cell part holds two 1-based coordinates at character
     * positions 1 and 3, and each value part starts with one digit. Example: type 2 uses parts 1-2
     * for cells and parts 3-4 for values.
     */
    public class Hint {
        String text = "";
        int type = 0;
        int col1 = -1;
        int row1 = -1;
        int value1 = -1;
        int col2 = -1;
        int row2 = -1;
        int value2 = -1;

        int col3 = -1;
        int row3 = -1;
        int value3 = -1;

        /**
         * Reads only the parts its type needs; unknown types leave every coordinate and value at
         * -1.
         */
        public Hint(String hintText) {
            String[] hintParts = hintText.split("#");

            text = hintText;
            type = hintParts[0].charAt(0) - '0';

            switch (type) {
                case 1: {
                    // Character 1 becomes row1 and character 3 col1, each minus one. Example: a
                    // part whose second and fourth characters are '3' and '5' gives row1 2 and
                    // col1 4, used as cells[2][4].
                    col1 = hintParts[1].charAt(3) - '0' - 1;
                    row1 = hintParts[1].charAt(1) - '0' - 1;
                    value1 = hintParts[2].charAt(0) - '0';

                    break;
                }
                case 2: {
                    col1 = hintParts[1].charAt(3) - '0' - 1;
                    row1 = hintParts[1].charAt(1) - '0' - 1;
                    col2 = hintParts[2].charAt(3) - '0' - 1;
                    row2 = hintParts[2].charAt(1) - '0' - 1;
                    value1 = hintParts[3].charAt(0) - '0';
                    value2 = hintParts[4].charAt(0) - '0';

                    break;
                }
                case 3: {
                    col1 = hintParts[1].charAt(3) - '0' - 1;
                    row1 = hintParts[1].charAt(1) - '0' - 1;
                    col2 = hintParts[2].charAt(3) - '0' - 1;
                    row2 = hintParts[2].charAt(1) - '0' - 1;
                    col3 = hintParts[3].charAt(3) - '0' - 1;
                    row3 = hintParts[3].charAt(1) - '0' - 1;
                    value1 = hintParts[4].charAt(0) - '0';
                    value2 = hintParts[5].charAt(0) - '0';
                    value3 = hintParts[6].charAt(0) - '0';

                    break;
                }
            }
        }

        /**
         * Outlines the hint's cells through applyTargets, then builds start + ' ' + item + rest
         * with the item word coloured and bolded. The item word begins at start.length() + 1.
         */
        public SpannableStringBuilder buildHintMessage() {
            applyTargets();

            ForegroundColorSpan redSpan = new ForegroundColorSpan(wrongColor);
            StyleSpan redBoldSpan = new StyleSpan(Typeface.BOLD);

            String hintMessage = "";
            String itemMessage = "";
            String errorMessage = "";

            switch (type) {
                case 1: {
                    hintMessage = resources.getText(R.string.sg_help_hint_start1).toString();
                    itemMessage = resources.getText(R.string.sg_help_cell).toString();
                    errorMessage = resources.getText(R.string.sg_help_hint1).toString();

                    break;
                }
                case 2: {
                    hintMessage = resources.getText(R.string.sg_help_hint_start2).toString();
                    itemMessage = resources.getText(R.string.sg_help_cells).toString();
                    errorMessage = resources.getText(R.string.sg_help_hint2).toString();

                    break;
                }
                case 3: {
                    hintMessage = resources.getText(R.string.sg_help_hint_start2).toString();
                    itemMessage = resources.getText(R.string.sg_help_cells).toString();
                    errorMessage = resources.getText(R.string.sg_help_hint3).toString();

                    break;
                }
            }

            // No space is inserted between item and the rest, so any separator must come from the
            // string resources.
            SpannableStringBuilder builder = new SpannableStringBuilder(hintMessage + " " + itemMessage + errorMessage);

            builder.setSpan(redSpan, hintMessage.length() + 1, hintMessage.length() + 1 + itemMessage.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            builder.setSpan(redBoldSpan, hintMessage.length() + 1, hintMessage.length() + 1 + itemMessage.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            return builder;
        }

        /**
         * Also outlines the target cells, then names the allowed values. Each value is a single
         * character, so every value span is one long, and each offset adds the lengths and
         * separators of everything before it.
         */
        public SpannableStringBuilder buildErrorMessage() {
            applyTargets();

            ForegroundColorSpan redSpan = new ForegroundColorSpan(errorColor);
            ForegroundColorSpan redSpan2 = new ForegroundColorSpan(errorColor);
            ForegroundColorSpan redSpan3 = new ForegroundColorSpan(errorColor);
            ForegroundColorSpan redSpan4 = new ForegroundColorSpan(wrongColor);

            StyleSpan redBoldSpan = new StyleSpan(Typeface.BOLD);
            StyleSpan redBoldSpan2 = new StyleSpan(Typeface.BOLD);
            StyleSpan redBoldSpan3 = new StyleSpan(Typeface.BOLD);
            StyleSpan redBoldSpan4 = new StyleSpan(Typeface.BOLD);

            SpannableStringBuilder builder = null;

            String errorMessage = "";

            // The connecting word between the last two values; used by types 2 and 3.
            String orMessage = resources.getText(R.string.sg_help_answer2_and).toString();

            String itemMessage = "";

            switch (type) {
                case 1: {
                    errorMessage = resources.getText(R.string.sg_help_answer_start1).toString();
                    itemMessage = resources.getText(R.string.sg_help_cell).toString();
                    String messageAnswer = resources.getText(R.string.sg_help_answer1).toString();

                    builder = new SpannableStringBuilder(errorMessage + " " + itemMessage + messageAnswer + " " + value1 + "!");

                    // With L = start + 1 + item + answer + 1, the first value sits at L. Example:
                    // lengths 10, 4 and 8 give L = 24.
                    builder.setSpan(redSpan, errorMessage.length() + 1 + itemMessage.length() + messageAnswer.length() + 1, errorMessage.length() + 1 + itemMessage.length() + messageAnswer.length() + 1 + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    builder.setSpan(redBoldSpan, errorMessage.length() + 1 + itemMessage.length() + messageAnswer.length() + 1, errorMessage.length() + 1 + itemMessage.length() + messageAnswer.length() + 1 + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                    break;
                }
                case 2: {
                    errorMessage = resources.getText(R.string.sg_help_answer_start2).toString();
                    itemMessage = resources.getText(R.string.sg_help_cells).toString();
                    String messageAnswer = resources.getText(R.string.sg_help_answer2).toString();

                    builder = new SpannableStringBuilder(errorMessage + " " + itemMessage + messageAnswer + " " + value1 + " " + orMessage + " " + value2 + "!");

                    builder.setSpan(redSpan, errorMessage.length() + 1 + itemMessage.length() + messageAnswer.length() + 1, errorMessage.length() + 1 + itemMessage.length() + messageAnswer.length() + 1 + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    builder.setSpan(redBoldSpan, errorMessage.length() + 1 + itemMessage.length() + messageAnswer.length() + 1, errorMessage.length() + 1 + itemMessage.length() + messageAnswer.length() + 1 + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                    builder.setSpan(redSpan2, errorMessage.length() + 1 + itemMessage.length() + messageAnswer.length() + 1 + 1 + 1 + orMessage.length() + 1, errorMessage.length() + 1 + itemMessage.length() + messageAnswer.length() + 1 + 1 + 1 + orMessage.length() + 1 + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    builder.setSpan(redBoldSpan2, errorMessage.length() + 1 + itemMessage.length() + messageAnswer.length() + 1 + 1 + 1 + orMessage.length() + 1, errorMessage.length() + 1 + itemMessage.length() + messageAnswer.length() + 1 + 1 + 1 + orMessage.length() + 1 + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                    break;
                }
                case 3: {
                    errorMessage = resources.getText(R.string.sg_help_answer_start2).toString();
                    itemMessage = resources.getText(R.string.sg_help_cells).toString();
                    String messageAnswer = resources.getText(R.string.sg_help_answer2).toString();

                    builder = new SpannableStringBuilder(errorMessage + " " + itemMessage + messageAnswer + " " + value1 + ", " + value2 + ", " + orMessage + " " + value3 + "!");

                    builder.setSpan(redSpan, errorMessage.length() + 1 + itemMessage.length() + messageAnswer.length() + 1, errorMessage.length() + 1 + itemMessage.length() + messageAnswer.length() + 1 + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    builder.setSpan(redBoldSpan, errorMessage.length() + 1 + itemMessage.length() + messageAnswer.length() + 1, errorMessage.length() + 1 + itemMessage.length() + messageAnswer.length() + 1 + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                    // For type 3 the text runs v1 ', ' v2 ', ' or ' ' v3, so v2 sits at L + 3.
                    builder.setSpan(redSpan2, errorMessage.length() + 1 + itemMessage.length() + messageAnswer.length() + 1 + 1 + 2, errorMessage.length() + 1 + itemMessage.length() + messageAnswer.length() + 1 + 1 + 2 + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    builder.setSpan(redBoldSpan2, errorMessage.length() + 1 + itemMessage.length() + messageAnswer.length() + 1 + 1 + 2, errorMessage.length() + 1 + itemMessage.length() + messageAnswer.length() + 1 + 1 + 2 + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                    // v3 sits at L + 7 + or.length(): past v1, ', ', v2, ', ', the connecting word
                    // and a space.
                    builder.setSpan(redSpan3, errorMessage.length() + 1 + itemMessage.length() + messageAnswer.length() + 1 + 1 + 2 + 1 + 1 + 1 + orMessage.length() + 1, errorMessage.length() + 1 + itemMessage.length() + messageAnswer.length() + 1 + 1 + 2 + 1 + 1 + 1 + orMessage.length() + 1 + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    builder.setSpan(redBoldSpan3, errorMessage.length() + 1 + itemMessage.length() + messageAnswer.length() + 1 + 1 + 2 + 1 + 1 + 1 + orMessage.length() + 1, errorMessage.length() + 1 + itemMessage.length() + messageAnswer.length() + 1 + 1 + 2 + 1 + 1 + 1 + orMessage.length() + 1 + 1, Spanned.SPAN_INCLUSIVE_INCLUSIVE);

                    break;
                }
            }

            // The item word is coloured in every type; it always starts right after start and one
            // space.
            builder.setSpan(redSpan4, errorMessage.length() + 1, errorMessage.length() + 1 + itemMessage.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            builder.setSpan(redBoldSpan4, errorMessage.length() + 1, errorMessage.length() + 1 + itemMessage.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            return builder;
        }

        /**
         * Points the three error outlines at the hint's cells. A slot whose coordinates are unset
         * (-1) or outside 0-8 is cleared instead.
         */
        private void applyTargets() {
            if (cells != null) {
                if (row1 >= 0 && row1 < gridSize && col1 >= 0 && col1 < gridSize) {
                    errorCell = cells[row1][col1];
                }
                else {
                    errorCell = null;
                }
                if (row2 >= 0 && row2 < gridSize && col2 >= 0 && col2 < gridSize) {
                    errorCellB = cells[row2][col2];
                }
                else {
                    errorCellB = null;
                }
                if (row3 >= 0 && row3 < gridSize && col3 >= 0 && col3 < gridSize) {
                    errorCellC = cells[row3][col3];
                }
                else {
                    errorCellC = null;
                }
            }
        }
    }

    /**
     * One pad edit: the cell, the key index applied (0-8 notes, 9 mark, 10 invert, 11 clear) and a
     * copy of the cell's notes taken before the edit.
     */
    public class HistoryEntry {
        private GameViewSudoku.Cell cell = null;

        private int value = 0;
        /**
         * The snapshot is copied element by element, so later edits to the cell do not change it;
         * undo relies on it to restore cleared notes.
         */
        private int[] notesSnapshot = new int[gridSize];

        public HistoryEntry(GameViewSudoku.Cell newCell, int newValue) {
            this.cell = newCell;
            this.value = newValue;

            for (int i = 0; i < gridSize; i++) {
                notesSnapshot[i] = newCell.notes[i];
            }
        }
    }
}
