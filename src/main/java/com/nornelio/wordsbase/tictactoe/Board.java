/*
 * Builds the game grid from a CrosswordGrid, taking its source string as the layout of playable
 * cells, its columns and rows as the size, its difficulty as the line length and its codes as win
 * bitmasks. initCells must run after construction to set each cell to EMPTY or INVALID.
 * markWinningLines packs one symbol's cells into bits x + y*width and tests them against every
 * pattern.
 */
package com.nornelio.wordsbase.tictactoe;

import com.nornelio.wordsbase.model.CrosswordGrid;

public class Board {

    private int lastX; // keeps last mark location
    private int lastY; // keeps last mark location

    private String layout = ""; // one character per cell, "1" marks a playable cell
    private int height = 0; // height in cells
    private int width = 0; // width in cells
    private int winLength = 0; // number of cells in line
    /**
     * Each pattern is a long bitmask using bit x + y*width, so a pattern can only cover the first
     * 64 cells.
     */
    private long[] winPatterns = null; //array of win patterns
    /**
     * Indexed column first, as cells[x][y].
     */
    private Cell[][] cells; //board layout

    public Board(CrosswordGrid grid) {
        this.layout = grid.getSource();
        this.width = grid.getCols();
        this.height = grid.getRows();
        this.winLength = grid.getDifficulty();
        this.winPatterns = grid.getCodes();
        cells = new Cell[width][height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                cells[x][y] = new Cell(x, y);
            }
        }
    }

    /**
     * Reads the layout row by row, one character per cell, so it needs at least width*height
     * characters; with width 3, cell (1, 2) reads index 7.
     */
    public void initCells() {
        int index = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if (("" + this.layout.charAt(index)).equals("1")){
                    cells[x][y].setState(Symbol.EMPTY);
                } else {
                    cells[x][y].setState(Symbol.INVALID); // mark cell as invalid
                }
                index++;
            }
        }
    }

    /**
     * Only EMPTY counts as free, so a board whose remaining cells are all INVALID or marked
     * returns true.
     */
    public boolean isFull() {
        boolean full = false;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++ ) {
                if (cells[x][y].getState() == Symbol.EMPTY) return full;
            }
        }
        return true;
    }

    public int markWinningLines(Symbol symbol) {
        long bin = 0b0000000000;
        for (int y = 0; y < getHeight(); y++) {
            for (int x = 0; x < getWidth(); x++) {
                bin = cells[x][y].getState() == symbol ? (bin | (1L << (x + (long) y * getWidth()))) : bin;
            }
        }
        String sbin = String.format("%100s", Long.toBinaryString(bin)).replace(' ', '0');
        int count = 0;
        for(long line: winPatterns) {
            // A pattern matches only when all its bits are set in bin, so extra marks elsewhere do
            // not matter; each match marks its cells and adds one to the count.
            if ((bin & line) == line) { //mark cells as winner
                // Padding to 100 characters puts bit b at string index 99 - b; with width 3, index
                // 95 is bit 4, which gives x = 4 % 3 = 1 and y = 4 / 3 = 1.
                String sline = String.format("%100s", Long.toBinaryString(line)).replace(' ', '0');
                for (int c = 0; c < sline.length(); c++) {
                    if (("" + sline.charAt(c)).equals("1")) {
                        cells[(99 - c) % width][(99 - c) / width].markAsWinner();
                    }
                }
                count++;
            }
        }
        return count;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }

    public int getWinLength() {
        return winLength;
    }

    public Cell[][] getCells() {
        return cells;
    }

    public void setLastMove(int x, int y) {
        lastX = x;
        lastY = y;
    }

    @Override
    public String toString() {
        // The 11 dashes match three 3-character cells plus two bars.
        String s = "";
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                s += cells[x][y].toString();
                if (x < width - 1) { //if not last -> unnecessary
                    s += "|"; //draws vertical cell breaks
                }
            }
            s += "\n";
            if (y < height - 1) { //if not last -> unnecessary
                s += "-----------\n"; //draws horizontal cell breaks
            }
        }
        return s;
    }
}
