/*
 * Keeps one static clue list that is empty when the class loads and is never filled by this class.
 */
package com.nornelio.wordsbase.levels.mode23.data;

import android.content.Context;

import com.nornelio.wordsbase.model.Clue;

import java.util.ArrayList;

public class Mode23Batch26Clues {

	/**
	 * An unsynchronized ArrayList shared across the process, so writers on different threads need
	 * outside locking.
	 */
	private static ArrayList<Clue> items = new ArrayList<Clue>();

	/**
	 * Returns the one shared static list itself, so any caller's changes are seen by every other
	 * caller.
	 */
	public static ArrayList<Clue> getItems(Context context) {
		return items;
	}
}
