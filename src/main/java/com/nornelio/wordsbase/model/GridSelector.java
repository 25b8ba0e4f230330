/*
 * Tracks the crossword selection as static state shared by every caller, and paints it on a
 * canvas. initialize must run before draw, because draw paints with the two Paint objects it
 * creates. handleKeyInput edits the selected cell and moves a step offset. On the next draw that
 * offset is applied along the highlighted word's direction, the word is highlighted, and the clue
 * line in the given TextView is refreshed. When the offset leaves the word, atEdge is set: key
 * input is then ignored, and draw only blanks the clue line until a hold reselects.
 */
package com.nornelio.wordsbase.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.TextView;

import com.nornelio.wordsbase.R;

import java.util.ArrayList;

public class GridSelector {

    // Properties
    private static float baseCellSize = 100.0f;
    /**
     * Pixel size of one cell after scaling; every rectangle draw paints is computed from it.
     */
    private static float cellSize = 100.0f;

    /**
     * Starts as the touched cell and is replaced by the word-start cell that the searches in draw
     * find.
     */
    private static WordNode hoverCell = null;
    private static WordNode activeCell = null;
    /**
     * Hint text from buildHintText, used as the prefix of the announced clue line.
     */
    private static String activeText = null;
    private static WordNode currentCell = null;
    private static String announcement = "";

    /**
     * Which of the start cell's crossings is highlighted; -1 until a hold first picks one.
     */
    private static int activeWordIndex = -1;

    /**
     * Flipped by a hold outside the cell; it decides whether draw searches leftward for an across
     * start first or upward for a down start first.
     */
    private static boolean verticalMode = false;
    /**
     * True when the highlighted word is kind 1, so steps move along columns; false means they move
     * along rows.
     */
    private static boolean lastMoveVertical = false;
    private static boolean needsRedraw = false;
    /**
     * Set when the offset moves the selection off the grid or onto a marked cell.
     */
    private static boolean atEdge = false;
    /**
     * True when this draw's press landed on an unmarked cell, so the selection base stays at that
     * cell instead of snapping to the word start.
     */
    private static boolean touched = false;

    /**
     * Offset in cells that key input accumulates; each draw adds it to the base position it has
     * just set, and holds or atEdge reset it to 0.
     */
    private static int stepCount = 0;
    /**
     * -1 in either coordinate means no selection, and handleKeyInput ignores input until
     * setSelection or draw fills them.
     */
    private static int selectedRow = -1;
    private static int selectedCol = -1;
    /**
     * Loop counters for the highlight loops, kept as fields.
     */
    private static int vertIndex = 0;
    private static int horizIndex = 0;

    private static Paint selectionPaint = null;
    private static Paint highlightPaint = null;

    private static boolean autoAdvance = false;
    /**
     * Per-word switch that lets the auto-advance loop in draw skip revealed cells; it is
     * recomputed from autoAdvance whenever the offset is 0.
     */
    private static boolean advanceAllowed = false;
    /**
     * Set only by a clearing event so the draw that follows does not auto-advance past revealed
     * cells.
     */
    private static boolean deleted = false;

    public static void initialize(Context context, float cellSize) {
        // Get paint objects for selections
        selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectionPaint.setColor(context.getResources().getColor(R.color.theme_game_selection));
        selectionPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        selectionPaint.setTextAlign(Paint.Align.CENTER);

        highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        highlightPaint.setColor(context.getResources().getColor(R.color.theme_game_selection));
        highlightPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        highlightPaint.setTextAlign(Paint.Align.CENTER);
        // Same colour as the selection paint but mostly transparent, so the whole word gets a
        // faint tint under the solid selected cell.
        highlightPaint.setAlpha(40);

        // Resets the scaled size as well, so an earlier setScale is dropped until it is called
        // again.
        baseCellSize = cellSize;
        GridSelector.cellSize = baseCellSize;
    }

    public static void setPaused(boolean paused) {
    }

    public static void setAutoAdvance(boolean autoAdvance) {
        GridSelector.autoAdvance = autoAdvance;
        // advanceAllowed follows at once so the change applies before draw next recomputes it.
        GridSelector.advanceAllowed = autoAdvance;
    }

    /**
     * Always relative to the base size: with base 100, scale 2.0 gives 200 and a later 0.5 gives
     * 50, not 100.
     */
    public static void setScale(float scale) {
        cellSize = baseCellSize * scale;
    }

