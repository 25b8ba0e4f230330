/*
 * Implements an Android view that plays peg solitaire on a square board read from a CrosswordGrid
 * model's source string, draws it and turns touches into jumps. After configure and setBoard,
 * startGame parses the string into a grid of Cell objects and sizes the cells. onDraw lays out
 * offsets on the first draw, paints the board and calls checkFinished on each pass; checkFinished
 * detects a win, a blocked board or a last peg off a target, and writes progress and state back to
 * the model. Touches go through onTouch to pressAt, which selects a peg and works out its landing
 * holes, and releaseAt, which performs a jump onto one of them and records it in the history that
 * undo walks backwards.
 */
package com.nornelio.wordsbase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.nornelio.wordsbase.ads.Analytics;
import com.nornelio.wordsbase.ads.SetupState;
import com.nornelio.wordsbase.ads.ToolbarLayout;
import com.nornelio.wordsbase.keys.SettingsManager;
import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.common.BaseFragment;
import com.nornelio.wordsbase.common.Logger;
import com.nornelio.wordsbase.model.AchievementIdMapper;
import com.nornelio.wordsbase.model.CrosswordGrid;
import com.nornelio.wordsbase.storage.AppPreferences;

import java.util.ArrayList;

/**
 * The grid is indexed grid[column][row], and the board-walking methods use x for the column and y
 * for the row. The Cell objects are the exception: startGame fills their own x and y the other way
 * round.
 */
@SuppressLint("ClickableViewAccessibility")
public class GameViewPegSolitaire extends View implements OnTouchListener {
	
	/**
	 * Static, so shared by every instance of this view: once prepare or any startGame sets it,
	 * onDraw in all instances stops waiting for it. Nothing here sets it back to false.
	 */
	private static boolean ready = false;
	
	/**
	 * Only the values 1 and 2 are acted on: they pick the toolbar text in startGame and the
	 * achievement table in unlockAchievement.
	 */
	private int gameType = 0;
	/**
	 * Zero-based; unlockAchievement adds one before matching its cases, so level 0 is the first
	 * entry of each table.
	 */
	private int level = 0;
	private int cols = 9;
	private int rows = 9;
	private int pegRadius = 0;
	private int highlightRadius = 0;
	private int cellRadius = 0;
	
	/**
	 * Pixel width of one column and height of one row. startGame sets both to the same value, and
	 * onTouch divides by them to turn a touch into a cell.
	 */
	private int cellSize = 0;
	private int rowStep = 0;
		
	/**
	 * Top-left corner of the drawn grid, computed on the first draw after startGame so the grid is
	 * centred; every drawing and touch calculation adds or subtracts them.
	 */
	private int offsetX = 0;
	private int offsetY = 0;
		
	/**
	 * Indexed as grid[column][row] and rebuilt from board by startGame; null until then.
	 */
	private Cell[][] grid = null;
	/**
	 * Row-major cell codes, one character per cell; while it is empty, onDraw, onTouch and
	 * checkFinished skip their work.
	 */
	private String board = "";
	
	// user selected cell and target
	private Cell selected = null;
	/**
	 * touched is the cell under the latest press or release, while selected above is the peg whose
	 * jumps are currently offered.
	 */
	private Cell touched = null;
	/**
	 * The peg jumped over by the latest move, picked in releaseAt from the jumped field that
	 * matches the chosen landing hole.
	 */
	private Cell target = null;
	
	// possible targets
	private Cell landUp = null;
	/**
	 * Each land field holds the hole two cells away in its direction, and the jumped field of the
	 * same direction holds the peg between them. pressAt fills a pair only when that jump is
	 * legal, and clearSelection nulls them all.
	 */
	private Cell landDown = null;
	private Cell landLeft = null;
	private Cell landRight = null;
	private Cell jumpedUp = null;
	private Cell jumpedDown = null;
	private Cell jumpedLeft = null;
	private Cell jumpedRight = null;
	
	// drag/touch position current and past
	private float touchX = 0;
	/**
	 * Pixel position of the first pointer, stored as whole numbers; onDraw draws the dragged peg
	 * here.
	 */
	private float touchY = 0;
	/**
	 * touchRow and touchCol record the cell of the press; cursorRow and cursorCol follow the
	 * pointer during moves and are the cell releaseAt acts on. All four are -1 when no touch is in
	 * progress.
	 */
	private int touchRow = 0;
	private int touchCol = 0;
	private int cursorRow = -1;
	private int cursorCol = -1;
	
	/**
	 * Must be set through setBoard before startGame, which reads its source, title and
	 * description.
	 */
	private CrosswordGrid model = null;
	/**
	 * Pixel size the board is fitted into, passed to configure; startGame derives the cell sizes
	 * from it.
	 */
	private int availableSize = 1;
	
	/**
	 * Zero means onDraw must recompute offsets and text size on its next pass; startGame resets it
	 * to zero.
	 */
	private int layoutSize = 0; // track if resize  
	
	private Paint textPaint = null;
	private Paint highlightStrokePaint = null;
	private Paint ringPaint = null;
	private Paint pegPaint = null;
	private Paint holeFillPaint = null;
	private Paint highlightFillPaint = null;
	private Paint holeStrokePaint = null;
	
