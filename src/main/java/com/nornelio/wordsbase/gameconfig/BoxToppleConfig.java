/*
 * Fills in the GameSettings fields that identify BoxTopple in cross-promotion, and exposes its
 * promo animation as a class constant.
 */
package com.nornelio.wordsbase.gameconfig;

import com.nornelio.wordsbase.R;
import com.nornelio.wordsbase.keys.GameSettings;

/**
 * Identity of BoxTopple for promotion from another game: package, name, icon, promo text and id.
 * Every other field keeps its GameSettings default.
 */
public class BoxToppleConfig extends GameSettings {

    public BoxToppleConfig(){super();

        //Basic app identification
        userName = "com.nornelio.boxtopple";
        appNameRes = R.string.app_boxtopple;
        iconRes = R.drawable.icon_boxtopple;
        // Must match the id GameNames gives this game (19).
        gameId = 19;

        //Home Activity
        emptyText = R.string.hads_bt_description;

    }

    /**
     * Static, so callers can read the animation id from the class without building a config
     * object.
     */
    public static final int animationResId = R.anim.anim_boxtopple;

}
