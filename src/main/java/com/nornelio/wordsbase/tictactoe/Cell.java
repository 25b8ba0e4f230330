/*
 * One board square that stores its coordinates and a Symbol state, starting EMPTY, and turns a
 * CROSS or NOUGHT mark into its winner variant when a line completes.
 */
package com.nornelio.wordsbase.tictactoe;

public class Cell {

    private int x;
    private int y;
    private Symbol state;

    public Cell(int x, int y) {
        this.x = 0;
        this.y = 0;
        this.x = x;
        this.y = y;
        state = Symbol.EMPTY;
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    //Sets a value for the current cell
    public void setState(Symbol symbol) {
        this.state = symbol;
    }

    public Symbol getState() {
        return this.state;
    }

    /**
     * Only plain CROSS or NOUGHT change; EMPTY, INVALID and winner states stay as they are, so
     * repeated calls leave the state unchanged.
     */
    public void markAsWinner() {
        if (this.state == Symbol.CROSS) {
            this.state = Symbol.CROSS_WINNER;
        } else if (this.state == Symbol.NOUGHT) {
            this.state = Symbol.NOUGHT_WINNER;
        }
    }

    public boolean isWinner() {
        return (state == Symbol.CROSS_WINNER || state == Symbol.NOUGHT_WINNER);
    }

    /**
     * INVALID cells are neither occupied nor free, so callers check isInvalid separately.
     */
    public boolean isOccupied() {
        return (state != Symbol.EMPTY && state != Symbol.INVALID);
    }

    public boolean isInvalid() {
        return (state == Symbol.INVALID);
    }

    @Override
    public String toString() {
        String s = "";
        // INVALID and both winner states match no case, so they render as an empty string rather
        // than three spaces.
        switch (state) {
            case CROSS: s = " X ";
                break;
            case NOUGHT: s = " O ";
                break;
            case EMPTY: s = "   "; //default empty; ! the cell doesn't act as invalid by default
                break;
        }
        return s;
    }
}
