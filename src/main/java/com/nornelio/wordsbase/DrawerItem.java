/*
 * Holds one drawer entry's type, id, title and icon resource ids and an optional Intent, all fixed
 * when it is built. DrawerAdapter reads the type to pick a layout and enabled state, and the
 * resource ids to fill the row.
 */
package com.nornelio.wordsbase;

import android.content.Intent;

public class DrawerItem {
    public enum ItemType {
        /**
         * Order matters, because DrawerAdapter uses each constant's ordinal as its view type.
         */
        FEATURE_IMAGE, GROUP, SETTINGS, BUY, DOWNLOAD, GOOGLE_PLAY_GAMES, INVITE, SHARE, LIKE, RATE
    }

    private ItemType type = null;
    private int iconRes = 0, titleRes = 0, id = 0;
    private Intent intent = null;

    public DrawerItem(ItemType type, int id, int titleRes, int iconRes, Intent intent) {
        this.type = type;
        this.titleRes = titleRes;
        this.iconRes = iconRes;
        this.intent = intent;
        this.id = id;
    }

    public DrawerItem(ItemType type, int id, int titleRes, int iconRes) {
        this(type, id, titleRes, iconRes, null);
    }

    public ItemType getType() {
        return type;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public Intent getIntent() {
        return intent;
    }

    public int getId() {
        return id;
    }
}
