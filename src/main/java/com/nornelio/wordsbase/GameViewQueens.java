/*
 * Draws an 8×8 board on which the player places a set number of one chess piece type so that no
 * two attack each other, and turns touches into placements. The caller supplies the board, the
 * view size and the bitmaps (setBoard, setup, loadBitmaps) before startPuzzle. startPuzzle picks
 * the piece from the board's source, builds the Cell grid and computes the cell geometry, and
 * onDraw lays out the tray of remaining pieces once per puzzle. Touch down and move mark the
 * hovered cell and the cells a piece there would attack, and release toggles a piece. Every draw
 * revalidates conflicts through the shared direction scanners and writes state and progress back
 * to the board; on completion it grants the achievement once and locks input.
 */
package com.nornelio.wordsbase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;

import com.nornelio.wordsbase.common.BaseFragment;
import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.common.Logger;
import com.nornelio.wordsbase.ads.Analytics;
import com.nornelio.wordsbase.ads.SetupState;
import com.nornelio.wordsbase.ads.ToolbarLayout;
import com.nornelio.wordsbase.keys.SettingsManager;
import com.nornelio.wordsbase.model.AchievementIdMapper;
import com.nornelio.wordsbase.model.CrosswordGrid;
import com.nornelio.wordsbase.storage.AppPreferences;

import java.lang.reflect.Array;

/**
 * Main game canvas for the pieces puzzles.
 */
@SuppressLint("ClickableViewAccessibility")
public class GameViewQueens extends View implements OnTouchListener {

    /**
     * Cell under the finger during a drag; clearSelection sets it back to null.
     */
    private Cell touchedCell = null;
    /**
     * Pixel coordinates of the first pointer, truncated to whole pixels in onTouch.
     */
    private float touchX = 0, touchY = 0;
    private int touchRow = 0;
    private int touchColumn = 0;

    /**
     * Board cell under the current gesture, or -1 when there is none; ACTION_UP acts on the last
     * value stored here, not on the release point.
     */
    private int selectedRow = -1;
    private int selectedColumn = -1;
	
	/**
	 * Board dimensions shared by every instance; the cell array and all scans are sized from
	 * these.
	 */
	private static int columnCount = 8;
	private static int rowCount = 8;

	/**
	 * The bitmaps are static, so they are decoded once and shared by all views; imagesLoaded also
	 * gates onDraw.
	 */
	private static boolean imagesLoaded = false;
	private static Bitmap queenImage = null;
	private static Bitmap rookImage = null;
	private static Bitmap bishopImage = null;
	private static Bitmap kingImage = null;
	private static Bitmap knightImage = null;
	/**
	 * pieceImage is the board bitmap scaled to one cell; fixedImage is the tray icon, which onDraw
	 * scales separately.
	 */
	private static Bitmap pieceImage = null;
	private static Bitmap fixedImage = null;
	
	/**
	 * Indexed [column][row], the reverse of the Cell constructor's argument order.
	 */
	private Cell[][] cells = null;
	private int cellWidth = 0;
	private int cellHeight = 0;
	private int boardLeft = 0;
	private int boardTop = 0;

	/**
	 * Width in pixels the board is fitted to, set by setup; onDraw fills viewHeight on its first
	 * full pass, so the layout that depends on the height is computed once per puzzle.
	 */
	private int viewSize = 1;
	private int viewHeight = 0;

	private Paint emptyPaint = null;
	private Paint pieceTextPaint = null;
	private Paint completionTextPaint = null;
	private Paint cellLabelPaint = null;
	private Paint altCellPaint = null;
	private Paint gridPaint = null;
	private Paint bitmapPaint = null;
	private Paint subTextPaint = null;
	private Paint conflictPaint = null;
	private Paint highlightPaint = null;
	private Paint selectedPaint = null;
	
	private CrosswordGrid board = null;
	
	/**
	 * Label of the piece type in play; pieceTarget is how many must be placed and placedCount how
	 * many are on the board now.
	 */
	private String pieceLabel = "";
	private int pieceTarget = 0;
	private int placedCount = 0;
	
	/**
	 * True from a touch down on the board until its release or a move off the board; threat and
	 * selection highlights draw only while it is set.
	 */
	private boolean dragging = false;
	private boolean solved = false;
	/**
	 * Stops grantAchievement from reporting twice for one puzzle; startPuzzle resets it.
	 */
	private boolean achievementGranted = false;
	
	/**
	 * Both are read from preferences in setup; applyHelp can force showConflicts on.
	 */
	private boolean showConflicts = true;
	private boolean showHighlights = true;
	
	private Vibrator vibrator = null;
	private BaseFragment.AchievementListener listener = null;
	
	/** iterator pointer **/
	private int pointerIndex = 0;

	/** Layout of the remaining pieces shown above the board. */
	private int fixedCount = 0;
	/**
	 * Number of tray rows; fixedPerRow is the icons per row, and the size and cell fields give
	 * each icon's pixel size and spacing.
	 */
	private int layoutFactor = 0;
	private int fixedSizeX = 0;
	private int fixedSizeY = 0;
	private int fixedCellX = 0;
	private int fixedCellY = 0;
	private int fixedPerRow = 0;

	/** Manages the constructor. */
	public GameViewQueens(Context context) {
		super(context);
		initPaints(context);
	}

