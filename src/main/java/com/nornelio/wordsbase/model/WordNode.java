package com.nornelio.wordsbase.model;

import java.util.ArrayList;

/**
 * The Class WordNode.
 */
public class WordNode implements Comparable {

	/*
	 * @see java.lang.Comparable#compareTo(java.lang.Object)
	 */
	@Override
	public int compareTo(Object o) {

		// Casts without checking, so comparing against anything but a WordNode throws
		// ClassCastException; ordering follows compareScore, which puts higher average values
		// first.
		return compareScore((WordNode)o);
	}

	/** The text. */
	private String text = "";

	/** The open count. */
	private int openCount = 0;

	/** The mark type. */
	private int markType = 0;

	/** The row. */
	private int row = 0;

	/** The col. */
	private int col = 0;

	/** The done. */
	private boolean done = false;

	/** The entries. */
	private ArrayList<GridWord> entries = new ArrayList<GridWord>();

	/** The matching entries. */
	private ArrayList<GridWord> matchingEntries = new ArrayList<GridWord>();

	/** The crossings. */
	private ArrayList<WordNode> crossings = new ArrayList<WordNode>();

	/** The neighbors. */
	private ArrayList<WordNode> neighbors = new ArrayList<WordNode>();

	/** The direction types (1 horizontal, 2 vertical). */
	private ArrayList<Integer> types = new ArrayList<Integer>();

	/** The values. */
	private ArrayList<Integer> values = new ArrayList<Integer>();

	/** The linked nodes. */
	private ArrayList<WordNode> linkedNodes = new ArrayList<WordNode>();

	/** The parent. */
	private WordNode parent = null;

	/**
	 * Instantiates a new word node.
	 * 
	 * @param text
	 *            the text
	 */
	public WordNode(String text) {
		this.text = text;
	}

	/**
	 * Gets the text.
	 * 
	 * @return the text
	 */
	public String getText() {
		return text;
	}

	/**
	 * Sets the text.
	 * 
	 * @param text
	 *            the new text
	 */
	public void setText(String text) {
		this.text = text;
	}

	/**
	 * Sets the char code.
	 * 
	 * @param c
	 *            the new char code
	 */
	public void setCharCode(int c) {
		// Keeps only the low 16 bits of c as a single UTF-16 char, so a code point above 0xFFFF is
		// truncated rather than made into a surrogate pair.
		text = (char) c + "";
	}

	/**
	 * Sets the position.
	 * 
	 * @param row
	 *            the row
	 * @param col
	 *            the col
	 */
	public void setPosition(int row, int col) {
		this.row = row;
		this.col = col;
	}

	/**
	 * Gets the row.
	 * 
	 * @return the row
	 */
	public int getRow() {
		return row;
	}

	/**
	 * Gets the col.
	 * 
	 * @return the col
	 */
	public int getCol() {
		return col;
	}

	/**
	 * Checks if is blocked.
	 * 
	 * @return true, if is blocked
	 */
	public boolean isBlocked() {
		// A cell is blocked exactly when its text is "-", which is also what reset writes for
		// unmarked nodes.
		return text.equals("-") ? true : false;
	}

	/**
	 * Checks for direction.
	 *
	 * @param h
	 *            true for horizontal
	 * @return true, if successful
	 */
	public boolean hasDirection(boolean h) {
		boolean success = false;

		// Returns on the first type entry matching the requested direction; an empty types list
		// yields false.
		for (int i = 0; i < types.size(); i++) {
			if (h && types.get(i) == 1) {
				success = true;
				break;
			}
			if (!h && types.get(i) == 2) {
				success = true;
				break;
			}
		}

		return success;
	}

	/**
	 * Find crossing.
	 * 
	 * @param h
	 *            true for horizontal
	 * @param row
	 *            the row
	 * @param col
	 *            the col
	 * @return the word node
	 */
	public WordNode findCrossing(boolean h, int row, int col) {

		// types and linkedNodes are read as parallel lists by index; a type with no linked node at
		// that index, or a null link, is skipped.
		for (int n = 0; n < types.size(); n++) {
			if (((h && types.get(n) == 1)
					|| (!h && types.get(n) == 2)) && n < linkedNodes.size()
					&& linkedNodes.get(n) != null) {
				ArrayList<WordNode> nodes = linkedNodes.get(n).getCrossings();
				for (int i = 0; i < nodes.size(); i++) {
					if (nodes.get(i).getRow() == row && nodes.get(i).getCol() == col) {
						// Returns the linked node itself, not the crossing cell, so callers get
						// the word in direction h that passes through row/col.
						return linkedNodes.get(n);
					}
				}
			}
		}

		return null;
	}

	/**
	 * Checks for types.
	 * 
	 * @return true, if successful
	 */
	public boolean hasTypes() {
		return types.size() > 0;
	}

	/**
	 * Adds the value.
	 * 
	 * @param type
	 *            the value
	 */
	public void addValue(int type) {
		values.add(type);
	}

