/*
 * Fills in the GameSettings fields that identify Traffic in cross-promotion, and exposes its promo
 * animation as a class constant.
 */
package com.nornelio.wordsbase.gameconfig;

import com.nornelio.wordsbase.R;
import com.nornelio.wordsbase.keys.GameSettings;

/**
 * Identity of Traffic for promotion from another game: package, name, icon, promo text and id.
 * Every other field keeps its GameSettings default.
 */
public class TrafficConfig extends GameSettings {

    public TrafficConfig(){super();

        //Basic app identification
        userName = "com.nornelio.unblock";
        appNameRes = R.string.app_traffic;
        iconRes = R.drawable.icon_traffic;
        // Must match the id GameNames gives this game (36).
        gameId = 36;

        //Home Activity
        emptyText = R.string.hads_tr_description;

    }

    /**
     * Named animResId here rather than animationResId, so code that reads it must use this name.
     */
    public static final int animResId = R.anim.anim_traffic;

}
