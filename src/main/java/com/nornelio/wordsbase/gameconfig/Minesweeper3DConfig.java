/*
 * Sets only the identity, app name, icon, lastWord string and description id for the 3D
 * minesweeper game; every other GameSettings field keeps its base value, and the animation id is
 * exposed statically.
 */
package com.nornelio.wordsbase.gameconfig;

import com.nornelio.wordsbase.R;
import com.nornelio.wordsbase.keys.GameSettings;

public class Minesweeper3DConfig extends GameSettings {

	public Minesweeper3DConfig() {
		userName = "com.wiirecords.minesweeper3d";
		gameName = "Minesweeper3D";
		appNameRes = R.string.app_minesweeper3d;
		iconRes = R.mipmap.icon_minesweeper3d;
		gameId = 20;
		lastWord = "YOUR_ANALYTICS_TRACKING_ID";
		emptyText = R.string.hads_m3d_description;
	}

	public static final int animResId = R.anim.anim_minesweeper3d;
}
