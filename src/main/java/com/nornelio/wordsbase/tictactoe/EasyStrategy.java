/*
 * Chooses the computer's move by picking a random start index and scanning forward through the
 * board, wrapping at the end, until it reaches an EMPTY cell.
 */
package com.nornelio.wordsbase.tictactoe;

import java.util.Random;

public class EasyStrategy extends OpponentStrategy {

    public EasyStrategy(Board board) {
        super(board);
    }

    @Override
    public int[] nextMove() {
        Random random = new Random();
        Cell cell = pickRandomCell(random);
        return new int[]{cell.getX(), cell.getY()};
    }

    private Cell pickRandomCell(Random random) {
        // The index maps to x = index % width and y = index / width; with width 3, index 7 is cell
        // (1, 2). After width*height misses it returns null.
        int index = random.nextInt(board.getWidth() * board.getHeight());
        int attempt = 0;
        Cell cell;

        while (attempt < board.getWidth() * board.getHeight()) {
            cell = cells[index % board.getWidth()][index / board.getWidth()];
            if (cell.getState() == Symbol.EMPTY && cell.getState() != Symbol.INVALID) {
                return cell;
            }
            attempt++;
            index++;

            if (index == board.getWidth() * board.getHeight()) {
                index = 0;
            }
        }
        return null;
    }
}
