/*
 * Picks the computer's move on a 3x3 board by minimax with alpha-beta pruning, trying each empty
 * cell on the shared cells array and setting it back to EMPTY afterwards. Leaves are scored from
 * completed lines, found by packing a symbol's cells into a 9-bit mask and comparing it with the
 * eight row, column and diagonal masks. setSymbol must be called first so symbol and
 * opponentSymbol are set.
 */
package com.nornelio.wordsbase.tictactoe;

import java.util.ArrayList;
import java.util.List;

public class HardStrategy extends OpponentStrategy {

    private int[] lineMasks = {0b111000000, 0b000111000, 0b000000111, 0b100100100, 0b010010010, 0b001001001, 0b100010001, 0b001010100};

    public HardStrategy(Board board) {
        super(board);
    }

    @Override
    public int[] nextMove() {
        // Depth 100 is more than the nine cells, so the search runs to the end of the game; the
        // result is {score, x, y}.
        int[] result = minimax(100, symbol, Integer.MIN_VALUE, Integer.MAX_VALUE);
        return new int[]{result[1], result[2]};
    }

    private int[] minimax(int depth, Symbol player, int alpha, int beta) {
        List<int[]> nextMoves = emptyCells();
        int x = -1;
        int y = -1;
        int score = 0;

        // A leaf scores +10 per line held by this side and -10 per line held by the opponent; if
        // both hold lines, the opponent's score replaces the first.
        if (nextMoves.isEmpty() || depth == 0) {
            int cx = countWinningLines(symbol);
            score = cx > 0 ? cx * 10 : score;
            int co = countWinningLines(opponentSymbol);
            score = co > 0 ? co * -10 : score;
            return new int[]{score, x, y};
        } else {
            for (int[] m : nextMoves) {
                cells[m[0]][m[1]].setState(player);
                if (player == symbol) {
                    int currentScore = minimax(depth - 1, opponentSymbol, alpha, beta)[0];
                    if (currentScore > alpha) {
                        alpha = currentScore;
                        x = m[0];
                        y = m[1];
                    }

                } else {
                    int currentScore = minimax(depth - 1, symbol, alpha, beta)[0];
                    if (currentScore < beta) {
                        beta = currentScore;
                        x = m[0];
                        y = m[1];
                    }
                }
                cells[m[0]][m[1]].setState(Symbol.EMPTY);
                if (alpha >= beta) {
                    break;
                }
            }
            // x and y stay -1 when no child score improves on the incoming alpha or beta.
            return new int[]{(player == symbol) ? alpha : beta, x, y};
        }
    }

    private List<int[]> emptyCells() {
        List<int[]> cl = new ArrayList<>();
        // Once either side holds a line the list is empty, so minimax treats the position as
        // final.
        if (countWinningLines(symbol) > 0 || countWinningLines(opponentSymbol) > 0)
            return cl;
        for (int i = 0; i < board.getHeight(); i++) {
            for (int j = 0; j < board.getWidth(); j++) {
                if (cells[i][j].getState() == Symbol.EMPTY)
                    cl.add(new int[]{i, j});
            }
        }
        return cl;
    }

    private int countWinningLines(Symbol symbol) { // returns number of complete lines the player holds
        int bin = 0b000000000; // 9-bit board representation
        for (int r = 0; r < board.getHeight(); r++) {
            for (int c = 0; c < board.getWidth(); c++) {
                // Cell [r][c] sets bit width*r + c; cells [0][0], [0][1] and [0][2] give 7, the
                // value of the third mask.
                bin = cells[r][c].getState() == symbol ? bin | (1 << (board.getWidth() * r + c)) : bin;
            }
        }
        // Board index	    8 7 6   5 4 3   2 1 0
        //				111 000 000 = 448
        //				000 111 000 = 56
        //				000 000 111 = 7
        //				100 100 100 = 292
        //				010 010 010 = 146
        //				001 001 001 = 73
        //				100 010 001 = 273
        //				001 010 100 = 84

        int count = 0;
        for (int wl : lineMasks) {
            if ((bin & wl) == wl) {
                count++;
            }
        }
        return count;
    }
}
