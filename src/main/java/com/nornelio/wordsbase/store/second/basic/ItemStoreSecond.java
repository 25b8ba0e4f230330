/*
 * On first use, seeds a static shared list with one clue marked read, then returns that same list
 * on each call.
 */
package com.nornelio.wordsbase.store.second.basic;

import android.content.Context;

import com.nornelio.wordsbase.model.Clue;

import java.util.ArrayList;

public class ItemStoreSecond {

    private static ArrayList<Clue> items = new ArrayList<Clue>();

    public static ArrayList<Clue> getItems(Context context) {
        // Seeding depends only on emptiness, so if a caller clears the list, the next call adds a
        // fresh clue again.
        if (items.size() == 0) {
            Clue itemHardFlexible1 = new Clue(6, 0, 4);
            itemHardFlexible1.markRead();
            items.add(itemHardFlexible1);
        }
        return items;
    }

}
