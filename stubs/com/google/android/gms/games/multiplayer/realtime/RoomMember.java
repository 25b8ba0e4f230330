// Part of the stand-in for Google Play Games services' real-time multiplayer (not available here): one participant
// of an in-process room, with the client and listeners its messages go to.
package com.google.android.gms.games.multiplayer.realtime;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.multiplayer.Participant;

final class RoomMember implements Participant {

    final String participantId;
    final String playerId;
    final boolean autoMatched;
    /** Set when an invited player is asked; null for the creator and auto-matched players. */
    String invitationId;
    int status;
    boolean connected = false;
    GoogleApiClient client;
    RoomConfig config;

    RoomMember(String participantId, String playerId, boolean autoMatched, int status) {
        this.participantId = participantId;
        this.playerId = playerId;
        this.autoMatched = autoMatched;
        this.status = status;
    }

    @Override
    public String getParticipantId() {
        return participantId;
    }

    @Override
    public int getStatus() {
        return status;
    }

    @Override
    public boolean isConnectedToRoom() {
        return connected;
    }
}
