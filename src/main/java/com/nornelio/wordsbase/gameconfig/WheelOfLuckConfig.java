/*
 * Fills in the GameSettings fields that identify WheelOfLuck in cross-promotion, and exposes its
 * promo animation as a class constant.
 */
package com.nornelio.wordsbase.gameconfig;

import com.nornelio.wordsbase.R;
import com.nornelio.wordsbase.keys.GameSettings;

/**
 * Identity of WheelOfLuck for promotion from another game: package, name, icon, promo text and id.
 * Every other field keeps its GameSettings default.
 */
public class WheelOfLuckConfig extends GameSettings {

    public WheelOfLuckConfig(){super();

        //Basic app identification
        userName = "com.nornelio.wheelofluck";
        appNameRes = R.string.app_wheelofluck;
        iconRes = R.drawable.icon_wheelofluck;
        // Must match the id GameNames gives this game (7).
        gameId = 7;

        //Home Activity
        emptyText = R.string.hads_wl_description;

    }

    /**
     * Named animResId rather than animationResId, so code that reads it must use this name.
     */
    public static final int animResId = R.anim.anim_wheelofluck;

}
