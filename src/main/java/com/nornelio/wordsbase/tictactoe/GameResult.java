/*
 * Outcome of a game: still in progress, a draw, or a win for crosses or noughts.
 */
package com.nornelio.wordsbase.tictactoe;

public enum GameResult {
    PLAYING, DRAW, CROSS_WON, NOUGHT_WON
}
