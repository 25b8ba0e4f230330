/*
 * Serves one shared static list of clues, marking every clue read whenever the unlock check for 4
 * passes.
 */
package com.nornelio.wordsbase.itemstore.gated;

import android.content.Context;

import com.nornelio.wordsbase.ads.CreditsManager;
import com.nornelio.wordsbase.model.Clue;

import java.util.ArrayList;

public class GatedItemStoreFour {

	private static ArrayList<Clue> items = new ArrayList<Clue>();

	public static ArrayList<Clue> getItems(Context context) {
		// When locked, the list is returned with each clue's read state unchanged.
		if (CreditsManager.getInstance().isUnlocked(4)) {
			for (int i = 0; i < items.size(); i++) {
				items.get(i).markRead();
			}
		}
		// The list itself is returned, not a copy.
		return items;
	}
}
