/*
 * Shows an anagram puzzle in one Android view: the board's words appear as rows of empty cells,
 * and beneath them a three-row panel holds the typed word, one tile per key letter, and clear, mix
 * and enter buttons. setBoard must come before loadBoard, which splits the board's source into
 * words and its note into found words. Touches go from onTouch to onCellTapped, which edits the
 * typed word, tiles and found list, and updateProgress writes that list and a percentage back to
 * the board. onDraw sizes the layout once per load, repaints, and marks the board solved once
 * every word is found, which ends touch handling.
 */
package com.nornelio.wordsbase;

import android.annotation.SuppressLint;
import android.content.Context;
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

import com.nornelio.wordsbase.ads.ToolbarLayout;
import com.nornelio.wordsbase.ads.Analytics;
import com.nornelio.wordsbase.ads.SetupState;
import com.nornelio.wordsbase.common.AppConfig;
import com.nornelio.wordsbase.common.BaseFragment;
import com.nornelio.wordsbase.common.Logger;
import com.nornelio.wordsbase.keys.SettingsManager;
import com.nornelio.wordsbase.model.AchievementIdMapper;
import com.nornelio.wordsbase.model.CrosswordGrid;
import com.nornelio.wordsbase.view.ToastHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Random;

/**
 * Anagram board view: word slots, scrambled letter tiles, clear/mix/enter controls.
 */
@SuppressLint("ClickableViewAccessibility")
public class GameViewAnagram extends View implements OnTouchListener
{
    /**
     * Number of tile slots across the panel, and the cell width reserved for each word column in
     * the grid; buttons span two slots each, so three buttons fill all six.
     */
    private static int gridColumns = 6;
    /**
     * How many word columns the grid uses; onDraw tries 1, 2 and then 3 on each load, narrowing
     * cells until the words fit above the panel.
     */
    private static int rowScale = 2;
    /**
     * Words stacked in one grid column before drawing wraps to the next column; onDraw sets it
     * from the panel height.
     */
    private static int visibleRows = 12;

    /**
     * Static, so every instance shares it, and it stays true once any instance has loaded a board;
     * onDraw draws nothing until it is set.
     */
    private static boolean boardLoaded = false;

    /**
     * Size of one word-grid cell in pixels, recomputed by onDraw whenever viewHeight has been
     * reset to 0.
     */
    private int cellWidth = 0, cellHeight = 0;
    /**
     * Side of one panel row and slot, a seventh of the view width; tileOriginX centers the six
     * slots, leaving half a tile on each side.
     */
    private int tileSize = 0;
    private int gridX = 0, gridY = 0, tileOriginX = 0;
    /**
     * Last position of the first pointer, truncated to whole pixels.
     */
    private float touchX = 0, touchY = 0;
    /**
     * Panel cell where the current gesture began, or -1 after a release or a load.
     */
    private int downRow = 0, downCol = 0;
    /**
     * Panel cell under the pointer during the gesture; on release it is compared with the down
     * cell, so a tap only counts if it ends where it began.
     */
    private int pressRow = -1, pressCol = -1;
    private CrosswordGrid board = null;
    private int viewWidth = 1;
    private int viewHeight = 0;
    private Paint gridPaint, wordPaint, borderPaint,
            hintPaint, tilePaint, tileTextPaint, buttonPaint, buttonTextPaint, ghostPaint;
    private int pointerIndex = 0;
    /**
     * Top of the panel: rows 0, 1 and 2 start at panelY, panelY + tileSize and panelY + 2 *
     * tileSize.
     */
    private int panelY = 0;
    /**
     * Set by onDraw once every word is found; it hides the panel and makes onTouch ignore input.
     */
    private boolean solved = false;
    private Vibrator vibrator = null;
    private BaseFragment.AchievementListener listener = null;
    /**
     * Target words from the board's source, with duplicates dropped; their order is also the
     * drawing order.
     */
    private ArrayList<String> words = new ArrayList<>();
    /**
     * Words revealed so far by guess, hint or random reveal; updateProgress joins them with '#'
     * into the board's note.
     */
    private ArrayList<String> foundWords = new ArrayList<>();
    /**
     * Key letters in upper case, in their current shuffled order; tiles draw their text from this
     * list.
     */
    private ArrayList<String> letters = new ArrayList<>();
    /**
     * Parallel to letters: each entry is the letter still available in that slot, or "-" once it
     * has been tapped into typed. Clear, Mix and Enter rebuild it from letters.
     */
    private ArrayList<String> shuffled = new ArrayList<>();
    /**
     * Letters tapped so far, in tap order.
     */
    private String typed = "";
    /**
     * Last entered word, shown for about one second while typed is empty, green or red according
     * to flashValid.
     */
    private String flashWord = "";
    private boolean flashValid = false;
    /**
     * Time in milliseconds at which flashWord was set.
     */
    private long flashTime = 0L;
    /**
     * panelCount stays 0 until onDraw computes the panel metrics, then holds 3, the number of
     * panel rows; loadBoard resets it.
     */
    private int letterCount = 0, panelCount = 0;
    /**
     * Slot width for the panel row under the pointer: for the tile row the six slots are split
     * evenly among the key letters, and for other rows it is one tile.
     */
    int cellStep = 0;
    /**
     * Button captions, read from string resources in loadBoard.
     */
    private String clearLabel = "";
    private String mixLabel = "";
    private String enterLabel = "";