	/** Manages the constructor. */
	public GameViewQueens(Context context, AttributeSet attributes) {
		super(context, attributes);
		initPaints(context);
	}

	/** Manages the initilisation of paint objects. */
	private void initPaints(final Context context) {

		// The view handles its own touches through onTouch.
		setOnTouchListener(this);

		emptyPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		emptyPaint.setStyle(Paint.Style.FILL);
		emptyPaint.setColor(Color.WHITE);

		altCellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		altCellPaint.setStyle(Paint.Style.FILL);
		altCellPaint.setColor(0xffeeeeee);
		
		gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		gridPaint.setStyle(Paint.Style.STROKE);
		gridPaint.setStrokeWidth(1f);
		gridPaint.setColor(0xff333333);
		
		cellLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		cellLabelPaint.setTextAlign(Align.CENTER);
		cellLabelPaint.setColor(Color.GRAY);

		bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bitmapPaint.setAntiAlias(true);
		bitmapPaint.setFilterBitmap(true);
		bitmapPaint.setDither(true);
		
		pieceTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		pieceTextPaint.setTextAlign(Align.CENTER);
		pieceTextPaint.setStyle(Paint.Style.STROKE);
		
		completionTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		completionTextPaint.setTextAlign(Align.CENTER);
		completionTextPaint.setStyle(Paint.Style.STROKE);
		completionTextPaint.setColor(0xff4caf50);
		
		highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		highlightPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		highlightPaint.setColor(0xffe0f2f1);

		selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		selectedPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		selectedPaint.setColor(0xff80cbc4);

		conflictPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		conflictPaint.setStyle(Paint.Style.FILL);
		conflictPaint.setColor(0xffffcdd2);

		subTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		subTextPaint.setTextAlign(Align.CENTER);
		subTextPaint.setColor(Color.BLACK);
		
		solved = false;
	}

	/**
	 * Sets the parameters of the view.
	 * 
	 * @param vibrator
	 *            the current vibrator object
	 * @param listener
	 *            receives the granted achievements
	 */
	public void setup(final Vibrator vibrator, final BaseFragment.AchievementListener listener, final int paddingX,
			final int paddingY, final int gameSize, final int wordGridSize) {
		
		// Only wordGridSize is kept for geometry. startPuzzle derives the cell size and left
		// margin from viewSize, so setup must run first; otherwise viewSize stays 1 and cells come
		// out (int)(0.9 / 8) = 0 pixels wide.
		this.vibrator = vibrator;
		this.listener = listener;
		this.viewSize = wordGridSize;

		// Preferences are reread on every setup, which also undoes a showConflicts that applyHelp
		// forced on.
		this.showConflicts = AppPreferences.getInstance().isColorErrorEnabled();
		this.showHighlights = AppPreferences.getInstance().isColorDirectionEnabled();

	}

	public void loadBitmaps() {
		
		// Decodes only once per process because the flag and the bitmaps are static; the resources
		// come from SettingsManager's context, not from this view.
		if (!imagesLoaded) {
			
			queenImage = BitmapFactory.decodeResource(SettingsManager.getInstance().getContext().getResources(), 
					R.drawable.puzzle01);
			rookImage = BitmapFactory.decodeResource(SettingsManager.getInstance().getContext().getResources(), 
					R.drawable.puzzle02);
			bishopImage = BitmapFactory.decodeResource(SettingsManager.getInstance().getContext().getResources(), 
					R.drawable.puzzle03);
			kingImage = BitmapFactory.decodeResource(SettingsManager.getInstance().getContext().getResources(), 
					R.drawable.puzzle04);
			knightImage = BitmapFactory.decodeResource(SettingsManager.getInstance().getContext().getResources(), 
					R.drawable.puzzle05);
			imagesLoaded = true;
		}
	}

