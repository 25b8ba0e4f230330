/*
 * Sets only identification, the analytics field and the home description on top of the
 * GameSettings constructor. Every other inherited field, avatarUrl included, keeps the value the
 * base constructor gave it.
 */
package com.nornelio.wordsbase.gameconfig;

import com.nornelio.wordsbase.R;
import com.nornelio.wordsbase.keys.GameSettings;

public class TanksConfig extends GameSettings {

    public TanksConfig(){super();

        //Basic app identification
        userName = "com.nornelio.tanks";
        gameName = "TANKS";
        appNameRes = R.string.app_tanks;
        iconRes = R.drawable.icon_tanks;
        // Matches GameNames: nameFromId(39) returns "TANKS", and "TANKS" lowercases to "tanks",
        // which idFromName maps to 39.
        gameId = 39;

        //Google Analytics
        lastWord = "YOUR_ANALYTICS_TRACKING_ID";

        //Home Activity
        emptyText = R.string.hads_ta_description;

    }

    public static final int animResId = R.anim.anim_tanks;
    
}
