/*
 * Each of the five checks passes the batch straight to the matching Difficulty test, so this class
 * always answers exactly as Difficulty does.
 */
package com.nornelio.wordsbase.model;

/**
 * Tells which variant list a batch belongs to, for the levels whose lists are picked by
 * difficulty slot rather than by batch number (15, 17 and 34). The batch is the slot id from
 * Difficulty.getVariant1/2/3/4/6, so the five variants are its easy, medium, hard, english and
 * none sets.
 */
public class BatchVariants {

	/**
	 * True exactly when Difficulty.isEasy is true, and the other four methods follow the same
	 * one-call pattern.
	 */
	public static boolean isFirstVariant(int batch) {
		return Difficulty.isEasy(batch);
	}

	public static boolean isSecondVariant(int batch) {
		return Difficulty.isMedium(batch);
	}

	public static boolean isThirdVariant(int batch) {
		return Difficulty.isHard(batch);
	}

	public static boolean isFourthVariant(int batch) {
		return Difficulty.isEnglish(batch);
	}

	public static boolean isFifthVariant(int batch) {
		return Difficulty.isNone(batch);
	}
}
