/*
 * Keeps one static clue list shared by all callers, and each fetch marks every clue in it read
 * before returning it.
 */
package com.nornelio.wordsbase.store.third.basic;

import android.content.Context;

import com.nornelio.wordsbase.model.Clue;

import java.util.ArrayList;

public class ItemStoreThirdB {

    private static ArrayList<Clue> items = new ArrayList<Clue>();

    public static ArrayList<Clue> refreshAndGetItems(Context context) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).markRead();
        }
        // The live list is returned, not a copy, so caller edits change the shared state.
        return items;
    }

}
