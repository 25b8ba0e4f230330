/*
 * Fills in the GameSettings fields that identify WordSearch1 in cross-promotion, and exposes its
 * promo animation as a class constant.
 */
package com.nornelio.wordsbase.gameconfig;

import com.nornelio.wordsbase.R;
import com.nornelio.wordsbase.keys.GameSettings;

/**
 * Identity of WordSearch1 for promotion from another game: package, name, icon, promo text and id.
 * Every other field keeps its GameSettings default.
 */
public class WordSearch1Config extends GameSettings {

    public WordSearch1Config(){super();

        //Basic app identification
        userName = "com.nornelio.wordsearch";
        appNameRes = R.string.app_wordsearch1;
        iconRes = R.drawable.icon_wordsearch1;
        // Must match the id GameNames gives this game (2).
        gameId = 2;

        //Home Activity
        emptyText = R.string.hads_ws_description;

    }

    /**
     * Named animResId rather than animationResId, so code that reads it must use this name.
     */
    public static final int animResId = R.anim.anim_wordsearch1;

}
