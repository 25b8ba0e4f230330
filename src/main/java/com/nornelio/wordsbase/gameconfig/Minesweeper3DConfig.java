package com.nornelio.wordsbase.gameconfig;

import com.nornelio.wordsbase.Resources2;
import com.nornelio.wordsbase.keys.GameSettings;

/**
 * Minimal config: only identity, icon, analytics placeholder and description are set, and
 * everything else keeps the GameSettings defaults.
 */
public class Minesweeper3DConfig extends GameSettings {

	public Minesweeper3DConfig() {
		// This package prefix differs from the other games.
		userName = "com.wiirecords.minesweeper3d";
		gameName = "Minesweeper3D";
		appNameRes = Resources2.string.app_minesweeper3d;
		iconRes = Resources2.mipmap.icon_minesweeper3d;
		streak = 20;
		lastWord = "YOUR_ANALYTICS_TRACKING_ID";
		emptyText = Resources2.string.hads_m3d_description;
	}

	public static final int animResId = Resources2.anim.anim_minesweeper3d;
}
