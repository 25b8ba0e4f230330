/*
 * Returns the same static clue list object on every call, so changes made by any caller are seen
 * by all.
 */
package com.nornelio.wordsbase.store.first.basic;

import android.content.Context;

import com.nornelio.wordsbase.model.Clue;

import java.util.ArrayList;

public class ItemStoreFirst {

    private static ArrayList<Clue> items = new ArrayList<Clue>();

    public static ArrayList<Clue> getItems(Context context) {
        return items;
    }

}
