/*
 * Draws connector arrows between cells of a square grid onto an Android Canvas, using static state
 * shared by every caller. init loads the two arrow-head bitmaps and the line paint and records the
 * base cell size; setScale derives the pixel size the helpers actually use; drawArrows is the
 * entry point for each drawing pass. drawArrows compares currentNode's row and column with the
 * given cell, then picks one private helper using the node's type for the theme, the vertical
 * flag, the arrow value and startNode. Each helper turns grid coordinates into pixels, draws a few
 * line segments with the shared paint and ends them with a bitmap head. init must run before any
 * drawing, and setScale must follow init because init resets the scale.
 */
package com.nornelio.wordsbase.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.nornelio.wordsbase.R;

/**
 * All members are static, so one cell size, one scale and one set of bitmaps serve every caller at
 * once.
 */
public class WordsArrows
{
    /**
     * Unscaled cell edge in pixels, 100 until init replaces it. setScale always multiplies this
     * base, so repeated setScale calls do not compound.
     */
    private static float cellSize = 100f;
    /**
     * Edge length every helper uses to map grid coordinates to pixels: column c starts at c *
     * scaledCellSize + offsetX and row r at r * scaledCellSize + offsetY.
     */
    private static float scaledCellSize = cellSize;
    /**
     * Head drawn at the end of arrows whose last segment runs horizontally (horizontal, lower and
     * corner arrows); assigned only by init.
     */
    private static Bitmap arrowHorizontalBitmap = null;
    /**
     * Head drawn where the final segment points down (vertical, bend, short and up arrows);
     * assigned only by init.
     */
    private static Bitmap arrowVerticalBitmap = null;
    /**
     * Shared stroke for every line segment: anti-aliased, width 1, colored from the R.color.black
     * resource.
     */
    private static Paint arrowPaint = null;