    /**
     * Hint has been viewed by user.
     */
    private boolean hintUsed = false;

    /**
     * User has finished this board.
     */
    private boolean finished = false;

    public GameViewAnagram(Context context)
    {
        super(context);
        init(context);
    }

    public GameViewAnagram(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    /**
     * Both constructors share this, so views built in code or from layout XML get the same paints
     * and touch listener.
     */
    private void init(Context context)
    {
        // The view handles its own touches through onTouch.
        setOnTouchListener(this);
        gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gridPaint.setTextAlign(Align.CENTER);
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setStrokeWidth(2);
        gridPaint.setColor(Color.DKGRAY);
        wordPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        wordPaint.setTextAlign(Align.CENTER);
        wordPaint.setStyle(Paint.Style.STROKE);
        wordPaint.setColor(Color.DKGRAY);
        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        borderPaint.setTextAlign(Align.CENTER);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3);
        borderPaint.setColor(0xFF009688);
        hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        hintPaint.setTextAlign(Align.CENTER);
        hintPaint.setStyle(Paint.Style.STROKE);
        hintPaint.setColor(0xFF009688);
        tilePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tilePaint.setTextAlign(Align.CENTER);
        tilePaint.setStyle(Paint.Style.STROKE);
        tilePaint.setStrokeWidth(3);
        tilePaint.setColor(0xFF607D8B);
        tileTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        tileTextPaint.setTextAlign(Align.CENTER);
        tileTextPaint.setStyle(Paint.Style.STROKE);
        tileTextPaint.setColor(0xFF607D8B);
        buttonPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        buttonPaint.setTextAlign(Align.CENTER);
        buttonPaint.setStyle(Paint.Style.STROKE);
        buttonPaint.setStrokeWidth(3);
        buttonPaint.setColor(0xFF607D8B);
        buttonTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        buttonTextPaint.setTextAlign(Align.CENTER);
        buttonTextPaint.setStyle(Paint.Style.STROKE);
        buttonTextPaint.setColor(0xFF607D8B);
        // Very faint black text at alpha 30 of 255, used for preview letters in cells that are not
        // yet filled.
        ghostPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ghostPaint.setTextAlign(Align.CENTER);
        ghostPaint.setColor(Color.BLACK);
        ghostPaint.setAlpha(30);
        solved = false;
    }

    /**
     * Attach feedback sources (haptics, achievement calls, layout width).
     * @param vibrator system vibrator
     * @param listener achievement callback
     * @param layoutWidth parent layout width for cell sizing
     */
    public void setFeedback(Vibrator vibrator, BaseFragment.AchievementListener listener, int layoutWidth)
    {
        // Must run before any hint or correct guess, since those call the listener without a null
        // check; layoutWidth sets how many pixels the word grid may use across.
        this.vibrator = vibrator;
        this.listener = listener;
        this.viewWidth = layoutWidth;
    }

    public boolean isUnsolved()
    {
        return !isSolved();
    }

