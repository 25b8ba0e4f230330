/*
 * Base for computer players: holds the board and its shared cells array. setSymbol derives the
 * opposing symbol, and any symbol other than CROSS is set to play against CROSS.
 */
package com.nornelio.wordsbase.tictactoe;

public abstract class OpponentStrategy {

    protected Symbol symbol;
    protected Symbol opponentSymbol;
    protected Board board;
    protected Cell[][] cells;

    public OpponentStrategy(Board board) {
        this.board = board;
        this.cells = board.getCells();
    }

    public void setSymbol(Symbol symbol) {
        this.symbol = symbol;
        this.opponentSymbol = (this.symbol == Symbol.CROSS) ? Symbol.NOUGHT : Symbol.CROSS;
    }

    public abstract int[] nextMove();
}