    /**
     * Returns true when the event was consumed. Event 0, having no selection, or having atEdge set
     * are all ignored, as is a position where the grid returns no cell. Three negative codes are
     * handled specially and any other value is written into the cell as its character code.
     */
    public static boolean handleKeyInput(CrosswordGrid grid, int event) {

        boolean result = false;

        // Cleared on every call so only the latest event can suppress auto-advance in draw.
        deleted = false;

        // Nothing happens until a selection exists, the event is non-zero and the cursor has
        // not run past the end of the word.
        if ((selectedRow != -1) && (selectedCol != -1) && (event != 0) && !atEdge) {

            activeCell = grid.getCell(selectedRow, selectedCol);

            if (activeCell != null) {

                switch (event) {
                    case -1002:
                        // Clear the cell and step back
                        activeCell.reset();
                        activeCell.setDone(false);
                        needsRedraw = true;
                        // Moving back one cell takes effect on the next draw. If that lands before
                        // the word start, on a marked cell or column -1, draw sets atEdge.
                        stepCount--;
                        deleted = true;
                        result = true;
                        break;
                    case -1003:
                        // Step forward without changing the cell
                        needsRedraw = true;
                        stepCount++;
                        result = true;
                        break;
                    case -1001:
                        result = true;
                        break;
                    default:
                        // The typed code is stored and shown, and the done flag is cleared; the
                        // next draw moves the selection one cell on.
                        activeCell.setCharCode(event);
                        activeCell.reveal();
                        activeCell.setDone(false);
                        needsRedraw = true;
                        stepCount++;
                        result = true;
                        break;
                }
            }
        }

        return result;
    }

    public static boolean isVertical() {
        return lastMoveVertical;
    }

    public static int getSelectedRow() {
        return selectedRow;
    }

    public static int getSelectedCol() {
        return selectedCol;
    }

    public static void setSelection(int row, int col) {
        selectedRow = row;
        selectedCol = col;
    }

    /**
     * While atEdge the selection points past the word, so no active cell is reported.
     */
    public static WordNode getActiveCell(CrosswordGrid grid) {
        return atEdge ? null : grid.getCell(selectedRow, selectedCol);
    }

