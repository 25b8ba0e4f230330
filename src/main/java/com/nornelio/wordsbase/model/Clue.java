/*
 * Keeps one clue's sort key, number and length, its reading progress, weight, title, tag and read
 * flag, and the list of grids it belongs to. labelFor turns these into a display label: a name
 * chosen by type when one is set, otherwise the clue text, a language-dependent free label for
 * number 0, or the number padded to two digits.
 */
package com.nornelio.wordsbase.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Locale;

public class Clue {

    // Properties
    private ArrayList<CrosswordGrid> grids = new ArrayList<>();

    private int sortKey = 0;
    private int number = 0;
    private int length = 0;
    private int progress = 0;
    private float weight = 0;
    private String title = "";
    private String text = "";
    private String tag = "";
    private String extra = "";

    private boolean unread = true;

    private String longName = "";
    private String shortName = "";
    private String abbreviation = "";

    private int count = 0;

    public Clue(int sortKey, int number, int length) {
        this.sortKey = sortKey;
        this.number = number;
        this.length = length;
    }

    public ArrayList<CrosswordGrid> getGrids() {
        return grids;
    }

    public int getNumber() {
        return number;
    }

    /**
     * Type 1 asks for the short name, 2 for the long name and 3 for the abbreviation, each used
     * only when non-empty. Otherwise the text wins, then number 0 gets the free label for the
     * default locale's language, and any other number is padded: 7 gives "07" and 12 gives "12".
     */
    public String labelFor(int type) {
        if (!TextUtils.isEmpty(shortName ) && type == 1) return shortName;
        if (!TextUtils.isEmpty(abbreviation ) && type == 3) return abbreviation;
        if (!TextUtils.isEmpty(longName ) && type == 2) return longName;

        if (text.length() > 0 ) return text;
        if (number == 0 ) return Language.getFreeLabel(Language.codeFromLocale(Locale.getDefault()));

        if (number < 10 ) return "0" + number; else return "" + number;
    }

    public int getCount() {
        return count;
    }

    public int getLength() {
        return length;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public String getTitle() {
        // Concatenating with "" means a null title passed to setTitle comes back as the string
        // "null" rather than null.
        return "" + title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isUnread() {
        return unread;
    }

    /**
     * One-way: no method here sets the clue back to unread.
     */
    public void markRead() {
        unread = false;
    }

    /**
     * grids is never null here, so this is simply the list size.
     */
    public int getGridCount() {
        return grids != null ? grids.size() : 0;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }
}
