/*
 * Draws a grid of tiles cut from a shared bitmap, or numbered tiles, turns touches into cell taps,
 * and tracks how many cells are in place. setup fixes the column count and square cell size, and
 * loadImage decodes the picture into static state. The first onDraw that has a size and a bitmap
 * computes the row count, scales the picture and calls generateBoard, which restores the board
 * from the puzzle's saved state string or builds a new one. On release, onTouch maps the touch to
 * a cell and calls onTileTap, which changes the board according to gameMode. checkSolved then
 * recounts the correct cells and writes progress and state back to the puzzle, and onSolved locks
 * input once everything is in place. Column count, row count, game mode and the bitmap are static,
 * so every instance of the view shares them.
 */
package com.nornelio.wordsbase;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Vibrator;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nornelio.wordsbase.ads.Analytics;
import com.nornelio.wordsbase.ads.SetupState;
import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.common.BaseFragment;
import com.nornelio.wordsbase.keys.SettingsManager;
import com.nornelio.wordsbase.levels.ItemLists;
import com.nornelio.wordsbase.model.AchievementIdMapper;
import com.nornelio.wordsbase.model.Clue;
import com.nornelio.wordsbase.model.CrosswordGrid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

/**
 * Tile puzzle view cut from a bitmap. Game mode 1 rotates a tile on each tap,
 * mode 2 swaps two selected tiles and mode 3 slides tiles towards the blank
 * cell. In the numbers mode (see isSpecialMode()) the tiles show numbers
 * instead of parts of the picture.
 */
@SuppressLint("ClickableViewAccessibility")
public class GameViewJigsaw extends View implements View.OnTouchListener {

	/**
	 * Static and shared by all instances; setup overwrites columnCount and the first ready onDraw
	 * recomputes rowCount, so these starting values hold only until then.
	 */
	private static int columnCount = 10;
	private static int rowCount = 4;
	/**
	 * Stays false until onDraw has sized and generated the board; invalidateLayout clears it so
	 * the next draw does that work again.
	 */
	private boolean boardReady = false;
	private int cellWidth = 0;
	private int cellHeight = 0;
	private int boardOffsetX = 0, boardOffsetY = 0;
	/**
	 * Recomputed by every checkSolved call; totalCount is set by generateBoard to columnCount *
	 * rowCount and is the divisor for the progress percentage.
	 */
	private int correctCount = 0;
	private int totalCount = 0;
	/**
	 * Indexed [column][row]. In mode 1 each value is a rotation step from 0 to 3, and 0 means
	 * upright. In modes 2 and 3 each value is the row-major index of the source tile (row *
	 * columnCount + column), and -1 marks the blank in mode 3.
	 */
	private int[][] board = null;
	/**
	 * loadImage sets this, and outside numbers mode onDraw keeps rescheduling itself until it is
	 * true.
	 */
	private static boolean imageLoaded = false;
	/**
	 * Takes the values 1, 2 and 3 described on the class; setup forces 3 in numbers mode.
	 */
	private static int gameMode = 0;
	private static Bitmap puzzleBitmap = null;
	/**
	 * The larger of the width and height ratios, so the scaled picture covers the whole view and
	 * is cropped in the other direction.
	 */
	private static float imageScale = 1;
	private static float gapSize = 10;
	private static float padding = 0;
	private static float margin = 0;
	private static float shadowOffset = 0;
	private static float bitmapWidth = 0;
	private static float bitmapHeight = 0;
	private Rect sourceRect = new Rect(0, 0, columnCount, rowCount);
	private Rect destRect = new Rect(0, 0, columnCount, rowCount);
	/**
	 * Cell of the first tile picked in mode 2, or -1 when nothing is picked; hasSelection follows
	 * it and is only read for drawing.
	 */
	private int selectedRow = -1;
	private int selectedCol = -1;
	/**
	 * True from touch down to release; dragRow and dragCol track the cell under the finger so
	 * onDraw can highlight it.
	 */
	private boolean dragging = false;
	private boolean hasSelection = false;
	private float touchX = 0;
	private float touchY = 0;
	/**
	 * Cell where the current touch started. It can be negative or past the board when the touch
	 * lands outside it, and onTileTap's range check ignores such cells.
	 */
	private int downRow = 0;
	private int downCol = 0;
	private int dragRow = -1;
	private int dragCol = -1;
	int drawOffsetX = 0;
	int drawOffsetY = 0;

	/**
	 * Base text size; outside numbers mode the number paint uses twice this size, and in numbers
	 * mode onDraw sets it to half a cell.
	 */
	private float textSize = 16;

