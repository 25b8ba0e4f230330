/*
 * Converts between the numeric game ids used by the config classes and string names, through two
 * static methods with separate tables and no shared state. idFromName matches short keys in any
 * letter case, while nameFromId returns display names. For some games the two agree after
 * lowercasing ("SeaBattle" to "seabattle" to 24), but the spellings differ for others:
 * nameFromId(2) gives "WordSearch1", which idFromName maps to 0.
 */
package com.nornelio.wordsbase.keys;

import java.util.Locale;

public class GameNames {
    // Method to get a number for a string key
    public static int idFromName(String name) {
        // 0 is the result for any name not listed below, and nameFromId maps 0 back to an empty
        // string.
        int gameId = 0;
        if (name.toLowerCase(Locale.ENGLISH).equals("boxtopple")) {gameId = 19;}
        if (name.toLowerCase(Locale.ENGLISH).equals("crosswords")) {gameId = 1;}
        if (name.toLowerCase(Locale.ENGLISH).equals("dictionary")) {gameId = 5;}
        if (name.toLowerCase(Locale.ENGLISH).equals("fifteen")) {gameId = 9;}
        if (name.toLowerCase(Locale.ENGLISH).equals("hangman")) {gameId = 3;}
        if (name.toLowerCase(Locale.ENGLISH).equals("icons")) {gameId = 16;}
        if (name.toLowerCase(Locale.ENGLISH).equals("jigsaw.animals")) {gameId = 11;}
        if (name.toLowerCase(Locale.ENGLISH).equals("jigsaw.cities")) {gameId = 12;}
        if (name.toLowerCase(Locale.ENGLISH).equals("jigsaw.flowers")) {gameId = 13;}
        if (name.toLowerCase(Locale.ENGLISH).equals("jigsaw.landscapes")) {gameId = 14;}
        if (name.toLowerCase(Locale.ENGLISH).equals("math")) {gameId = 15;}
        if (name.toLowerCase(Locale.ENGLISH).equals("memory")) {gameId = 8;}
        if (name.toLowerCase(Locale.ENGLISH).equals("minesweeper3d")) {gameId = 20;}
        if (name.toLowerCase(Locale.ENGLISH).equals("piggyjump")) {gameId = 21;}
        // equals needs a whole-string match, not a prefix, so "Sudoku2" fails this test and
        // reaches 31 below rather than 17.
        if (name.toLowerCase(Locale.ENGLISH).equals("sudoku")) {gameId = 17;}
        if (name.toLowerCase(Locale.ENGLISH).equals("tictactoe")) {gameId = 4;}
        if (name.toLowerCase(Locale.ENGLISH).equals("wheelofluck")) {gameId = 7;}
        if (name.toLowerCase(Locale.ENGLISH).equals("wordsearch")) {gameId = 2;}
        if (name.toLowerCase(Locale.ENGLISH).equals("wordsearch2")) {gameId = 6;}
        if (name.toLowerCase(Locale.ENGLISH).equals("wordsearch3")) {gameId = 10;}
        if (name.toLowerCase(Locale.ENGLISH).equals("words")) {gameId = 18;}
        if (name.toLowerCase(Locale.ENGLISH).equals("worldexplorer")) {gameId = 22;}
        if (name.toLowerCase(Locale.ENGLISH).equals("anagram")) {gameId = 23;}
        if (name.toLowerCase(Locale.ENGLISH).equals("seabattle")) {gameId = 24;}
        if (name.toLowerCase(Locale.ENGLISH).equals("queens")) {gameId = 25;}
        if (name.toLowerCase(Locale.ENGLISH).equals("flags")) {gameId = 26;}
        if (name.toLowerCase(Locale.ENGLISH).equals("flow")) {gameId = 27;}
        if (name.toLowerCase(Locale.ENGLISH).equals("flow2")) {gameId = 28;}
        if (name.toLowerCase(Locale.ENGLISH).equals("rps")) {gameId = 29;}
        if (name.toLowerCase(Locale.ENGLISH).equals("pegsolitaire")) {gameId = 30;}
        if (name.toLowerCase(Locale.ENGLISH).equals("sudoku2")) {gameId = 31;}
        if (name.toLowerCase(Locale.ENGLISH).equals("dice")) {gameId = 32;}
        // Keys need not contain letters: "2048" has nothing to lowercase and matches as is, giving
        // 33.
        if (name.toLowerCase(Locale.ENGLISH).equals("2048")) {gameId = 33;}
        if (name.toLowerCase(Locale.ENGLISH).equals("kakuro")) {gameId = 34;}
        if (name.toLowerCase(Locale.ENGLISH).equals("killersudoku")) {gameId = 35;}
        if (name.toLowerCase(Locale.ENGLISH).equals("traffic")) {gameId = 36;}
        if (name.toLowerCase(Locale.ENGLISH).equals("truco")) {gameId = 37;}
        if (name.toLowerCase(Locale.ENGLISH).equals("wordsearchsnake")) {gameId = 38;}
        if (name.toLowerCase(Locale.ENGLISH).equals("tanks")) {gameId = 39;}
        if (name.toLowerCase(Locale.ENGLISH).equals("rings")) {gameId = 40;}
        return gameId;
    }

    // Method to get a string key for a number
    public static String nameFromId(int gameId) {
        // Ids outside 1 to 40, including 0 and negatives, match no case; the switch has no
        // default, so this empty string is returned.
        String name = "";
        switch (gameId) {
            case 1: name = "Crosswords"; break;
            case 2: name = "WordSearch1"; break;
            case 3: name = "Hangman"; break;
            case 4: name = "TicTacToe"; break;
            case 5: name = "DictionaryGame"; break;
            case 6: name = "WordSearch2"; break;
            case 7: name = "WheelOfLuck"; break;
            case 8: name = "MemoryGame"; break;
            case 9: name = "FifteenPuzzle"; break;
            case 10: name = "WordSearch3"; break;
            case 11: name = "JigsawPuzzleAnimals"; break;
            case 12: name = "JigsawPuzzleCities"; break;
            case 13: name = "JigsawPuzzleFlowers"; break;
            case 14: name = "JigsawPuzzleLandscapes"; break;
            case 15: name = "MathGame"; break;
            case 16: name = "IconsQuiz"; break;
            // SudokuConfig and Sudoku2Config set gameId 17 and 31, and these cases return exactly
            // their gameName values, "Sudoku" and "Sudoku2".
            case 17: name = "Sudoku"; break;
            case 18: name = "Words"; break;
            case 19: name = "BoxTopple"; break;
            case 20: name = "Minesweeper3D"; break;
            case 21: name = "PiggyJump"; break;
            case 22: name = "WorldExplorer"; break;
            case 23: name = "AnagramGame"; break;
            case 24: name = "SeaBattle"; break;
            case 25: name = "EightQueens"; break;
            case 26: name = "FlagsQuiz"; break;
            case 27: name = "ColorPipes1"; break;
            case 28: name = "ColorPipes2"; break;
            case 29: name = "RockPaperScissors"; break;
            case 30: name = "PegSolitaire"; break;
            case 31: name = "Sudoku2"; break;
            case 32: name = "FiveDice"; break;
            case 33: name = "Game2048"; break;
            case 34: name = "Kakuro"; break;
            case 35: name = "KillerSudoku"; break;
            case 36: name = "Traffic"; break;
            case 37: name = "Truco"; break;
            case 38: name = "WordSearchSnake"; break;
            // Upper case here so the result equals TanksConfig.gameName exactly.
            case 39: name = "TANKS"; break;
            case 40: name = "ColorRings"; break;
        }
        return name;
    }
}