    public void loadBoard()
    {
        // Precondition: setBoard has supplied a non-null board. An empty source leaves every field
        // unchanged, including the previous words and boardLoaded.
        if (board.getSource().length() != 0)
        {
            // Zeroing viewHeight here, and panelCount below, makes the next onDraw recompute every
            // size for the new board.
            viewHeight = 0;
            hintUsed = false;
            finished = false;
            words.clear();
            foundWords.clear();
            letters.clear();
            // Example: the source "CAT#ACT#CAT" yields words [CAT, ACT].
            String[] progress1 = board.getSource().split("#");
            String[] progress2;
            for (int i = 0; i < progress1.length; i++)
                if (!words.contains(progress1[i])) words.add(progress1[i]);
            letterCount = board.getKey().length();
            panelCount = 0;
            // One tile per key character, upper-cased and then shuffled; shuffled starts as a
            // copy, so every slot is available.
            for (int i = 0; i < board.getKey().length(); i++)
                letters.add(board.getKey().toUpperCase().charAt(i) + "");
            Collections.shuffle(letters);
            shuffled = new ArrayList<>(letters);
            String progressText = board.getNote();
            Logger.logGame("progress = " + progressText);
            // Saved progress is the '#'-joined found list written by updateProgress; empty pieces
            // and entries not in words are skipped.
            progress2 = progressText.split("#");
            for (int i = 0; i < progress2.length; i++)
            {
                if (!TextUtils.isEmpty(progress2[i]) && words.contains(progress2[i]))
                    foundWords.add(progress2[i]);
            }
            // With this switch on, each word not yet found is revealed with a probability of one
            // in three.
            if (AppConfig.revealSomeWords)
            {
                Random random = new Random();
                for (String word : words)
                    if (!foundWords.contains(word) && random.nextInt(3) == 0)
                        foundWords.add(word);
            }
            solved = false;
            // A board whose saved progress already covers every word counts as finished, so
            // finishPuzzle will not award it again.
            if (updateProgress()) finished = true;
            // -1 marks that no gesture is in progress.
            pressRow = -1;
            pressCol = -1;
            downRow = -1;
            downCol = -1;
            clearLabel = SettingsManager.getInstance().getContext().getResources().getText(
                    R.string.ag_clear).toString();
            mixLabel = SettingsManager.getInstance().getContext().getResources().getText(
                    R.string.ag_mix).toString();
            enterLabel = SettingsManager.getInstance().getContext().getResources().getText(
                    R.string.ag_enter).toString();
            // onDraw only renders from this point; see the field's note on sharing across
            // instances.
            boardLoaded = true;
        }
    }

    /**
     * Apply hint to board.
     * @param hintType hint to perform
     */
    public void applyHint(int hintType)
    {
        // Type 0 shows a masked form of the first unfound word, 1 reveals the first unfound word
        // and 3 reveals them all; any other value changes nothing but still records the help
        // achievement below.
        if (board != null)
        {
            switch (hintType)
            {
                case 0:
                    // Mask
                    try
                    {
                        hintUsed = true;
                        Random random = new Random();
                        String word = "";
                        for (String word2 : words)
                            if (!foundWords.contains(word2))
                            {
                                word = word2;
                                break;
                            }
                        // count starts at 2 for the first and last letters and gains one for each
                        // inner letter hidden by a coin flip, so it equals the word length only
                        // when every inner letter is hidden. Example: for HOUSE with O, U and S
                        // all hidden, count is 5 and the end letters are shown; if only U is
                        // hidden, the ends become dashes instead.
                        int count = 2;
                        String mask = "";
                        for (int i = 1; i < word.length() - 1; i++)
                            if (random.nextInt(2) == 1)
                            {
                                mask += " - ";
                                count++;
                            } else
                                mask += " " + word.charAt(i) + " ";
                        if (count == word.length())
                            mask = word.charAt(0) + " " + mask + " " + word.charAt(word.length() - 1);
                        else
                            mask = "- " + mask + " -";
                        // Any exception while building or showing the mask is swallowed, so the
                        // hint simply does not appear.
                        ToastHelper.show(getContext(), mask, 1, null);
                    } catch (Exception ex)
                    {
                    }
                    break;
                case 1:
                    hintUsed = true;
                    for (String word : words)
                        if (!foundWords.contains(word))
                        {
                            foundWords.add(word);
                            break;
                        }
                    break;
                case 3:
                    hintUsed = true;
                    for (String word : words)
                        if (!foundWords.contains(word))
                            foundWords.add(word);
                    break;
            }
            // Runs for every hint type, even one that matched no case, and expects the listener
            // set by setFeedback.
            Analytics.getInstance().trackAchievement("AG_ACHIEVEMENT_HELP");
            listener.unlockAchievement(AchievementIdMapper.getAchievementId(2301));
            // Saves the new found list and percentage to the board; onDraw then notices
            // completion.
            updateProgress();
            invalidate();
        }
    }

