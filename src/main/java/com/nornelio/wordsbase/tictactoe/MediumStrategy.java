/*
 * Chooses a move in three tiers: the first empty cell that would finish a line of noughts, else
 * the first that would finish a line of crosses, else a random empty cell. The line search slides
 * a window of winLength cells from each playable cell rightward, downward, down-right and
 * down-left, and skips windows that fall off the board or touch an INVALID cell. Rows are scanned
 * top to bottom and each row left to right, so the first match in that order is used.
 */
package com.nornelio.wordsbase.tictactoe;

import java.util.Random;

public class MediumStrategy extends OpponentStrategy {

    public MediumStrategy(Board board) {
        super(board);
    }

    @Override
    public int[] nextMove() {
        Random random = new Random();
        // pickMove gives null on a board with no EMPTY cell, so this needs at least one free cell.
        Cell cell = pickMove(random);
        return new int[]{cell.getX(), cell.getY()};
    }

    private Cell pickMove(Random random) {
        // Noughts are checked before crosses whatever this strategy's own symbol is, so an open
        // nought line takes priority over an open cross line.
        Cell cell = findLineCell(Symbol.NOUGHT, 1); // look for a line of noughts missing one cell
        if (cell == null) {
            cell = findLineCell(Symbol.CROSS, 1); // look for a line of crosses missing one cell
            if (cell == null) {
                cell = randomEmptyCell(random);
            }
        }
        return cell;
    }

    /**
     * A window qualifies when it holds exactly winLength - missing cells of symbol, and its first
     * unoccupied cell is returned. With winLength 3 and a row X, X, empty, the count is 2 = 3 - 1
     * and the empty cell comes back. A window with that count whose remaining cell belongs to the
     * other player has no unoccupied cell, so the scan moves on. Returns null when no window
     * qualifies.
     */
    private Cell findLineCell(Symbol symbol, int missing) {
        for (int y = 0; y < board.getHeight(); y++) {
            for (int x = 0; x < board.getWidth(); x++) {
                if (!cells[x][y].isInvalid()) { //if cell is not invalid
                    /* horizontal check */
                    if (board.getWinLength() + x - 1 < board.getWidth()) {
                        int cs = 0;
                        for (int i = 0; i < board.getWinLength(); i++) {
                            if (cells[x + i][y].isOccupied() && cells[x + i][y].getState() == symbol) {
                                cs++;
                            }
                            // Zeroing the count and stopping rejects any window that contains an
                            // unplayable cell, as long as missing is less than winLength.
                            if (cells[x + i][y].isInvalid()) {
                                cs = 0;
                                break;
                            }
                        }
                        if (cs == board.getWinLength() - missing) {
                            for (int j = 0; j < board.getWinLength(); j++) {
                                if (!cells[x + j][y].isOccupied()) {
                                    return cells[x + j][y];
                                }
                            }
                        }
                    }

                    /* vertical check */
                    if (board.getWinLength() + y - 1 < board.getHeight()) {
                        int cs = 0;
                        for (int i = 0; i < board.getWinLength(); i++) {
                            if (cells[x][y + i].isOccupied() && cells[x][y + i].getState() == symbol) {
                                cs++;
                            }
                            if (cells[x][y + i].isInvalid()) {
                                cs = 0;
                                break;
                            }
                        }
                        if (cs == board.getWinLength() - missing) {
                            for (int j = 0; j < board.getWinLength(); j++) {
                                if (!cells[x][y + j].isOccupied()) {
                                    return cells[x][y + j];
                                }
                            }
                        }
                    }

                    /* diagonal check */
                    if (board.getWinLength() + x - 1 < board.getWidth() && board.getWinLength() + y - 1 < board.getHeight()) {
                        int cs = 0;
                        for (int i = 0; i < board.getWinLength(); i++) {
                            if (cells[x + i][y + i].isOccupied() && cells[x + i][y + i].getState() == symbol) {
                                cs++;
                            }
                            if (cells[x + i][y + i].isInvalid()) {
                                cs = 0;
                                break;
                            }
                        }
                        if (cs == board.getWinLength() - missing) {
                            for (int j = 0; j < board.getWinLength(); j++) {
                                if (!cells[x + j][y + j].isOccupied()) {
                                    return cells[x + j][y + j];
                                }
                            }
                        }
                    }

                    /*  reverse diagonal check */
                    if (x - (board.getWinLength() - 1) >= 0 && board.getWinLength() + y - 1 < board.getHeight()) {
                        int cs = 0;
                        for (int i = 0; i < board.getWinLength(); i++) {
                            if (cells[x - i][y + i].isOccupied() && cells[x - i][y + i].getState() == symbol) {
                                cs++;
                            }
                            if (cells[x - i][y + i].isInvalid()) {
                                cs = 0;
                                break;
                            }
                        }
                        if (cs == board.getWinLength() - missing) {
                            for (int j = 0; j < board.getWinLength(); j++) {
                                if (!cells[x - j][y + j].isOccupied()) {
                                    return cells[x - j][y + j];
                                }
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    private Cell randomEmptyCell(Random random) {
        int index = random.nextInt(board.getWidth() * board.getHeight());
        int attempt = 0;
        Cell cell;

        // scan from a random start, wrapping around, until an empty cell is found
        while (attempt < board.getWidth() * board.getHeight()) {
            // The index maps to x = index % width and y = index / width; after width*height misses
            // the method returns null.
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
