// Stand-in for Google Play Games services' RealTimeMessageReceivedListener (not available here).
package com.google.android.gms.games.multiplayer.realtime;

public interface RealTimeMessageReceivedListener {

    void onRealTimeMessageReceived(RealTimeMessage message);
}
