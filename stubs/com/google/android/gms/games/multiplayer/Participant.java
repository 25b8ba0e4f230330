// Stand-in for Google Play Games services' Participant (not available here): a player's place in a real-time room.
package com.google.android.gms.games.multiplayer;

public interface Participant {

    int STATUS_INVITED = 1;
    int STATUS_JOINED = 2;
    int STATUS_LEFT = 4;

    String getParticipantId();

    int getStatus();

    boolean isConnectedToRoom();
}
