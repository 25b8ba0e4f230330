/*
 * Fills in the GameSettings fields that identify WordSearch2 in cross-promotion, and exposes its
 * promo animation as a class constant.
 */
package com.nornelio.wordsbase.gameconfig;

import com.nornelio.wordsbase.R;
import com.nornelio.wordsbase.keys.GameSettings;

/**
 * Identity of WordSearch2 for promotion from another game: package, name, icon, promo text and id.
 * Every other field keeps its GameSettings default.
 */
public class WordSearch2Config extends GameSettings {

    public WordSearch2Config(){super();

        //Basic app identification
        userName = "com.nornelio.wordsearch2";
        appNameRes = R.string.app_wordsearch2;
        iconRes = R.drawable.icon_wordsearch2;
        // Must match the id GameNames gives this game (6).
        gameId = 6;

        //Home Activity
        emptyText = R.string.hads_ws2_description;

    }

    /**
     * Named animResId rather than animationResId, so code that reads it must use this name.
     */
    public static final int animResId = R.anim.anim_wordsearch2;

}
