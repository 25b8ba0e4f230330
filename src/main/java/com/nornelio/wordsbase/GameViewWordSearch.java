/*
 * Draws a square word-search board on a Canvas, turns one-finger drags into cell selections and
 * checks each finished selection against the board's answers. configure supplies the pixel size,
 * listener and toolbar views, and setBoard loads the puzzle and derives the cell size from that
 * pixel size, so configure has to run first. onTouch records the start and end cells, or a
 * cell-by-cell path in path mode, and on release calls checkSelection, which marks matches solved,
 * messages peers and rebuilds the status text. updateStatusText sets finished once no unsolved
 * word is left. onDraw paints letters, solved words and the live selection, and also adds score
 * points. markWordFound, useHelp and reportFinish apply a peer's find, reveal answers and report
 * achievements.
 */
package com.nornelio.wordsbase;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Cap;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Vibrator;
import android.support.v7.widget.CardView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.TextView;

import com.nornelio.wordsbase.ads.Analytics;
import com.nornelio.wordsbase.ads.CreditsManager;
import com.nornelio.wordsbase.ads.ToolbarLayout;
import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.common.BaseFragment.AchievementListener;
import com.nornelio.wordsbase.common.Logger;
import com.nornelio.wordsbase.keys.SettingsManager;
import com.nornelio.wordsbase.model.AchievementIdMapper;
import com.nornelio.wordsbase.model.CrosswordGrid;
import com.nornelio.wordsbase.model.Difficulty;
import com.nornelio.wordsbase.model.GridWord;
import com.nornelio.wordsbase.model.WordNode;
import com.nornelio.wordsbase.storage.AppPreferences;
import com.nornelio.wordsbase.view.ToastHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Word search board view. It draws the letter grid, tracks a drag selection, checks it against the
 * answers, keeps player and opponent scores, and reports achievements. When the game id is
 * 38 it uses free-form paths instead of straight lines.
 */
public class GameViewWordSearch extends View implements OnTouchListener {
	/**
	 * Puzzle settings copied in configure; puzzleType picks the clue format in checkSelection, the
	 * status gravity, and the time tier in reportFinish through Difficulty.
	 */
	protected int level = 0;
	protected int puzzleType = 0;
	protected int difficulty = 0;
	protected int category = 0;

	/**
	 * Joins the remaining words in the status text; updateStatusText strips the last occurrence,
	 * so the two stay in step only while this value is shared.
	 */
	private final String wordSeparator = "    ";

	/**
	 * Pixel side of one cell, replaced in setBoard by viewSize divided by the column count; this
	 * starting value only matters before a board with columns is set.
	 */
	private float cellSize = 100;
	private int viewSize = 0;
	/**
	 * Loop cursors for onDraw, held as fields; they carry nothing from one frame to the next.
	 */
	private int row = 0;
	private int column = 0;
	private Paint gridPaint = null;
	private Paint actionPaint = null;
	private Paint selectionPaint = null;
	private Paint textPaint = null;
	private Paint highlightPaint = null;
	private Paint opponentPaint = null;

	private final Random random = new Random();
	/**
	 * Positions of the two letters revealed in each clue line; checkSelection redraws them from a
	 * reseeded Random each call.
	 */
	private int hintStartIndex = 0, hintEndIndex = 0;
	/**
	 * Rebuilt from empty on each checkSelection; if it is still empty after the rebuild,
	 * updateStatusText treats the puzzle as finished.
	 */
	private String statusText = "";
	private String hintText = "";

	private CrosswordGrid board = null;
	private WordNode currentCell = null;

	/**
	 * Pixel height of a sample of capital letters at the current text size, used to center letters
	 * vertically in their cells.
	 */
	private float textHeight = 42;
	private Resources resources = null;

	private float touchX = 0;
	private float touchY = 0;
	/**
	 * Cell where the current drag began, or -1 once a drag has ended.
	 */
	private int startRow = 0;
	private int startCol = 0;
	/**
	 * Cell under the finger; onDraw shows the live selection only while both are zero or more, so
	 * -1 hides it.
	 */
	private int endRow = -1;
	private int endCol = -1;
	/**
	 * End cell after drawLineSegment snaps the line to a straight direction; onTouch reads these
	 * on release. The live selection is drawn after the solved answers in onDraw, so after a frame
	 * these hold the selection's snapped end.
	 */
	private int snapRow = -1;
	private int snapCol = -1;
	private int pointerIndex = 0;
	/**
	 * Set by updateStatusText when no unsolved word remains; onTouch ignores all input from then
	 * on until setBoard clears it.
	 */
	private boolean finished = false;
	/**
	 * Keeps the multiplayer result toast from showing more than once per board.
	 */
	private boolean finishShown = false;
	/**
	 * When true, updateStatusText does not show the card view while words remain.
	 */
	private boolean lastFromPack = false;
	/**
	 * Set by useHelp and cleared by setBoard; reportFinish unlocks nothing while it is true and
	 * reports the finish under a separate label.
	 */
	private boolean helpUsed = false;
	/**
	 * Parallel lists of columns and rows for the path-mode drag; entry i of both is one cell, and
	 * addPathPoint keeps their lengths equal.
	 */
	private ArrayList<Integer> pathX = new ArrayList<Integer>();
	private ArrayList<Integer> pathY = new ArrayList<Integer>();
	private int pathLastX = -1;
	private int pathLastY = -1;

	private boolean showGrid = false;
	private final boolean enabled = true;
	private boolean nightMode = false;

	private Vibrator vibrator = null;

	/**
	 * Toolbar views taken from the ToolbarLayout singleton in configure; they stay null until
	 * then, which updateStatusText checks for.
	 */
	private TextView statusView = null;
	private CardView cardView = null;
	private TextView secondaryView = null;
	private Typeface typeface = null;
	private AchievementListener achievementListener = null;

	/**
	 * Counted in onDraw, not when a word is matched, so they only change when the view is redrawn.
	 */
	private int playerScore = 0;
	private int opponentScore = 0;
	private boolean multiplayer = false;