	/**
	 * Supplies and receives the saved state string and the progress percentage; while it is null
	 * nothing is restored or saved.
	 */
	private CrosswordGrid puzzle = null;
	private Paint errorPaint = null;
	private Paint labelPaint = null;
	private Paint blankPaint = null;
	private Paint numberPaint = null;
	private Paint centerPaint = null;
	private Paint gridPaint = null;
	private Paint bitmapPaint = null;
	private Paint tintPaint = null;
	private Paint selectionPaint = null;
	private int successColor = 0;
	private int pointerIndex = 0;
	/**
	 * Set by onSolved to block touches and to stop onSolved firing again from onTileTap or onDraw;
	 * cleared by generateBoard.
	 */
	private boolean inputLocked = false;
	/**
	 * Set when a board is already solved as it loads and by applyHint; onSolved runs its per-mode
	 * listener branch only while this is false.
	 */
	private boolean solved = false;
	/**
	 * Turned on by the check hint and off again by the next touch release.
	 */
	private boolean showErrors = false;
    /**
     * While true, tiles are drawn in their solved places; cleared by generateBoard and by every
     * touch release.
     */
    private boolean previewMode = false;
	private Resources resources = null;

	private BaseFragment.AchievementListener scoreListener = null;
	private Vibrator vibrator = null;
	private ActionBar actionBar = null;
    private CardView cardView = null;

	public GameViewJigsaw(Context context) {
		super(context);
		initPaints(context);
	}

	public GameViewJigsaw(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints(context);
	}

	/**
	 * Takes the first Clue for the current game id, picks the grid at index puzzle and decodes the
	 * drawable whose id its getHintsUsed returns. The old shared bitmap is recycled first; onDraw
	 * checks isRecycled and keeps redrawing until the new one is present. The code assumes the
	 * item list is not empty and that puzzle is a valid grid index.
	 */
	public static void loadImage(int puzzle) {
        Clue item = (Clue) ItemLists.getItems(SettingsManager.getInstance().getContext(), SettingsManager.getInstance().getGameId(), 0).get(0);
        if (puzzleBitmap != null) {
			puzzleBitmap.recycle();
			puzzleBitmap = null;
		}
		puzzleBitmap = BitmapFactory.decodeResource(SettingsManager.getInstance().getContext().getResources(), ((CrosswordGrid) item.getGrids().get(puzzle)).getHintsUsed());
        imageLoaded = true;
	}

	/**
	 * Builds every paint once per instance. The numbers-mode choice is made here from
	 * isSpecialMode, so the paints follow the game id in effect when the view is constructed.
	 */
	private void initPaints(Context context) {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
		}

		boardReady = false;
		setOnTouchListener(this);

		labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		labelPaint.setColor(0xffffffff);
		labelPaint.setTextAlign(Paint.Align.LEFT);
		labelPaint.setTextSize(textSize);

		centerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		centerPaint.setColor(0xffffffff);
		centerPaint.setTextAlign(Paint.Align.CENTER);
		centerPaint.setTextSize(textSize);

		blankPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		blankPaint.setColor(0xffeeeeee);
		blankPaint.setTextAlign(Paint.Align.RIGHT);
		blankPaint.setTextSize(textSize);

		numberPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        numberPaint.setStrokeWidth(5);
		numberPaint.setTextAlign(Paint.Align.CENTER);
		if(isSpecialMode()) {
			numberPaint.setColor(0xff000000);
		} else {
			numberPaint.setTextSize(textSize * 2);
			numberPaint.setColor(0xffffffff);
		}

		gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		gridPaint.setStyle(Paint.Style.FILL);
		if(isSpecialMode()) {
			gridPaint.setStrokeWidth(4);
			gridPaint.setColor(0x66000000);
		} else {
			gridPaint.setStrokeWidth(2);
			gridPaint.setColor(0x88ffffff);
		}
		selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		selectionPaint.setColor(0x55ffffff);

		errorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		errorPaint.setColor(context.getResources().getColor(R.color.theme_game_error));
		errorPaint.setStyle(Paint.Style.FILL);
		errorPaint.setStrokeWidth(1);

		bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		bitmapPaint.setFilterBitmap(true);
		tintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		tintPaint.setAlpha(25);
		tintPaint.setColor(0x55ff0000);

