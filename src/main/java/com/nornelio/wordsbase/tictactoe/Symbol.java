package com.nornelio.wordsbase.tictactoe;

/**
 * The _WINNER states mark cells of a completed line. INVALID cells cannot be played.
 */
public enum Symbol {
    EMPTY, INVALID, CROSS, CROSS_WINNER, NOUGHT, NOUGHT_WINNER
}