	/**
	 * Each constructor ends in initPaints, so the paints and the touch listener are set on every
	 * inflation path.
	 */
	public GameViewWordSearch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaints(context);
	}

	public GameViewWordSearch(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaints(context);
	}

	public GameViewWordSearch(Context context) {
		super(context);
		initPaints(context);
	}

	/**
	 * Must be called before setBoard, because setBoard divides the size given here by the column
	 * count. The toolbar views are fetched now, so they are whatever the ToolbarLayout singleton
	 * holds at this moment.
	 */
	public void configure(int size,
						  Vibrator vibrator,
						  boolean showGrid,
						  int level,
						  int puzzleType,
						  int difficulty,
						  int category,
						  AchievementListener achievementListener,
						  boolean multiplayer,
						  Typeface typeface,
						  Resources resources) {
		statusView = ToolbarLayout.getInstance().getGameContent();
		this.viewSize = size;
		this.showGrid = showGrid;
		this.vibrator = vibrator;
		this.puzzleType = puzzleType;
		this.cardView = ToolbarLayout.getInstance().getGameButton();
		this.secondaryView = ToolbarLayout.getInstance().getGameButtonText();
		this.achievementListener = achievementListener;
		this.multiplayer = multiplayer;
		this.typeface = typeface;
		this.resources = resources;

		this.level = level;
		this.puzzleType = puzzleType;
		this.difficulty = difficulty;
		this.category = category;

		this.nightMode = AppPreferences.getInstance().isNightMode();
	}

	/**
	 * Called from every constructor. isSpecialPuzzle() reads the SettingsManager singleton here,
	 * so that singleton must be ready before the view is inflated. The paint styles are fixed at
	 * construction and are not updated if the game id changes later.
	 */
	private void initPaints(Context context) {
		// Makes the view its own touch listener, so drags reach onTouch.
		setOnTouchListener(this);
		gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		gridPaint.setStyle(Style.STROKE);
		gridPaint.setStrokeWidth(1);

		selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// Path mode strokes with square caps so consecutive cell segments join as a blocky trail;
		// straight mode uses round caps so a thick line ends in rounded tips.
		selectionPaint.setStyle(isSpecialPuzzle() ? Style.STROKE : Style.FILL_AND_STROKE);
		selectionPaint.setStrokeCap(isSpecialPuzzle() ? Cap.SQUARE : Cap.ROUND);

		actionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		actionPaint.setStyle(isSpecialPuzzle() ? Style.STROKE : Style.FILL_AND_STROKE);
		actionPaint.setStrokeCap(isSpecialPuzzle() ? Cap.SQUARE : Cap.ROUND);

		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextAlign(Paint.Align.CENTER);

		highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		opponentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		opponentPaint.setStyle(isSpecialPuzzle() ? Style.STROKE : Style.FILL_AND_STROKE);
		opponentPaint.setStrokeCap(isSpecialPuzzle() ? Cap.SQUARE : Cap.ROUND);

		finished = false;

		// Runs after every paint exists, because applyTheme sets a color on each of them.
		applyTheme();

		invalidate();
	}

	/**
	 * Night colors are fixed constants, and day colors come from resources through the
	 * SettingsManager context rather than the view's own context. It does not call invalidate, so
	 * a caller other than initPaints has to trigger a redraw before the new colors show.
	 */
	public void applyTheme() {
		nightMode = AppPreferences.getInstance().isNightMode();
		gridPaint.setColor(nightMode ? 0xFF222222 : SettingsManager.getInstance().getContext().getResources().getColor(R.color.theme_game_grid_lines));
		selectionPaint.setColor(nightMode ? 0x40000000 + 0x4DB6AC : SettingsManager.getInstance().getContext().getResources().getColor(R.color.theme_game_selection));
		actionPaint.setColor(nightMode ? 0x40000000 + 0xAAAAAA : SettingsManager.getInstance().getContext().getResources().getColor(R.color.theme_game_action));
		textPaint.setColor(nightMode ? 0xffdddddd : SettingsManager.getInstance().getContext().getResources().getColor(R.color.theme_game_text));
		highlightPaint.setColor(nightMode ? 0x40000000 + 0xAAAAAA : SettingsManager.getInstance().getContext().getResources().getColor(R.color.theme_game_action));
		opponentPaint.setColor(nightMode ? 0x30000000 + 0xF44336 : SettingsManager.getInstance().getContext().getResources().getColor(R.color.theme_game_opponent));
	}

	/**
	 * Loads the puzzle for the locale and derives sizes from it. With zero columns nothing below
	 * runs, so the cell size, paints and game flags keep their earlier values.
	 */
	public void setBoard(CrosswordGrid board, Locale locale) {
		this.board = board;
		this.board.loadPuzzle(locale);
		if (this.board.getCols() != 0) {
			// viewSize and getCols() are both int, so the division truncates before the result is
			// stored as a float: a 1000-pixel view with 12 columns gives 83, not 83.33.
			cellSize = viewSize / this.board.getCols();
			// The stroke is two thirds of a cell, so a selection line covers the letters it passes
			// but not whole neighbouring cells; with cellSize 83 it is about 55.3 pixels.
			selectionPaint.setStrokeWidth(cellSize * 2 / 3);
			actionPaint.setStrokeWidth(cellSize * 2 / 3);
			textPaint.setTextSize(cellSize / 2);
			opponentPaint.setStrokeWidth(cellSize * 2 / 3);

			Rect bounds = new Rect();
			// The range 0 to 4 measures only the first four characters; the height is the distance
			// from the top of the bounds to the bottom.
			textPaint.getTextBounds("ABCDE", 0, 4, bounds);
			textHeight = Math.abs(bounds.top - bounds.bottom);

			finished = false;
			helpUsed = false;
			finishShown = false;
			// Clears any drag left from the previous board; the scores restart because onDraw
			// recounts them.
			startRow = startCol = -1;
			playerScore = opponentScore = 0;
			// Test switch: each answer is marked solved with a chance of one half, with its stored
			// label as its coordinates.
			if (AppConfig.randomSolve) {
				Random rng = new Random();
				for (GridWord answer : this.board.getAnswers()) {
					if (rng.nextInt(2) == 0) {
						answer.setSolved(true);
						answer.setCoordinates(answer.getNumberLabel());
					}
				}
			}
		}
	}

	/**
	 * Shows the status view and runs a check on cell (0,0) only to rebuild the list of remaining
	 * words for the current board.
	 */
	public void showStatus() {
		statusView.setVisibility(View.VISIBLE);
		checkSelection(0, 0, 0, 0);
	}

	/**
	 * helpType 1 marks a start cell, 2 solves the first unsolved answer, and 3 solves every
	 * unsolved answer. Each type first reports the help achievement for the current game id.
	 */
	public void useHelp(int helpType) {
		int gameType = SettingsManager.getInstance().getGameId();
		if (!(board == null) && board.getAnswers() != null) {
			for (GridWord answer : board.getAnswers()) {
				if (!answer.isSolved()) {
					switch (helpType) {
						case 1: // REVEAL STARTING CELL
							if (achievementListener != null) {
								switch (gameType) {
									case 2:
										Analytics.getInstance().trackAchievement("WS_ACHIEVEMENT_HELP");
										achievementListener.unlockAchievement(AchievementIdMapper.getAchievementId(14));
										achievementListener.incrementEvent(AchievementIdMapper.getAchievementId(18), 1);
										break;
									case 6:
										Analytics.getInstance().trackAchievement("WS2_ACHIEVEMENT_HELP");
										achievementListener.unlockAchievement(AchievementIdMapper.getAchievementId(508));
										break;
									case 10:
										Analytics.getInstance().trackAchievement("WS3_ACHIEVEMENT_HELP");
										achievementListener.unlockAchievement(AchievementIdMapper.getAchievementId(808));
										break;
									case 38:
										Analytics.getInstance().trackAchievement("WSS_ACHIEVEMENT_HELP");
										achievementListener.unlockAchievement(AchievementIdMapper.getAchievementId(2508));
										break;
								}
							}

							// In path mode the label is a list of "col,row" pairs separated by
							// ';', with the column first. Only the first pair is used: it seeds
							// the path and the method returns after the first unsolved answer.
							if (isSpecialPuzzle()) {
								String[] labels = answer.getNumberLabel().split(";");
								int u = 0;
								if (u < labels.length) {
									String[] cells = labels[u].split(",");
									startCol = Integer.parseInt(cells[0]);
									startRow = Integer.parseInt(cells[1]);
									endCol = startCol;
									endRow = startRow;
									addPathPoint(startCol, startRow);
									checkSelection(0, 0, 0, 0);
									helpUsed = true;
									invalidate();
									return;
								}
							} else {
								// Answers whose kind is above 4 show their end cell instead of
								// their start cell.
								if (answer.getKind() <= 4) {
									startCol = answer.getStartCol();
									startRow = answer.getStartRow();
								} else {
									startCol = answer.getEndCol();
									startRow = answer.getEndRow();
								}
								// Start and end are the same cell, so onDraw draws the single-cell
								// circle marker there.
								endCol = startCol;
								endRow = startRow;
							}
							break;
						case 2: // REVEAL ENTIRE WORD
							if (achievementListener != null) {
								switch (gameType) {
									case 2:
										Analytics.getInstance().trackAchievement("WS_ACHIEVEMENT_HELP");
										achievementListener.unlockAchievement(AchievementIdMapper.getAchievementId(14));
										break;
									case 6:
										Analytics.getInstance().trackAchievement("WS2_ACHIEVEMENT_HELP");
										achievementListener.unlockAchievement(AchievementIdMapper.getAchievementId(508));
										break;
									case 10:
										Analytics.getInstance().trackAchievement("WS3_ACHIEVEMENT_HELP");
										achievementListener.unlockAchievement(AchievementIdMapper.getAchievementId(808));
										break;
									case 38:
										Analytics.getInstance().trackAchievement("WSS_ACHIEVEMENT_HELP");
										achievementListener.unlockAchievement(AchievementIdMapper.getAchievementId(2508));
										break;
								}
							}
							// Only the first unsolved answer is solved; the return stops the loop
							// before the others are reached.
							answer.setSolved(true);
							answer.setCoordinates(answer.getNumberLabel());
							checkSelection(0, 0, 0, 0);
							helpUsed = true;
							invalidate();
							return;
						case 3: // REVEAL ALL WORDS
							if (achievementListener != null) {
								switch (gameType) {
									case 2:
										Analytics.getInstance().trackAchievement("WS_ACHIEVEMENT_HELP");
										achievementListener.unlockAchievement(AchievementIdMapper.getAchievementId(14));
										achievementListener.incrementEvent(AchievementIdMapper.getAchievementId(19), 1);
										break;
									case 6:
										Analytics.getInstance().trackAchievement("WS2_ACHIEVEMENT_HELP");
										achievementListener.unlockAchievement(AchievementIdMapper.getAchievementId(508));
										break;
									case 10:
										Analytics.getInstance().trackAchievement("WS3_ACHIEVEMENT_HELP");
										achievementListener.unlockAchievement(AchievementIdMapper.getAchievementId(808));
										break;
									case 38:
										Analytics.getInstance().trackAchievement("WSS_ACHIEVEMENT_HELP");
										achievementListener.unlockAchievement(AchievementIdMapper.getAchievementId(2508));
										break;
								}
							}
							// Solves this answer and keeps looping; the status is rebuilt once
							// after the loop.
							answer.setSolved(true);
							answer.setCoordinates(answer.getNumberLabel());
							invalidate();
							break;
						default:
							break;
					}
				}
			}

			// Reached by every call that did not return early, including unknown help types, and
			// each of them marks help as used.
			checkSelection(0, 0, 0, 0);
			helpUsed = true;
			invalidate();
		}
	}

	public CrosswordGrid getBoard() {
		return board;
	}

	public boolean isHelpUsed() {
		return helpUsed;
	}

	public int getPlayerScore() {
		return playerScore;
	}

	public int getOpponentScore() {
		return opponentScore;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Paints in layers: background, grid and letters, then solved answers, then the live
		// selection, then the multiplayer result. The live selection must come after the answers,
		// because drawing it leaves the snapped end that onTouch checks on release.
		super.onDraw(canvas);

		if (!(board == null)) {
			// CLEAR BACKGROUND
			canvas.drawColor(nightMode ? 0xff424242 : 0xfff0f0f0);

			// DRAW GRID
			for (row = 0; row < board.getRows(); row++) {
				for (column = 0; column < board.getCols(); column++) {
					// getCell may return null; such cells still get a grid rectangle but no
					// letter.
					currentCell = board.getCell(row, column);

					// RECTANGLE
					if (showGrid) {
						canvas.drawRect(
								column * cellSize,
								row * cellSize,
								cellSize + column * cellSize,
								cellSize + row * cellSize,
								gridPaint);
					}

					// TEXT
					if (currentCell != null) {
						// With centered alignment the x value is the cell center. The y value is a
						// baseline set half the text height below the cell center, so the letters
						// sit vertically centered; for cellSize 80 in row 2 that is 200 plus
						// textHeight/2.
						canvas.drawText(
								currentCell.getText(),
								column * cellSize + cellSize / 2,
								row * cellSize + cellSize / 2 + textHeight / 2,
								textPaint
						);
					}
				}
			}

			if (showGrid) {
				canvas.drawLine(0, 0, board.getCols() * cellSize, 0, gridPaint);
				canvas.drawLine(1, 0, 1, board.getRows() * cellSize, gridPaint);
				canvas.drawLine(board.getCols() * cellSize, 0, board.getCols() * cellSize, board.getRows() * cellSize, gridPaint);
				canvas.drawLine(0, board.getRows() * cellSize, board.getCols() * cellSize, board.getRows() * cellSize, gridPaint);
			}

			// Loops over a copy, so a change to the board's list while this frame is drawing does
			// not disturb the loop.
			List<GridWord> answers = new ArrayList<GridWord>(board.getAnswers());
			for (GridWord answer : answers) {
				// AppConfig.showAnswers also draws unsolved answers, although scoring still
				// depends on takePending.
				if (answer != null && (answer.isSolved() || AppConfig.showAnswers)) {
					// Answers marked through markWordFound are hinted: they are drawn in the
					// opponent paint and score for the opponent. All other solved answers score
					// for the player.
					if (answer.isHinted()) {
						if (isSpecialPuzzle()) {
							drawSelectionPath(canvas, opponentPaint, answer.getRows(), answer.getCols());
						} else {
							drawLineSegment(
									canvas,
									opponentPaint,
									answer.getStartCol(),
									answer.getStartRow(),
									answer.getEndCol(),
									answer.getEndRow(), false);
						}

						// A point is added each time takePending() returns true for this answer.
						if (answer.takePending()) {
							opponentScore++;
							Logger.logMultiplayer("playerScore=" + playerScore + ", opponentScore*=" + opponentScore);
						}
					} else {
						if (isSpecialPuzzle()) {
							drawSelectionPath(canvas, selectionPaint, answer.getRows(), answer.getCols());
						} else {
							drawLineSegment(
									canvas,
									selectionPaint,
									answer.getStartCol(),
									answer.getStartRow(),
									answer.getEndCol(),
									answer.getEndRow(), false);
						}

						if (answer.takePending()) {
							playerScore++;
							Logger.logMultiplayer("playerScore*=" + playerScore + ", opponentScore=" + opponentScore);
						}
					}
				}
			}

			// The live selection is drawn last, after the answers, for the snapping reason given
			// at the top of this method.
			if (endRow >= 0 && endCol >= 0) {
				if (isSpecialPuzzle()) {
					drawSelectionPath(canvas, actionPaint, pathX, pathY);
				} else {
					drawLineSegment(
							canvas,
							actionPaint,
							startCol,
							startRow,
							endCol,
							endRow, false);
				}
			}

			// The scores above are counted earlier in this same frame, so the last found word is
			// already included when the result is compared. No toast appears if nobody scored.
			if (multiplayer && finished && !finishShown) {
				Logger.logMultiplayer("FINISHED: playerScore=" + playerScore + ", opponentScore=" + opponentScore);
				if (!(playerScore == 0 && opponentScore == 0)) {
					if (playerScore > opponentScore) {
						ToastHelper.show(getContext(), "" + this.resources.getText(R.string.multiplayer_win), 0, typeface);
					} else if (playerScore < opponentScore) {
						ToastHelper.show(getContext(), "" + this.resources.getText(R.string.multiplayer_lost), 0, typeface);
					} else if (playerScore == opponentScore) {
						ToastHelper.show(getContext(), "" + this.resources.getText(R.string.multiplayer_tie), 0, typeface);
					}
				}
				finishShown = true;
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Input is ignored after the finish or before a board is set. Returning true in every case
		// consumes the event, so this view keeps receiving the move and up events of a drag it
		// began.
		if (!finished) {
			if (!(board == null)) {
				switch (event.getAction() & MotionEvent.ACTION_MASK) {
					case MotionEvent.ACTION_DOWN:
						// Only pointer 0 is used; any further fingers are skipped.
						for (pointerIndex = 0; pointerIndex < event.getPointerCount(); pointerIndex++) {
							if (pointerIndex == 0) {
								touchX = (int) event.getX(pointerIndex);
								touchY = (int) event.getY(pointerIndex);
								// Pixels map to cells by flooring and are clamped only at the far
								// edge. Example: touchY 250 with cellSize 83 gives row 3, and a
								// touch at x = -10 gives column -1.
								startRow = (int) Math.min(Math.floor(touchY / cellSize), board.getRows() - 1);
								startCol = (int) Math.min(Math.floor(touchX / cellSize), board.getCols() - 1);

								endRow = startRow;
								endCol = startCol;

								if (isSpecialPuzzle()) {
									addPathPoint(endCol, endRow);
								}

								invalidate();
							}
						}
						break;
					case MotionEvent.ACTION_UP:
					case MotionEvent.ACTION_CANCEL:
						// Straight mode checks up to the snapped end, not the raw finger cell, so
						// a crooked drag is judged along the line the player saw. Path mode
						// ignores these arguments and reads pathX and pathY.
						checkSelection(startCol, startRow, snapCol, snapRow);
						endRow = endCol = startRow = startCol = -1;

						// The path is cleared only after checkSelection has read it.
						if (isSpecialPuzzle()) {
							pathX.clear();
							pathY.clear();
							pathLastX = pathLastY = -1;
						}

						invalidate();
						break;
					case MotionEvent.ACTION_MOVE:
						for (pointerIndex = 0; pointerIndex < event.getPointerCount(); pointerIndex++) {
							if (pointerIndex == 0) {
								touchX = (int) event.getX(pointerIndex);
								touchY = (int) event.getY(pointerIndex);
								endRow = (int) Math.min(Math.floor(touchY / cellSize), board.getRows() - 1);
								endCol = (int) Math.min(Math.floor(touchX / cellSize), board.getCols() - 1);

								if (isSpecialPuzzle()) {
									// Fills the gap from the last path cell to the finger cell,
									// first along the row and then down the column, so the path
									// stays edge-connected even when a move skips cells. Example:
									// last (2,1) and finger (4,3) add (3,1), (4,1), (4,2) and
									// (4,3).
									pathLastX = getLastValue(pathX);
									pathLastY = getLastValue(pathY);
									int len = endCol - pathLastX;
									for (int k = 0; k < Math.abs(len); k++) {
										pathLastX += (len > 0 ? 1 : -1);
										addPathPoint(pathLastX, pathLastY);
									}
									len = endRow - pathLastY;
									for (int k = 0; k < Math.abs(len); k++) {
										addPathPoint(pathLastX, pathLastY + (len > 0 ? k + 1 : -k - 1));
									}
								}

								invalidate();
							}
						}
						break;
				}
			}
		}

		return true;
	}

	/**
	 * Returns -1 for an empty list, the same value used for "no cell".
	 */
	private int getLastValue(ArrayList<Integer> arrayList) {
		return arrayList.size() > 0 ? arrayList.get(arrayList.size() - 1) : -1;
	}

	/**
	 * If the cell is already on the path, everything after its first occurrence is cut and the
	 * cell is appended again, so dragging back erases the trail. Example: (0,0),(1,0),(2,0) plus
	 * (1,0) becomes (0,0),(1,0). The comparison unboxes to int, so it compares values.
	 */
	private void addPathPoint(int x, int y) {
		int i = 0;
		while (i < pathX.size() && (pathX.get(i) != x || pathY.get(i) != y)) {
			i++;
		}
		pathX.subList(i, pathX.size()).clear();
		pathY.subList(i, pathY.size()).clear();

		pathX.add(x);
		pathY.add(y);
	}

	public boolean isFinished() {
		return finished;
	}

	public void setLastFromPack(boolean lastFromPack) {
		this.lastFromPack = lastFromPack;
	}

	/**
	 * Reads the letters between two cells along a column, row or diagonal. It always walks from
	 * the lower row or column upward, whatever direction the drag took, so callers compare both
	 * the result and its reverse.
	 */
	private String buildSelectedWord(int startCol, int startRow, int endCol, int endRow) {
		String word = "";
		try {
			if (startCol == endCol) {
				final int start = Math.min(startRow, endRow);
				final int end = Math.max(startRow, endRow);
				for (int i = 0; i <= end - start; i++) {
					word += board.getCell(start + i, startCol).getText();
				}
			} else if (startRow == endRow) {
				final int start = Math.min(startCol, endCol);
				final int end = Math.max(startCol, endCol);
				for (int i = 0; i <= end - start; i++) {
					word += board.getCell(startRow, start + i).getText();
				}

			} else if ((startCol < endCol && startRow < endRow) ||
					(startCol > endCol && startRow > endRow)) {
				final int start = Math.min(startCol, endCol);
				for (int i = 0; i <= Math.abs(endCol - startCol); i++) {
					if (startRow < endRow) {
						word += board.getCell(startRow + i, start + i).getText();
					} else {
						word += board.getCell(endRow + i, start + i).getText();
					}
				}
			} else {
				// Down-left diagonal: it starts at the larger column and the smaller row. Example:
				// columns 5 to 2 with rows 1 to 4 read rows 1..4 at columns 5, 4, 3 and 2.
				final int start = Math.max(startCol, endCol);
				for (int i = 0; i <= Math.abs(endCol - startCol); i++) {
					if (startRow < endRow) {
						word += board.getCell(startRow + i, start - i).getText();
					} else {
						word += board.getCell(endRow + i, start - i).getText();
					}
				}
			}
		} catch (Exception e) {
			// keep the letters read so far
		}

		// A cell outside the board or a null cell throws, and the catch keeps the letters read up
		// to that point.
		return word;
	}

	/**
	 * Matches the selection against the unsolved answers, then rebuilds the status text. The seed
	 * comes from the board's text, so as long as board.toString() does not change, the revealed
	 * letter positions are the same on every call.
	 */
	public void checkSelection(int startCol, int startRow, int endCol, int endRow) {
		if (!(board == null) &&
				!(random == null)) {
			try {
				statusText = "";
				random.setSeed(board.toString().hashCode());

				// Path mode: the letters along the path, in order, must equal an answer or its
				// reverse. The coordinates become "col,row" pairs joined by ';', for example
				// "1,2;2,2", and they are stored so the answer is drawn along the player's own
				// route.
				if (isSpecialPuzzle()) {
					int i = 0;
					String coords = "";
					String word = "";
					for (int j = 0; j < pathX.size(); j++) {
						int tx = pathX.get(j);
						int ty = pathY.get(j);

						word += board.getCell(ty, tx).getText();
						coords += tx + "," + ty + ";";
					}
					if (coords.lastIndexOf(";") != -1) {
						coords = coords.substring(0, coords.lastIndexOf(";"));
					}
					String reverseWord = new StringBuilder(word).reverse().toString();
					for (GridWord answer : board.getAnswers()) {
						if (!answer.isSolved()) {
							if (answer.getWord().equals(word) || answer.getWord().equals(reverseWord)) {
								answer.setSolved(true);
								answer.setCoordinates(coords);
								// The message carries the word and its position in the answer
								// list, the same pair that markWordFound accepts.
								achievementListener.sendMessageToPeers("WF#" + answer.getWord() + "#" + i);

								if (vibrator != null) {
									vibrator.vibrate(25);
								}
							}
						}

						// Still-unsolved words, including any left after this check, are appended
						// to the status in list order.
						if (!answer.isSolved()) {
							statusText += answer.getWord() + wordSeparator;
						}
						i++;
					}
				} else {
					String selectedWord = buildSelectedWord(startCol, startRow, endCol, endRow);
					String selectedWordReversed = new StringBuilder(selectedWord).reverse().toString();

					int i = 0;
					for (GridWord answer : board.getAnswers()) {
						// Both draws happen for every answer, solved or not, so each answer keeps
						// the same letter positions however many words are found. An empty answer
						// word would make nextInt throw, and the outer catch then leaves the
						// status unchanged.
						hintStartIndex = random.nextInt(answer.getWord().length());
						hintEndIndex = random.nextInt(answer.getWord().length());

						if (!answer.isSolved()) {
							// A match is either the same two end cells, in either order, or the
							// same letters forwards or backwards. The letter test also accepts an
							// identical word found at another place in the grid.
							if (answer.getStartCol() == startCol &&
									answer.getStartRow() == startRow &&
									answer.getEndCol() == endCol &&
									answer.getEndRow() == endRow ||
									answer.getStartCol() == endCol &&
											answer.getStartRow() == endRow &&
											answer.getEndCol() == startCol &&
											answer.getEndRow() == startRow ||
									answer.getWord().equals(selectedWord) ||
									answer.getWord().equals(selectedWordReversed)
									) {
								answer.setSolved(true);
								if (CreditsManager.getInstance().isShoppingEnabled()) {
									CreditsManager.getInstance().addCredits(CreditsManager.getInstance().getCreditReward());
								}
								achievementListener.sendMessageToPeers("WF#" + answer.getWord() + "#" + i);
								achievementListener.incrementEvent(AchievementIdMapper.getAchievementId(17), 1);
								if (vibrator != null) {
									vibrator.vibrate(25);
								}
							} else {
								// Clue format for these puzzle types. Example: "HOUSE" with
								// positions 0 and 4 gives "[5] H _ _ _ E : clue" on its own line;
								// if both positions are equal, only one letter is shown.
								switch (puzzleType) {
									case 3:
									case 13:
									case 23:
										hintText = "";
										for (int u = 0; u < answer.getWord().length(); u++) {
											if (u == hintStartIndex || u == hintEndIndex) {
												hintText += answer.getWord().charAt(u) + " ";
											} else {
												hintText += "_ ";
											}
										}
										statusText += "[" + answer.getWord().length() + "] " + hintText + ": " + answer.getClue() + "\n";
										break;
									default:
										statusText += answer.getWord() + wordSeparator;
										break;
								}
							}
						} else {
							switch (puzzleType) {
								case 3:
								case 13:
								case 23:
									break;
								default:
									break;
							}
						}
						i++;
					}
				}

				updateStatusText();
			} catch (Exception e) {
				return;
			}
		}
	}

	/**
	 * Cuts from the last newline and then from the last separator, which removes the trailing
	 * terminator of either format. An empty list means every word is solved: the status is hidden
	 * and finished is set.
	 */
	private void updateStatusText() {
		try {
			if (statusText.length() > 0) {
				if (statusText.lastIndexOf("\n") >= 0) {
					statusText = statusText.substring(0, statusText.lastIndexOf("\n"));
				}
				if (statusText.lastIndexOf(wordSeparator) >= 0) {
					statusText = statusText.substring(0, statusText.lastIndexOf(wordSeparator));
				}

				if (statusView != null) {
					statusView.setText(statusText);
					statusView.setVisibility(View.VISIBLE);
					// Clue lines in hard straight-mode puzzles are left-aligned; word lists are
					// centered.
					if (Difficulty.isHard(puzzleType) && !isSpecialPuzzle()) {
						statusView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
					} else {
						statusView.setGravity(Gravity.CENTER);
					}
				}

				if (AppConfig.showAnswers || AppConfig.showButton) {
					if (!lastFromPack && cardView != null) {
						cardView.setVisibility(View.VISIBLE);
						cardView.setAlpha(0.2f);
					}
				}
			} else {
				if (statusView != null) {
					statusView.setText("");
					statusView.setVisibility(View.GONE);
				}

				if (cardView != null) {
					cardView.setVisibility(View.VISIBLE);
				}

				finished = true;
			}
		} catch (Exception ex) {
			return;
		}
	}

	/**
	 * Applies another player's find. Every unsolved answer with this word becomes solved and
	 * hinted, and hinted answers draw in the opponent color and count for the opponent in onDraw.
	 * If none matches, the answer at the given index is used instead.
	 */
	public void markWordFound(String word, int index) {
		if (!(board == null) &&
				board.getAnswers() != null &&
				index < board.getAnswers().size()) {
			boolean check = false;
			for (GridWord answer : board.getAnswers()) {
				if (!answer.isSolved() && word.equals(answer.getWord())) {
					answer.setSolvedAndHinted(true);
					answer.setCoordinates(answer.getNumberLabel());
					check = true;
				}
			}

			if (!check && !board.getAnswers().get(index).isSolved()) {
				board.getAnswers().get(index).setSolvedAndHinted(true);
				board.getAnswers().get(index).setCoordinates(board.getAnswers().get(index).getNumberLabel());
			}

			// Out-of-board cells make the straight-mode selection read as empty, so this call
			// mainly rebuilds the status and can set finished.
			checkSelection(-1, -1, -1, -1);
			invalidate();
		}
	}

	/**
	 * A single cell is drawn as a circle in highlightPaint, whatever paint is passed in. Otherwise
	 * the end is snapped to the nearest straight or diagonal direction from the start. Example
	 * from (0,0): end (2,5) has 2 not above 5/2 = 2, so it snaps to the vertical (0,5). End (3,5)
	 * has 3 above 2, so it snaps to the diagonal (5,5).
	 */
	private void drawLineSegment(Canvas canvas, Paint paint, int StartCol, int StartRow,
			int EndCol, int EndRow, boolean isArrow) {
		if (StartCol == EndCol && StartRow == EndRow) {
			canvas.drawCircle(
					StartCol * cellSize + cellSize / 2, StartRow * cellSize + cellSize / 2,
					cellSize / 3, highlightPaint);
		} else {
			// snap the end cell to the nearest horizontal, vertical or diagonal line
			if (StartCol == EndCol) {
				snapCol = EndCol;
				snapRow = EndRow;
			} else if (StartRow == EndRow) {
				snapCol = EndCol;
				snapRow = EndRow;
			} else if (Math.abs(EndRow - StartRow) == Math.abs(EndCol - StartCol)) {
				snapCol = EndCol;
				snapRow = EndRow;
			} else if (Math.abs(EndRow - StartRow) > Math.abs(EndCol - StartCol)) {
				if (Math.abs(EndCol - StartCol) > Math.abs(EndRow - StartRow) / 2) {
					if (EndCol > StartCol) {
						snapCol = StartCol + Math.abs(EndRow - StartRow);
					} else {
						snapCol = StartCol - Math.abs(EndRow - StartRow);
					}
				} else {
					snapCol = StartCol;
				}
				snapRow = EndRow;
			} else if (Math.abs(EndRow - StartRow) < Math.abs(EndCol - StartCol)) {
				snapCol = EndCol;
				if (Math.abs(EndRow - StartRow) > Math.abs(EndCol - StartCol) / 2) {
					if (EndRow > StartRow) {
						snapRow = StartRow + Math.abs(EndCol - StartCol);
					} else {
						snapRow = StartRow - Math.abs(EndCol - StartCol);
					}
				} else {
					snapRow = StartRow;
				}
			}
			// Drawn from center to center of the start and the snapped end cells.
			canvas.drawLine(
					StartCol * cellSize + cellSize / 2, StartRow * cellSize + cellSize / 2,
					snapCol * cellSize + cellSize / 2, snapRow * cellSize + cellSize / 2, paint);
		}
	}

	/**
	 * Draws a run of cells as a polyline through their centers. A single cell is drawn as a square
	 * in highlightPaint, two thirds of a cell wide. If the row list is shorter than the column
	 * list, get throws and the catch drops the shape for this frame.
	 */
	private void drawSelectionPath(Canvas canvas, Paint paint, ArrayList<Integer> columns, ArrayList<Integer> rows) {
		Path path = new Path();
		try {
			if (columns.size() == 1) {
				int tx = columns.get(0);
				int ty = rows.get(0);
				canvas.drawRect(
						tx * cellSize + cellSize / 2 - cellSize / 3,
						ty * cellSize + cellSize / 2 - cellSize / 3,
						tx * cellSize + cellSize / 2 + cellSize / 3,
						ty * cellSize + cellSize / 2 + cellSize / 3,
						highlightPaint
				);
				String coords = tx + "," + ty + ";";
			} else {
				String coords = "";
				for (int i = 0; i < columns.size(); i++) {
					int tx = columns.get(i);
					int ty = rows.get(i);
					if (i == 0) {
						path.moveTo(tx * cellSize + cellSize / 2, ty * cellSize + cellSize / 2);
					} else {
						path.lineTo(tx * cellSize + cellSize / 2, ty * cellSize + cellSize / 2);
					}
					coords += tx + "," + ty + ";";
				}
				canvas.drawPath(path, paint);
			}
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * Unlocks nothing if help was used or no listener is set, but the analytics event at the end
	 * is always sent. gameTime is in milliseconds, so 24000 is 24 seconds, and the reported value
	 * is whole seconds: 24999 sends 24.
	 */
	public void reportFinish(long gameTime) {
		int gameType = SettingsManager.getInstance().getGameId();
		if (achievementListener != null && !isHelpUsed()) {
			switch (gameType) {
			case 2:
				Analytics.getInstance().trackAchievement("WS_ACHIEVEMENT_FINISH_PUZZLE");
				Analytics.getInstance().trackAchievement("WS_ACHIEVEMENT_COUNT_100");
				Analytics.getInstance().trackAchievement("WS_ACHIEVEMENT_COUNT_50");
				Analytics.getInstance().trackAchievement("WS_ACHIEVEMENT_COUNT_10");
				achievementListener.unlockAchievement(AchievementIdMapper.getAchievementId(1));
				achievementListener.incrementAchievement(AchievementIdMapper.getAchievementId(13), 1);
				achievementListener.incrementAchievement(AchievementIdMapper.getAchievementId(12), 1);
				achievementListener.incrementAchievement(AchievementIdMapper.getAchievementId(11), 1);
				achievementListener.incrementEvent(AchievementIdMapper.getAchievementId(20), 1);
				break;
			case 6:
				Analytics.getInstance().trackAchievement("WS2_ACHIEVEMENT_FINISH_PUZZLE");
				Analytics.getInstance().trackAchievement("WS2_ACHIEVEMENT_COUNT_100");
				Analytics.getInstance().trackAchievement("WS2_ACHIEVEMENT_COUNT_50");
				Analytics.getInstance().trackAchievement("WS2_ACHIEVEMENT_COUNT_10");
				achievementListener.unlockAchievement(AchievementIdMapper.getAchievementId(501));
				achievementListener.incrementAchievement(AchievementIdMapper.getAchievementId(507), 1);
				achievementListener.incrementAchievement(AchievementIdMapper.getAchievementId(506), 1);
				achievementListener.incrementAchievement(AchievementIdMapper.getAchievementId(505), 1);
				break;
			case 10:
				Analytics.getInstance().trackAchievement("WS3_ACHIEVEMENT_FINISH_PUZZLE");
				Analytics.getInstance().trackAchievement("WS3_ACHIEVEMENT_COUNT_100");
				Analytics.getInstance().trackAchievement("WS3_ACHIEVEMENT_COUNT_50");
				Analytics.getInstance().trackAchievement("WS3_ACHIEVEMENT_COUNT_10");
				achievementListener.unlockAchievement(AchievementIdMapper.getAchievementId(801));
				achievementListener.incrementAchievement(AchievementIdMapper.getAchievementId(807), 1);
				achievementListener.incrementAchievement(AchievementIdMapper.getAchievementId(806), 1);
				achievementListener.incrementAchievement(AchievementIdMapper.getAchievementId(805), 1);
				break;
			case 38:
				Analytics.getInstance().trackAchievement("WSS_ACHIEVEMENT_FINISH_PUZZLE");
				Analytics.getInstance().trackAchievement("WSS_ACHIEVEMENT_COUNT_100");
				Analytics.getInstance().trackAchievement("WSS_ACHIEVEMENT_COUNT_50");
				Analytics.getInstance().trackAchievement("WSS_ACHIEVEMENT_COUNT_10");
				achievementListener.unlockAchievement(AchievementIdMapper.getAchievementId(2501));
				achievementListener.incrementAchievement(AchievementIdMapper.getAchievementId(2507), 1);
				achievementListener.incrementAchievement(AchievementIdMapper.getAchievementId(2506), 1);
				achievementListener.incrementAchievement(AchievementIdMapper.getAchievementId(2505), 1);
				break;
			}

			
			// The time limit depends on the difficulty tier of puzzleType and, in straight mode,
			// on the board's label kind. In the easy and hard tiers the straight-mode achievements
			// are the same for every game id.
			if (Difficulty.isEasy(puzzleType)) {
				if (isSpecialPuzzle()) {
					if (gameTime <= 20000L) {
						Analytics.getInstance().trackAchievement("WSS_ACHIEVEMENT_SMALL");
						achievementListener.unlockAchievement(AchievementIdMapper.getAchievementId(2502));
					}
				} else {
					// Kinds 1 to 3 each have their own time limit; any other kind unlocks nothing.
					switch (board.getLabelKind(gameType)) {
					case 1:
						if (gameTime <= 24000L) {
							Analytics.getInstance().trackAchievement("WS_ACHIEVEMENT_EASY_SMALL");
							achievementListener.unlockAchievement(AchievementIdMapper.getAchievementId(2));
						}
						break;
					case 2:
						if (gameTime <= 30000L) {
							Analytics.getInstance().trackAchievement("WS_ACHIEVEMENT_EASY_NORMAL");
							achievementListener.unlockAchievement(AchievementIdMapper.getAchievementId(3));
						}
						break;
					case 3:
						if (gameTime <= 36000L) {
							Analytics.getInstance().trackAchievement("WS_ACHIEVEMENT_EASY_LARGE");
							achievementListener.unlockAchievement(AchievementIdMapper.getAchievementId(4));
						}
						break;
					}
				}
			} else if (Difficulty.isMedium(puzzleType)) {
				if (isSpecialPuzzle()) {
					if (gameTime <= 40000L) {
						Analytics.getInstance().trackAchievement("WSS_ACHIEVEMENT_NORMAL");
						achievementListener.unlockAchievement(AchievementIdMapper.getAchievementId(2503));
					}
				} else {
					switch (board.getLabelKind(gameType)) {
					case 1:
						if (gameTime <= 32000L) {
							switch (gameType) {
							case 2:
								Analytics.getInstance().trackAchievement("WS_ACHIEVEMENT_MEDIUM_SMALL");
								achievementListener.unlockAchievement(AchievementIdMapper.getAchievementId(5));
								break;
							case 6:
								Analytics.getInstance().trackAchievement("WS2_ACHIEVEMENT_SMALL");
								achievementListener.unlockAchievement(AchievementIdMapper.getAchievementId(502));
								break;
							case 10:
								Analytics.getInstance().trackAchievement("WS3_ACHIEVEMENT_SMALL");								
								achievementListener.unlockAchievement(AchievementIdMapper.getAchievementId(802));
								break;
							}
						}
						break;
					case 2:
						if (gameTime <= 40000L) {
							switch (gameType) {
							case 2:
								Analytics.getInstance().trackAchievement("WS_ACHIEVEMENT_MEDIUM_NORMAL");
								achievementListener.unlockAchievement(AchievementIdMapper.getAchievementId(6));
								break;
							case 6:
								Analytics.getInstance().trackAchievement("WS2_ACHIEVEMENT_NORMAL");								
								achievementListener.unlockAchievement(AchievementIdMapper.getAchievementId(503));
								break;
							case 10:
								Analytics.getInstance().trackAchievement("WS3_ACHIEVEMENT_NORMAL");								
								achievementListener.unlockAchievement(AchievementIdMapper.getAchievementId(803));
								break;
							}
						}
						break;
					case 3:
						if (gameTime <= 48000L) {
							switch (gameType) {
							case 2:
								Analytics.getInstance().trackAchievement("WS_ACHIEVEMENT_MEDIUM_LARGE");
								achievementListener.unlockAchievement(AchievementIdMapper.getAchievementId(7));
								break;
							case 6:
								Analytics.getInstance().trackAchievement("WS2_ACHIEVEMENT_LARGE");
								achievementListener.unlockAchievement(AchievementIdMapper.getAchievementId(504));
								break;
							case 10:
								Analytics.getInstance().trackAchievement("WS3_ACHIEVEMENT_LARGE");								
								achievementListener.unlockAchievement(AchievementIdMapper.getAchievementId(804));
								break;
							}
						}
						break;
					}
				}
			} else if (Difficulty.isHard(puzzleType)) {
				if (isSpecialPuzzle()) {
					if (gameTime <= 70000L) {
						Analytics.getInstance().trackAchievement("WSS_ACHIEVEMENT_LARGE");
						achievementListener.unlockAchievement(AchievementIdMapper.getAchievementId(2504));
					}
				} else {
					switch (board.getLabelKind(gameType)) {
					case 1:
						if (gameTime <= 60000L) {
							Analytics.getInstance().trackAchievement("WS_ACHIEVEMENT_HARD_SMALL");
							achievementListener.unlockAchievement(AchievementIdMapper.getAchievementId(8));
						}
						break;
					case 2:
						if (gameTime <= 90000L) {
							Analytics.getInstance().trackAchievement("WS_ACHIEVEMENT_HARD_NORMAL");
							achievementListener.unlockAchievement(AchievementIdMapper.getAchievementId(9));
						}
						break;
					case 3:
						if (gameTime <= 120000L) {
							Analytics.getInstance().trackAchievement("WS_ACHIEVEMENT_HARD_LARGE");
							achievementListener.unlockAchievement(AchievementIdMapper.getAchievementId(10));
						}
						break;
					}
				}
			}
		}

		// ANALYTICS
		if (!helpUsed) {
			// Integer division rounds down to whole seconds.
			Analytics.getInstance().trackViewWithValue("game", "finish", "without_help", gameTime / 1000);
		} else {
			Analytics.getInstance().trackViewWithValue("game", "finish", "with_help", gameTime / 1000);
		}
	}

	/**
	 * Special puzzle mode depends only on the current game id, not on anything stored in
	 * this view.
	 */
	private boolean isSpecialPuzzle() {
		return SettingsManager.getInstance().getGameId() == 38;
	}
}
