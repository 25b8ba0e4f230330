// Stand-in for the Vungle publisher SDK (not available here): one instance per process that only follows the
// activity's pause and resume; it never plays an ad.
package com.vungle.publisher;

public final class VunglePub {

    private static final VunglePub instance = new VunglePub();

    private boolean paused = false;

    private VunglePub() {
    }

    public static VunglePub getInstance() {
        return instance;
    }

    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
    }
}
