package com.nornelio.wordsbase.gameconfig;

import com.nornelio.wordsbase.Resources2;
import com.nornelio.wordsbase.keys.GameSettings;

/**
 * Minimal config like Minesweeper3D; unset fields keep their GameSettings defaults.
 */
public class PiggyJumpConfig extends GameSettings {

	public PiggyJumpConfig() {
		userName = "com.nornelio.piggyjump";
		gameName = "PiggyJump";
		appNameRes = Resources2.string.app_piggyjump;
		iconRes = Resources2.mipmap.icon_piggyjump;
		streak = 21;
		lastWord = "YOUR_ANALYTICS_TRACKING_ID";
		emptyText = Resources2.string.hads_pj_description;
	}

	public static final int animResId = Resources2.anim.anim_piggyjump;
}
