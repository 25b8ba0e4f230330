/*
 * Fills in the GameSettings fields that identify WordSearch3 in cross-promotion, and exposes its
 * promo animation as a class constant.
 */
package com.nornelio.wordsbase.gameconfig;

import com.nornelio.wordsbase.R;
import com.nornelio.wordsbase.keys.GameSettings;

/**
 * Identity of WordSearch3 for promotion from another game: package, name, icon, promo text and id.
 * Every other field keeps its GameSettings default.
 */
public class WordSearch3Config extends GameSettings {

    public WordSearch3Config(){super();

        //Basic app identification
        userName = "com.nornelio.wordsearch3";
        appNameRes = R.string.app_wordsearch3;
        iconRes = R.drawable.icon_wordsearch3;
        // Must match the id GameNames gives this game (10).
        gameId = 10;

        //Home Activity
        emptyText = R.string.hads_ws3_description;

    }

    /**
     * Named animResId rather than animationResId, so code that reads it must use this name.
     */
    public static final int animResId = R.anim.anim_wordsearch3;

}
