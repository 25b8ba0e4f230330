/*
 * Sets only the package name, title, icon and id of FiveDice in a GameSettings; emptyText keeps
 * whatever value the parent gives it.
 */
package com.nornelio.wordsbase.gameconfig;

import com.nornelio.wordsbase.R;
import com.nornelio.wordsbase.keys.GameSettings;

/**
 * Identity of FiveDice for promotion from another game: package, name, icon, promo text and id.
 * Every other field keeps its GameSettings default.
 */
public class FiveDiceConfig extends GameSettings {

    /**
     * This config has no animation constant, unlike most of its siblings.
     */
    public FiveDiceConfig(){super();

        //Basic app identification
        userName = "com.nornelio.dice";
        appNameRes = R.string.app_dice;
        iconRes = R.drawable.icon_dice;
        // Must match the id GameNames gives this game (32).
        gameId = 32;

    }

}
