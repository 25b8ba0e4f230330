/*
 * Runs one game on a Board built from a CrosswordGrid. start resets the cells from the layout and
 * sets the first turn, makeMove places a mark and updates the status, and the turn switches
 * between CROSS and NOUGHT after every call.
 */
package com.nornelio.wordsbase.tictactoe;

import com.nornelio.wordsbase.model.CrosswordGrid;

public class TicTacToeGame {

    private GameResult status;
    private Symbol turn;
    private Board board;

    public TicTacToeGame(CrosswordGrid grid, Symbol firstTurn) {
        board = new Board(grid);
        start(firstTurn);
    }

    public void start(Symbol firstTurn) {
        board.initCells();
        turn = firstTurn;
        status = GameResult.PLAYING;
    }

    /**
     * A mark is written only into an in-range EMPTY cell; otherwise the board is unchanged, but
     * the status check and the turn switch still happen.
     */
    public void makeMove(Symbol symbol, int x, int y) {
        if (y >= 0 && y < board.getHeight() && x >= 0 && x < board.getWidth()) { // check for range
            if (board.getCells()[x][y].getState() == Symbol.EMPTY) { //if cell is empty
                board.getCells()[x][y].setState(symbol); //we set a value
                board.setLastMove(x, y); // keep last move
            }
        }
        // Checks the side whose turn it is now, before the turn flips.
        updateStatus(turn);
        turn = (turn == Symbol.CROSS) ? Symbol.NOUGHT : Symbol.CROSS;
    }

    public void updateStatus(Symbol symbol) {
        // markWinningLines both marks the winning cells and returns how many lines matched; a win
        // is checked before a full board, so a win on the last cell counts as a win, not a draw.
        if (board.markWinningLines(symbol) > 0) { // someone won
            status = (symbol == Symbol.CROSS) ? GameResult.CROSS_WON : GameResult.NOUGHT_WON;
            board.markWinningLines(symbol); // mark winning cells
        } else if (board.isFull()) {
            status = GameResult.DRAW;
            board.markWinningLines(symbol); // mark winning cells
        }
    }

    public int getWidth() {
        return board.getWidth();
    }

    public int getHeight() {
        return board.getHeight();
    }

    public Board getBoard() {
        return board;
    }

    public Cell getCell(int x, int y) {
        return board.getCells()[x][y];
    }

    public Symbol getTurn() {
        return turn;
    }

    public boolean isOver() {
        return (status != GameResult.PLAYING);
    }

    public GameResult getStatus() {
        return status;
    }
}
