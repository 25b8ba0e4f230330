/*
 * Fills in the GameSettings fields that identify Words in cross-promotion, and exposes its promo
 * animation as a class constant.
 */
package com.nornelio.wordsbase.gameconfig;

import com.nornelio.wordsbase.R;
import com.nornelio.wordsbase.keys.GameSettings;

/**
 * Identity of Words for promotion from another game: package, name, icon, promo text and id.
 * Every other field keeps its GameSettings default.
 */
public class WordsConfig extends GameSettings {

    /**
     * super() runs first, so these assignments replace the parent's defaults.
     */
    public WordsConfig(){super();

        //Basic app identification
        userName = "com.nornelio.words";
        appNameRes = R.string.app_words;
        iconRes = R.drawable.icon_words;
        // Must match the id GameNames gives this game (18).
        gameId = 18;

        //Home Activity
        emptyText = R.string.hads_wg_description;

    }

    public static final int animationResId = R.anim.anim_words;

}
