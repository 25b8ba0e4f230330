/*
 * Sets only the package name, title, icon and id of Truco in a GameSettings; emptyText keeps
 * whatever value the parent gives it.
 */
package com.nornelio.wordsbase.gameconfig;

import com.nornelio.wordsbase.R;
import com.nornelio.wordsbase.keys.GameSettings;

/**
 * Identity of Truco for promotion from another game: package, name, icon, promo text and id.
 * Every other field keeps its GameSettings default.
 */
public class TrucoConfig extends GameSettings {

    /**
     * This config has no animation constant, unlike most of its siblings.
     */
    public TrucoConfig(){super();

        //Basic app identification
        userName = "com.nornelio.truco";
        appNameRes = R.string.app_truco;
        iconRes = R.drawable.icon_truco;
        // Must match the id GameNames gives this game (37).
        gameId = 37;

    }

}
