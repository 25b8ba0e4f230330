/*
 * Fills in the GameSettings fields that identify ColorRings in cross-promotion, and exposes its
 * promo animation as a class constant.
 */
package com.nornelio.wordsbase.gameconfig;

import com.nornelio.wordsbase.R;
import com.nornelio.wordsbase.keys.GameSettings;

/**
 * Identity of ColorRings for promotion from another game: package, name, icon, promo text and id.
 * Every other field keeps its GameSettings default.
 */
public class ColorRingsConfig extends GameSettings {

    /**
     * super() runs first, so these assignments replace the parent's defaults rather than being
     * overwritten by them.
     */
    public ColorRingsConfig(){super();

        //Basic app identification
        userName = "com.nornelio.rings";
        appNameRes = R.string.app_rings;
        iconRes = R.drawable.icon_rings;
        // Must match the id GameNames gives this game (40).
        gameId = 40;

        //Home Activity
        emptyText = R.string.hads_cr_description;

    }

    public static final int animationResId = R.anim.anim_rings;

}