	private int pointerIndex = 0;
	/**
	 * Set only by onDraw once checkFinished reports a win; together with noMoves and
	 * objectiveFailed it blocks further input.
	 */
	private boolean solved = false;
	/**
	 * objectiveFailed and noMoves are cleared and recomputed by every checkFinished call on a
	 * non-empty board.
	 */
	private boolean objectiveFailed = false;
	private boolean noMoves = false;
	/**
	 * Guards unlockAchievement so a game reports its achievement at most once; startGame also sets
	 * it when the board is already won on load.
	 */
	private boolean ended = false;
	/**
	 * Read-only views ignore touches, never write to the model, use the fixed nine-column cell
	 * size and also take their background colour from the saved model state.
	 */
	private boolean readOnly = false;
	/**
	 * Controls whether landing holes are drawn highlighted and whether each move of the pointer
	 * inside the grid triggers a redraw; configure takes it from the night-mode preference.
	 */
	private boolean showHighlights = true;
	
	private Vibrator vibrator = null;
	private BaseFragment.AchievementListener listener = null;
	/**
	 * Moves in play order, cleared by startGame; undo pops from the end.
	 */
	private ArrayList<Move> history = new ArrayList<Move>();
	
    /**
     * pegHeld is set while a peg is selected, dragging once the pointer has moved inside the grid,
     * and dragValid while the press that started it was on a peg. onDraw draws the floating peg
     * only when all three are true.
     */
    private boolean pegHeld = false;
    private boolean dragging = false;
    private boolean dragValid = false;
    
    /**
     * Counts jumps since startGame; checkFinished records progress and the played state only after
     * at least one move.
     */
    private int moveCount = 0;
		
	/**
	 * Both constructors end in initPaints, so the view listens to touches however it is created.
	 */
	public GameViewPegSolitaire(Context context) {
		super(context);
		initPaints(context);
	}
	
    public GameViewPegSolitaire(Context context, AttributeSet attrs) {
        super(context, attrs);
		initPaints(context);
	}
    
    /**
     * Registers the view as its own touch listener and creates the paints. Stroke widths are left
     * to startGame because they depend on the cell size, and onDraw switches the style and colour
     * of pegPaint and ringPaint as it draws.
     */
    private void initPaints(Context context) {
		this.setOnTouchListener(this);
						
		pegPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		pegPaint.setColor(0xFF90A4AE);
		pegPaint.setStyle(Style.FILL);
		
		highlightStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		highlightStrokePaint.setTextAlign(Align.CENTER);
		highlightStrokePaint.setStyle(Style.STROKE);
		highlightStrokePaint.setColor(0xFFB0BEC5);
		
		ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		ringPaint.setTextAlign(Align.CENTER);
		ringPaint.setStyle(Style.STROKE);
		ringPaint.setColor(0xFF999999);
		
		highlightFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		highlightFillPaint.setTextAlign(Align.CENTER);
		highlightFillPaint.setStyle(Style.FILL);
		highlightFillPaint.setColor(0xFFBBDEFB);
		
		holeFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		holeFillPaint.setTextAlign(Align.CENTER);
		holeFillPaint.setStyle(Style.FILL);
		holeFillPaint.setColor(0xFFC8E6C9);
		
		holeStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		holeStrokePaint.setTextAlign(Align.CENTER);
		holeStrokePaint.setStyle(Style.STROKE);
		holeStrokePaint.setColor(0xFF66BB6A);
		
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Align.CENTER);
		textPaint.setColor(0xFF666666);
		textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
				
