/*
 * Fills in the GameSettings fields that identify DictionaryGame in cross-promotion, and exposes
 * its promo animation as a class constant.
 */
package com.nornelio.wordsbase.gameconfig;

import com.nornelio.wordsbase.R;
import com.nornelio.wordsbase.keys.GameSettings;

/**
 * Identity of DictionaryGame for promotion from another game: package, name, icon, promo text and id.
 * Every other field keeps its GameSettings default.
 */
public class DictionaryGameConfig extends GameSettings {

    /**
     * All of the work happens in this constructor, after super() has set the parent's defaults
     * that these lines then replace.
     */
    public DictionaryGameConfig(){super();

        //Basic app identification
        userName = "com.nornelio.dictionary";
        appNameRes = R.string.app_dictionary;
        iconRes = R.drawable.icon_dictionary;
        // Must match the id GameNames gives this game (5).
        gameId = 5;

        //Home Activity
        emptyText = R.string.hads_dg_description;

    }

    public static final int animationResId = R.anim.anim_dictionary;

}
