/*
 * Fills in the GameSettings fields that identify WorldExplorer in cross-promotion, and exposes its
 * promo animation as a class constant.
 */
package com.nornelio.wordsbase.gameconfig;

import com.nornelio.wordsbase.R;
import com.nornelio.wordsbase.keys.GameSettings;

/**
 * Identity of WorldExplorer for promotion from another game: package, name, icon, promo text and id.
 * Every other field keeps its GameSettings default.
 */
public class WorldExplorerConfig extends GameSettings {

    public WorldExplorerConfig(){super();

        //Basic app identification
        userName = "com.nornelio.worldexplorer";
        appNameRes = R.string.app_worldexplorer;
        iconRes = R.drawable.icon_worldexplorer;
        // Must match the id GameNames gives this game (22).
        gameId = 22;

        //Home Activity
        emptyText = R.string.hads_we_description;

    }

    /**
     * Static, so callers can read the animation id from the class without building a config
     * object.
     */
    public static final int animationResId = R.anim.anim_worldexplorer;

}