		solved = false;
		noMoves = false;
		objectiveFailed = false;		
	}
    
	/**
	 * Stores the collaborators and sizing input. It must run before startGame, which needs
	 * availableSize to size the cells.
	 */
	public void configure(Vibrator iVibrator, BaseFragment.AchievementListener iListener, int iGameType, int iCols, int iLevel, int iSize, boolean iReadOnly) {		
		// set variables
		vibrator = iVibrator;
		listener = iListener;
		readOnly = iReadOnly;
		gameType = iGameType;
		level = iLevel;
		availableSize = iSize;
		showHighlights = AppPreferences.getInstance().isNightMode();
	}
	
    /**
     * Marks the shared ready flag so onDraw can proceed; startGame sets it as well.
     */
    public void prepare() {
    	if (!ready) {
			ready = true;
    	}  	
    }
    
	/**
	 * Resets all per-game state, titles the toolbar, rebuilds the grid from the model's source and
	 * derives cell sizes; configure and setBoard must come first. Offsets are not computed here:
	 * layoutSize is cleared so the next onDraw centres the grid using the view's real width and
	 * height.
	 */
	public void startGame() {
		moveCount = 0;
		layoutSize = 0;
		ended = false;
		history.clear();

		// The toolbar is left alone for read-only views or when none is available. With titles
		// hidden it gets a single space; otherwise game type 1 shows the model description and
		// other types show the title.
		if (!readOnly && ToolbarLayout.getInstance().getToolbar() != null) {
			if (!AppConfig.hideTitles) {
				if (gameType == 1) {
					ToolbarLayout.getInstance().getToolbar().setTitle(model.getDescription()); 				
				}
				else {
					ToolbarLayout.getInstance().getToolbar().setTitle(model.getTitle());
				}
			}
			else {
				ToolbarLayout.getInstance().getToolbar().setTitle(" ");
			}
		}
		
		// make grid from board
		board = model.getSource();
						
		// The board is treated as square: a 49-character source gives 7 columns and 7 rows, and a
		// 50-character one also gives 7, with the last character never read.
		cols = (int) Math.sqrt(board.length());
		rows = cols;
		
		grid = new Cell[cols][rows];
		for (int x = 0; x < cols; x ++) {			
			for (int y = 0; y < rows; y ++) {
				// recreate cell
				Cell cell = new Cell(y, x);
				// The loop passes the row as the Cell x and the column as the Cell y, and cellCode
				// reads index cols times row plus column, so the source is row-major.
				String code = cellCode(board, y, x);
				cell.code = code;
				// initialCode never changes afterwards, so target marks survive moves that rewrite
				// code.
				cell.initialCode = code;
				grid[x][y] = cell;
			}
		}
					
		Logger.logGame("progress = "+model.getState());
		Logger.logGame("completion = "+model.computePercent());
		Logger.logGame("board = "+board);
		
		solved = false;
		noMoves = false;
		objectiveFailed = false;
		// A board that is already won on load marks the game ended, so unlockAchievement cannot
		// fire for it; onDraw will still set solved.
		if (checkFinished()) {
			ended = true; // don't unlock achievement if already finished
		}
		cursorRow = -1;
		cursorCol = -1;
		touchRow = -1;
		touchCol = -1;
		
		// Read-only views always divide by nine, so a 7-column board fills seven ninths of the
		// space; playable views divide by the real column count. Example: availableSize 720 with 7
		// columns gives 102 pixels, and read-only gives 80.
		cellSize = readOnly ? (int) (1f * availableSize / 9) : (int) (1f * availableSize / cols);
		rowStep = cellSize;
		
		// Target rings use pegRadius, half a cell, and so fill the cell, while pegs and inner hole
		// rings use a third of a cell. With cellSize 102 that is 51 and 34 pixels.
		highlightRadius = cellSize / 3;
		pegRadius = cellSize / 2;
		cellRadius = cellSize / 3;
		
		offsetX = 0;		
		offsetY = 0;
		
		// Integer division: a 102-pixel row gives a stroke of 5 pixels.
		pegPaint.setStrokeWidth(rowStep / 20);
		ringPaint.setStrokeWidth(rowStep / 20);
		highlightStrokePaint.setStrokeWidth(rowStep / 20);
		holeStrokePaint.setStrokeWidth(rowStep / 20);
			
		ready = true;					
	}
	
	/**
	 * Starts the same model over from its source string and forces a redraw, which also recomputes
	 * the offsets.
	 */
	public void restart() {
		startGame();
		invalidate();
	}
	
	/**
	 * True until onDraw detects a win; blocked or failed boards still count as playable here.
	 */
	public boolean isPlayable() {
		return !solved;
	}
	
	/**
	 * Reports a win once. Nothing happens without a listener, before solved is set or after ended
	 * is set, and the first successful call sets ended. Type 1 maps levels 1 to 6, after adding
	 * one, to ids 2081 to 2086, and type 2 maps levels 1 to 80 to ids 2001 to 2080. Any other type
	 * or level only sets the flag and ended. The view is redrawn in every case.
	 */
	public void unlockAchievement(long platformID) {		
		if (listener != null) {
			if (!ended && solved) {
				SetupState.getInstance().setFlag();
				ended = true;
				// Each case records the named event with Analytics before passing the mapped id to
				// the listener.
				switch (gameType) {
					case 1:
						switch (level + 1) {
							case 1:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CLASSIC");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2081));
								break;
							case 2:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_EUROPEAN");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2082));
								break;
							case 3:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_GERMAN");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2083));
								break;
							case 4:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_ASSYMETRICAL");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2084));
								break;
							case 5:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_DIAMOND");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2085));
								break;
							case 6:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_SQUARE");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2086));
								break;
						}
						break;
					// Challenge level n, counted from one, uses id 2000 plus n, so zero-based
					// level 4 reports id 2005.
					case 2:
						switch (level + 1) {
							case 1:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_01");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2001));
								break;
							case 2:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_02");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2002));
								break;
							case 3:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_03");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2003));
								break;
							case 4:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_04");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2004));
								break;
							case 5:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_05");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2005));
								break;
							case 6:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_06");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2006));
								break;
							case 7:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_07");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2007));
								break;
							case 8:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_08");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2008));
								break;
							case 9:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_09");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2009));
								break;
							case 10:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_10");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2010));
								break;
							case 11:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_11");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2011));
								break;
							case 12:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_12");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2012));
								break;
							case 13:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_13");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2013));
								break;
							case 14:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_14");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2014));
								break;
							case 15:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_15");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2015));
								break;
							case 16:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_16");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2016));
								break;
							case 17:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_17");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2017));
								break;
							case 18:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_18");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2018));
								break;
							case 19:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_19");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2019));
								break;
							case 20:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_20");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2020));
								break;
							case 21:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_21");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2021));
								break;
							case 22:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_22");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2022));
								break;
							case 23:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_23");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2023));
								break;
							case 24:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_24");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2024));
								break;
							case 25:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_25");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2025));
								break;
							case 26:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_26");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2026));
								break;
							case 27:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_27");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2027));
								break;
							case 28:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_28");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2028));
								break;
							case 29:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_29");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2029));
								break;
							case 30:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_30");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2030));
								break;
							case 31:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_31");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2031));
								break;
							case 32:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_32");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2032));
								break;
							case 33:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_33");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2033));
								break;
							case 34:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_34");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2034));
								break;
							case 35:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_35");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2035));
								break;
							case 36:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_36");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2036));
								break;
							case 37:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_37");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2037));
								break;
							case 38:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_38");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2038));
								break;
							case 39:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_39");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2039));
								break;
							case 40:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_40");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2040));
								break;
							case 41:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_41");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2041));
								break;
							case 42:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_42");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2042));
								break;
							case 43:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_43");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2043));
								break;
							case 44:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_44");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2044));
								break;
							case 45:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_45");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2045));
								break;
							case 46:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_46");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2046));
								break;
							case 47:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_47");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2047));
								break;
							case 48:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_48");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2048));
								break;
							case 49:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_49");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2049));
								break;
							case 50:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_50");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2050));
								break;
							case 51:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_51");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2051));
								break;
							case 52:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_52");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2052));
								break;
							case 53:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_53");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2053));
								break;
							case 54:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_54");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2054));
								break;
							case 55:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_55");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2055));
								break;
							case 56:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_56");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2056));
								break;
							case 57:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_57");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2057));
								break;
							case 58:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_58");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2058));
								break;
							case 59:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_59");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2059));
								break;
							case 60:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_60");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2060));
								break;
							case 61:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_61");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2061));
								break;
							case 62:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_62");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2062));
								break;
							case 63:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_63");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2063));
								break;
							case 64:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_64");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2064));
								break;
							case 65:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_65");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2065));
								break;
							case 66:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_66");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2066));
								break;
							case 67:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_67");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2067));
								break;
							case 68:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_68");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2068));
								break;
							case 69:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_69");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2069));
								break;
							case 70:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_70");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2070));
								break;
							case 71:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_71");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2071));
								break;
							case 72:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_72");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2072));
								break;
							case 73:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_73");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2073));
								break;
							case 74:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_74");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2074));
								break;
							case 75:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_75");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2075));
								break;
							case 76:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_76");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2076));
								break;
							case 77:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_77");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2077));
								break;
							case 78:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_78");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2078));
								break;
							case 79:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_79");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2079));
								break;
							case 80:
								Analytics.getInstance().trackAchievement("PS_ACHIEVEMENT_CHALLENGE_80");
								listener.unlockAchievement(AchievementIdMapper.getAchievementId(2080));
								break;
						}
						break;
				}
				
			}
		}
		invalidate();
	}


	/**
	 * True once any end condition is known; solved is set in onDraw, the other two in
	 * checkFinished.
	 */
	public boolean isGameOver() {
		return this.solved || this.objectiveFailed || this.noMoves;
	}	

    
	/**
	 * Must be called before startGame; the model receives progress and state updates from
	 * checkFinished.
	 */
	public void setBoard(CrosswordGrid iModel) {
		model = iModel;
	}
	
	public CrosswordGrid getBoard() {
		return model;
	}
	
	/**
	 * Scans the grid to classify the position and returns true only for a win: exactly one peg
	 * left, standing on a cell whose initial code marked a target. It also updates noMoves and
	 * objectiveFailed, drops the selection when the game ends and, for playable views, writes
	 * progress and state to the model. While board is empty it does nothing and returns false.
	 */
	public boolean checkFinished() {
		boolean complete = false;
		if (!TextUtils.isEmpty(board)) {
			noMoves = false;
			objectiveFailed = false;
			int pegs = 0;
			// Stays true while no legal jump has been found; any peg with a neighbouring peg and a
			// hole beyond that neighbour clears it.
			boolean jumps = true;
			for (int y = 0; y < rows; y ++) {
				for (int x = 0; x < cols; x ++) {
					Cell current = grid[x][y];
					if (current.isPeg()) {
						pegs ++;
						
						Cell left = cellAt(x - 1, y);
						Cell leftFar = cellAt(x - 2, y);
						// cellAt returns null past the edge, so jumps off the board are never
						// counted.
						if (left != null && left.isPeg() && leftFar != null && leftFar.isHole()) {
							jumps = false;
						}
						
						Cell right = cellAt(x + 1, y);
						Cell rightFar = cellAt(x + 2, y);
						if (right != null && right.isPeg() && rightFar != null && rightFar.isHole()) {
							jumps = false;
						}
						
						Cell up = cellAt(x, y - 1);
						Cell upFar = cellAt(x, y - 2);
						if (up != null && up.isPeg() && upFar != null && upFar.isHole()) {
							jumps = false;
						}
						
						Cell down = cellAt(x, y + 1);
						Cell downFar = cellAt(x, y + 2);
						if (down != null && down.isPeg() && downFar != null && downFar.isHole()) {
							jumps = false;
						}
						
					}

				}
			}
			
			// Several pegs and no jump means the board is blocked.
			if (pegs > 1 && jumps) {
				noMoves  = true;
			}
			
			// With one peg left, that peg must stand on a cell that started as a target; otherwise
			// the objective failed.
			if (pegs == 1) {
				for (int y = 0; y < rows; y ++) {
					for (int x = 0; x < cols; x ++) {
						Cell cell = grid[x][y];
						if (cell.isPeg() && !cell.startedActive()) {
							objectiveFailed = true;
						}
					}
				}
			}
			
			// noMoves cannot be true with one peg, so this is a win exactly when that peg sits on
			// a target. Zero pegs sets none of the flags.
			if (pegs == 1 && !noMoves && !objectiveFailed) {
				complete = true;
			}
			
			if (complete || noMoves || objectiveFailed) {
				clearSelection();
			}

			if (model != null && !readOnly) {
				// Progress becomes the current peg count when computePercent is 0 or larger than
				// that count: with 5 reported and 3 pegs now it is set to 3, with 6 pegs it is
				// left alone. Nothing is written before the first move.
				if (moveCount > 0 && (model.computePercent() == 0 || model.computePercent() > pegs)) {
					model.setProgress(pegs);					
				}
				// A success state is never overwritten; otherwise a win sets success and any other
				// position after a move sets played.
				if (!"success".equals(model.getState()) ) {
					if (complete) {
						model.setState("success");
					}
					else {
						if (moveCount > 0) {
							model.setState("played");
						}
					}
				}
			} 
			Logger.logGame("checkFinished: "+complete);
		}
		return complete;
    }
	
	/**
	 * Keeps requesting another pass until the view has a size, a board and the ready flag. It then
	 * lays out once per game and paints the background, the header, the holes and pegs and the
	 * dragged peg, and finally checks whether the game was just won.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		if (getWidth() == 0 || getHeight() == 0 || TextUtils.isEmpty(board) || !ready) {
			invalidate();
		}
		else {
									
			// Runs on the first draw after startGame. Read-only views centre vertically within
			// availableSize instead of the view height.
			if (layoutSize == 0) {
				layoutSize = availableSize;
				if (readOnly) {					
					offsetX = (getWidth() - cellSize * cols) / 2;
					offsetY = (availableSize - rowStep * rows) / 2;
				} 
				else {
					offsetX = (getWidth() - cellSize * cols) / 2;
					offsetY = (getHeight() - rowStep * rows) / 2;
				}
				
				// When the top margin is narrower than half a row, the header text shrinks to half
				// the margin: rowStep 100 and offsetY 40 give 20 instead of 25.
				if (rowStep / 2 > offsetY) {
					textPaint.setTextSize(offsetY / 2); // shrink text					
				}
				else {
					textPaint.setTextSize(rowStep / 4);	
				}
			}
			
			// background
			if (solved || (readOnly && "success".equals(model.getState()))) {
				// The success colour is used when the game is solved, or in read-only mode when
				// the saved state is success. The failure colour covers noMoves, objectiveFailed
				// or a read-only board that was only played, and anything else gets the neutral
				// colour.
				canvas.drawColor(0xFFC8E6C9);
			}
			else {
				if (noMoves || objectiveFailed || (readOnly && "played".equals(model.getState()))) {
					canvas.drawColor(0xFFFFCDD2);
				}
				else {
					canvas.drawColor(0xFFE4E4E4);
				}
			}
			
			Rect bounds = new Rect();
			// The header stays empty, and so draws nothing, while the game is in progress; noMoves
			// takes precedence over objectiveFailed, and both over solved.
			String headerString = "";
			if (noMoves) {
				headerString = SettingsManager.getInstance().getContext().getResources().getText(R.string.ps_result_moves).toString();
				textPaint.setColor(0xFFE53935);
			}
			else if (objectiveFailed) {
				headerString = SettingsManager.getInstance().getContext().getResources().getText(R.string.ps_result_objective).toString();
				textPaint.setColor(0xFFE53935);
			}
			else if (solved) {
				headerString = SettingsManager.getInstance().getContext().getResources().getText(R.string.ps_result_success).toString();
				textPaint.setColor(0xFF558B2F);				
			}
			textPaint.getTextBounds(headerString, 0, headerString.length(), bounds);
			// Centred horizontally and placed in the middle of the top margin, shifted down by
			// half the measured text height.
			canvas.drawText(headerString, getWidth() / 2, offsetY / 2 + Math.abs(bounds.top - bounds.bottom) / 2, textPaint);
					
			// draw the grid
			Cell current = null;
			for (int y = 0; y < rows; y ++) {
				for (int x = 0; x < cols; x ++) {
					current = grid[x][y];
					// Walls are not drawn at all, leaving the background.
					if (!current.isWall()) {
						
						// show holes, no peg
						if (current.isHole()) {
							
							// Cells that started as targets get a full-cell ring beneath whatever
							// they hold, so targets stay visible after pegs move.
							if (current.startedActive()) {
								// draw a hole
								canvas.drawCircle(offsetX + x * cellSize + cellSize / 2, offsetY + y * rowStep + rowStep / 2, pegRadius, holeFillPaint);
								// draw a hole border
								canvas.drawCircle(offsetX + x * cellSize + cellSize / 2, offsetY + y * rowStep + rowStep / 2, pegRadius, holeStrokePaint);
							}
							
							// When highlights are on, the legal landing holes of the selected peg
							// are filled with the highlight colour.
							if (showHighlights && (current == landUp || current == landDown || current == landLeft || current == landRight)) {
								// draw the highlight circle fill
								canvas.drawCircle(offsetX + x * cellSize + cellSize / 2, offsetY + y * rowStep + rowStep / 2, highlightRadius, highlightFillPaint);
								// draw the highlight circle
								canvas.drawCircle(offsetX + x * cellSize + cellSize / 2, offsetY + y * rowStep + rowStep / 2, highlightRadius, ringPaint);
							}
							else {
								// ring
								ringPaint.setStyle(Style.FILL);
								// ringPaint is switched to fill for the plain hole and restored to
								// stroke and its default colour below, because the highlight
								// branch draws its outline with ringPaint as a stroke.
								ringPaint.setColor(0xFFE4E4E4);
								canvas.drawCircle(offsetX + x * cellSize + cellSize / 2, offsetY + y * rowStep + rowStep / 2, highlightRadius, ringPaint);
								// ring border
								ringPaint.setStyle(Style.STROKE);
								ringPaint.setColor(0xFF999999);
								canvas.drawCircle(offsetX + x * cellSize + cellSize / 2, offsetY + y * rowStep + rowStep / 2, highlightRadius, ringPaint);
							}
						}
						// draw pegs
						else {
							
							if (current.startedActive()) {
								// draw a hole
								canvas.drawCircle(offsetX + x * cellSize + cellSize / 2, offsetY + y * rowStep + rowStep / 2, pegRadius, holeFillPaint);
								// draw a hole border
								canvas.drawCircle(offsetX + x * cellSize + cellSize / 2, offsetY + y * rowStep + rowStep / 2, pegRadius, holeStrokePaint);
							}
							
							// peg
							pegPaint.setStyle(Style.FILL);
							// The selected peg stays on its cell in a lighter shade while its copy
							// follows the pointer.
							pegPaint.setColor(current == selected ? 0xFFB0BEC5 : 0xFF90A4AE);
							// peg
							canvas.drawCircle(offsetX + x * cellSize + cellSize / 2, offsetY + y * rowStep + rowStep / 2, cellRadius, pegPaint);
							{	
								// peg border
								pegPaint.setStyle(Style.STROKE);
								pegPaint.setColor(0xFF607D8B);
								canvas.drawCircle(offsetX + x * cellSize + cellSize / 2, offsetY + y * rowStep + rowStep / 2, cellRadius, pegPaint);
							}
						}
					}
				}
			}
			
			// draw dragged peg
			if (dragging && pegHeld && dragValid) {
				// peg
				pegPaint.setStyle(Style.FILL);
				// Drawn at the raw pointer position only while a peg picked by a press is being
				// dragged inside the grid.
				pegPaint.setColor(current != selected ? 0xFF90A4AE : 0xFFB0BEC5);
				// peg
				canvas.drawCircle(touchX, touchY, cellRadius, pegPaint);
					
				// peg border
				pegPaint.setStyle(Style.STROKE);
				pegPaint.setColor(0xFF607D8B);
				canvas.drawCircle(touchX, touchY, cellRadius, pegPaint);
				// Requests further passes so the floating peg keeps following the pointer.
				invalidate();
			}
			 
			
			// solved is set here rather than in checkFinished, so the win is recognised on the
			// draw after the winning move, and the extra pass then paints the success state.
			if (checkFinished() && !solved) {
				solved = true;
				clearSelection();
	    		invalidate();
			}

		}	
	}

	/**
	 * Consumes every touch on a playable board and returns false for read-only views. Once the
	 * game is over, input is ignored. Presses select a peg, moves inside the grid mark a drag, and
	 * the release resolves the move at the last cell the pointer was over.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		boolean handled = false;
		if (!readOnly) {
			if (solved || noMoves || objectiveFailed || TextUtils.isEmpty(board)) {
				handled = true; // stop input after solve
			}
			else {				
				// Only the first pointer's position is kept; the loop passes over any others.
				for (pointerIndex = 0; pointerIndex < event.getPointerCount(); pointerIndex++) {
		    		if (pointerIndex == 0 && event != null) {
		    			touchX = (int) event.getX(pointerIndex);
		    			touchY = (int) event.getY(pointerIndex);
		    		}    		
		        }
		    	
	    	    switch (event.getAction() & MotionEvent.ACTION_MASK) {
	    	        case MotionEvent.ACTION_DOWN:
	    	            // floor keeps touches left of or above the grid negative: touchX 5 with
	    	            // offsetX 10 and cellSize 60 gives -0.08, floored to -1 and rejected,
	    	            // where an int cast would give column 0.
	    	            touchRow = (int) Math.floor((touchY - offsetY) / rowStep);
	    	            touchCol = (int) Math.floor((touchX - offsetX) / cellSize);
	    	            
	    	            cursorRow = touchRow;
	    	            cursorCol = touchCol;
	    	            if (cursorCol >= 0 && cursorRow >= 0 && cursorCol < cols && cursorRow < rows) {
	    	            	pressAt(cursorCol, cursorRow);
	    	            }
	    	            break;
	    	        case MotionEvent.ACTION_UP:
	    	        case MotionEvent.ACTION_CANCEL: // treat cancel as up as well                	
	    	        	// Uses the last cursor cell, from the press or the latest move. A press
	    	        	// outside the grid leaves it at -1, and the release then just clears the
	    	        	// selection; cancel is handled the same way.
	    	        	releaseAt(cursorCol, cursorRow);
	    	            
	    	            cursorRow = -1;
	    	            cursorCol = -1;
	    	            
	    	            touchRow = -1;
	    	            touchCol = -1;
	    	            	    	            
	    	            invalidate();
	    	            break;
	    	        case MotionEvent.ACTION_MOVE:
	    	        	cursorRow = (int) Math.floor((touchY - offsetY) / rowStep);
	    	            cursorCol = (int) Math.floor((touchX - offsetX) / cellSize);
	    	            if (cursorCol >= 0 && cursorRow >= 0 && cursorCol < cols && cursorRow < rows) {
	    	            	dragTo(cursorCol, cursorRow);
	    	            }
	    	            else {
	    	            	// Leaving the grid while moving drops the selection, so releasing
	    	            	// outside cancels the jump.
	    	            	clearSelection();
	    	            }
	    	            if (showHighlights) {
	    	            	invalidate(); // this will update preview positioning
	    	            }
	    	            break;
	    	    }
	    	    handled = true;
			}
		}
	    return handled;
	}
	
	/**
	 * Returns null for any position outside the grid, which lets the jump checks look two cells
	 * out without their own bounds tests.
	 */
	private Cell cellAt(int x, int y) {
		if (x >= 0 && x < cols && y >= 0 && y < rows) {
			return grid[x][y];
		}
		return null;
	}
	
	/**
	 * Handles a press at column x, row y. A peg becomes the selection and its legal jumps are
	 * computed; a hole keeps any existing selection so a second tap can complete a jump; a wall,
	 * any other code or an outside cell clears the selection. releaseAt calls it after a move, and
	 * undo calls it to reselect a peg.
	 */
	private void pressAt(int x, int y) {
		touched = cellAt(x, y);
		if (touched == null) {
			clearSelection();
		}
		else {
			if (touched.isPeg()) {
				Logger.logGame("down peg");
				selected = touched;
				pegHeld = true;
				dragValid = true;
				landUp = null;
				landDown = null;
				landLeft = null;
				landRight = null;
				jumpedUp = null;
				jumpedDown = null;
				jumpedLeft = null;
				jumpedRight = null;
				
				// find available landing positions by jumping other pegs
				
				// try up
				Cell up = cellAt(x, y - 1); // up
				Cell upFar = cellAt(x, y - 2); // up jump
				// A jump needs a peg directly next to the selected one and a hole right behind it;
				// the hole becomes the landing cell and the middle peg the one removed.
				if (up != null && up.isPeg() && upFar != null && upFar.isHole()) {
					landUp = upFar;
					jumpedUp = up;
				}
				// try down
				Cell down = cellAt(x, y + 1); // down
				Cell downFar = cellAt(x, y + 2); // down jump
				if (down != null && down.isPeg() && downFar != null && downFar.isHole()) {
					landDown = downFar;
					jumpedDown = down;
				}
				
				// try left
				Cell left = cellAt(x - 1, y); // left
				Cell leftFar = cellAt(x - 2, y); // left jump
				if (left != null && left.isPeg() && leftFar != null && leftFar.isHole()) {
					landLeft = leftFar;
					jumpedLeft = left;
				}
				// try right
				Cell right = cellAt(x + 1, y); // right
				Cell rightFar = cellAt(x + 2, y); // right jump
				if (right != null && right.isPeg() && rightFar != null && rightFar.isHole()) {
					landRight = rightFar;
					jumpedRight = right;
				}
			}
			else if (touched.isHole()) {
				// pegHeld and the landing cells are left as they were. Tapping a peg, releasing on
				// it, then tapping one of its holes therefore completes the move in releaseAt;
				// only the drag preview is turned off.
				Logger.logGame("down hole "+pegHeld);
				dragValid = false;
			}
			else {
				// Walls and any other code clear the selection.
				Logger.logGame("down nothing");
				clearSelection();
			}
			invalidate();
		}	
	}

	/**
	 * Only marks that a drag is in progress; the cell under the pointer is tracked through
	 * cursorRow and cursorCol.
	 */
	private void dragTo(int x, int y) {
		dragging = true;
	}
	
	/**
	 * Resolves a release at column x, row y. Releasing on the selected peg keeps it selected for a
	 * tap-then-tap move, and releasing on one of its landing holes performs the jump; any other
	 * case clears the selection.
	 */
	private void releaseAt(int x, int y) {
		touched = cellAt(x, y);
		if (touched == null) {
			clearSelection();
		}
		else {
			dragging = false;
			dragValid = false;
			if (pegHeld) {
				if (touched.isPeg()) {
					if (touched == selected) {						
						Logger.logGame("up same peg");
					}
					else {
						Logger.logGame("up other peg, cancel");
						clearSelection();
					}
				}
				else if (touched.isHole()) {
					// Only holes that pressAt computed for the selected peg are accepted, and the
					// board has not changed since, so each jump made here is legal.
					if (touched == landUp || touched == landDown || touched == landLeft || touched == landRight) {
						Logger.logGame("up hole, move");
						// decide which hole
						if (touched == landUp) {
							// The jumped peg is the one lying between the selected peg and this
							// landing hole, in the same direction.
							target = jumpedUp;
						}
						else if (touched == landDown) {
							target = jumpedDown;
						}
						else if (touched == landLeft) {
							target = jumpedLeft;
						}
						else if (touched == landRight) {
							target = jumpedRight;
						}
						// move the peg
						selected.setEmpty();
						// eat target peg
						target.setEmpty();
						// land on touched
						touched.setPeg();
						
						// The three cells are recorded so undo can put both pegs back and empty
						// the landing hole.
						history.add(this.new Move(selected, target, touched));
						
						if (vibrator != null) {					
							vibrator.vibrate(40L);
						}

						moveCount ++;

						clearSelection();
						// Reselects the peg at its new cell with fresh landing holes, so a chain
						// of jumps can continue without another press; x and y are the same cell
						// as touched.
						pressAt(x, y); // select newly moved peg
					}
					else {
						Logger.logGame("up hole, do nothing");
						clearSelection();
					}
				}
				else {
					Logger.logGame("up none");
					clearSelection();
				}
			}
			else {
				clearSelection();
			}
		}
	}
	
	/**
	 * One jump: the cell the peg left, the peg removed and the hole it landed in. The cells are
	 * references into the current grid, which startGame replaces while also clearing the history.
	 */
	public class Move {
		private Cell from = null;
		private Cell over = null;
		private Cell to = null;
		
		public Move(Cell from, Cell over, Cell to) {
			this.from = from;
			this.over = over;
			this.to = to;
		}
	}
	
	
	/**
	 * Forgets the selection, all landing and jumped cells and the drag flags; the board and
	 * history are not touched.
	 */
	private void clearSelection() {		
		touched = null;
		selected = null;
		landUp = null;
		landDown = null;
		landLeft = null;
		landRight = null;
		jumpedUp = null;
		jumpedDown = null;
		jumpedLeft = null;
		jumpedRight = null;
		pegHeld = false;
		dragValid = false;
		dragging = false;
	}
	
	/**
	 * One board position. code changes as pegs move, while initialCode keeps the value startGame
	 * read.
	 */
	public class Cell {

		private String initialCode = "";
		private String code = ""; // 8 - wall, 0 - empty, 2 - occupied, 4 - empty target cell, 6 - occupied target cell
		
		/**
		 * startGame constructs each cell with the row in x and the column in y.
		 */
		private int x = 0;
		private int y = 0;
		
		public Cell(int x, int y) {
			this.x = x;
			this.y = y;
		}

		public boolean isWall() {	    		
			return this.code.equals("8") ? true : false;
		}	
		
		public boolean isHole() {	    		
			// Codes 0 and 4 are holes; setEmpty always writes 0.
			return this.code.equals("0") || this.code.equals("4") ? true : false;
		}	
		
		/**
		 * Any code that is neither wall nor hole counts as a peg, so both 2 and 6 do.
		 */
		public boolean isPeg() {	    		
			return !this.isWall() && !this.isHole();
		}
		
		// determine if this cell was marked as a target cell in the initial board
		public boolean startedActive() {
			// Reads initialCode, so a target stays a target after setEmpty or setPeg overwrite
			// code with a plain 0 or 2.
			return this.initialCode.equals("4") || this.initialCode.equals("6");
		}

		/**
		 * Writes the plain peg code even on a target cell; startedActive still recognises the
		 * target through initialCode.
		 */
		public void setPeg() {
			this.code = "2";						
		}	

		public void setEmpty() {
			this.code = "0";						
		}	

		@Override
		public String toString() {
			// Prints the column first, since y holds the column.
			return "" + y + "," + x + " = " + code;
		}
	}
	
	/**
	 * Returns the one-character code for row x, column y, read row-major at cols times x plus y.
	 * Because cols is the floor of the square root of the length, the index stays below the
	 * length: with 9 columns, row 8 and column 8 read index 80 of 81.
	 */
	private String cellCode(String board, int x, int y) {
		String code = "";
		try {
			code = "" + board.charAt(cols * x + y);
		}
		catch (Exception e) {}
		return code;
	}
	
	/**
	 * Takes back the last jump: it empties the landing hole, restores the jumped and moving pegs
	 * and reselects the moved peg at its start cell. Restored pegs get the plain code, which isPeg
	 * and startedActive treat the same as the original codes. checkFinished then re-evaluates
	 * noMoves and objectiveFailed; with no history, undo only clears the selection.
	 */
	public void undo() {
		Move last = null;
		if (history.size() > 0) {
			last = history.remove(history.size() - 1);
			last.to.setEmpty();
			last.over.setPeg();			
			last.from.setPeg();
			// from.y is the column and from.x the row, matching pressAt's column-then-row
			// parameters.
			pressAt(last.from.y, last.from.x);
		}
		else {
			clearSelection();
		}
		checkFinished();
		invalidate();
	}

}
