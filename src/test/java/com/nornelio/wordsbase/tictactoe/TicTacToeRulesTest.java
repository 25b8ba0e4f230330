/*
 * Plain JUnit tests of TicTacToeGame and the computer strategies, on boards that
 * PatternTable.fillPatterns provides and that are picked by list index. play builds a game with
 * crosses first and feeds each {x, y} pair to whichever side getTurn names, so moves alternate
 * without the test tracking turns. Each strategy reads the game's board once it is set up, is told
 * it plays NOUGHT, and answers from nextMove with an {x, y} pair.
 */
package com.nornelio.wordsbase.tictactoe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.nornelio.wordsbase.model.CrosswordGrid;
import com.nornelio.wordsbase.store.ninth.basic.PatternTable;
import java.util.ArrayList;
import org.junit.Test;

/** The rules of a game on the boards the app ships: lines, draws and each computer level's reply. */
public class TicTacToeRulesTest {

    private static CrosswordGrid board(int index) {
        // Fills a new list on each call. Index 0 is the classic 3x3 board, 1 the 3x9 board, and 2
        // and 3 the 5x5 boards described below.
        ArrayList<CrosswordGrid> boards = new ArrayList<>();
        PatternTable.fillPatterns(null, boards);
        return boards.get(index);
    }

    /** Plays alternate moves, CROSS first; each move is {x, y}. */
    private static TicTacToeGame play(int boardIndex, int[]... moves) {
        TicTacToeGame game = new TicTacToeGame(board(boardIndex), Symbol.CROSS);
        for (int[] m : moves) {
            game.makeMove(game.getTurn(), m[0], m[1]);
        }
        return game;
    }

    @Test
    public void rowColumnAndDiagonalWinOnTheClassicBoard() {
        // Crosses take (0,1), (1,1) and (2,1), the whole row y = 1, on the fifth move. The winning
        // cells turn CROSS_WINNER, while the noughts' cells keep NOUGHT.
        TicTacToeGame row = play(0, new int[]{0, 1}, new int[]{0, 0}, new int[]{1, 1}, new int[]{1, 0}, new int[]{2, 1});
        assertEquals(GameResult.CROSS_WON, row.getStatus());
        assertEquals(Symbol.CROSS_WINNER, row.getCell(2, 1).getState());
        assertEquals(Symbol.NOUGHT, row.getCell(0, 0).getState());

        // Noughts fill column x = 2 on the sixth move, while the crosses' three cells form no
        // line.
        TicTacToeGame column = play(0, new int[]{1, 1}, new int[]{2, 0}, new int[]{0, 0}, new int[]{2, 1}, new int[]{1, 0}, new int[]{2, 2});
        assertEquals(GameResult.NOUGHT_WON, column.getStatus());

        TicTacToeGame diagonal = play(0, new int[]{2, 0}, new int[]{0, 0}, new int[]{1, 1}, new int[]{1, 0}, new int[]{0, 2});
        assertEquals(GameResult.CROSS_WON, diagonal.getStatus());
        assertEquals(Symbol.CROSS_WINNER, diagonal.getCell(0, 2).getState());
    }

    @Test
    public void largerBoardNeedsItsFullWinLength() {
        // 5x5 board, four in a line win.
        TicTacToeGame game = play(2, new int[]{0, 0}, new int[]{0, 4}, new int[]{1, 1}, new int[]{1, 4}, new int[]{2, 2});
        assertFalse("three in a line is not a win here", game.isOver());
        game.makeMove(game.getTurn(), 2, 4);
        game.makeMove(game.getTurn(), 3, 3);
        assertEquals(GameResult.CROSS_WON, game.getStatus());
    }