	/**
	 * Gets the type count.
	 *
	 * @return the type count
	 */
	public int getTypeCount() {
		return types.size();
	}

	/**
	 * Gets the type.
	 * 
	 * @param n
	 *            the n
	 * @return the type
	 */
	public int getType(int n) {
		// Out-of-range indexes give -1 instead of throwing; a negative n still throws from the
		// list.
		return n < types.size() ? types.get(n) : -1;
	}

	/**
	 * Sum values.
	 * 
	 * @return the int
	 */
	public int sumValues() {
		int sum = 0;
		// Plain int sum with no overflow check; an empty list sums to 0.
		for (int i = 0; i < values.size(); i++) {
			sum += values.get(i);
		}
		return sum;
	}

	/**
	 * Adds the type.
	 * 
	 * @param horz true for horizontal
	 */
	public void addType(boolean horz) {
		if (horz) {
			types.add(1);
		} else {
			types.add(2);
		}
	}

	/**
	 * Checks if is marked.
	 * 
	 * @return true, if is marked
	 */
	public boolean isMarked() {
		return markType > 0;
	}

	/**
	 * Checks if is revealed.
	 * 
	 * @return true, if is revealed
	 */
	public boolean isRevealed() {
		return openCount > 0;
	}

	/**
	 * Reveal.
	 */
	public void reveal() {
		openCount++;
	}

	/**
	 * Reset.
	 */
	public void reset() {
		// Clearing openCount hides the node again; marked nodes keep their "#" or "%" text while
		// all others go back to "-".
		openCount = 0;
		if (!isMarked()) {
			text = "-";
		}
	}

	/**
	 * Sets the mark type.
	 * 
	 * @param markType
	 *            the new mark type
	 */
	public void setMarkType(int markType) {
		this.markType = markType;
		// Any mark type other than 1, including 0, writes "%", so setMarkType(0) changes the text
		// even though isMarked then reports false.
		if (markType == 1) {
			text = "#";
		} else {
			text = "%";
		}
	}

	/**
	 * Sets the parent.
	 * 
	 * @param parent
	 *            the new parent
	 */
	public void setParent(WordNode parent) {
		this.parent = parent;
	}

	/**
	 * Gets the parent.
	 * 
	 * @return the parent
	 */
	public WordNode getParent() {
		return parent;
	}

	/**
	 * Adds the linked.
	 * 
	 * @param node
	 *            the node
	 */
	public void addLinked(WordNode node) {
		linkedNodes.add(node);
	}

	/**
	 * Adds the entry.
	 * 
	 * @param word
	 *            the word
	 */
	public void addEntry(GridWord word) {
		entries.add(word);
	}

	/**
	 * Gets the entries at.
	 *
	 * @param row
	 *            the row
	 * @param col
	 *            the col
	 * @return the entries at
	 */
	public ArrayList<GridWord> getEntriesAt(int row, int col) {

		// Reuses one list per node, so the result of an earlier call is cleared and refilled;
		// callers must not hold it across calls.
		matchingEntries.clear();

		for (int i = 0; i < entries.size(); i++) {
			// Assumes linkedNodes has at least as many items as entries, indexed in step; a
			// shorter linkedNodes throws IndexOutOfBoundsException.
			if (linkedNodes.get(i).getRow() == row && linkedNodes.get(i).getCol() == col) {
				// Records the entry's position in entries on the GridWord itself, so the same
				// GridWord's index is overwritten by each call.
				entries.get(i).setIndex(i);
				matchingEntries.add(entries.get(i));
			}
		}
		return matchingEntries;
	}

	/**
	 * Gets the neighbors.
	 *
	 * @return the neighbors
	 */
	public ArrayList<WordNode> getNeighbors() {
		return neighbors;
	}

	/**
	 * Gets the crossings.
	 *
	 * @return the crossings
	 */
	public ArrayList<WordNode> getCrossings() {
		return crossings;
	}

	/**
	 * Adds the neighbor.
	 *
	 * @param node
	 *            the node
	 */
	public void addNeighbor(WordNode node) {
		neighbors.add(node);
	}

	/**
	 * Adds the crossing.
	 *
	 * @param node
	 *            the node
	 */
	public void addCrossing(WordNode node) {
		crossings.add(node);
	}

	/**
	 * Compare score.
	 *
	 * @param o
	 *            the o
	 * @return the int
	 */
	public int compareScore(WordNode o) {
		// Compares integer averages of values per type, descending: sums 7 over 2 types and 6 over
		// 2 both give 3 and compare equal. A node with no types divides by zero and throws
		// ArithmeticException.
		return o.sumValues() / o.getTypeCount() < sumValues() / getTypeCount() ? -1
				: o.sumValues() / o.getTypeCount() > sumValues() / getTypeCount() ? 1 : 0;
	}

	/**
	 * Sets the done.
	 *
	 * @param done
	 *            the new done
	 */
	public void setDone(boolean done) {
		this.done = done;
	}

	/**
	 * Checks if is done.
	 *
	 * @return true, if is done
	 */
	public boolean isDone() {
		return done;
	}
}