    public void finishPuzzle(long duration)
    {
        // Acts only once per load: loadBoard clears finished, and it is set here or when a loaded
        // board is already complete.
        if (listener != null && !finished)
        {
            SetupState.getInstance().setFlag();
            finished = true;
            if (!hintUsed)
            {
                // Achievement: finish a puzzle without getting any hint
                Analytics.getInstance().trackAchievement("CP1_ACHIEVEMENT_FINISH_PUZZLE");
                listener.unlockAchievement(AchievementIdMapper.getAchievementId(1901));
            }
        }
        invalidate();
    }

    public boolean isSolved()
    {
        return solved;
    }

    public void setBoard(CrosswordGrid board)
    {
        this.board = board;
    }

    public CrosswordGrid getBoard()
    {
        return board;
    }

    /**
     * Returns whether every word is found, without touching the solved flag; before loading, an
     * empty word list makes it return false early.
     */
    public boolean updateProgress()
    {
        boolean finished = false;
        if (board == null || words.size() == 0) return finished;
        // Joins the found words with '#' and trims the trailing separator. Example: [CAT, ACT]
        // gives "CAT#ACT", and an empty list gives "".
        String progressData = "";
        Iterator<String> iterator = foundWords.iterator();
        while (iterator.hasNext())
            progressData += iterator.next() + "#";
        if (progressData.lastIndexOf("#") != -1)
            progressData = progressData.substring(0, progressData.lastIndexOf("#"));
        if (foundWords.size() > 5) SetupState.getInstance().setFlag();
        if (board != null)
        {
            // Integer percentage, rounded down: 3 found of 8 words gives 300 / 8 = 37.
            board.setProgress(foundWords.size() * 100 / words.size());
            board.setNote(progressData);
        }
        // Runs on every call, which includes every frame onDraw paints.
        if (ToolbarLayout.getInstance().getToolbar() != null)
        {
            ToolbarLayout.getInstance().getToolbar().setSubtitle(null);
        }
        if (foundWords.size() >= words.size()) finished = true;
        return finished;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Drawing waits for a measured size, a board and a finished load; until then the else
        // branch keeps requesting redraws.
        if (getWidth() != 0 && getHeight() != 0 && board != null && boardLoaded)
        {
            // Panel
            if (panelCount == 0)
            {
                // Example: width 700 gives tileSize 700 / 7 = 100 and tileOriginX (700 - 600) / 2
                // = 50. panelY leaves three tile rows plus two tenth-tile gaps at the bottom, so a
                // height of 1000 puts it at 680.
                panelCount = 3; // auxiliary text + tiles + little panel
                tileSize = getWidth() / (gridColumns + 1);
                tileOriginX = (getWidth() - (tileSize * gridColumns)) / 2;
                panelY = getHeight() - tileSize - (tileSize / 10) - tileSize - (tileSize / 10) - tileSize;
            }
            // Grid sizing runs once per load and after the panel metrics, because the number of
            // rows that fit depends on panelY.
            if (viewHeight == 0)
            {
                // Initialize size values
                viewHeight = getHeight();
                // Set sizes properly
                rowScale = 1;
                visibleRows = 24 / rowScale;
                // First attempt
                cellWidth = (int) (viewWidth / (gridColumns * rowScale + rowScale + 1));
                cellHeight = cellWidth;
                // Try different scale if needed
                int i = panelY / (cellHeight + (cellHeight / 3));
                // Example: viewWidth 700 and panelY 680 give 87-pixel cells and 680 / 116 = 5 rows
                // in one column. With 8 words that is too few, so two columns give 46-pixel cells,
                // 680 / 61 = 11 rows and 22 slots, which is enough.
                if (rowScale * i < words.size())
                {
                    // Second attempt
                    rowScale = 2;
                    visibleRows = 24 / rowScale;
                    cellWidth = (int) (viewWidth / (gridColumns * rowScale + rowScale + 1));
                    cellHeight = cellWidth;
                    i = panelY / (cellHeight + (cellHeight / 3));
                    if (rowScale * i < words.size())
                    {
                        // Final attempt
                        rowScale = 3;
                        visibleRows = 24 / rowScale;
                        cellWidth = (int) (viewWidth / (gridColumns * rowScale + rowScale + 1));
                        cellHeight = cellWidth;
                        i = panelY / (cellHeight + (cellHeight / 3));
                    }
                }
                // The row count just computed replaces the 24 / rowScale value set above.
                visibleRows = i;
                gridX = 0;
                gridY = 0;
                // Top spacing
                gridY += cellHeight / 3;
                gridX += cellWidth;
                wordPaint.setTextSize(cellHeight / 2);
                hintPaint.setTextSize(tileSize / 2);
                tileTextPaint.setTextSize(tileSize / 2);
                buttonTextPaint.setTextSize(tileSize / 3);
                ghostPaint.setTextSize(cellHeight / 2);
            }
            // Background
            canvas.drawColor(Color.WHITE);
            // Draw grid
            Rect bounds = new Rect();
            String word = "";
            // cellRow is a horizontal offset in cells and advances by a whole word column on wrap;
            // cellCol is the row index within that column.
            int cellRow = 0;
            int cellCol = 0;
            for (int i = 0; i < words.size(); i++)
            {
                word = words.get(i);
                for (int j = 0; j < word.length(); j++)
                {
                    canvas.drawRect(
                            (gridX + (cellWidth * cellRow)) + (cellWidth * j),
                            (gridY + (gridY * cellCol)) + (cellHeight * cellCol),
                            (gridX + (cellWidth * cellRow)) + (cellWidth * j) + cellWidth,
                            (gridY + (gridY * cellCol)) + (cellHeight * cellCol) + cellHeight,
                            gridPaint);
                    // Faint preview letters appear in every cell when showAllLetters is on, and
                    // always for the word that spells the whole key.
                    if (AppConfig.showAllLetters || word.equals(board.getKey().toUpperCase()))
                    {
                        // The whole word is measured, so every letter in a row gets the same
                        // vertical centering.
                        ghostPaint.getTextBounds(word, 0, word.length(), bounds);
                        canvas.drawText(
                                word.charAt(j) + "",
                                (gridX + (cellWidth * cellRow)) + (cellWidth * j) + (cellWidth / 2),
                                (gridY + (gridY * cellCol)) + (cellHeight * cellCol) + (cellHeight / 2) + (Math.abs(bounds.top - bounds.bottom) / 2),
                                ghostPaint);
                    }
                    // Found words are drawn over the preview in the darker word paint.
                    if (foundWords.contains(word))
                    {
                        wordPaint.getTextBounds(word, 0, word.length(), bounds);
                        canvas.drawText(
                                word.charAt(j) + "",
                                (gridX + (cellWidth * cellRow)) + (cellWidth * j) + (cellWidth / 2),
                                (gridY + (gridY * cellCol)) + (cellHeight * cellCol) + (cellHeight / 2) + (Math.abs(bounds.top - bounds.bottom) / 2),
                                wordPaint);
                    }
                }
                cellCol++;
                // After visibleRows words, drawing moves to the next column, gridColumns + 1 cells
                // to the right.
                if (cellCol == visibleRows)
                {
                    cellCol = 0;
                    cellRow += gridColumns + 1;
                }
            }
            // Draw panel controls
            if (!solved)
            {
                // Panel rows in order are 0 for the typed-word box, 1 for the letter tiles and 2
                // for the buttons; onTouch derives the same row indices from touch positions.
                for (int panelRow = 0; panelRow < panelCount; panelRow++)
                    switch (panelRow)
                    {
                        case 0: // WORD
                            // Draw little panel to show typed letters
                            canvas.drawRect(
                                    (tileOriginX) + (tileSize / 10),
                                    (panelY) + (tileSize / 10),
                                    (tileOriginX) + (tileSize * gridColumns) - (tileSize / 10),
                                    (panelY) + (tileSize) - (tileSize / 10),
                                    borderPaint);
                            // Draw value string
                            word = " ";
                            // While nothing is typed, the box shows the last entered word, green
                            // if it was in the list and red if not; once flashWord clears after a
                            // second, the box is blank.
                            if (TextUtils.isEmpty(typed))
                            {
                                for (int letter = 0; letter < flashWord.length(); letter++)
                                    word += flashWord.charAt(letter) + " ";
                                if (flashValid)
                                    hintPaint.setColor(0xFF4CAF50);
                                else
                                    hintPaint.setColor(0xFFF44336);
                            } else
                            {
                                for (int letter = 0; letter < typed.length(); letter++)
                                    word += typed.charAt(letter) + " ";
                                hintPaint.setColor(0xFF009688);
                            }
                            // Determine text bounds
                            hintPaint.getTextBounds(word, 0, word.length(), bounds);
                            // Centered on viewWidth rather than on the panel box, since hintPaint
                            // aligns text at its center.
                            canvas.drawText(
                                    word,
                                    (viewWidth / 2),
                                    (panelY) + (tileSize / 2) + (Math.abs(bounds.top - bounds.bottom) / 2),
                                    hintPaint);
                            break;
                        case 1: // TILES
                            // Measuring the full key gives every tile letter the same baseline.
                            tileTextPaint.getTextBounds(
                                    board.getKey().toUpperCase(),
                                    0, board.getKey().length(), bounds);
                            // The six slot widths are shared among the key letters. Example:
                            // tileSize 100 and a five-letter key give 600 / 5 = 120 pixels per
                            // tile, the same step onTouch uses to map touches on row 1.
                            int tileStep = (tileSize * gridColumns) / board.getKey().length();
                            for (int letter = 0; letter < letters.size(); letter++)
                            {
                                word = shuffled.get(letter);
                                // Disabled tiles are used
                                if (word.equals("-"))
                                {
                                    tilePaint.setAlpha(30);
                                    tileTextPaint.setAlpha(30);
                                } else
                                {
                                    tilePaint.setAlpha(255);
                                    tileTextPaint.setAlpha(255);
                                }
                                // Single tile fill
                                tilePaint.setColor(0xFFCFD8DC);
                                tilePaint.setStyle(Paint.Style.FILL);
                                canvas.drawRect(
                                        (tileOriginX + (letter * tileStep)) + (tileStep / 10),
                                        (panelY + tileSize) + (tileSize / 10),
                                        (tileOriginX + (letter * tileStep)) + tileStep - (tileStep / 10),
                                        (panelY + tileSize) + tileSize - (tileSize / 10),
                                        tilePaint);
                                // Single tile border
                                tilePaint.setColor(0xFF607D8B);
                                tilePaint.setStyle(Paint.Style.STROKE);
                                canvas.drawRect(
                                        (tileOriginX + (letter * tileStep)) + (tileStep / 10),
                                        (panelY + tileSize) + (tileSize / 10),
                                        (tileOriginX + (letter * tileStep)) + tileStep - (tileStep / 10),
                                        (panelY + tileSize) + tileSize - (tileSize / 10),
                                        tilePaint);
                                // Tile letter
                                canvas.drawText(
                                        letters.get(letter).toUpperCase(),
                                        (tileOriginX + (letter * tileStep)) + (tileStep / 2),
                                        (panelY + tileSize) + (tileSize / 2) + (Math.abs(bounds.top - bounds.bottom) / 2),
                                        tileTextPaint);
                            }
                            break;
                        case 2: // BUTTONS
                            buttonTextPaint.getTextBounds(
                                    clearLabel + enterLabel + mixLabel,
                                    0, (clearLabel + enterLabel + mixLabel).length(), bounds);
                            // Each button spans two tile slots, so clear, mix and enter cover the
                            // slot pairs 0-1, 2-3 and 4-5, matching the column cases in
                            // onCellTapped.
                            for (int button = 0; button < 3; button++)
                            {
                                switch (button)
                                {
                                    case 0:
                                        word = clearLabel;
                                        break;
                                    case 1:
                                        word = mixLabel;
                                        break;
                                    case 2:
                                        buttonPaint.setColor(0xFFB2DFDB);
                                        word = enterLabel;
                                        break;
                                }
                                // The first two buttons are grey and enter is teal; the colour is
                                // set here for the fill and again below for the border and text.
                                buttonPaint.setColor((button < 2) ? 0xFFCFD8DC : 0xFFB2DFDB);
                                buttonPaint.setStyle(Paint.Style.FILL);
                                canvas.drawRect(
                                        (tileOriginX + (button * tileSize * 2)) + (tileSize / 10),
                                        (panelY + (2 * tileSize)) + (tileSize / 10),
                                        ((tileOriginX + (button * tileSize * 2)) + (tileSize * 2) - (tileSize / 10)),
                                        (panelY + (2 * tileSize)) + tileSize - (tileSize / 10),
                                        buttonPaint);
                                buttonPaint.setColor((button < 2) ? 0xFF607D8B : 0xFF009688);
                                buttonPaint.setStyle(Paint.Style.STROKE);
                                canvas.drawRect(
                                        (tileOriginX + (button * tileSize * 2)) + (tileSize / 10),
                                        (panelY + (2 * tileSize)) + (tileSize / 10),
                                        ((tileOriginX + (button * tileSize * 2)) + (tileSize * 2) - (tileSize / 10)),
                                        (panelY + (2 * tileSize)) + tileSize - (tileSize / 10),
                                        buttonPaint);
                                buttonTextPaint.setColor((button < 2) ? 0xFF607D8B : 0xFF009688);
                                canvas.drawText(
                                        word,
                                        (tileOriginX + (button * tileSize * 2)) + tileSize,
                                        (panelY + (2 * tileSize)) + (tileSize / 2) + (Math.abs(bounds.top - bounds.bottom) / 2),
                                        buttonTextPaint);
                            }
                            break;
                    }
            }
            // Trigger word flash if needed
            if (!TextUtils.isEmpty(flashWord))
            {
                if (System.currentTimeMillis() > flashTime + 1000L)
                    flashWord = "";
                invalidate();
            }
            // Completion is checked on every frame, but solved is set only once; the extra redraw
            // hides the panel.
            if (updateProgress())
                if (!solved)
                {
                    solved = true;
                    invalidate();
                }
        } else invalidate();
    }

