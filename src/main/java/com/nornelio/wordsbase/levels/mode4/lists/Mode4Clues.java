/*
 * Builds a one-category clue list on first use and then hands the same static list to every
 * caller.
 */
package com.nornelio.wordsbase.levels.mode4.lists;

import android.content.Context;

import com.nornelio.wordsbase.model.Clue;
import com.nornelio.wordsbase.store.ninth.basic.PatternTable;

import java.util.ArrayList;

public class Mode4Clues {

	/**
	 * Shared by all callers: one category whose grids are the six Tic-Tac-Toe boards of
	 * PatternTable.
	 */
	private static ArrayList<Clue> items = new ArrayList<Clue>();

	/**
	 * The category is built only while the list is empty, because PatternTable.fillPatterns
	 * appends its boards on every call.
	 */
	public static ArrayList<Clue> getItems(Context context) {
		if (items.size() == 0) {
			// All three constructor arguments are 0, and fillPatterns fills this clue's grid list
			// in place before the clue is added.
			Clue boards = new Clue(0, 0, 0);
			PatternTable.fillPatterns(context, boards.getGrids());
			items.add(boards);
		}
		return items;
	}
}