    @Test
    public void fullBoardWithoutLineIsADrawButAWinningLastMoveIsNot() {
        TicTacToeGame draw = play(0, new int[]{0, 0}, new int[]{1, 1}, new int[]{2, 2}, new int[]{0, 1}, new int[]{2, 1},
                new int[]{2, 0}, new int[]{0, 2}, new int[]{1, 2}, new int[]{1, 0});
        assertEquals(GameResult.DRAW, draw.getStatus());

        // The ninth move, (0,2), both fills the board and completes the crosses' column x = 0. The
        // result is CROSS_WON, so the line counts ahead of the full board.
        TicTacToeGame win = play(0, new int[]{0, 0}, new int[]{1, 0}, new int[]{2, 1}, new int[]{2, 0}, new int[]{1, 2},
                new int[]{1, 1}, new int[]{0, 1}, new int[]{2, 2}, new int[]{0, 2});
        assertEquals(GameResult.CROSS_WON, win.getStatus());
    }

    @Test
    public void takenOrInvalidCellIsNotOverwritten() {
        TicTacToeGame game = play(0, new int[]{1, 1}, new int[]{1, 1});
        assertEquals(Symbol.CROSS, game.getCell(1, 1).getState());
        // The second 5x5 board has no middle cell.
        TicTacToeGame holed = play(3, new int[]{2, 2});
        assertEquals(Symbol.INVALID, holed.getCell(2, 2).getState());
    }

    /**
     * The computer takes NOUGHT, the side that moves second in play.
     */
    private static OpponentStrategy computer(OpponentStrategy strategy) {
        strategy.setSymbol(Symbol.NOUGHT);
        return strategy;
    }

    @Test
    public void mediumAndHardCompleteTheirOwnLineElseBlock() {
        // Noughts can finish the bottom row at (2,2), which also blocks the crosses' diagonal.
        TicTacToeGame win = play(0, new int[]{0, 0}, new int[]{0, 2}, new int[]{1, 0}, new int[]{1, 2}, new int[]{1, 1});
        assertArrayEquals(new int[]{2, 2}, computer(new MediumStrategy(win.getBoard())).nextMove());
        assertArrayEquals(new int[]{2, 2}, computer(new HardStrategy(win.getBoard())).nextMove());

        // Only the crosses' threat: both block it.
        TicTacToeGame block = play(0, new int[]{0, 0}, new int[]{2, 2}, new int[]{1, 0});
        assertArrayEquals(new int[]{2, 0}, computer(new MediumStrategy(block.getBoard())).nextMove());
        assertArrayEquals(new int[]{2, 0}, computer(new HardStrategy(block.getBoard())).nextMove());
    }

    @Test
    public void easyAndMediumFindTheLastEmptyCellOnANonSquareBoard() {
        // The 3x9 board, full but for its bottom-right cell, with no line about to be completed
        // through it, so both levels fall back to their scan for an empty cell.
        TicTacToeGame game = new TicTacToeGame(board(1), Symbol.CROSS);
        Cell[][] cells = game.getBoard().getCells();
        for (int y = 0; y < 9; y++) {
            for (int x = 0; x < 3; x++) {
                // Fills all 27 cells with crosses and noughts by the parity of x + y. The lines
                // below then rearrange the bottom rows and empty (2,8).
                cells[x][y].setState((x + y) % 2 == 0 ? Symbol.CROSS : Symbol.NOUGHT);
            }
        }
        cells[0][8].setState(Symbol.NOUGHT);
        cells[1][8].setState(Symbol.CROSS);
        cells[2][6].setState(Symbol.NOUGHT);
        cells[2][7].setState(Symbol.CROSS);
        cells[0][6].setState(Symbol.CROSS);
        cells[1][7].setState(Symbol.NOUGHT);
        cells[2][8].setState(Symbol.EMPTY);
        // (2,8) is the only empty cell, so any scan for a free cell must end there.
        assertArrayEquals(new int[]{2, 8}, computer(new EasyStrategy(game.getBoard())).nextMove());
        assertArrayEquals(new int[]{2, 8}, computer(new MediumStrategy(game.getBoard())).nextMove());
    }
}
