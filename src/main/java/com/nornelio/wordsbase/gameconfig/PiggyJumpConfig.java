/*
 * Gives the piggy jump game only its identity, app name, icon, lastWord string and description id,
 * so all other GameSettings fields keep their base values; the animation id is a static constant.
 */
package com.nornelio.wordsbase.gameconfig;

import com.nornelio.wordsbase.R;
import com.nornelio.wordsbase.keys.GameSettings;

public class PiggyJumpConfig extends GameSettings {

	public PiggyJumpConfig() {
		userName = "com.nornelio.piggyjump";
		gameName = "PiggyJump";
		appNameRes = R.string.app_piggyjump;
		iconRes = R.mipmap.icon_piggyjump;
		gameId = 21;
		lastWord = "YOUR_ANALYTICS_TRACKING_ID";
		emptyText = R.string.hads_pj_description;
	}

	public static final int animResId = R.anim.anim_piggyjump;
}