    /**
     * Called for each frame with the pressed cell; hold marks a long press and inCell whether it
     * stayed inside the cell. Returns true when the clue line was blanked because of atEdge, or
     * when a hold on a marked cell cycled the highlighted word.
     */
    public static boolean draw(Canvas canvas, CrosswordGrid grid, float xOffset, float yOffset, int row, int col,
                               boolean hold, boolean inCell, TextView endSelector) {
        hoverCell = grid.getCell(row, col);
        boolean result = false;

        // A hold clears atEdge and recomputes everything; without one, only the clue line is
        // blanked.
        if (atEdge && !hold) {
            // Has the selection stepped past the end of the word?
            endSelector.setText("");
            result = true;
        } else {
            atEdge = false;
            touched = false;

            if (hoverCell != null) {
                // We have selected a defined cell
                if (hoverCell.isMarked() && (hoverCell.getParent() != null) && hoverCell.getParent().isMarked() &&
                    (hoverCell.getCrossings().size() == 0)) {
                    row = hoverCell.getParent().getRow();
                    col = hoverCell.getParent().getCol();
                    hoverCell = hoverCell.getParent();
                }

                if (!hoverCell.isMarked()) {
                    touched = true;
                    selectedRow = row;
                    selectedCol = col;

                    if (hold && !inCell) {
                        // A long press outside the cell toggles the search order, which switches
                        // between the across and down word through this cell.
                        verticalMode = !verticalMode;
                    }

                    // Set when the first search finds a start so the other direction is not
                    // searched.
                    boolean cdx = false;
                    // Last position examined by the searches below
                    int scan;

                    if (verticalMode) {
                        // Find an across cell
                        for (scan = col; scan >= 0; scan--) {
                            if (!grid.getCell(row, scan).isMarked()) {
                                if (grid.getCell(row, scan).hasDirection(true)) {
                                    hoverCell = grid.getCell(row, scan).findCrossing(true, row, scan);

                                    if (hoverCell != null) {
                                        lastMoveVertical = true;
                                        cdx = true;
                                        break;
                                    }
                                }
                            } else {
                                break;
                            }
                        }

                        // Find a down cell
                        if (!cdx) {
                            // Fallback: the same walk upward through the column for a down start.
                            for (scan = row; scan >= 0; scan--) {
                                if (!grid.getCell(scan, col).isMarked()) {
                                    if (grid.getCell(scan, col).hasDirection(false)) {
                                        hoverCell = grid.getCell(scan, col).findCrossing(false, scan, col);

                                        if (hoverCell != null) {
                                            lastMoveVertical = false;
                                            break;
                                        }
                                    }
                                } else {
                                    break;
                                }
                            }
                        }
                    } else {
                        // Find a down cell
                        for (scan = row; scan >= 0; scan--) {
                            if (!grid.getCell(scan, col).isMarked()) {
                                if (grid.getCell(scan, col).hasDirection(false)) {
                                    hoverCell = grid.getCell(scan, col).findCrossing(false, scan, col);

                                    if (hoverCell != null) {
                                        lastMoveVertical = false;
                                        cdx = true;
                                        break;
                                    }
                                }
                            } else {
                                break;
                            }
                        }

                        // Find an across cell
                        if (!cdx) {
                            for (scan = col; scan >= 0; scan--) {
                                if (!grid.getCell(row, scan).isMarked()) {
                                    if (grid.getCell(row, scan).hasDirection(true)) {
                                        hoverCell = grid.getCell(row, scan).findCrossing(true, row, scan);

                                        if (hoverCell != null) {
                                            lastMoveVertical = true;
                                            break;
                                        }
                                    }
                                } else {
                                    break;
                                }
                            }
                        }
                    }

                    // With one crossing the index is 0. With two, the second is chosen when the
                    // first sits where the last search stopped, in either row or column form,
                    // otherwise the first.
                    if (hold && (hoverCell != null)) {
                        ArrayList<WordNode> entries = hoverCell.getCrossings();

                        if (entries.size() > 0) {
                            if (entries.size() == 1) {
                                activeWordIndex = 0;
                            } else {
                                if (((entries.get(0).getRow() == scan) && (entries.get(0).getCol() == col)) ||
                                    ((entries.get(0).getRow() == row) && (entries.get(0).getCol() == scan))) {
                                    activeWordIndex = 1;
                                } else {
                                    activeWordIndex = 0;
                                }
                            }
                        }

                        stepCount = 0;
                        needsRedraw = true;
                    }

                    // From here row and col are the start cell's, which getEntriesAt below is
                    // queried with.
                    if (hoverCell != null) {
                        row = hoverCell.getRow();
                        col = hoverCell.getCol();
                    }
                }

                if ((hoverCell != null) && hoverCell.isMarked()) {
                    ArrayList<WordNode> entries = hoverCell.getCrossings();

                    // Each hold cycles the word: -1 goes to 0, 0 goes to 1 when there are two
                    // crossings (else stays 0), and 1 goes back to 0. Every hold also resets the
                    // offset.
                    if (hold) {
                        if (activeWordIndex == -1) {
                            activeWordIndex = 0;
                        } else {
                            if (activeWordIndex == 0) {
                                activeWordIndex = (entries.size() == 1) ? 0 : 1;
                            } else {
                                activeWordIndex = 0;
                            }
                        }

                        stepCount = 0;
                        needsRedraw = true;
                        result = true;
                    }

                    // The index may come from another cell with more crossings, so it is
                    // bounds-checked against this one.
                    if ((activeWordIndex != -1) && (activeWordIndex < entries.size())) {
                        // Draw the highlight over the word and scroll the clue line appropriately
                        ArrayList<GridWord> verify = entries.get(activeWordIndex).getEntriesAt(row, col);

                        for (int i = 0; i < verify.size(); i++) {
                            buildHintText(grid, verify.get(i), entries.get(activeWordIndex).getRow(),
                                    entries.get(activeWordIndex).getCol());

                            // Kind 1 tints cells rightward from the start, one rectangle per
                            // letter. With cellSize 100 and offsets 0, a 4-letter word at column 2
                            // covers x from 200 to 600. Kind 2 tints downward the same way.
                            if (verify.get(i).getKind() == 1) {
                                lastMoveVertical = true;

                                for (horizIndex = 0; horizIndex < verify.get(i).getWord().length(); horizIndex++) {
                                    canvas.drawRect((entries.get(activeWordIndex).getCol() + horizIndex) * cellSize + xOffset,
                                            (entries.get(activeWordIndex).getRow()) * cellSize + yOffset,
                                            (entries.get(activeWordIndex).getCol() + horizIndex) * cellSize + cellSize + xOffset,
                                            (entries.get(activeWordIndex).getRow()) * cellSize + cellSize + yOffset,
                                            highlightPaint);
                                }
                            } else if (verify.get(i).getKind() == 2) {
                                lastMoveVertical = false;

                                for (vertIndex = 0; vertIndex < verify.get(i).getWord().length(); vertIndex++) {
                                    canvas.drawRect((entries.get(activeWordIndex).getCol()) * cellSize + xOffset,
                                            (entries.get(activeWordIndex).getRow() + vertIndex) * cellSize + yOffset,
                                            (entries.get(activeWordIndex).getCol()) * cellSize + cellSize + xOffset,
                                            (entries.get(activeWordIndex).getRow() + vertIndex) * cellSize + cellSize + yOffset,
                                            highlightPaint);
                                }
                            }

                            // Without a direct touch, the selection base moves to the start of the
                            // highlighted word.
                            if (!touched) {
                                selectedRow = entries.get(activeWordIndex).getRow();
                                selectedCol = entries.get(activeWordIndex).getCol();
                            }
                        }

                        if (verify.size() > 0) {
                            // The clue comes from the first word found, but activeText holds the
                            // hint of the last one the loop built.
                            announcement = activeText + ": " + verify.get(0).getClue();

                            // Text is only set when it changes; selecting the view is what lets a
                            // marquee TextView scroll the line.
                            if (!endSelector.getText().toString().equals(announcement)) {
                                endSelector.setText(announcement);
                                endSelector.setSelected(true);
                            }
                        }
                    }

                    // At offset 0, auto-advance is re-armed unless the selected cell is already
                    // revealed, so a word starting on a filled cell is not skipped through.
                    if (stepCount == 0) {
                        advanceAllowed = autoAdvance;

                        if ((grid.getCell(selectedRow, selectedCol) != null)
                            && grid.getCell(selectedRow, selectedCol).isRevealed()) {
                            advanceAllowed = false;
                        }
                    }

                    if (lastMoveVertical) {
                        // Applies the offset along the row; for example, a base at column 4 with
                        // stepCount 2 selects column 6.
                        selectedCol = selectedCol + stepCount;

                        // Reaching an unrevealed cell re-arms auto-advance that the check above
                        // may have disabled.
                        if ((stepCount > 0) && (grid.getCell(selectedRow, selectedCol) != null)
                            && !grid.getCell(selectedRow, selectedCol).isRevealed()) {
                            advanceAllowed = autoAdvance;
                        }

                        // Skips revealed cells after a forward step, raising stepCount in step so
                        // later draws keep the skipped position. If the cell after (r,c) has two
                        // revealed cells following it, column c+3 is selected and stepCount
                        // becomes 3.
                        while (autoAdvance && advanceAllowed && !deleted && (stepCount > 0) && (selectedCol < grid.getCols())
                                && (grid.getCell(selectedRow, selectedCol) != null) && grid.getCell(selectedRow, selectedCol).isRevealed()) {
                            selectedCol++;
                            stepCount++;
                        }

                        // Leaving the grid or reaching a marked cell ends the word: the offset
                        // resets, nothing is painted, and atEdge blocks input.
                        if ((selectedCol < 0) || (selectedCol >= grid.getCols()) ||
                            ((grid.getCell(selectedRow, selectedCol) != null) && grid.getCell(selectedRow, selectedCol).isMarked())) {
                            needsRedraw = false;
                            stepCount = 0;
                            atEdge = true;
                        }
                    } else {
                        // The same offset, skip and edge rules as above, applied down the column.
                        selectedRow = selectedRow + stepCount;

                        if ((stepCount > 0) && (grid.getCell(selectedRow, selectedCol) != null)
                            && !grid.getCell(selectedRow, selectedCol).isRevealed()) {
                            advanceAllowed = autoAdvance;
                        }

                        while (autoAdvance && advanceAllowed && !deleted && (stepCount > 0) && (selectedRow < grid.getRows())
                                && (grid.getCell(selectedRow, selectedCol) != null) && grid.getCell(selectedRow, selectedCol).isRevealed()) {
                            selectedRow++;
                            stepCount++;
                        }

                        if ((selectedRow < 0) || (selectedRow >= grid.getRows()) || ((grid.getCell(selectedRow, selectedCol) != null)
                                && grid.getCell(selectedRow, selectedCol).isMarked())) {
                            needsRedraw = false;
                            stepCount = 0;
                            atEdge = true;
                        }
                    }

                    // Only after a step, a hold or an edit that did not hit the edge; the solid
                    // selected cell is painted over the tint.
                    if (needsRedraw) {
                        // Redraw the selected cell
                        canvas.drawRect((selectedCol) * cellSize + xOffset, (selectedRow) * cellSize + yOffset,
                                (selectedCol) * cellSize + cellSize + xOffset, (selectedRow) * cellSize + cellSize + yOffset,
                                selectionPaint);
                    }
                }
            }
        }

        return result;
    }

    /**
     * Builds "[length] " followed by each cell's text when revealed, or an underscore when hidden,
     * spaced so underscores never touch. A 3-letter word with only "C" revealed gives "[3] C",
     * then "[3] C _ ", then "[3] C _ _ ". Any kind other than 1 reads downward.
     */
    private static void buildHintText(CrosswordGrid grid, GridWord word, int baseRow, int baseCol) {
        activeText = "[" + word.getWord().length() + "] ";

        for (int i = 0; i < word.getWord().length(); i++) {
            if (word.getKind() == 1) {
                currentCell = grid.getCell(baseRow, baseCol + i);
            } else {
                currentCell = grid.getCell(baseRow + i, baseCol);
            }

            if (currentCell.isRevealed()) {
                activeText += currentCell.getText();
            } else {
                activeText += (activeText.charAt(activeText.length() - 1) == ' ') ? "_ " : " _ ";
            }
        }
    }
}
