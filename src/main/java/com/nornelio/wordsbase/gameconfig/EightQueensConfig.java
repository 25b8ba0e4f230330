/*
 * Fills in the GameSettings fields that identify EightQueens in cross-promotion, and exposes its
 * promo animation as a class constant.
 */
package com.nornelio.wordsbase.gameconfig;

import com.nornelio.wordsbase.R;
import com.nornelio.wordsbase.keys.GameSettings;

/**
 * Identity of EightQueens for promotion from another game: package, name, icon, promo text and id.
 * Every other field keeps its GameSettings default.
 */
public class EightQueensConfig extends GameSettings {

    public EightQueensConfig(){super();

        //Basic app identification
        userName = "com.nornelio.queens";
        appNameRes = R.string.app_queens;
        iconRes = R.drawable.icon_queens;
        // Must match the id GameNames gives this game (25).
        gameId = 25;

        //Home Activity
        emptyText = R.string.hads_eq_description;

    }

    /**
     * Static, so callers can read the animation id from the class without building a config
     * object.
     */
    public static final int animationResId = R.anim.anim_queens;

}
