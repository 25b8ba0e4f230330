/*
 * Fills in the GameSettings fields that identify WordSearchSnake in cross-promotion, and exposes
 * its promo animation as a class constant.
 */
package com.nornelio.wordsbase.gameconfig;

import com.nornelio.wordsbase.R;
import com.nornelio.wordsbase.keys.GameSettings;

/**
 * Identity of WordSearchSnake for promotion from another game: package, name, icon, promo text and id.
 * Every other field keeps its GameSettings default.
 */
public class WordSearchSnakeConfig extends GameSettings {

    public WordSearchSnakeConfig(){super();

        //Basic app identification
        userName = "com.nornelio.wordsearchsnake";
        appNameRes = R.string.app_wordsearchsnake;
        iconRes = R.drawable.icon_wordsearchsnake;
        // Must match the id GameNames gives this game (38).
        gameId = 38;

        //Home Activity
        emptyText = R.string.hads_wss_description;

    }

    /**
     * Static, so callers can read the animation id from the class without building a config
     * object.
     */
    public static final int animationResId = R.anim.anim_wordsearchsnake;

}
