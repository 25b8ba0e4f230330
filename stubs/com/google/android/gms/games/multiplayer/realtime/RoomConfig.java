// Stand-in for Google Play Games services' RoomConfig (not available here): what a client asks for when it
// creates or joins a real-time room, and where the room's news goes.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;

import java.util.ArrayList;

public final class RoomConfig {

    private static final String KEY_MIN_PLAYERS = "min_automatch_players";
    private static final String KEY_MAX_PLAYERS = "max_automatch_players";
    private static final String KEY_EXCLUSIVE_BIT_MASK = "exclusive_bit_mask";

    private final RoomUpdateListener roomUpdateListener;
    private final RoomStatusUpdateListener roomStatusUpdateListener;
    private final RealTimeMessageReceivedListener messageReceivedListener;
    private final String invitationId;
    private final ArrayList<String> invitedPlayerIds;
    private final Bundle autoMatchCriteria;

    private RoomConfig(Builder builder) {
        roomUpdateListener = builder.roomUpdateListener;
        roomStatusUpdateListener = builder.roomStatusUpdateListener;
        messageReceivedListener = builder.messageReceivedListener;
        invitationId = builder.invitationId;
        invitedPlayerIds = new ArrayList<>(builder.invitedPlayerIds);
        autoMatchCriteria = builder.autoMatchCriteria;
    }

    public static Builder builder(RoomUpdateListener listener) {
        return new Builder(listener);
    }

    public static Bundle createAutoMatchCriteria(int minAutoMatchPlayers, int maxAutoMatchPlayers, long exclusiveBitMask) {
        Bundle criteria = new Bundle();
        criteria.putInt(KEY_MIN_PLAYERS, minAutoMatchPlayers);
        criteria.putInt(KEY_MAX_PLAYERS, maxAutoMatchPlayers);
        criteria.putLong(KEY_EXCLUSIVE_BIT_MASK, exclusiveBitMask);
        return criteria;
    }

    /**
     * These getters are package-private in this stub, unlike Play Games services, where
     * RoomConfig's getters are public and the invited players come back as a String array.
     */
    RoomUpdateListener getRoomUpdateListener() {
        return roomUpdateListener;
    }

    RoomStatusUpdateListener getRoomStatusUpdateListener() {
        return roomStatusUpdateListener;
    }

    RealTimeMessageReceivedListener getMessageReceivedListener() {
        return messageReceivedListener;
    }

    String getInvitationId() {
        return invitationId;
    }

    ArrayList<String> getInvitedPlayerIds() {
        return invitedPlayerIds;
    }

    Bundle getAutoMatchCriteria() {
        return autoMatchCriteria;
    }

    static int minPlayers(Bundle criteria) {
        return criteria == null ? 0 : criteria.getInt(KEY_MIN_PLAYERS);
    }

    static int maxPlayers(Bundle criteria) {
        return criteria == null ? 0 : criteria.getInt(KEY_MAX_PLAYERS);
    }

    static long exclusiveBitMask(Bundle criteria) {
        return criteria == null ? 0 : criteria.getLong(KEY_EXCLUSIVE_BIT_MASK);
    }

    public static final class Builder {

        private final RoomUpdateListener roomUpdateListener;
        private RoomStatusUpdateListener roomStatusUpdateListener;
        private RealTimeMessageReceivedListener messageReceivedListener;
        private String invitationId;
        private final ArrayList<String> invitedPlayerIds = new ArrayList<>();
        private Bundle autoMatchCriteria;

        /**
         * A null RoomUpdateListener is kept as given here, unlike Play Games services, whose
         * builder rejects a missing one.
         */
        private Builder(RoomUpdateListener listener) {
            roomUpdateListener = listener;
        }

        public Builder setRoomStatusUpdateListener(RoomStatusUpdateListener listener) {
            roomStatusUpdateListener = listener;
            return this;
        }

        public Builder setMessageReceivedListener(RealTimeMessageReceivedListener listener) {
            messageReceivedListener = listener;
            return this;
        }

        public Builder setInvitationIdToAccept(String invitationId) {
            this.invitationId = invitationId;
            return this;
        }

        public Builder addPlayersToInvite(ArrayList<String> playerIds) {
            invitedPlayerIds.addAll(playerIds);
            return this;
        }

        public Builder setAutoMatchCriteria(Bundle autoMatchCriteria) {
            this.autoMatchCriteria = autoMatchCriteria;
            return this;
        }

        public RoomConfig build() {
            return new RoomConfig(this);
        }
    }
}