		successColor = context.getResources().getColor(R.color.theme_game_success);
		inputLocked = false;
	}

	/**
	 * Cells are square, with width w / col in integer division, and the leftover pixels are split
	 * into a left offset. For example, w = 1080 and col = 7 give cells of 154, a board 1078 wide
	 * and boardOffsetX 1. Call this before the first draw, because onDraw divides by cellHeight,
	 * and col must not be zero. Numbers mode forces gameMode to 3 whatever mode is passed.
	 */
	public void setup(CardView cardView, Vibrator v, BaseFragment.AchievementListener listener, Resources resources, int mode, ActionBar actionBar, int w, int col) {
        this.cardView = cardView;
		scoreListener = listener;
		this.resources = resources;
		gameMode = mode;
		this.actionBar = actionBar;
		vibrator = v;
		columnCount = col;
		cellWidth = w / columnCount;
		cellHeight = cellWidth;
		boardOffsetX = (w - (cellWidth * columnCount)) / 2;

		if(isSpecialMode()) {
			gameMode = 3;
		}
	}

	/**
	 * Clears the puzzle's progress and saved state before generateBoard, because generateBoard
	 * reads that state to decide whether to restore.
	 */
	public void reset() {
		if (puzzle != null) {
            puzzle.setProgress(0);
            puzzle.setState("");
        }

		generateBoard();
		invalidate();
	}

	/**
	 * The saved state has the form "cols#rows@row0@row1…", with the cells of each row joined by
	 * '#'. For example, "3#2@0#1#2@3#4#5" fills board[0..2][0] with 0, 1, 2 and board[0..2][1]
	 * with 3, 4, 5. A header that does not match the current size, or any parse or index error,
	 * leaves generateNewBoard true, and the generator then overwrites every cell.
	 */
	public void generateBoard() {

		boardReady = false;
		solved = false;
        previewMode = false;

		Random random = new Random();
		board = new int[columnCount][rowCount];
		correctCount = 0;
		totalCount = columnCount * rowCount;
		boolean generateNewBoard = true;

		try {
			// The label lets a size mismatch jump past the line below, so generateNewBoard becomes
			// false only when the whole string has been read.
			restore:
			if (puzzle != null && puzzle.getState() != null) {
				String[] rows = puzzle.getState().split("@");
				for (int r = 0; r < rows.length; r++) {
					String[] cells = rows[r].split("#");
					if (r == 0) {
						if (Integer.parseInt(cells[0]) != columnCount || Integer.parseInt(cells[1]) != rowCount) {
							generateNewBoard = true;
							break restore;
						}
					} else {
						for (int c = 0; c < cells.length; c++) {
							board[c][r - 1] = Integer.parseInt(cells[c]);
						}
					}
				}
				generateNewBoard = false;
			}
		} catch (Exception e) { }

		if (generateNewBoard) {

			// Outside demo mode, mode 1 gives each cell a rotation of 1 to 3, so no tile starts
			// upright, and mode 2 deals a shuffled permutation. Mode 3 starts from the solved
			// layout with the blank at the bottom right and then makes only legal slides, so the
			// result can always be solved. In numbers mode a 4x4 board gets 1600 scramble moves;
			// in picture mode it would get 320.
			switch (gameMode) {
			case 1: // Jigsaw
				for (int y = 0; y < rowCount; y++) {
					for (int x = 0; x < columnCount; x++) {
                        if(!AppConfig.demoMode) {
						    board[x][y] = random.nextInt(3) + 1;
                        } else {
                            board[x][y] = 0;
                        }
					}
				}
				break;
			case 2: // Jigsaw
				ArrayList<Integer> tmpList = new ArrayList<Integer>();
				for (int p = 0; p < rowCount * columnCount; p++) {
					tmpList.add(p);
				}
                if(!AppConfig.demoMode) {
				    Collections.shuffle(tmpList);
                }
				int pos = 0;
				for (int y = 0; y < rowCount; y++) {
					for (int x = 0; x < columnCount; x++) {
						board[x][y] = tmpList.get(pos);
						pos++;
					}
				}
				break;
			case 3: // Slide
				int tmp = 0;
				for (int y = 0; y < rowCount; y++) {
					for (int x = 0; x < columnCount; x++) {
						board[x][y] = tmp;
						tmp++;
					}
				}
				board[columnCount - 1][rowCount - 1] = -1;
				scramble(columnCount * rowCount - 1, isSpecialMode() ? (columnCount * rowCount * 100) : (columnCount * rowCount * 20));
				break;
			}
		}

		inputLocked = false;

		// Numbers mode sets its own "cols x rows" subtitle in onDraw.
		if(!isSpecialMode() && actionBar != null && puzzle != null) {
			actionBar.setSubtitle(puzzle.getTitle());
		}

        if(cardView != null) {
            cardView.setVisibility(GONE);
        }

		// checkSolved also saves the new state to the puzzle. Marking an already solved board here
		// means onSolved later skips its listener branch.
		if (checkSolved()) {
			solved = true;
		}
	}

	/**
	 * A random walk of the blank, whose row-major index is position; each step swaps it with one
	 * neighbour. At an edge the step is forced inward, and elsewhere it is a random -1 or 1. For
	 * example, on 3x3 with position 8 (2,2), both offsets are -1; a vertical step swaps with
	 * (2,1), and position becomes 1 * 3 + 2 = 5.
	 */
	private void scramble(int position, int moves) {
		Random r = new Random();
		for (int i = 0; i < moves; i++) {
			int xPos = position % columnCount;
			int yPos = position / columnCount;
			int xRnd = (xPos == columnCount - 1) ? -1 : (xPos == 0) ? 1 : 0;
			int yRnd = (yPos == rowCount - 1) ? -1 : (yPos == 0) ? 1 : 0;
			// A board of one row can only slide sideways, and one of one column only up and down.
			int dir = (rowCount == 1) ? 1 : (columnCount == 1) ? 0 : r.nextInt(2);
			int tmp;
			if (dir == 0) { // vertical
				if (yRnd == 0) {
					yRnd = (r.nextInt(2) == 0) ? -1 : 1;
				}
				tmp = board[xPos][yPos + yRnd];
				board[xPos][yPos + yRnd] = board[xPos][yPos];
				board[xPos][yPos] = tmp;
				position = (yPos + yRnd) * columnCount + xPos;
			} else { // horizontal
				if (xRnd == 0) {
					xRnd = (r.nextInt(2) == 0) ? -1 : 1;
				}
				tmp = board[xPos + xRnd][yPos];
				board[xPos + xRnd][yPos] = board[xPos][yPos];
				board[xPos][yPos] = tmp;
				position = (xPos + xRnd) + columnCount * yPos;
			}
		}
	}

	/**
	 * Hint 0 shows the error overlay, and hint 3 writes the solved layout for the current mode,
	 * with the blank restored in mode 3. Any other value only rechecks and redraws. Both hints set
	 * solved, so when onDraw's check later calls onSolved, its listener branch is skipped.
	 */
	public void applyHint(int hint) {
		SettingsManager.getInstance().getGameId();
		switch (hint) {
		case 0: // check
			showErrors = true;
			solved = true;
			break;
		case 3: // autoSolve
			int order = 0;
			for (int y = 0; y < rowCount; y++) {
				for (int x = 0; x < columnCount; x++) {
					switch (gameMode) {
					case 1:
						board[x][y] = 0;
						break;
					case 2:
					case 3:
						board[x][y] = order;
						order++;
						break;
					}
				}
			}
			if (gameMode == 3) {
				board[columnCount - 1][rowCount - 1] = -1;
			}
			solved = true;
			break;
		}

		if (scoreListener != null) {
		}

		checkSolved();
		invalidate();
	}

	/**
	 * Setting inputLocked first stops both onTileTap and onDraw from calling this again for the
	 * same board. The redraw lets numbers mode paint its success overlay.
	 */
	public void onSolved() {
		inputLocked = true;
        SetupState.getInstance().setFlag();
        if(cardView != null) {
            cardView.setVisibility(VISIBLE);
        }

		if ((scoreListener != null) && !solved) {
			switch (gameMode) {
			case 1:
				switch (columnCount) {
				}
				break;
			case 2:
				switch (columnCount) {
				}
				break;
			case 3:
				switch (columnCount) {
				}
				break;
			}
		}

		invalidate();
	}

	/**
	 * Reports only in numbers mode, with gameMode 3 and a column count from 3 to 8; any other case
	 * does nothing. scoreListener is used without a null check in those cases, so it must have
	 * been passed to setup.
	 */
	public void submitScore(long score) {

		if(isSpecialMode()) {
			switch (gameMode) {
				case 3:
					switch (columnCount) {
						case 3:
							Analytics.getInstance().trackScore("FP_LEADERBOARD_3", 3L, score);
							scoreListener.submitScore(AchievementIdMapper.getAchievementId(1411), score); // slide 3x3
							break;
						case 4:
							Analytics.getInstance().trackScore("FP_LEADERBOARD_4", 4L, score);
							scoreListener.submitScore(AchievementIdMapper.getAchievementId(1412), score); // slide 4x4
							break;
						case 5:
							Analytics.getInstance().trackScore("FP_LEADERBOARD_5", 5L, score);
							scoreListener.submitScore(AchievementIdMapper.getAchievementId(1413), score); // slide 5x5
							break;
						case 6:
							Analytics.getInstance().trackScore("FP_LEADERBOARD_6", 6L, score);
							scoreListener.submitScore(AchievementIdMapper.getAchievementId(1414), score); // slide 6x6
							break;
						case 7:
							Analytics.getInstance().trackScore("FP_LEADERBOARD_7", 7L, score);
							scoreListener.submitScore(AchievementIdMapper.getAchievementId(1415), score); // slide 7x7
							break;
						case 8:
							Analytics.getInstance().trackScore("FP_LEADERBOARD_8", 8L, score);
							scoreListener.submitScore(AchievementIdMapper.getAchievementId(1416), score); // slide 8x8
							break;
					}
					break;
			}
		}
	}

	/**
	 * There is no invalidate call here, so the change shows on the next redraw.
	 */
	public void togglePreview() {
		previewMode = !previewMode;
		if (scoreListener != null) {
		}
	}

	/**
	 * True from the moment of solving until the next generateBoard.
	 */
	public boolean isInputLocked() {
		return inputLocked;
	}

	/**
	 * Set this before the board is generated, so generateBoard can restore its saved state.
	 */
	public void setPuzzle(CrosswordGrid w) {
		puzzle = w;
	}

	/**
	 * Returns the CrosswordGrid given to setPuzzle, not the tile array.
	 */
	public CrosswordGrid getBoard() {
		return puzzle;
	}

	/**
	 * Tapping the blank does nothing. Otherwise the whole run of tiles between the tapped cell and
	 * the blank moves one step toward the blank in a single tap, and the tapped cell becomes the
	 * blank. A cell that shares neither row nor column with the blank is left unchanged.
	 */
	private void slideTile(int colIndex, int rowIndex) {

        if (board[colIndex][rowIndex] == -1) return ;

		boolean hasBlankOnLeft = false;
		boolean hasBlankOnRight = false;
		boolean hasBlankOnTop = false;
		boolean hasBlankOnBottom = false;
		int blankCellX = -1;
		int blankCellY = -1;

		// The two row scans look from the tapped cell rightwards and from column 0 up to it, and
		// the two column scans do the same downward and from row 0. With a single blank that is
		// not the tapped cell, at most one scan finds it.
		for (int i = colIndex; i < columnCount; i++) {
			if (board[i][rowIndex] == -1) {
				hasBlankOnLeft = true;
				blankCellX = i;
				blankCellY = rowIndex;
				break;
			}
		}

		for (int i = 0; i <= colIndex; i++) {
			if (board[i][rowIndex] == -1) {
				hasBlankOnRight = true;
				blankCellX = i;
				blankCellY = rowIndex;
				break;
			}
		}

		for (int i = rowIndex; i < rowCount; i++) {
			if (board[colIndex][i] == -1) {
				hasBlankOnTop = true;
				blankCellX = colIndex;
				blankCellY = i;
				break;
			}
		}

		for (int i = 0; i <= rowIndex; i++) {
			if (board[colIndex][i] == -1) {
				hasBlankOnBottom = true;
				blankCellX = colIndex;
				blankCellY = i;
				break;
			}
		}

		// Example: row [0, 1, -1] with column 0 tapped; the blank is found at column 2, the shifts
		// give [0, 0, 1], and then the tapped cell is blanked to give [-1, 0, 1].
		if (hasBlankOnLeft) {
			for (int i = blankCellX; i > colIndex; i--) {
				board[i][rowIndex] = board[i - 1][rowIndex];
			}
			board[colIndex][rowIndex] = -1;
		}
		if (hasBlankOnRight) {
			for (int i = blankCellX; i < colIndex; i++) {
				board[i][rowIndex] = board[i + 1][rowIndex];
			}
			board[colIndex][rowIndex] = -1;
		}
		if (hasBlankOnTop) {
			for (int i = blankCellY; i > rowIndex; i--) {
				board[colIndex][i] = board[colIndex][i - 1];
			}
			board[colIndex][rowIndex] = -1;
		}
		if (hasBlankOnBottom) {
			for (int i = blankCellY; i < rowIndex; i++) {
				board[colIndex][i] = board[colIndex][i + 1];
			}
			board[colIndex][rowIndex] = -1;
		}
	}

	/**
	 * Cells outside the board are ignored. In mode 1 the rotation step cycles 0, 1, 2, 3 and back
	 * to 0. In mode 2 the first tap selects a tile and the second swaps it with the selection, so
	 * tapping the same cell twice just clears the selection. In mode 3 the tap slides tiles.
	 */
	public void onTileTap(int downX, int downY, int cellX, int cellY, boolean fling) {
		if ((cellX < columnCount) && (cellY < rowCount) && (cellX >= 0) && (cellY >= 0)) {

			switch (gameMode) {
			case 1: // Jigsaw
					board[cellX][cellY]++;
					if (board[cellX][cellY] >= 4) {
						board[cellX][cellY] = 0;
					}
				break;
			case 2: // Jigsaw
				if (selectedRow == -1 || selectedCol == -1) {
					selectedRow = cellY;
					selectedCol = cellX;
					hasSelection = true;
				} else {
					int tmpTile = board[cellX][cellY];
					board[cellX][cellY] = board[selectedCol][selectedRow];
					board[selectedCol][selectedRow] = tmpTile;
					selectedRow = -1;
					selectedCol = -1;
					hasSelection = false;
				}
				break;
			case 3: // Slide
				slideTile(cellX, cellY);						
				break;
			}

			if (checkSolved() && !inputLocked) {
				onSolved();
			}

			invalidate();
		}
	}

	/**
	 * Builds the same state format that generateBoard restores and counts the cells in place.
	 * Progress is kept as the highest percentage seen, so it never drops; for example, 4 of 6
	 * correct gives 400 / 6 = 66. In mode 3 a blank in the last cell counts as correct. It returns
	 * true only when every cell is correct and demo mode is off. onDraw calls it on every frame,
	 * so the state is saved continually.
	 */
	public boolean checkSolved() {

		String state = "" + columnCount + "#" + rowCount + "@";
		int tmpIndex = 0;
		correctCount = 0;

		for (int y = 0; y < rowCount; y++) {
			for (int x = 0; x < columnCount; x++) {
				switch (gameMode) {
				case 1:// Jigsaw
					if (board[x][y] == 0) {
						correctCount++;
					}
					break;
				case 2:// Jigsaw
					if (board[x][y] == tmpIndex) {
						correctCount++;
					}
					tmpIndex++;
					break;
				case 3:// Slide
					if (board[x][y] == tmpIndex) {
						correctCount++;
					} else if ((x == columnCount - 1) && (y == rowCount - 1) && (board[x][y] == -1)) {
						correctCount++;
					}
					tmpIndex++;
					break;
				}

				state += board[x][y] + "#";
			}
			// Replaces the row's trailing '#' with the row separator '@'; the line after the loop
			// drops the final '@'.
			state = state.substring(0, state.length() - 1) + "@";
		}
		state = state.substring(0, state.length() - 1);

		if (puzzle != null) {
			int solvedPercent = (correctCount * 100) / totalCount;
			if (puzzle.getProgress() < solvedPercent) {
				puzzle.setProgress(solvedPercent);
			}
			puzzle.setState(state);
		}

		if (!AppConfig.demoMode && correctCount == totalCount) {
			return true;
        }
		return false;
	}

	/**
	 * The next onDraw recomputes the rows, rescales the picture and regenerates the board,
	 * restoring it from the state that checkSolved saved.
	 */
	public void invalidateLayout() {
		boardReady = false;
	}

	/**
	 * Until the view has a size and, outside numbers mode, a live bitmap, each call returns and
	 * schedules another draw. On the first ready draw, numbers mode makes the board square and
	 * pins it to the bottom. Picture mode fits as many rows as the height allows and leaves the
	 * remainder at the top; for example, a height of 1500 with 154-pixel cells gives 9 rows and
	 * boardOffsetY 114.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if(isSpecialMode()) {
			if (getWidth() == 0 || getHeight() == 0) {
				invalidate();
				return;
			}
		} else {
			if (!imageLoaded || getWidth() == 0 || getHeight() == 0 || puzzleBitmap == null || puzzleBitmap.isRecycled()) {
				invalidate();
				return;
			}
		}

		if (!boardReady) {
			if(isSpecialMode()) {
				rowCount = columnCount;
				boardOffsetY = getHeight() - (cellHeight) * rowCount;
				numberPaint.setTextSize(cellHeight / 2);
				actionBar.setSubtitle(columnCount + " x " + rowCount);

				generateBoard();

				boardReady = true;
			} else {
				if (puzzleBitmap == null || puzzleBitmap.isRecycled()) {
					return;
				}

				float scaleW = (getWidth() * 1.0f) / (puzzleBitmap.getWidth() * 1.0f);
				float scaleH = (getHeight() * 1.0f) / (puzzleBitmap.getHeight() * 1.0f);
				imageScale = (scaleW > scaleH) ? scaleW : scaleH;
				if (!puzzleBitmap.isRecycled()) {
					// The scaled result replaces the shared static bitmap, so every later draw,
					// and every instance, crops from the scaled picture.
					puzzleBitmap = Bitmap.createScaledBitmap(puzzleBitmap, (int) (puzzleBitmap.getWidth() * imageScale), (int) (puzzleBitmap.getHeight() * imageScale), true);
					bitmapWidth = puzzleBitmap.getWidth();
					bitmapHeight = puzzleBitmap.getHeight();
				}

				rowCount = getHeight() / cellHeight;
				boardOffsetY = getHeight() - (cellHeight) * rowCount;

				generateBoard();

				boardReady = true;
			}
		}

		if(isSpecialMode()) {
			canvas.drawColor(0xffffffff);
		} else {
			canvas.drawColor(0xff607d8b);
		}

		drawOffsetX = 0;
		drawOffsetY = 0;
        if (getWidth() > getHeight()) {
        }

		int offsetX = 0;
		int offsetY = 0;

		// The covering picture is larger than the view in one direction, and the source rectangles
		// move by half the excess to use its middle. For example, a picture 1200 wide in a
		// 1080-wide view gives offsetX 60.
		if(!isSpecialMode()) {
			if (puzzleBitmap != null && !puzzleBitmap.isRecycled() && puzzleBitmap.getWidth() > getWidth()) {
				offsetX = (puzzleBitmap.getWidth() - getWidth()) / 2;
			}
			if (puzzleBitmap != null && !puzzleBitmap.isRecycled() && puzzleBitmap.getHeight() > getHeight()) {
				offsetY = (puzzleBitmap.getHeight() - getHeight()) / 2;
			}
		}

		int rotateDegree = 0;
		for (int y = 0; y < rowCount; y++) {
			for (int x = 0; x < columnCount; x++) {
				switch (gameMode) {
                    // Each cell draws the part of the picture that belongs at its own position,
                    // rotated by 90 degrees per step about the cell's centre. save and restore
                    // keep each rotation to that one cell.
                    case 1:// Jigsaw
                        switch (board[x][y]) {
						case 0:
								rotateDegree = 0;
								break;
						case 1:
								rotateDegree = 90;
								break;
						case 2:
								rotateDegree = 180;
								break;
						case 3:
								rotateDegree = 270;
								break;
                        }

						canvas.save();

                        if(previewMode) {
							rotateDegree = 0;
						}
						sourceRect.set(
								(cellWidth * x) + offsetX,
								(cellHeight * y) + offsetY,
								(cellWidth * x) + offsetX + cellWidth,
								(cellHeight * y) + offsetY + cellHeight);
						destRect.set(
								boardOffsetX + (x * cellWidth),
								boardOffsetY + (y * cellHeight),
								boardOffsetX + (x * cellWidth) + cellWidth,
								boardOffsetY + (y * cellHeight) + cellHeight);

						canvas.rotate(rotateDegree,
								boardOffsetX + (x * cellWidth) + (cellWidth / 2),
								boardOffsetY + (y * cellHeight) + (cellHeight / 2));

						if (puzzleBitmap != null && !puzzleBitmap.isRecycled()) {
							canvas.drawBitmap(puzzleBitmap, sourceRect, destRect, bitmapPaint);
						}

						// Show check
                        if(showErrors && !previewMode) {
                            if(rotateDegree != 0) {
                                canvas.drawRect(destRect, errorPaint);
                            }
                        }

                        canvas.restore();
						break;
                    case 2:// Jigsaw
                    case 3:// Slide

						// In the solved layout the bottom-right cell has no tile, so the preview
						// paints it blank.
						if(previewMode && gameMode == 3 && y == (int) (rowCount - 1) && x == (int) (columnCount - 1)) {
							destRect.set(
									boardOffsetX + (x * cellWidth),
									boardOffsetY + (y * cellHeight),
									boardOffsetX + (x * cellWidth) + cellWidth,
									boardOffsetY + (y * cellHeight) + cellHeight);
							canvas.drawRect(destRect, blankPaint);
							continue;
						}

						// A tile value maps back to its source cell; with 4 columns, value 6 comes
						// from column 2, row 1.
						int sx = board[x][y] % columnCount;
						int sy = board[x][y] / columnCount;

						if (previewMode) {
							sx = x;
							sy = y;
						}

						sourceRect.set(
								(cellWidth * sx) + offsetX,
								(cellHeight * sy) + offsetY,
								(sx * cellWidth) + offsetX + cellWidth,
								(sy * cellHeight) + offsetY + cellHeight);
						destRect.set(
								boardOffsetX + (x * cellWidth),
								boardOffsetY + (y * cellHeight),
								boardOffsetX + (x * cellWidth) + cellWidth,
								boardOffsetY + (y * cellHeight) + cellHeight);

						if(!isSpecialMode()) {
							if (board[x][y] == -1 && !previewMode) {
								canvas.drawRect(destRect, blankPaint);
							} else {
                                if (puzzleBitmap != null && !puzzleBitmap.isRecycled()) {
									canvas.drawBitmap(puzzleBitmap, sourceRect, destRect, bitmapPaint);
								}
							}
						} else {
							if (board[x][y] == -1) {
								canvas.drawRect(destRect, blankPaint);
							} else {
								canvas.drawRect(destRect, labelPaint);
								// Shows value + 1, so the tiles read from 1; the baseline is
								// lowered by a sixth of a cell to bring the digits nearer the
								// vertical centre.
								canvas.drawText((board[x][y] + 1) + "", boardOffsetX + (x * cellWidth) + (cellWidth / 2), boardOffsetY + (y * cellHeight) + (cellHeight / 2) + (cellHeight / 6), numberPaint);
							}
						}

						// Show check
                        if(showErrors && !previewMode) {
                            // A cell is marked when its value differs from its own row-major
                            // index, except for the blank in the last cell in mode 3.
                            if (board[x][y] != (x + y * columnCount)) {
                                if (gameMode == 3 && y == (int) (rowCount - 1) && x == (int) (columnCount - 1) && board[x][y] == -1) {
                                    continue;
                                }
                                canvas.drawRect(destRect, errorPaint);
                            }
                        }
						break;
				}
			}
		}

		// The cell under the finger is highlighted during a drag, and the mode 2 selection is
		// highlighted after it.
		if(dragging && !previewMode) {
			if (dragCol >= 0 && dragRow >= 0) {
				canvas.drawRect(boardOffsetX + (dragCol * cellWidth), boardOffsetY + (dragRow * cellHeight), boardOffsetX + (dragCol * cellWidth) + cellWidth, boardOffsetY + (dragRow * cellHeight) + cellHeight, selectionPaint);
			}
		}

		if(hasSelection && !previewMode) {
			canvas.drawRect(boardOffsetX + (selectedCol * cellWidth), boardOffsetY + (selectedRow * cellHeight), boardOffsetX + (selectedCol * cellWidth) + cellWidth, boardOffsetY + (selectedRow * cellHeight) + cellHeight, selectionPaint);
		}

		// Show grid lines
		if (!inputLocked && !previewMode || isSpecialMode()) {
			for (int y = 0; y <= rowCount; y++) {
				canvas.drawLine(boardOffsetX, boardOffsetY + (y * cellHeight), boardOffsetX + (cellWidth * columnCount), boardOffsetY + (y * cellHeight), gridPaint);
			}
			for (int x = 0; x <= columnCount; x++) {
				canvas.drawLine(boardOffsetX + (x * cellWidth), boardOffsetY, boardOffsetX + (x * cellWidth), boardOffsetY + (cellHeight * rowCount), gridPaint);
			}
		}

		if(inputLocked && isSpecialMode()) {
			canvas.drawColor(successColor);
		}

		// Runs on every frame; onSolved fires only once per board, because it sets inputLocked.
		if (checkSolved() && !inputLocked) {
			onSolved();
		}
	}

	/**
	 * Only the first pointer's position is used. Floor keeps touches above or left of the board
	 * negative, so onTileTap rejects them; for example, (100 - 114) / 154 floors to -1, where a
	 * cast alone would give 0. On release, mode 3 acts on the cell where the touch started and the
	 * other modes on the cell where it ended, and cancel is handled like release. Each release
	 * also ends the preview and the error overlay. The event is always consumed, even while input
	 * is locked.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (!inputLocked) {
			for (pointerIndex = 0; pointerIndex < event.getPointerCount(); pointerIndex++) {
				if (pointerIndex == 0) {
					touchX = (int) event.getX(pointerIndex);
					touchY = (int) event.getY(pointerIndex);
				}
			}
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				downRow = (int) Math.floor((touchY - boardOffsetY) / (float) cellHeight);
				downCol = (int) Math.floor((touchX - boardOffsetX) / (float) cellWidth);
				dragRow = downRow;
				dragCol = downCol;
				dragging = true;
				invalidate();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				onTileTap(downCol, downRow, (gameMode == 3) ? downCol : dragCol, (gameMode == 3) ? downRow : dragRow, false);
				dragRow = -1;
				dragCol = -1;
				downRow = -1;
				downCol = -1;
				previewMode = false;
				showErrors = false;
				dragging = false;
				invalidate();
				break;
			case MotionEvent.ACTION_MOVE:
				dragRow = (int) Math.floor((touchY - boardOffsetY) / (float) cellHeight);
				dragCol = (int) Math.floor((touchX - boardOffsetX) / (float) cellWidth);
				dragging = true;
				invalidate();
				break;
			}
		}
		return true;
	}

	private boolean isSpecialMode() {
		// Game id 9 selects numbers mode; it is read from settings on every call, so it can
		// change between calls.
		return SettingsManager.getInstance().getGameId() == 9;
	}
}
