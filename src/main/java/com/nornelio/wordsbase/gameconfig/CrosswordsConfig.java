/*
 * Fills in the GameSettings fields that identify Crosswords in cross-promotion, and exposes its
 * promo animation as a class constant.
 */
package com.nornelio.wordsbase.gameconfig;

import com.nornelio.wordsbase.R;
import com.nornelio.wordsbase.keys.GameSettings;

/**
 * Identity of Crosswords for promotion from another game: package, name, icon, promo text and id.
 * Every other field keeps its GameSettings default.
 */
public class CrosswordsConfig extends GameSettings {

    public CrosswordsConfig(){super();

        //Basic app identification
        userName = "com.nornelio.crosswords";
        appNameRes = R.string.app_crosswords;
        iconRes = R.drawable.icon_crosswords;
        // Must match the id GameNames gives this game (1).
        gameId = 1;

        //Home Activity
        emptyText = R.string.hads_cw_description;

    }

    /**
     * Static and final, so callers read the animation id straight from the class, without building
     * a config object.
     */
    public static final int animationResId = R.anim.anim_crosswords;

}
