// Stand-in for Google Play Games services' RealTimeMessage (not available here): the bytes one participant sent
// to another.
package com.google.android.gms.games.multiplayer.realtime;

public final class RealTimeMessage {

    private final byte[] messageData;

    /**
     * No sender id here, unlike Play Games.
     */
    RealTimeMessage(byte[] messageData) {
        this.messageData = messageData;
    }

    public byte[] getMessageData() {
        return messageData;
    }
}
