/*
 * Builds a cell key by passing row, column and index to Language.getSizeLabel.
 */
package com.nornelio.wordsbase.model;

public class GridUtils {

	public static String getCellKey(int row, int col, int index) {
		return Language.getSizeLabel(row, col, index);
	}
	
}
