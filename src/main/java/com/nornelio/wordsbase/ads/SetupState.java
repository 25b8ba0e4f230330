/*
 * Holds one static flag, shared by every reference, that starts false and stays true once setFlag
 * runs.
 */
package com.nornelio.wordsbase.ads;

public class SetupState {

	private static volatile SetupState instance = new SetupState();

	private static boolean flag = false;

	private SetupState() {
	}

	public static SetupState getInstance() {
		return instance;
	}

	public boolean getFlag() {
		return flag;
	}

	public void setFlag() {
		flag = true;
	}

}
