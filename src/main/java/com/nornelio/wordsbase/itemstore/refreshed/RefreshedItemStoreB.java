/*
 * Serves one shared static list of clues, marking each clue read on every fetch.
 */
package com.nornelio.wordsbase.itemstore.refreshed;

import android.content.Context;

import com.nornelio.wordsbase.model.Clue;

import java.util.ArrayList;

public class RefreshedItemStoreB {

    private static ArrayList<Clue> items = new ArrayList<Clue>();

    public static ArrayList<Clue> getItems(Context context) {
        // Runs unconditionally, unlike the unlock-gated stores.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).markRead();
        }
        // Returns the list itself, not a copy.
        return items;
    }
}
