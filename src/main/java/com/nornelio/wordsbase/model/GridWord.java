/*
 * Describes one placed word: its answer normalized to unaccented upper case, clue text, number
 * label, kind, start and end cells, an optional list of row and column pairs, and solved, hinted
 * and pending flags. setPosition derives the end cell from the start, the word length and the
 * kind, so the word must be set first. setCoordinates parses "row,col" pairs separated by ";" into
 * two parallel lists. normalize is static and usable on its own.
 */
package com.nornelio.wordsbase.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Locale;

public class GridWord {

    // Properties
    private WordNode cell = null;
    private int index = -1;
    private String word = "";
    private String clue = "";
    private String note = "";
    private String coordinates = "";
    private String numberLabel = "";

    private boolean solved = false;
    private boolean hinted = false;
    /**
     * Starts true and is consumed once by takePending.
     */
    private boolean pending = true;
    /**
     * Per the comments in setPosition, 1 and 5 are across, 2 and 6 down, 3 and 7 diagonal
     * downward, and 4 and 8 diagonal upward; 0 leaves the end cell untouched.
     */
    private int kind = 0;
    private int startCol = 0;
    private int startRow = 0;
    private int endCol = 0;
    private int endRow = 0;

    /**
     * Parallel to cols: index i of both lists is one cell.
     */
    private ArrayList<Integer> rows = new ArrayList<>();
    private ArrayList<Integer> cols = new ArrayList<>();

    /**
     * Leaves kind at 0 and the clue empty, so setPosition records only the start cell.
     */
    public GridWord(String word, String numberLabel, Locale locale) {
        this.word = normalize(word, locale);
        this.numberLabel = numberLabel;
    }

    /**
     * The note becomes the clue text, and the number label stays empty.
     */
    public GridWord(String word, String note, Locale locale, int kind, int colId) {
        this.word = normalize(word, locale);
        this.clue = note;
        this.kind = kind;
    }

    public String getWord() {
        return word;
    }

    public String getClue() {
        return clue;
    }

    public String getNumberLabel() {
        return numberLabel;
    }

    /**
     * Null or empty input leaves the previous string and lists unchanged. "2,3;2,4" gives rows
     * [2,2] and cols [3,4]. A bad pair such as "x,4", or one with no comma, empties both lists and
     * stops parsing, though the raw string is still kept.
     */
    public void setCoordinates(String coordinates) {
        if (!TextUtils.isEmpty(coordinates)) {
            this.coordinates = coordinates;
            this.rows.clear();
            this.cols.clear();

            String[] coords = this.coordinates.split(";");
            String[] annots;

            for (int i = 0; i < coords.length; i++) {
                annots = coords[i].split(",");

                try {
                    rows.add(Integer.parseInt(annots[0]));
                    cols.add(Integer.parseInt(annots[1]));
                } catch (Exception ex) {
                    rows.clear();
                    cols.clear();
                    break;
                }
            }
        }
    }

    public String getCoordinates() {
        return coordinates;
    }

    public ArrayList<Integer> getRows() {
        return rows;
    }

    public ArrayList<Integer> getCols() {
        return cols;
    }

    /**
     * The end cell comes from the answer length after normalizing. "CAT" of kind 4 at (5,1) ends
     * at (3,3), and the same word of kind 2 ends at (7,1).
     */
    public void setPosition(int row, int col) {
        startRow = row;
        startCol = col;

        switch (kind) {
            case 1: // Across
                endRow = row;
                endCol = startCol + word.length() - 1;
                break;
            case 2: // Down
                endRow = startRow + word.length() - 1;
                endCol = col;
                break;
            case 3: // Diagonal downward
                endRow = startRow + word.length() - 1;
                endCol = startCol + word.length() - 1;
                break;
            case 4: // Diagonal upward
                endRow = startRow - word.length() + 1;
                endCol = startCol + word.length() - 1;
                break;
            case 5: // Across
                endRow = row;
                endCol = startCol + word.length() - 1;
                break;
            case 6: // Down
                endRow = startRow + word.length() - 1;
                endCol = col;
                break;
            case 7: // Diagonal downward
                endRow = startRow + word.length() - 1;
                endCol = startCol + word.length() - 1;
                break;
            case 8: // Diagonal upward
                endRow = startRow - word.length() + 1;
                endCol = startCol + word.length() - 1;
                break;
        }
    }

    public int getKind() {
        return kind;
    }

    public boolean isSolved() {
        return solved;
    }

    public void setSolved(boolean value) {
        solved = value;
    }

    /**
     * Sets both flags to the same value, unlike setSolved, which leaves hinted alone.
     */
    public void setSolvedAndHinted(boolean value) {
        solved = value;
        hinted = value;
    }

    public boolean isHinted() {
        return hinted;
    }

    /**
     * Returns true on the first call only; later calls return false.
     */
    public boolean takePending() {
        boolean value = false;

        if (pending) {
            pending = false;
            value = true;
        }

        return value;
    }

    public void setCell(WordNode cell) {
        this.cell = cell;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public WordNode getCell() {
        return cell;
    }

    public int getIndex() {
        return index;
    }

    public int getStartRow() {
        return startRow;
    }

    public int getStartCol() {
        return startCol;
    }

    public int getEndRow() {
        return endRow;
    }

    public int getEndCol() {
        return endCol;
    }

    /**
     * Lower-cases first, so upper-case accented letters are caught too, then maps the listed
     * accents to plain letters and upper-cases the result: "Ação" becomes "ACAO". A null locale
     * uses English case rules. Spanish for Spain keeps ñ, which upper-cases to Ñ, and every other
     * locale maps ñ to N.
     */
    public static String normalize(String word, Locale language) {
        String normal = "";

        if (language == null) {
            normal = word.toLowerCase(Locale.ENGLISH).replaceAll("ã", "a");
            normal = normal.replaceAll("à", "a").replaceAll("á", "a").replaceAll("â", "a");
            normal = normal.replaceAll("é", "e").replaceAll("ê", "e").replaceAll("í", "i");
            normal = normal.replaceAll("õ", "o").replaceAll("ó", "o").replaceAll("ô", "o");
            normal = normal.replaceAll("ú", "u").replaceAll("ü", "u").replaceAll("ç", "c");
            normal = normal.replaceAll("ñ", "n").toUpperCase(Locale.ENGLISH);
        } else {
            // Spanish (Spain) keeps the ñ
            if (language.getLanguage().equals("es") && language.getCountry().equals("ES")) {
                normal = word.toLowerCase(language).replaceAll("ã", "a");
                normal = normal.replaceAll("à", "a").replaceAll("á", "a").replaceAll("â", "a");
                normal = normal.replaceAll("é", "e").replaceAll("ê", "e").replaceAll("í", "i");
                normal = normal.replaceAll("õ", "o").replaceAll("ó", "o").replaceAll("ô", "o");
                normal = normal.replaceAll("ú", "u").replaceAll("ü", "u").replaceAll("ç", "c");
                normal = normal.toUpperCase(language);
            } else {
                normal = word.toLowerCase(language).replaceAll("ã", "a");
                normal = normal.replaceAll("à", "a").replaceAll("á", "a").replaceAll("â", "a");
                normal = normal.replaceAll("é", "e").replaceAll("ê", "e").replaceAll("í", "i");
                normal = normal.replaceAll("õ", "o").replaceAll("ó", "o").replaceAll("ô", "o");
                normal = normal.replaceAll("ú", "u").replaceAll("ü", "u").replaceAll("ç", "c");
                normal = normal.replaceAll("ñ", "n").toUpperCase(language);
            }
        }

        return normal;
    }
}