    /**
     * Acts only when moved is true and the release cell equals the down cell inside the panel;
     * touchRow picks the panel row and touchCol the slot. Row 0 has no action, and progress and
     * redraw run in every case.
     */
    public void onCellTapped(int downCol, int downRow, int touchCol, int touchRow, boolean moved)
    {
        if (moved)
        {
            // Columns past gridColumns are let through for the tile row, whose slot count follows
            // the key length and is checked against shuffled below.
            if (touchCol >= 0 && touchRow >= 0 && (touchCol < gridColumns || touchRow == 1) && touchRow < panelCount && downCol == touchCol && downRow == touchRow)
                switch (touchRow)
                {
                    case 1: // Tiles
                        // Tile columns follow the key length, not gridColumns, so they are
                        // checked against the tile list here.
                        if (touchCol < shuffled.size())
                        {
                            String word = shuffled.get(touchCol);
                            flashWord = "";
                            flashValid = false;
                            // A tapped tile is spent: its letter joins typed and its slot becomes
                            // "-" until Clear, Mix or Enter rebuilds shuffled.
                            if (!word.equals("-"))
                            {
                                typed += word;
                                shuffled.set(touchCol, "-");
                                Logger.logGame("word: " + typed);
                                if (vibrator != null) vibrator.vibrate(40);
                            }
                        }
                        break;
                    case 2: // Buttons
                        switch (touchCol)
                        {
                            case 0:
                            case 1: // Clear word
                                Logger.logGame("CLEAR");
                                // Clear restores every slot from letters without changing the tile
                                // order.
                                shuffled = new ArrayList<>(letters);
                                typed = "";
                                if (vibrator != null) vibrator.vibrate(40);
                                break;
                            case 2:
                            case 3: // mix tiles
                                Logger.logGame("MIX");
                                // Mix reorders letters itself, so the new order lasts through
                                // later clears.
                                Collections.shuffle(letters);
                                shuffled = new ArrayList<>(letters);
                                typed = "";
                                if (vibrator != null) vibrator.vibrate(40);
                                break;
                            case 4:
                            case 5: // Try word
                                Logger.logGame("ENTER");
                                // typed is upper case because tiles come from the upper-cased key,
                                // so it matches only words stored in the same case.
                                if (!TextUtils.isEmpty(typed))
                                {
                                    if (words.contains(typed))
                                    {
                                        // Repeating a found word still flashes green, but it adds
                                        // nothing and bumps no counters.
                                        if (foundWords.contains(typed))
                                        {
                                            Logger.logGame("word already found");
                                            flashValid = true;
                                        } else
                                        {
                                            foundWords.add(typed);
                                            Logger.logGame("word found");
                                            flashValid = true;
                                            // Count achievements
                                            Analytics.getInstance().trackAchievement("AG_ACHIEVEMENT_COUNT_10");
                                            // Each newly found word increments five counters by
                                            // one, which needs the listener set by setFeedback.
                                            listener.incrementAchievement(AchievementIdMapper.getAchievementId(2302), 1);
                                            Analytics.getInstance().trackAchievement("AG_ACHIEVEMENT_COUNT_50");
                                            listener.incrementAchievement(AchievementIdMapper.getAchievementId(2303), 1);
                                            Analytics.getInstance().trackAchievement("AG_ACHIEVEMENT_COUNT_100");
                                            listener.incrementAchievement(AchievementIdMapper.getAchievementId(2304), 1);
                                            Analytics.getInstance().trackAchievement("AG_ACHIEVEMENT_COUNT_500");
                                            listener.incrementAchievement(AchievementIdMapper.getAchievementId(2306), 1);
                                            Analytics.getInstance().trackAchievement("AG_ACHIEVEMENT_COUNT_1000");
                                            listener.incrementAchievement(AchievementIdMapper.getAchievementId(2307), 1);
                                        }
                                        if (vibrator != null) vibrator.vibrate(150);
                                    } else
                                    {
                                        Logger.logGame("word not found");
                                        flashValid = false;
                                        if (vibrator != null) vibrator.vibrate(40);
                                    }
                                    // After any entry, right or wrong, all tiles come back and the
                                    // typed word moves to the flash box.
                                    shuffled = new ArrayList<>(letters);
                                    flashTime = System.currentTimeMillis();
                                    flashWord = typed;
                                    typed = "";
                                }
                                break;
                        }
                        break;
                }
        }
        // Runs after every release, including ignored ones.
        updateProgress();
        invalidate();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        // Touches are ignored once the board is solved or before a board is set, but returning
        // true consumes every event.
        if (!solved && board != null)
        {
            // Check for pointers
            for (pointerIndex = 0; pointerIndex < event.getPointerCount(); pointerIndex++)
                if (pointerIndex == 0 && event != null)
                {
                    // Only the first pointer's position is kept; other fingers have no effect.
                    touchX = (int) event.getX(pointerIndex);
                    touchY = (int) event.getY(pointerIndex);
                }
            switch (event.getAction() & MotionEvent.ACTION_MASK)
            {
                case MotionEvent.ACTION_DOWN:
                    // floor maps touches above the panel to negative rows, which onCellTapped
                    // rejects. Example: with panelY 680 and tileSize 100, y = 790 gives row 1, the
                    // tiles.
                    downRow = (int) Math.floor((touchY - panelY) / tileSize);
                    if (downRow == 1) cellStep = (tileSize * gridColumns) / board.getKey().length();
                    else cellStep = tileSize;
                    // The column uses the same slot width the row was drawn with; with a 120-pixel
                    // tile step and tileOriginX 50, x = 300 gives slot 2.
                    downCol = (int) Math.floor((touchX - tileOriginX) / cellStep);
                    pressRow = downRow;
                    pressCol = downCol;
                    invalidate();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Tracks the cell under the finger so the release can be compared with the
                    // down cell.
                    pressRow = (int) Math.floor((touchY - panelY) / tileSize);
                    if (pressRow == 1) cellStep = (tileSize * gridColumns) / board.getKey().length();
                    else cellStep = tileSize;
                    pressCol = (int) Math.floor((touchX - tileOriginX) / cellStep);
                    invalidate();
                    break;
                case MotionEvent.ACTION_CANCEL:
                // Cancel is handled like a release, so a cancelled gesture that stays in one cell
                // still acts.
                case MotionEvent.ACTION_UP:
                    onCellTapped(downCol, downRow, pressCol, pressRow, true);
                    // Reset to -1, which never passes the bounds check, so a release without a
                    // fresh down does nothing.
                    pressRow = -1;
                    pressCol = -1;
                    downRow = -1;
                    downCol = -1;
                    invalidate();
                    break;
            }
        }
        return true;
    }
}