    /**
     * Must run before any draw call, because the helpers read the bitmaps and paint that only this
     * method assigns. Calling it again decodes fresh bitmaps, replaces the paint and drops any
     * scale set earlier.
     */
    public static void init(Context context, float cellSize)
    {
        arrowHorizontalBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.arrow_horizontal);
        arrowVerticalBitmap = BitmapFactory.decodeResource(context.getResources(),
                R.drawable.arrow_vertical);
        arrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        arrowPaint.setColor(context.getResources().getColor(R.color.black));
        arrowPaint.setStrokeWidth(1);
        WordsArrows.cellSize = cellSize;
        // Resets the scale to 1, so a scale set before init is lost here.
        WordsArrows.scaledCellSize = WordsArrows.cellSize;
    }

    /**
     * The scale applies to the base size, not the current one: with a base of 100, setScale(2)
     * then setScale(0.5) leaves 50, not 100. The fixed 6-pixel stubs and head offsets in the
     * helpers do not scale.
     */
    public static void setScale(float scale)
    {
        WordsArrows.scaledCellSize = cellSize * scale;
    }

    /**
     * Draws at most one arrow for the cell at (row, col). The shape depends first on where
     * currentNode lies relative to that cell: left, one or two columns right, one row above (same
     * or next column), one row below (previous, same or next column), or two rows below in the
     * same column. Anywhere else nothing is drawn. currentNode must not be null; startNode may be,
     * and every branch that reads it checks for null first.
     */
    public static void drawArrows(Canvas canvas, float offsetX, float offsetY,
                                  int row, int col, int arrow, boolean vertical, WordNode startNode, int theme, WordNode currentNode)
    {
        // currentNode is directly to the left. Only non-type-1 nodes get an arrow: it runs from
        // this cell's left edge back to the middle of currentNode's column and points down.
        if (currentNode.getRow() == row && currentNode.getCol() == col - 1)
        {
            // draw short vertical arrow
            if (currentNode.getType(theme) != 1)
                drawShortVerticalArrow(canvas, offsetX, offsetY, row, col);
        }
        else if (currentNode.getRow() == row && currentNode.getCol() == col + 1)
        {
            // currentNode is directly to the right. For type 1 the arrow leaves this cell's right
            // edge horizontally at height row * size + size * coef / 2, so coef 0.5 is a quarter
            // of the way down, 1 the middle and 1.5 three quarters.
            if (currentNode.getType(theme) == 1)
            {
                if (vertical && arrow == 0)
                    drawHorizontalArrow(canvas, offsetX, offsetY, row, col, 0.5f); // draw horizontal arrow
                else if (vertical && arrow == 1)
                {
                    // Order matters. A startNode in another column gets the low arrow. One in this
                    // column but another row gets the corner arrow, drawn for row + 1 so it rises
                    // from the next row's middle to this row's middle. A null startNode, or one at
                    // this very cell, also gets the low arrow.
                    if (startNode != null && startNode.getCol() != col)
                        drawHorizontalArrow(canvas, offsetX, offsetY, row, col, 1.5f); // draw horizontal arrow
                    else if (startNode != null && startNode.getRow() != row)
                        drawTopCornerArrow(canvas, offsetX, offsetY, row + 1, col); // draw upper corner arrow
                    else
                        drawHorizontalArrow(canvas, offsetX, offsetY, row, col, 1.5f); // draw horizontal arrow
                }
                else
                    drawHorizontalArrow(canvas, offsetX, offsetY, row, col, 1); // draw horizontal arrow
            }
            else // word is arrow
            {
                // For other types the arrow turns down into the next column. Arrow 0 gives a plain
                // vertical arrow. No startNode with arrow 1 gives a bend starting low in the cell.
                // A startNode in another row with arrow 1 gives an up bend drawn for row + 1.
                // Every remaining case falls back to the plain vertical arrow.
                if (vertical && arrow == 0)
                    drawVerticalArrow(canvas, offsetX, offsetY, row, col); // draw vertical arrow
                else if (startNode == null && vertical && arrow == 1)
                {
                    drawDownBendArrow(canvas, offsetX, offsetY, row, col); // draw bend arrow
                }
                else if (startNode != null && startNode.getRow() != row && vertical && arrow == 1)
                    drawUpBendArrow(canvas, offsetX, offsetY, row + 1, col); // draw up bend arrow
                else
                    drawVerticalArrow(canvas, offsetX, offsetY, row, col); // draw vertical arrow
            }
        }
        else if (currentNode.getRow() == row && currentNode.getCol() == col + 2)
        {
            // currentNode is two columns right, so each arrow is drawn as if leaving column col +
            // 1 and bridges the cell between them.
            if (currentNode.getType(theme) == 1)
            {
                // A startNode in another column, with vertical set and arrow 0, lowers the arrow
                // to a quarter of the row height; every other case uses the middle.
                if (startNode != null && startNode.getCol() != col && vertical && arrow == 0)
                    drawHorizontalArrow(canvas, offsetX, offsetY, row, col + 1, 0.5f); // draw horizontal arrow
                else
                    drawHorizontalArrow(canvas, offsetX, offsetY, row, col + 1, 1); // draw horizontal arrow
            }
            else // word is arrow
            {
                // Each case here needs a non-null startNode. With none, or with vertical set and
                // arrow other than 0 or 1, nothing is drawn.
                if (startNode != null && vertical && arrow == 0)
                    drawVerticalArrow(canvas, offsetX, offsetY, row, col + 1); // draw vertical arrow
                else if (startNode != null && vertical && arrow == 1)
                    drawDownBendArrow(canvas, offsetX, offsetY, row, col + 1); // draw bend arrow
                else if (startNode != null && !vertical)
                    drawVerticalArrow(canvas, offsetX, offsetY, row, col + 1); // draw vertical arrow
            }
        }
        else if (currentNode.getRow() == row - 1 && currentNode.getCol() == col)
        {
            // currentNode is directly above. Only type 1 draws: a corner that climbs from this
            // cell's top edge to the middle of the row above and turns right.
            if (currentNode.getType(theme) == 1)
                drawLeftCornerArrow(canvas, offsetX, offsetY, row, col); // draw left corner arrow
        }
        else if (currentNode.getRow() == row - 1 && currentNode.getCol() == col + 1)
        {
            // currentNode is above and to the right. A startNode in another column, with vertical
            // set and arrow 0, moves the climbing corner to column col + 1. Otherwise the arrow
            // leaves this cell's right edge at mid-height and climbs to the middle of the row
            // above. Other types draw nothing.
            if (currentNode.getType(theme) == 1)
            {
                if (startNode != null && startNode.getCol() != col && vertical && arrow == 0)
                    drawLeftCornerArrow(canvas, offsetX, offsetY, row, col + 1); // draw left corner arrow
                else
                    drawTopCornerArrow(canvas, offsetX, offsetY, row, col); // draw upper corner arrow
            }
        }
        else if (currentNode.getRow() == row + 1 && currentNode.getCol() == col - 1)
        {
            // currentNode is below and to the left; type 1 draws nothing.
            if (currentNode.getType(theme) == 1)
            {
                // draw nothing
            }
            else // word is arrow
            {
                // A startNode in another row moves the arrow one row down: straight when vertical
                // is false, bent when vertical is set with arrow 1. Every other case, including a
                // null startNode, bends from this cell's bottom middle to the middle of the column
                // on the left.
                if (startNode != null && startNode.getRow() != row && !vertical)
                    drawShortVerticalArrow(canvas, offsetX, offsetY, row + 1, col); // draw short vertical arrow
                else if (startNode != null && startNode.getRow() != row && vertical && arrow == 1)
                    drawShortBendArrow(canvas, offsetX, offsetY, row + 1, col); // draw short bend arrow
                else
                    drawLeftBendArrow(canvas, offsetX, offsetY, row, col); // draw left bend arrow
            }
        }
        else if (currentNode.getRow() == row + 1 && currentNode.getCol() == col)
        {
            // currentNode is directly below. Type 1 drops from this cell's bottom edge near its
            // left side and turns right; other types get a short arrow straight down from the
            // bottom middle.
            if (currentNode.getType(theme) == 1)
                drawLowerArrow(canvas, offsetX, offsetY, row, col, 0); // draw lower arrow
            else // word is arrow
                drawUpArrow(canvas, offsetX, offsetY, row, col, 0); // draw up arrow
        }
        else if (currentNode.getRow() == row + 1 && currentNode.getCol() == col + 1)
        {
            // currentNode is below and to the right. Conditions are tested in order and the first
            // match wins. For instance, vertical with arrow 0 and any non-null startNode always
            // takes the first branch, wherever startNode lies.
            if (currentNode.getType(theme) == 1)
            {
                // Coefficients above 2 put the arrow below this row. With size 100, 2.3333333
                // gives 116.7 pixels under the row top, 3 gives 150 (the middle of the next row)
                // and 3.3333333 gives 166.7. If no branch matches, nothing is drawn; for example,
                // startNode at (row, col) with vertical set and arrow 1.
                if (startNode != null && vertical && arrow == 0)
                    drawHorizontalArrow(canvas, offsetX, offsetY, row, col, 2.3333333f); // draw horizontal arrow
                else if (startNode != null && startNode.getRow() != row && vertical && arrow == 1)
                    drawHorizontalArrow(canvas, offsetX, offsetY, row, col, 3.3333333f); // draw horizontal arrow
                else if (startNode != null && startNode.getCol() != col && vertical && arrow == 1)
                    drawLowerArrow(canvas, offsetX, offsetY, row, col + 1, 0); // draw lower arrow
                else if (startNode != null && startNode.getRow() != row && !vertical)
                    drawHorizontalArrow(canvas, offsetX, offsetY, row, col, 3); // draw horizontal arrow
                else if (startNode != null && startNode.getCol() != col && !vertical)
                    drawLowerArrow(canvas, offsetX, offsetY, row, col + 1, 0); // draw lower arrow
                else if (startNode == null)
                    drawBottomCornerArrow(canvas, offsetX, offsetY, row, col); // draw bottom corner arrow
            }
            else // word is arrow
            {
                // A startNode in another row takes a vertical arrow one row down, unless vertical
                // is false and the column also differs, which takes the first branch. The fourth
                // branch is reached only when startNode shares this row. The fallback, also taken
                // with a null startNode, bends from the bottom middle to the middle of the next
                // column.
                if (startNode != null && startNode.getCol() != col && !vertical)
                    drawUpArrow(canvas, offsetX, offsetY, row, col + 1, 0); // draw up arrow
                else if (startNode != null && startNode.getRow() != row && !vertical)
                    drawVerticalArrow(canvas, offsetX, offsetY, row + 1, col); // draw vertical arrow
                else if (startNode != null && startNode.getRow() != row && vertical)
                    drawVerticalArrow(canvas, offsetX, offsetY, row + 1, col); // draw vertical arrow
                else if (startNode != null && startNode.getCol() != col && vertical && arrow == 1)
                    drawUpArrow(canvas, offsetX, offsetY, row, col + 1, 0); // draw up arrow
                else
                    drawRightBendArrow(canvas, offsetX, offsetY, row, col); // draw right bend arrow
            }
        }
        else if (currentNode.getRow() == row + 2 && currentNode.getCol() == col)
        {
            // currentNode is two rows below. The shapes match the one-row case, but coef 1 shifts
            // their start one cell lower so they clear the cell in between.
            if (currentNode.getType(theme) == 1)
                drawLowerArrow(canvas, offsetX, offsetY, row, col, 1); // draw lower arrow
            else // word is arrow
                drawUpArrow(canvas, offsetX, offsetY, row, col, 1); // draw up arrow
        }
    }

    /**
     * Draws a 6-pixel stub right from the cell's right edge, then the horizontal head. Example
     * with size 100, offsets 0, row 2, col 3, coef 0.5: the stub runs from (400, 225) to (406,
     * 225) and the bitmap's top-left corner is at (406, 219).
     */
    private static void drawHorizontalArrow(Canvas canvas, float offsetX, float offsetY, int row, int col, float coef)
    {
        canvas.drawLine(col * scaledCellSize + scaledCellSize + offsetX, row * scaledCellSize + (scaledCellSize * coef) / 2 + offsetY,
                col * scaledCellSize + scaledCellSize + 6 + offsetX, row * scaledCellSize + (scaledCellSize * coef) / 2 + offsetY, arrowPaint);
        canvas.drawBitmap(arrowHorizontalBitmap, col * scaledCellSize + scaledCellSize + 6 + offsetX, row * scaledCellSize + (scaledCellSize * coef) / 2 - 6 + offsetY, null);
    }

    /**
     * Drops half a cell, size / 20 in from the left edge, starting at the cell's bottom edge plus
     * coef cells, then turns right for 6 pixels. With size 100, row 1, col 0, coef 0: down from
     * (5, 200) to (5, 250), right to (11, 250), head at (11, 244).
     */
    private static void drawLowerArrow(Canvas canvas, float offsetX, float offsetY, int row, int col, float coef)
    {
        canvas.drawLine(col * scaledCellSize + scaledCellSize / 20 + offsetX, row * scaledCellSize + scaledCellSize + scaledCellSize * coef + offsetY,
                col * scaledCellSize + scaledCellSize / 20 + offsetX, row * scaledCellSize + scaledCellSize + scaledCellSize / 2 + scaledCellSize * coef + offsetY, arrowPaint);
        canvas.drawLine(col * scaledCellSize + scaledCellSize / 20 + offsetX, row * scaledCellSize + scaledCellSize + scaledCellSize / 2 + scaledCellSize * coef + offsetY,
                col * scaledCellSize + scaledCellSize / 20 + 6 + offsetX, row * scaledCellSize + scaledCellSize + scaledCellSize / 2 + scaledCellSize * coef + offsetY, arrowPaint);
        canvas.drawBitmap(arrowHorizontalBitmap, col * scaledCellSize + scaledCellSize / 20 + 6 + offsetX, row * scaledCellSize + scaledCellSize + scaledCellSize / 2 - 6 + scaledCellSize * coef + offsetY, null);
    }

    /**
     * Steps size / 20 right of the cell's right edge at mid-height, climbs one full cell to the
     * middle of the row above, steps right again and places the head there.
     */
    private static void drawTopCornerArrow(Canvas canvas, float offsetX, float offsetY, int row, int col)
    {
        canvas.drawLine(col * scaledCellSize + scaledCellSize + offsetX, row * scaledCellSize + scaledCellSize / 2 + offsetY,
                col * scaledCellSize + scaledCellSize + scaledCellSize / 20 + offsetX, row * scaledCellSize + scaledCellSize / 2 + offsetY, arrowPaint);
        canvas.drawLine(col * scaledCellSize + scaledCellSize + scaledCellSize / 20 + offsetX, row * scaledCellSize + scaledCellSize / 2 + offsetY,
                col * scaledCellSize + scaledCellSize + scaledCellSize / 20 + offsetX, row * scaledCellSize - scaledCellSize / 2 + offsetY, arrowPaint);
        canvas.drawLine(col * scaledCellSize + scaledCellSize + scaledCellSize / 20 + offsetX, row * scaledCellSize - scaledCellSize / 2 + offsetY,
                col * scaledCellSize + scaledCellSize + scaledCellSize / 20 + scaledCellSize / 20 + offsetX, row * scaledCellSize - scaledCellSize / 2 + offsetY, arrowPaint);
        canvas.drawBitmap(arrowHorizontalBitmap, col * scaledCellSize + scaledCellSize + scaledCellSize / 20 + 6 + offsetX, row * scaledCellSize - scaledCellSize / 2 - 6 + offsetY, null);
    }

    /**
     * Mirror of the top corner: the vertical run descends one cell to row * size + 3 * size / 2,
     * the middle of the next row. With size 100 and row 0 that is y = 150.
     */
    private static void drawBottomCornerArrow(Canvas canvas, float offsetX, float offsetY, int row, int col)
    {
        canvas.drawLine(col * scaledCellSize + scaledCellSize + offsetX, row * scaledCellSize + scaledCellSize / 2 + offsetY,
                col * scaledCellSize + scaledCellSize + scaledCellSize / 20 + offsetX, row * scaledCellSize + scaledCellSize / 2 + offsetY, arrowPaint);
        canvas.drawLine(col * scaledCellSize + scaledCellSize + scaledCellSize / 20 + offsetX, row * scaledCellSize + scaledCellSize / 2 + offsetY,
                col * scaledCellSize + scaledCellSize + scaledCellSize / 20 + offsetX, row * scaledCellSize + scaledCellSize * 3 / 2 + offsetY, arrowPaint);
        canvas.drawLine(col * scaledCellSize + scaledCellSize + scaledCellSize / 20 + offsetX, row * scaledCellSize + scaledCellSize * 3 / 2 + offsetY,
                col * scaledCellSize + scaledCellSize + scaledCellSize / 20 + scaledCellSize / 20 + offsetX, row * scaledCellSize + scaledCellSize * 3 / 2 + offsetY, arrowPaint);
        canvas.drawBitmap(arrowHorizontalBitmap, col * scaledCellSize + scaledCellSize + scaledCellSize / 20 + 6 + offsetX, row * scaledCellSize + scaledCellSize * 3 / 2 - 6 + offsetY, null);
    }

    /**
     * Climbs from the cell's top edge, size / 20 in from the left, to the middle of the row above,
     * then turns right for 6 pixels.
     */
    private static void drawLeftCornerArrow(Canvas canvas, float offsetX, float offsetY, int row, int col)
    {
        canvas.drawLine(col * scaledCellSize + scaledCellSize / 20 + offsetX, row * scaledCellSize + offsetY,
                col * scaledCellSize + scaledCellSize / 20 + offsetX, row * scaledCellSize - scaledCellSize / 2 + offsetY, arrowPaint);
        canvas.drawLine(col * scaledCellSize + scaledCellSize / 20 + offsetX, row * scaledCellSize - scaledCellSize / 2 + offsetY,
                col * scaledCellSize + scaledCellSize / 20 + 6 + offsetX, row * scaledCellSize - scaledCellSize / 2 + offsetY, arrowPaint);
        canvas.drawBitmap(arrowHorizontalBitmap, col * scaledCellSize + scaledCellSize / 20 + 6 + offsetX, row * scaledCellSize - scaledCellSize / 2 - 6 + offsetY, null);
    }

    /**
     * Runs from the right edge, size / 20 below the top, half a cell into the next column, then 6
     * pixels down; the head is shifted 6 pixels left. With size 100, row 0, col 0: (100, 5) to
     * (150, 5), down to (150, 11), head at (144, 11).
     */
    private static void drawVerticalArrow(Canvas canvas, float offsetX, float offsetY, int row, int col)
    {
        canvas.drawLine(col * scaledCellSize + scaledCellSize + offsetX, row * scaledCellSize + scaledCellSize / 20 + offsetY,
                col * scaledCellSize + scaledCellSize + scaledCellSize / 2 + offsetX, row * scaledCellSize + scaledCellSize / 20 + offsetY, arrowPaint);
        canvas.drawLine(col * scaledCellSize + scaledCellSize + scaledCellSize / 2 + offsetX, row * scaledCellSize + scaledCellSize / 20 + offsetY,
                col * scaledCellSize + scaledCellSize + scaledCellSize / 2 + offsetX, row * scaledCellSize + scaledCellSize / 20 + 6 + offsetY, arrowPaint);
        canvas.drawBitmap(arrowVerticalBitmap, col * scaledCellSize + scaledCellSize + scaledCellSize / 2 - 6 + offsetX, row * scaledCellSize + scaledCellSize / 20 + 6 + offsetY, null);
    }

    /**
     * Starts on the right edge at row * size + size / 20 + 5 * size / 6, steps size / 20 right,
     * rises to size / 20 below the row top, then ends like drawVerticalArrow. With size 100 and
     * row 0 the climb goes from about y = 88.3 to y = 5.
     */
    private static void drawDownBendArrow(Canvas canvas, float offsetX, float offsetY, int row, int col)
    {
        canvas.drawLine(col * scaledCellSize + scaledCellSize + offsetX, row * scaledCellSize + scaledCellSize / 20 + scaledCellSize * 5 / 6 + offsetY,
                col * scaledCellSize + scaledCellSize + scaledCellSize / 20 + offsetX, row * scaledCellSize + scaledCellSize * 5 / 6 + scaledCellSize / 20 + offsetY, arrowPaint);
        canvas.drawLine(col * scaledCellSize + scaledCellSize + scaledCellSize / 20 + offsetX, row * scaledCellSize + scaledCellSize / 20 + scaledCellSize * 5 / 6 + offsetY,
                col * scaledCellSize + scaledCellSize + scaledCellSize / 20 + offsetX, row * scaledCellSize + scaledCellSize / 20 + offsetY, arrowPaint);
        canvas.drawLine(col * scaledCellSize + scaledCellSize + scaledCellSize / 20 + offsetX, row * scaledCellSize + scaledCellSize / 20 + offsetY,
                col * scaledCellSize + scaledCellSize + scaledCellSize / 2 + offsetX, row * scaledCellSize + scaledCellSize / 20 + offsetY, arrowPaint);
        canvas.drawLine(col * scaledCellSize + scaledCellSize + scaledCellSize / 2 + offsetX, row * scaledCellSize + scaledCellSize / 20 + offsetY,
                col * scaledCellSize + scaledCellSize + scaledCellSize / 2 + offsetX, row * scaledCellSize + scaledCellSize / 20 + 6 + offsetY, arrowPaint);
        canvas.drawBitmap(arrowVerticalBitmap, col * scaledCellSize + scaledCellSize + scaledCellSize / 2 - 6 + offsetX, row * scaledCellSize + scaledCellSize / 20 + 6 + offsetY, null);
    }

    /**
     * Same start as drawDownBendArrow, but the climb goes a full extra cell up, to size / 20 below
     * the top of the row above. Callers pass row + 1, so the arrow ends near the top of their own
     * row.
     */
    private static void drawUpBendArrow(Canvas canvas, float offsetX, float offsetY, int row, int col)
    {
        canvas.drawLine(col * scaledCellSize + scaledCellSize + offsetX, row * scaledCellSize + scaledCellSize / 20 + scaledCellSize * 5 / 6 + offsetY,
                col * scaledCellSize + scaledCellSize + scaledCellSize / 20 + offsetX, row * scaledCellSize + scaledCellSize * 5 / 6 + scaledCellSize / 20 + offsetY, arrowPaint);
        canvas.drawLine(col * scaledCellSize + scaledCellSize + scaledCellSize / 20 + offsetX, row * scaledCellSize + scaledCellSize / 20 + scaledCellSize * 5 / 6 + offsetY,
                col * scaledCellSize + scaledCellSize + scaledCellSize / 20 + offsetX, row * scaledCellSize - scaledCellSize + scaledCellSize / 20 + offsetY, arrowPaint);
        canvas.drawLine(col * scaledCellSize + scaledCellSize + scaledCellSize / 20 + offsetX, row * scaledCellSize - scaledCellSize + scaledCellSize / 20 + offsetY,
                col * scaledCellSize + scaledCellSize + scaledCellSize / 2 + offsetX, row * scaledCellSize - scaledCellSize + scaledCellSize / 20 + offsetY, arrowPaint);
        canvas.drawLine(col * scaledCellSize + scaledCellSize + scaledCellSize / 2 + offsetX, row * scaledCellSize - scaledCellSize + scaledCellSize / 20 + offsetY,
                col * scaledCellSize + scaledCellSize + scaledCellSize / 2 + offsetX, row * scaledCellSize - scaledCellSize + scaledCellSize / 20 + 6 + offsetY, arrowPaint);
        canvas.drawBitmap(arrowVerticalBitmap, col * scaledCellSize + scaledCellSize + scaledCellSize / 2 - 6 + offsetX, row * scaledCellSize - scaledCellSize + scaledCellSize / 20 + 6 + offsetY, null);
    }

    /**
     * Mirrors drawVerticalArrow to the left: from the left edge near the top to the middle of
     * column col - 1, then 6 pixels down.
     */
    private static void drawShortVerticalArrow(Canvas canvas, float offsetX, float offsetY, int row, int col)
    {
        canvas.drawLine(col * scaledCellSize + offsetX, row * scaledCellSize + scaledCellSize / 20 + offsetY,
                col * scaledCellSize - scaledCellSize / 2 + offsetX, row * scaledCellSize + scaledCellSize / 20 + offsetY, arrowPaint);
        canvas.drawLine(col * scaledCellSize - scaledCellSize / 2 + offsetX, row * scaledCellSize + scaledCellSize / 20 + offsetY,
                col * scaledCellSize - scaledCellSize / 2 + offsetX, row * scaledCellSize + scaledCellSize / 20 + 6 + offsetY, arrowPaint);
        canvas.drawBitmap(arrowVerticalBitmap, col * scaledCellSize - scaledCellSize / 2 - 6 + offsetX, row * scaledCellSize + scaledCellSize / 20 + 6 + offsetY, null);
    }

    /**
     * Starts on the left edge size / 20 below mid-height, steps size / 20 left, rises to size / 20
     * below the top, continues left to the middle of column col - 1 and drops 6 pixels.
     */
    private static void drawShortBendArrow(Canvas canvas, float offsetX, float offsetY, int row, int col)
    {
        canvas.drawLine(col * scaledCellSize + offsetX, row * scaledCellSize + scaledCellSize / 20 + scaledCellSize / 2 + offsetY,
                col * scaledCellSize - scaledCellSize / 20 + offsetX, row * scaledCellSize + scaledCellSize / 2 + scaledCellSize / 20 + offsetY, arrowPaint);
        canvas.drawLine(col * scaledCellSize + -scaledCellSize / 20 + offsetX, row * scaledCellSize + scaledCellSize / 20 + scaledCellSize / 2 + offsetY,
                col * scaledCellSize - scaledCellSize / 20 + offsetX, row * scaledCellSize + scaledCellSize / 20 + offsetY, arrowPaint);
        canvas.drawLine(col * scaledCellSize - scaledCellSize / 20 + offsetX, row * scaledCellSize + scaledCellSize / 20 + offsetY,
                col * scaledCellSize - scaledCellSize / 2 + offsetX, row * scaledCellSize + scaledCellSize / 20 + offsetY, arrowPaint);
        canvas.drawLine(col * scaledCellSize - scaledCellSize / 2 + offsetX, row * scaledCellSize + scaledCellSize / 20 + offsetY,
                col * scaledCellSize - scaledCellSize / 2 + offsetX, row * scaledCellSize + scaledCellSize / 20 + 6 + offsetY, arrowPaint);
        canvas.drawBitmap(arrowVerticalBitmap, col * scaledCellSize - scaledCellSize / 2 - 6 + offsetX, row * scaledCellSize + scaledCellSize / 20 + 6 + offsetY, null);
    }

    /**
     * A single 6-pixel drop from the bottom middle of the cell, moved down coef cells, followed by
     * the vertical head.
     */
    private static void drawUpArrow(Canvas canvas, float offsetX, float offsetY, int row, int col, float coef)
    {
        canvas.drawLine(col * scaledCellSize + scaledCellSize / 2 + offsetX, row * scaledCellSize + scaledCellSize + scaledCellSize * coef + offsetY,
                col * scaledCellSize + scaledCellSize / 2 + offsetX, row * scaledCellSize + scaledCellSize + scaledCellSize * coef + 6 + offsetY, arrowPaint);
        canvas.drawBitmap(arrowVerticalBitmap, col * scaledCellSize + scaledCellSize / 2 - 6 + offsetX, row * scaledCellSize + scaledCellSize + scaledCellSize * coef + 6 + offsetY, null);
    }

    /**
     * From the bottom middle of the cell, drops size / 20, runs one cell left to the middle of
     * column col - 1, then drops 6 pixels.
     */
    private static void drawLeftBendArrow(Canvas canvas, float offsetX, float offsetY, int row, int col)
    {
        canvas.drawLine(col * scaledCellSize + scaledCellSize / 2 + offsetX, row * scaledCellSize + scaledCellSize + offsetY,
                col * scaledCellSize + scaledCellSize / 2 + offsetX, row * scaledCellSize + scaledCellSize + scaledCellSize / 20 + offsetY, arrowPaint);
        canvas.drawLine(col * scaledCellSize + scaledCellSize / 2 + offsetX, row * scaledCellSize + scaledCellSize + scaledCellSize / 20 + offsetY,
                col * scaledCellSize - scaledCellSize / 2 + offsetX, row * scaledCellSize + scaledCellSize + scaledCellSize / 20 + offsetY, arrowPaint);
        canvas.drawLine(col * scaledCellSize - scaledCellSize / 2 + offsetX, row * scaledCellSize + scaledCellSize + scaledCellSize / 20 + offsetY,
                col * scaledCellSize - scaledCellSize / 2 + offsetX, row * scaledCellSize + scaledCellSize + scaledCellSize / 20 + 6 + offsetY, arrowPaint);
        canvas.drawBitmap(arrowVerticalBitmap, col * scaledCellSize - scaledCellSize / 2 - 6 + offsetX, row * scaledCellSize + scaledCellSize + scaledCellSize / 20 + 6 + offsetY, null);
    }

    /**
     * Same path as drawLeftBendArrow, but the run goes one cell right, to the middle of column col
     * + 1.
     */
    private static void drawRightBendArrow(Canvas canvas, float offsetX, float offsetY, int row, int col)
    {
        canvas.drawLine(col * scaledCellSize + scaledCellSize / 2 + offsetX, row * scaledCellSize + scaledCellSize + offsetY,
                col * scaledCellSize + scaledCellSize / 2 + offsetX, row * scaledCellSize + scaledCellSize + scaledCellSize / 20 + offsetY, arrowPaint);
        canvas.drawLine(col * scaledCellSize + scaledCellSize / 2 + offsetX, row * scaledCellSize + scaledCellSize + scaledCellSize / 20 + offsetY,
                col * scaledCellSize + scaledCellSize + scaledCellSize / 2 + offsetX, row * scaledCellSize + scaledCellSize + scaledCellSize / 20 + offsetY, arrowPaint);
        canvas.drawLine(col * scaledCellSize + scaledCellSize + scaledCellSize / 2 + offsetX, row * scaledCellSize + scaledCellSize + scaledCellSize / 20 + offsetY,
                col * scaledCellSize + scaledCellSize + scaledCellSize / 2 + offsetX, row * scaledCellSize + scaledCellSize + scaledCellSize / 20 + 6 + offsetY, arrowPaint);
        canvas.drawBitmap(arrowVerticalBitmap, col * scaledCellSize + scaledCellSize + scaledCellSize / 2 - 6 + offsetX, row * scaledCellSize + scaledCellSize + scaledCellSize / 20 + 6 + offsetY, null);
    }
}