	/** Starts the puzzle game. */
	public void startPuzzle() {

		// Requires setBoard first; an empty source returns early and leaves the previous grid and
		// geometry in place.
		if (board.getSource().length() == 0) {
			return;
		}

		// Resetting viewHeight makes the next onDraw recompute the tray layout for the new piece
		// count.
		viewHeight = 0;
		achievementGranted = false;
		
		int[] dimensions = {columnCount, rowCount};
		// Creates an 8×8 Cell array whose first index is the column.
		this.cells = (Cell[][]) Array.newInstance(Cell.class, dimensions);

		// The source selects type and count: 8 queens or rooks, 14 bishops, 16 kings or 32
		// knights. Any other source keeps the previous type and count.
		if ("1".equals(board.getSource())) {
			pieceLabel = "Q";
			pieceTarget = 8;
			pieceImage = queenImage;
		} else if ("2".equals(board.getSource())) {
			pieceLabel = "R";
			pieceTarget = 8;
			pieceImage = rookImage;
		} else if ("3".equals(board.getSource())) {
			pieceLabel = "B";
			pieceTarget = 14;
			pieceImage = bishopImage;
		} else if ("4".equals(board.getSource())) {
			pieceLabel = "K";
			pieceTarget = 16;
			pieceImage = kingImage;
		} else if ("5".equals(board.getSource())) {
			pieceLabel = "N";
			pieceTarget = 32;
			pieceImage = knightImage;
		}
		
		placedCount = 0;
		// fixedCount sizes the tray and stays at the full target while placedCount changes.
		fixedCount = pieceTarget;

		// Every cell starts empty, so no placed pieces carry over into a new start.
		for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
			for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
				final Cell gridSquare = new Cell(rowIndex, columnIndex);
				this.cells[columnIndex][rowIndex] = gridSquare;
			}
		}

		solved = false;
		// On the empty grid this counts as finished only when pieceTarget is 0; the call also
		// writes the board's state and progress.
		if (checkFinished()) {
			achievementGranted = true;
		}
		
		// -1 marks that no cell is under the finger.
		selectedRow = -1;
		selectedColumn = -1;
		touchRow = -1;
		touchColumn = -1;
		
		// The board fills 90% of the width and is centred. With viewSize 1000, cellWidth =
		// (int)(900 / 8) = 112 and boardLeft = 50, so the board spans 896 pixels.
		this.cellWidth = (int) ((viewSize * 0.9f) / columnCount);
		this.cellHeight = cellWidth;
		this.boardLeft = (int) (viewSize * (1 - 0.9f) / 2);
		this.boardTop = 0;

		// Text sizes scale with the cell through integer division: a 112 cell gives 28 and 56.
		subTextPaint.setTextSize(cellHeight / 4);
		cellLabelPaint.setTextSize(cellHeight / 2);
		conflictPaint.setStrokeWidth(cellHeight / 8);

		// Keeps the unscaled bitmap for the tray before pieceImage is replaced by a one-cell copy;
		// with a null image, onDraw falls back to drawing the text label.
		fixedImage = pieceImage;
		if (pieceImage != null) {
			if (pieceImage.getWidth() != cellWidth) {
				pieceImage = Bitmap.createScaledBitmap(pieceImage, cellWidth, cellWidth, true);
			}
		}
		
		// Lets onDraw proceed; it also makes later loadBitmaps calls skip decoding.
		imagesLoaded = true;
	}

	/** Restarts the puzzle game. */
	public void restart() {
		// Clears the stored progress and state before rebuilding, so the checkFinished in
		// startPuzzle does not keep an earlier success.
		if (this.board != null) {
			this.board.setProgress(0);
			this.board.setState("");
		}
		startPuzzle();
		invalidate();
	}

	/** Does nothing for this puzzle. */
	public void onLayoutChanged(int newSize) {
		
	}

	/** Grants the game achievement. */
	public void grantAchievement() {
		
		// Runs once per puzzle and only with a listener; the piece label selects the analytics
		// event and the id passed through AchievementIdMapper.
		if (listener != null && achievementGranted == false) {
			
			SetupState.getInstance().setFlag();
			achievementGranted = true;

			if ("Q".equals(pieceLabel)) {
				Analytics.getInstance().trackAchievement("EQ_ACHIEVEMENT_QUEENS");
				listener.unlockAchievement(AchievementIdMapper.getAchievementId(2201));
				
			} else if ("R".equals(pieceLabel)) {
				Analytics.getInstance().trackAchievement("EQ_ACHIEVEMENT_ROOKS");
				listener.unlockAchievement(AchievementIdMapper.getAchievementId(2202));
				
			} else if ("B".equals(pieceLabel)) {
				Analytics.getInstance().trackAchievement("EQ_ACHIEVEMENT_BISHOPS");
				listener.unlockAchievement(AchievementIdMapper.getAchievementId(2203));
				
			} else if ("K".equals(pieceLabel)) {
				Analytics.getInstance().trackAchievement("EQ_ACHIEVEMENT_KINGS");
				listener.unlockAchievement(AchievementIdMapper.getAchievementId(2204));
				
			} else if ("N".equals(pieceLabel)) {
				Analytics.getInstance().trackAchievement("EQ_ACHIEVEMENT_KNIGHTS");
				listener.unlockAchievement(AchievementIdMapper.getAchievementId(2205));
			}
		}
		// Redraws even when nothing was granted.
		invalidate();
	}

	/**
	 * Applies a help option of the game menu. Option 0 (check board) shows the conflicting
	 * pieces even when that setting is off; the board keeps no solution, so the solve options
	 * have nothing to reveal.
	 */
	public void applyHelp(final int option) {
		if (option == 0) {
			showConflicts = true;
		}
		invalidate();
	}

	/** Gets the solved flag. */
	public boolean isSolved() {
		return solved;
	}

	/**
	 * Sets the current Board.
	 * 
	 * @param board
	 *            the current Board
	 */
	public void setBoard(final CrosswordGrid board) {
		this.board = board;
	}

	/**
	 * Gets the current Board.
	 * 
	 * @return the current Board
	 */
	public CrosswordGrid getBoard() {
		return this.board;
	}

	/**
	 * Inspects one scanned cell on behalf of the piece at (targetColumn, targetRow). In threat
	 * mode it marks the cell threatened and always returns true. Otherwise any piece on the cell
	 * is a conflict: both that cell and the origin cell are flagged and false is returned. A true
	 * result therefore means no conflict.
	 */
	private boolean checkCell(final Cell gridSquare, int targetColumn, int targetRow, final boolean updateThreat) {
		
		boolean failed = true;
		
		if (updateThreat) {
			gridSquare.threatened = true;

		} else {
			if (!gridSquare.isEmpty()) {
				Logger.logGame("check: failed at " + gridSquare.column + "," + gridSquare.row);
				cells[targetColumn][targetRow].conflict = true;
				gridSquare.conflict = true;
				failed = false;
			}
		}
		return failed;
	}

	private boolean checkCellAt(final int targetColumn, final int targetRow,
			final int startColumn, final int startRow, final boolean updateThreat) {

		// Off-board targets count as no conflict, so checkKnight can try all eight jumps without
		// bounds checks of its own.
		if (targetColumn >= 0 && targetColumn < columnCount && targetRow >= 0 && targetRow < rowCount) {
			return checkCell(cells[targetColumn][targetRow], startColumn, startRow, updateThreat);
		}
		return true;
	}

	/** Checks the surrounding cells for conflict on the horizontal. */
	private boolean checkHorizontal(final int startColumn, final int startRow, final int maxdist,
			final boolean updateThreat) {

		int jump = 0;
		int distance = 0;
		boolean ok = true;

		// Scans right, then left, up to maxdist cells. The scan does not stop at the first
		// occupied cell, so a piece standing behind another still counts. maxdist 8 reaches the
		// board edge; 1 reaches only the neighbour.
		jump = startColumn + 1;
		distance = 0;
		while (jump < columnCount && distance < maxdist) {
			// The non-short-circuit & makes every cell get checked and marked even after a
			// conflict has been found.
			ok &= checkCell(cells[jump][startRow], startColumn, startRow, updateThreat);
			jump++;
			distance++;
		}

		jump = startColumn - 1;
		distance = 0;
		while (jump >= 0 && distance < maxdist) {
			ok &= checkCell(cells[jump][startRow], startColumn, startRow, updateThreat);
			jump--;
			distance++;
		}
		return ok;
	}

	/** Checks the surrounding cells for conflict on the vertical. */
	private boolean checkVertical(final int startColumn, final int startRow, final int maxdist,
			final boolean updateThreat) {

		int jump = 0;
		int distance = 0;
		boolean ok = true;

		// Same scan as checkHorizontal, run along the column: downward, then upward.
		jump = startRow + 1;
		distance = 0;
		while (jump < rowCount && distance < maxdist) {
			ok &= checkCell(cells[startColumn][jump], startColumn, startRow, updateThreat);
			jump++;
			distance++;
		}

		jump = startRow - 1;
		distance = 0;
		while (jump >= 0 && distance < maxdist) {
			ok &= checkCell(cells[startColumn][jump], startColumn, startRow, updateThreat);
			jump--;
			distance++;
		}
		return ok;
	}

	/** Checks the surrounding cells for conflict on the diagonals. */
	private boolean checkDiagonals(final int startColumn, final int startRow, final int maxdist, 
			final boolean updateThreat) {

		int jumpRow = 0;
		int jumpColumn = 0;
		int distance = 0;
		boolean ok = true;

		// Walks the four diagonals in turn (down-right, up-right, down-left, up-left); each stops
		// at an edge or after maxdist steps.
		jumpRow = startRow + 1;
		jumpColumn = startColumn + 1;
		distance = 0;
		while (jumpRow < rowCount && jumpColumn < columnCount && distance < maxdist) {
			ok &= checkCell(cells[jumpColumn][jumpRow], startColumn, startRow, updateThreat);
			jumpRow++;
			jumpColumn++;
			distance++;
		}

		jumpRow = startRow - 1;
		jumpColumn = startColumn + 1;
		distance = 0;
		while (jumpRow >= 0 && jumpColumn < columnCount && distance < maxdist) {
			ok &= checkCell(cells[jumpColumn][jumpRow], startColumn, startRow, updateThreat);
			jumpColumn++;
			distance++;
			jumpRow--;
		}

		jumpRow = startRow + 1;
		jumpColumn = startColumn - 1;
		distance = 0;
		while (jumpRow < rowCount && jumpColumn >= 0 && distance < maxdist) {
			ok &= checkCell(cells[jumpColumn][jumpRow], startColumn, startRow, updateThreat);
			jumpRow++;
			jumpColumn--;
			distance++;
		}

		jumpRow = startRow - 1;
		jumpColumn = startColumn - 1;
		distance = 0;
		while (jumpRow >= 0 && jumpColumn >= 0 && distance < maxdist) {
			ok &= checkCell(cells[jumpColumn][jumpRow], startColumn, startRow, updateThreat);
			jumpRow--;
			jumpColumn--;
			distance++;
		}
		return ok;
	}

	/** Checks the eight cells a knight can reach. */
	private boolean checkKnight(final int columnIndex, final int rowIndex, final boolean updateThreat) {

		// The eight L-shaped jumps of one and two squares; checkCellAt drops those that land off
		// the board.
		boolean ok = true;
		ok = ok & checkCellAt(columnIndex + 1, rowIndex - 2, columnIndex, rowIndex, updateThreat);
		ok = ok & checkCellAt(columnIndex - 1, rowIndex - 2, columnIndex, rowIndex, updateThreat);
		ok = ok & checkCellAt(columnIndex - 2, rowIndex + 1, columnIndex, rowIndex, updateThreat);
		ok = ok & checkCellAt(columnIndex - 2, rowIndex - 1, columnIndex, rowIndex, updateThreat);
		ok = ok & checkCellAt(columnIndex + 1, rowIndex + 2, columnIndex, rowIndex, updateThreat);
		ok = ok & checkCellAt(columnIndex - 1, rowIndex + 2, columnIndex, rowIndex, updateThreat);
		ok = ok & checkCellAt(columnIndex + 2, rowIndex + 1, columnIndex, rowIndex, updateThreat);
		ok = ok & checkCellAt(columnIndex + 2, rowIndex - 1, columnIndex, rowIndex, updateThreat);
		return ok;
	}

	/**
	 * Marks the conflicting pieces throughout the Board and returns whether
	 * there are none.
	 */
	public boolean validateBoard() {

		// Conflict flags are rebuilt from scratch on every call, so a removed piece does not stay
		// flagged.
		for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
			for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
				cells[columnIndex][rowIndex].conflict = false;
			}
		}

		boolean ok = true;
		// Each piece scans its own lines, so a conflicting pair is found from both sides; flags
		// are only ever set to true, so the repeat does no harm. With rooks at (0,0) and (5,0),
		// the first scans right and flags both, the second scans left and flags both again, and
		// the result is false.
		for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
			for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
				
				final Cell gridSquare = cells[columnIndex][rowIndex];
				
				if (!gridSquare.isEmpty()) {
					// Reach depends on the piece stored in the cell, not on pieceLabel. Kings use
					// distance 1 in all eight directions, while queens, rooks and bishops use 8.
					if (gridSquare.isQueen()) {
						ok = ok & checkHorizontal(columnIndex, rowIndex, 8, false);
						ok = ok & checkVertical(columnIndex, rowIndex, 8, false);
						ok = ok & checkDiagonals(columnIndex, rowIndex, 8, false);
						
					} else if (gridSquare.isRook()) {
						ok = ok & checkHorizontal(columnIndex, rowIndex, 8, false);
						ok = ok & checkVertical(columnIndex, rowIndex, 8, false);
						
					} else if (gridSquare.isBishop()) {
						ok = ok & checkDiagonals(columnIndex, rowIndex, 8, false);
						
					} else if (gridSquare.isKing()) {
						ok = ok & checkHorizontal(columnIndex, rowIndex, 1, false);
						ok = ok & checkVertical(columnIndex, rowIndex, 1, false);
						ok = ok & checkDiagonals(columnIndex, rowIndex, 1, false);
						
					} else if (gridSquare.isKnight()) {
						ok = ok & checkKnight(columnIndex, rowIndex, false);
					}
				}
			}
		}
		return ok;
	}

	/**
	 * Selects a cell and, while pieces remain, marks the cells a piece placed
	 * there would attack.
	 * 
	 * @param gridSquare
	 *            the current cell object
	 */
	public void markAttacks(final Cell gridSquare) {

		// Clears the threat and selection marks left by the previous touch position.
		for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
			for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
				final Cell cell = cells[columnIndex][rowIndex];
				cell.threatened = false;
				cell.selected = false;
			}
		}
		gridSquare.selected = true;

		// Threats are shown only where a new piece could go, which means an empty cell while
		// pieces remain; otherwise only the selection mark is set.
		if (placedCount < pieceTarget) {
			if (gridSquare.isEmpty()) {
	
				// Uses pieceLabel, the type that would be placed, with the same reach as
				// validateBoard; in threat mode the return values carry no meaning.
				if ("Q".equals(pieceLabel)) {
					checkHorizontal(gridSquare.column, gridSquare.row, 8, true);
					checkVertical(gridSquare.column, gridSquare.row, 8, true);
					checkDiagonals(gridSquare.column, gridSquare.row, 8, true);
					
				} else if ("R".equals(pieceLabel)) {
					checkHorizontal(gridSquare.column, gridSquare.row, 8, true);
					checkVertical(gridSquare.column, gridSquare.row, 8, true);
					
				} else if ("B".equals(pieceLabel)) {
					checkDiagonals(gridSquare.column, gridSquare.row, 8, true);
					
				} else if ("K".equals(pieceLabel)) {
					checkHorizontal(gridSquare.column, gridSquare.row, 1, true);
					checkVertical(gridSquare.column, gridSquare.row, 1, true);
					checkDiagonals(gridSquare.column, gridSquare.row, 1, true);
					
				} else if ("N".equals(pieceLabel)) {
					checkKnight(gridSquare.column, gridSquare.row, true);
				}
			}
		}
	}

	/** Checks if the game is finished. */
	public boolean checkFinished() {

		boolean finished = false;
		// Before the first startPuzzle there is no grid, and the result is false.
		if (cells != null) {

			// Finished needs every piece placed and none attacking another; validateBoard also
			// refreshes the conflict flags.
			if (validateBoard() && placedCount == pieceTarget) {
				finished = true;
			}

			// A stored success is kept and never downgraded. Otherwise the state becomes success
			// at 100, or played at 50 once any piece is on the board; with no pieces placed it
			// stays as it was.
			if ("success".equals(this.board.getState())) {
				this.board.setProgress(100);

			} else {
				if (finished) {
					this.board.setState("success");
					this.board.setProgress(100);

				} else {
					if (placedCount > 0) {
						this.board.setState("played");
						this.board.setProgress(50);
					}
				}
			}

			Logger.logGame("checkFinished: " + finished);
		}
		return finished;
	}

	@Override
	protected void onDraw(final Canvas canvas) {

		super.onDraw(canvas);

		// Until the size, grid and images are ready, it requests another frame and draws nothing.
		if (getWidth() == 0 || getHeight() == 0 || cells == null || !imagesLoaded) {
			invalidate();
			return;
		}

		int cellX = 0;
		int cellY = 0;
		
		// Runs once per puzzle because startPuzzle sets viewHeight back to zero.
		if (viewHeight == 0) {
			viewHeight = getHeight();
			// The board sits at the bottom, with a bottom margin equal to boardLeft, and the space
			// above it holds the tray. With height 1600, cellHeight 112 and boardLeft 50, boardTop
			// = 1600 - 896 - 50 = 654.
			this.boardTop = viewHeight - this.cellHeight * rowCount - boardLeft;

			// A tray band under 22% of the height gets fewer rows. In the example, 654 / 1600 ≈
			// 0.41, so 8 queens get 2 rows and 32 knights get 4.
			if ((boardTop / (viewHeight * 1f)) < 0.22f) {
				if (fixedCount <= 16) {
					layoutFactor = 1;
				} else {
					layoutFactor = 2;
				} 
			} else {
				if (fixedCount <= 16) {
					layoutFactor = 2;
				} else {
					layoutFactor = 4;
				} 
			}

			// Icons per row, rounded up so every icon fits: 8 over 2 rows gives 4, and 32 over 4
			// rows gives 8.
			fixedPerRow = fixedCount / layoutFactor;
			if (fixedCount % layoutFactor != 0) {
				fixedPerRow++;
			}

			// Icons and gaps are equal in size, hence 2n + 1 slots across and down. With 4 per row
			// in 1000 pixels, fixedSizeX = 1000 / 9 = 111; with 2 rows in 654, fixedSizeY = 654 /
			// 5 = 130. The square icon takes the smaller value, 111.
			fixedSizeX = viewSize / (fixedPerRow * 2 + 1);
			fixedSizeY = boardTop / (layoutFactor * 2 + 1);
			int fixedSize = Math.min(fixedSizeX, fixedSizeY);

			// fixedImage still holds the source bitmap from startPuzzle, so the icon is scaled
			// from that and not from the one-cell copy.
			if (fixedImage != null) {
				if (fixedImage.getWidth() != fixedSize) {
					fixedImage = Bitmap.createScaledBitmap(fixedImage, fixedSize, fixedSize, true);
				}
			}
			// The gap between icons equals the slot size on each axis.
			fixedCellX = fixedSizeX;
			fixedCellY = fixedSizeY;
			
			pieceTextPaint.setTextSize(fixedSizeY / 2);
			completionTextPaint.setTextSize(fixedSizeY / 2);

			Logger.logGame("fixed count = " + fixedCount);
			Logger.logGame("fixed by row = " + fixedPerRow);
			Logger.logGame("fixed mFixedSizeX = " + fixedSizeX);
			Logger.logGame("fixed mFixedSizeY = " + fixedSizeY);
		}

		if (solved) {
			canvas.drawColor(Color.rgb(0xe8, 0xf5, 0xe9));
		} else {
			canvas.drawColor(Color.WHITE);
		}

		final Rect rect = new Rect();

		cellX = 0;
		cellY = 0;
		// Sets the toolbar title on every draw, or blanks it when AppConfig hides the title.
		if (ToolbarLayout.getInstance().getToolbar() != null) {
			if (!AppConfig.hideToolbarTitle) {
				ToolbarLayout.getInstance().getToolbar().setTitle(this.board.getDescription());
			} else {
				ToolbarLayout.getInstance().getToolbar().setTitle(" ");
			}
		}

		// Refreshes the conflict flags before the cells are painted.
		validateBoard();

		if (!solved) {
			// In the tray, the first pieceTarget - placedCount icons are opaque and the rest are
			// faded. With 8 queens and 3 placed, icons 0 to 4 are opaque and 5 to 7 are faded.
			for (int counter = 0; counter < pieceTarget; counter++) {
				
				if (fixedImage != null) {
					if (counter < (pieceTarget - placedCount)) {
						bitmapPaint.setAlpha(255);
					} else {
						bitmapPaint.setAlpha(80);
					}
					// Icon x is gap × (column + 1) + column × size. With 111 for both, the third
					// icon in a row (cellX 2) starts at 333 + 222 = 555.
					canvas.drawBitmap(fixedImage, fixedCellX * (cellX + 1) + cellX * fixedSizeX, 
							fixedCellY * (cellY + 1) + cellY * fixedSizeY, bitmapPaint);
					
				} else {
					pieceTextPaint.getTextBounds(pieceLabel, 0, pieceLabel.length(), rect);
					canvas.drawText(pieceLabel, 
							fixedCellX * (cellX + 1) + cellX * fixedSizeX + fixedSizeX / 2,
							fixedCellY * (cellY + 1) + cellY * fixedSizeY + fixedSizeY / 2 + Math.abs(rect.top - rect.bottom) / 2,
							pieceTextPaint);
				}
				cellX++;
				// Wraps to the next tray row after fixedPerRow icons.
				if (cellX >= fixedPerRow) {
					cellX = 0;
					cellY++;
				}
			}
		} else {
			// Once solved, the tray area shows the completion text centred above the board.
			String label = SettingsManager.getInstance().getContext().getResources().getText(R.string.eq_complete).toString();
			completionTextPaint.getTextBounds(label, 0, label.length(), rect);
			canvas.drawText(label, 
					viewSize / 2,
					boardTop / 2 + Math.abs(rect.top - rect.bottom) / 2,
					completionTextPaint);
		}

		// paintState counts the cells plus one extra per row, so with an even column count each
		// row starts on the other shade: row 0 starts at 0 (plain) and row 1 at 9 (alternate).
		int paintState = 0;
		
		// draw empty board
		for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
			for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
				final Cell gridSquare = cells[columnIndex][rowIndex];
				canvas.drawRect(boardLeft + cellWidth * columnIndex,
						boardTop + cellHeight * rowIndex, 
						boardLeft + (cellWidth * columnIndex) + cellWidth, 
						boardTop + (cellHeight * rowIndex) + cellHeight,
						(paintState % 2 == 0) ? emptyPaint : altCellPaint);
				// Overlays are drawn in the order threat, conflict, selection, so a later one
				// covers an earlier one on the same cell.
				if (showHighlights) {
					if (dragging && gridSquare.threatened) {
						canvas.drawRect(boardLeft + cellWidth * columnIndex,
							boardTop + (cellHeight * rowIndex), 
							boardLeft + (cellWidth * columnIndex) + cellWidth, 
							boardTop + (cellHeight * rowIndex) + cellHeight,
							highlightPaint);
					}
				}
				if (showConflicts) {
					if (gridSquare.conflict) {
						canvas.drawRect(boardLeft + cellWidth * columnIndex,
							boardTop + (cellHeight * rowIndex), 
							boardLeft + (cellWidth * columnIndex) + cellWidth, 
							boardTop + (cellHeight * rowIndex) + cellHeight,
							conflictPaint);
					}
				}
				if (dragging && gridSquare.selected) {
					canvas.drawRect(boardLeft + cellWidth * columnIndex,
							boardTop + (cellHeight * rowIndex), 
							boardLeft + (cellWidth * columnIndex) + cellWidth, 
							boardTop + (cellHeight * rowIndex) + cellHeight,
							selectedPaint);
				}
				paintState++;
			}
			paintState++;
		}

		// draw placed pieces
		for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
			for (int columnIndex = 0; columnIndex < columnCount; columnIndex++) {
				final Cell gridSquare = cells[columnIndex][rowIndex];
				if (!gridSquare.isEmpty()) {
					// Every placed piece uses the same bitmap because only one type is in play;
					// without a bitmap, the cell's label is drawn centred by its text bounds.
					if (pieceImage != null) {
						bitmapPaint.setAlpha(255);
						canvas.drawBitmap(pieceImage, 
								boardLeft + cellWidth * columnIndex, 
								boardTop + cellHeight * rowIndex, bitmapPaint);
						
					} else {
						cellLabelPaint.getTextBounds(gridSquare.piece, 0, gridSquare.piece.length(), rect);
						canvas.drawText(gridSquare.piece,
								boardLeft + cellWidth * columnIndex + cellWidth / 2,
								boardTop + (cellHeight * rowIndex) + cellHeight / 2 + Math.abs(rect.top - rect.bottom) / 2, 
								cellLabelPaint);
					}
				}
			}
		}

		gridPaint.setColor(0xff333333);
		gridPaint.setStrokeWidth(1f);

		// draw horizontal lines
		for (int rowCounter = 0; rowCounter <= rowCount; rowCounter++) {
			canvas.drawLine(boardLeft, 
					boardTop + cellHeight * rowCounter, 
					boardLeft + cellWidth * columnCount, 
					boardTop + cellHeight * rowCounter,
					gridPaint );
		}

		// draw vertical lines
		for (int columnCounter = 0; columnCounter <= columnCount; columnCounter++) {
			canvas.drawLine(boardLeft + cellWidth * columnCounter, 
					boardTop, 
					boardLeft + cellWidth * columnCounter, 
					boardTop + cellHeight * rowCount,
					gridPaint);
		}
 
		// checkFinished runs on every draw and keeps the board's state current. The first
		// completed pass grants the achievement, sets solved to lock input and redraws in the
		// solved colours.
		if (checkFinished() && !solved) {
			grantAchievement();
			solved = true;
			invalidate();
		}
	}

	/** Handles touch events. */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		// Input is ignored once solved or before the grid exists, but the event is always
		// consumed.
		if (!solved && cells != null) {
			// Only the first pointer's position is used; extra pointer events change nothing.
			for (pointerIndex = 0; pointerIndex < event.getPointerCount(); pointerIndex++) {
	
				if (pointerIndex == 0) {
					if (event != null) {
						touchX = (int) (event.getX(pointerIndex));
						touchY = (int) (event.getY(pointerIndex));
					}
				}
			}
	
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN: {
					// Math.floor on the float offset makes touches above or left of the board
					// negative. For example, touchY 600 with boardTop 654 gives -0.48 and row -1,
					// which the bounds check rejects; a plain int cast would give row 0.
					touchRow = (int) Math.floor((touchY - boardTop) / (cellHeight));
					touchColumn = (int) Math.floor((touchX - boardLeft) / cellWidth);
	
					selectedRow = touchRow;
					selectedColumn = touchColumn;
					
					if (selectedColumn >= 0 && selectedRow >= 0 && selectedColumn < columnCount && selectedRow < rowCount) {
						onCellDown(selectedColumn, selectedRow);
					}
					break;
				}
				case MotionEvent.ACTION_POINTER_DOWN: {
					
					break;
				}
				case MotionEvent.ACTION_MOVE: {
					// Moving off the board ends the drag through clearSelection, so the later
					// release places nothing.
					selectedRow = (int) Math.floor((touchY - boardTop) / cellHeight);
					selectedColumn = (int) Math.floor((touchX - boardLeft) / cellWidth);
					
					if (selectedColumn >= 0 && selectedRow >= 0 && selectedColumn < columnCount && selectedRow < rowCount) {
						onCellMove(selectedColumn, selectedRow);
					} else {
						clearSelection();
					}
					
					if (showHighlights) {
						invalidate();
					}
					break;
				}
				case MotionEvent.ACTION_CANCEL: 
				case MotionEvent.ACTION_UP: {
					// Acts on the cell last recorded by down or move; ACTION_CANCEL takes the same
					// path, so it can also place or remove a piece.
					onCellUp(selectedColumn, selectedRow);
	
					selectedRow = -1;
					selectedColumn = -1;
					
					touchRow = -1;
					touchColumn = -1;

					invalidate();
					break;
				}
				case MotionEvent.ACTION_POINTER_UP: {
					
					break;
				}
			}
		}
		return true;
	}

	/**
	 * Fires when the touch starts.
	 * 
	 * @param columnIndex
	 *            the current column value
	 * @param rowIndex
	 *            the current row value
	 */
	private void onCellDown(final int columnIndex, final int rowIndex) {

		Logger.logGame("checkDown: " + columnIndex + "," + rowIndex);

		// Start of a drag: marks the touched cell and, if a piece may go there, the cells it would
		// attack.
		if (columnIndex >= 0 && columnIndex < columnCount && rowIndex >= 0 && rowIndex < rowCount) {
			dragging = true;
			touchedCell = cells[columnIndex][rowIndex];
			markAttacks(touchedCell);
		}
		invalidate();
	}

	/**
	 * Fires when a touch movement occurs.
	 * 
	 * @param columnIndex
	 *            the current column value
	 * @param rowIndex
	 *            the current row value
	 */
	private void onCellMove(final int columnIndex, final int rowIndex) {

		Logger.logGame("checkMove: " + columnIndex + "," + rowIndex);

		// Moves update the marks only while a drag is active.
		if (dragging) {
			if (columnIndex >= 0 && columnIndex < columnCount && rowIndex >= 0 && rowIndex < rowCount) {
				touchedCell = cells[columnIndex][rowIndex];
				markAttacks(touchedCell);
			}
		}
		invalidate();
	}

	/**
	 * Fires when the touch ends.
	 * 
	 * @param columnIndex
	 *            the current column value
	 * @param rowIndex
	 *            the current row value
	 */
	private void onCellUp(final int columnIndex, final int rowIndex) {
		
		Logger.logGame("checkUp: " + columnIndex + "," + rowIndex);
		
		if (dragging) {
			if (columnIndex >= 0 && columnIndex < columnCount && rowIndex >= 0 && rowIndex < rowCount) {
	
				touchedCell = cells[columnIndex][rowIndex];
				// Release toggles the cell. An empty cell gets a piece while the count allows; an
				// occupied cell is cleared and the count drops.
				if (TextUtils.isEmpty(touchedCell.piece)) {
					if (placedCount < pieceTarget) {
						touchedCell.piece = pieceLabel;
						placedCount++;
					}
				} else {
					touchedCell.piece = "";
					placedCount--;
				}
				invalidate();
				// dragging is still true here, so clearSelection gives the short vibration before
				// it ends the drag.
				clearSelection();
			}
		}
	}

	/** Clears the current selection. */
	private void clearSelection() {

		// Vibrates only when a drag was active, so repeated clears stay silent.
		if (vibrator != null) {
			if (dragging) {
				vibrator.vibrate(25);
			}
		}
		touchedCell = null;
		dragging = false;
	}

	/** Class representing a single cell of the board. */
	public class Cell {

		/**
		 * Empty string means no piece; otherwise it holds the label of the placed piece.
		 */
		private String piece = "";
		/**
		 * validateBoard rebuilds conflict; markAttacks rebuilds threatened and selected.
		 */
		private boolean conflict = false;
		private boolean threatened = false;
		private boolean selected = false;
		
		private int row = 0;
		private int column = 0;

		/**
		 * Cell constructor
		 * 
		 * @param rowIndex
		 *            the row of the current cell
		 * @param columnIndex
		 *            the column of the current cell.
		 */
		public Cell(final int rowIndex, final int columnIndex) {
			// The constructor takes row before column, while the grid is indexed column first.
			this.row = rowIndex;
			this.column = columnIndex;
		}

		/** Gets the empty state of the cell. */
		public boolean isEmpty() {
			return TextUtils.isEmpty(piece);
		}
		/** Whether the cell holds a queen. */
		public boolean isQueen() {
			return "Q".equals(piece);
		}
		/** Whether the cell holds a rook. */
		public boolean isRook() {
			return "R".equals(piece);
		}
		/** Whether the cell holds a bishop. */
		public boolean isBishop() {
			return "B".equals(piece);
		}
		/** Whether the cell holds a king. */
		public boolean isKing() {
			return "K".equals(piece);
		}
		/** Whether the cell holds a knight. */
		public boolean isKnight() {
			return "N".equals(piece);
		}

		/** Prints the column, row and piece of the cell. */
		@Override
		public String toString() {
			return column + "," + row + " item=" + piece;
		}
	}
}
