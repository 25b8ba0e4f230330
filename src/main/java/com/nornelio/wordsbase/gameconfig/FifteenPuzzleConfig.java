/*
 * Fills in the GameSettings fields that identify FifteenPuzzle in cross-promotion, and exposes its
 * promo animation as a class constant.
 */
package com.nornelio.wordsbase.gameconfig;

import com.nornelio.wordsbase.R;
import com.nornelio.wordsbase.keys.GameSettings;

/**
 * Identity of FifteenPuzzle for promotion from another game: package, name, icon, promo text and id.
 * Every other field keeps its GameSettings default.
 */
public class FifteenPuzzleConfig extends GameSettings {

    /**
     * super() runs first, so these assignments replace the parent's defaults rather than being
     * overwritten by them.
     */
    public FifteenPuzzleConfig(){super();

        //Basic app identification
        userName = "com.nornelio.fifteen";
        appNameRes = R.string.app_fifteen;
        iconRes = R.drawable.icon_fifteen;
        // Must match the id GameNames gives this game (9).
        gameId = 9;

        //Home Activity
        emptyText = R.string.hads_fp_description;

    }

    public static final int animationResId = R.anim.anim_fifteen;

}
