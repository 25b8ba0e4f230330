// Stand-in for Google Play Games services' RealTimeMultiplayer API (not available here): rooms live in this process;
// clients asking for auto-match are put into one room, invited players join by invitation id, reliable messages go
// straight to the other participants' listeners. Every callback is posted on the main looper.
package com.google.android.gms.games.multiplayer.realtime;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ProcessState;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;
import com.google.android.gms.games.multiplayer.Invitation;
import com.google.android.gms.games.multiplayer.Multiplayer;
import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class RealTimeMultiplayer {

    public static final int REAL_TIME_MESSAGE_FAILED = -1;
    public static final String ACTION_SHOW_SELECT_OPPONENTS = "com.google.android.gms.games.SHOW_SELECT_OPPONENTS";
    public static final String ACTION_SHOW_WAITING_ROOM = "com.google.android.gms.games.SHOW_REAL_TIME_WAITING_ROOM";
    /** Extras of the select-opponents intent: how many opponents may be picked. */
    public static final String EXTRA_MIN_OPPONENTS = "min_opponents";
    public static final String EXTRA_MAX_OPPONENTS = "max_opponents";
    /** Extra of the waiting room intent, which also carries the room as Multiplayer.EXTRA_ROOM. */
    public static final String EXTRA_MIN_PARTICIPANTS_TO_START = "min_participants_to_start";

    public interface ReliableMessageSentCallback {
        void onRealTimeMessageSent(int statusCode, int tokenId, String recipientParticipantId);
    }

    /** Live rooms by id, in the order they were made. */
    private static final Map<String, Room> rooms = new LinkedHashMap<>();
    private static int lastRoomNumber = 0;
    private static int lastInvitationNumber = 0;
    private static int lastToken = 0;
    private static int generation = 0;

    public RealTimeMultiplayer() {
    }

    static Room findRoom(String roomId) {
        synchronized (rooms) {
            startIfNewProcess();
            return rooms.get(roomId);
        }
    }

    public void create(GoogleApiClient client, RoomConfig config) {
        String player = Games.Players.getCurrentPlayerId(client);
        synchronized (rooms) {
            startIfNewProcess();
            Bundle criteria = config.getAutoMatchCriteria();
            Room open = config.getInvitedPlayerIds().isEmpty() ? findOpenRoom(criteria, player) : null;
            if (open != null) {
                RoomMember member = addMember(open, player, true, Participant.STATUS_JOINED, client, config);
                postRoomCreated(config, open);
                memberJoined(open, member);
                return;
            }
            final Room room = new Room("room_" + (++lastRoomNumber), criteria, config.getInvitedPlayerIds().size());
            rooms.put(room.getRoomId(), room);
            RoomMember creator = addMember(room, player, false, Participant.STATUS_JOINED, client, config);
            room.creatorId = creator.participantId;
            final List<String> invited = new ArrayList<>();
            for (String invitee : config.getInvitedPlayerIds()) {
                RoomMember member = addMember(room, invitee, false, Participant.STATUS_INVITED, null, null);
                member.invitationId = "invitation_" + (++lastInvitationNumber);
                invited.add(member.participantId);
                Games.Invitations.deliver(invitee, new Invitation(member.invitationId));
            }
            postRoomCreated(config, room);
            if (!invited.isEmpty()) {
                postStatus(creator, s -> s.onPeerInvitedToRoom(room, invited));
            }
            if (criteria != null) {
                postStatus(creator, s -> s.onRoomAutoMatching(room));
            }
        }
    }

    public void join(GoogleApiClient client, RoomConfig config) {
        String player = Games.Players.getCurrentPlayerId(client);
        final RoomUpdateListener listener = config.getRoomUpdateListener();
        synchronized (rooms) {
            startIfNewProcess();
            for (Room room : rooms.values()) {
                for (RoomMember member : room.members) {
                    if (member.status == Participant.STATUS_INVITED && member.playerId.equals(player)
                            && member.invitationId.equals(config.getInvitationId())) {
                        member.status = Participant.STATUS_JOINED;
                        member.client = client;
                        member.config = config;
                        if (listener != null) {
                            post(() -> listener.onJoinedRoom(GamesStatusCodes.STATUS_OK, room));
                        }
                        memberJoined(room, member);
                        return;
                    }
                }
            }
        }
        if (listener != null) {
            post(() -> listener.onJoinedRoom(GamesStatusCodes.STATUS_INVALID_REAL_TIME_ROOM_ID, null));
        }
    }

    public void leave(GoogleApiClient client, final RoomUpdateListener listener, final String roomId) {
        synchronized (rooms) {
            startIfNewProcess();
            Room room = rooms.get(roomId);
            RoomMember leaving = room == null ? null : memberOf(room, client);
            if (leaving != null) {
                boolean wasConnected = leaving.connected;
                leaving.status = Participant.STATUS_LEFT;
                leaving.connected = false;
                List<String> ids = Collections.singletonList(leaving.participantId);
                boolean anyoneLeft = false;
                for (RoomMember other : room.members) {
                    if (other.status != Participant.STATUS_JOINED) {
                        continue;
                    }
                    anyoneLeft = true;
                    if (wasConnected && other.connected) {
                        postStatus(other, s -> s.onP2PDisconnected(leaving.participantId));
                        postStatus(other, s -> s.onPeersDisconnected(room, ids));
                    }
                    postStatus(other, s -> s.onPeerLeft(room, ids));
                }
                if (!anyoneLeft) {
                    rooms.remove(roomId);
                }
            }
        }
        if (listener != null) {
            post(() -> listener.onLeftRoom(GamesStatusCodes.STATUS_OK, roomId));
        }
    }

    /** The callback may be null. Returns the message token, or REAL_TIME_MESSAGE_FAILED. */
    public int sendReliableMessage(GoogleApiClient client, final ReliableMessageSentCallback callback,
                                   byte[] messageData, String roomId, final String recipientParticipantId) {
        int status;
        int token;
        synchronized (rooms) {
            startIfNewProcess();
            token = ++lastToken;
            Room room = rooms.get(roomId);
            RoomMember sender = room == null ? null : memberOf(room, client);
            RoomMember recipient = null;
            if (sender != null) {
                for (RoomMember member : room.members) {
                    if (member.participantId.equals(recipientParticipantId)) {
                        recipient = member;
                    }
                }
            }
            if (sender == null) {
                status = GamesStatusCodes.STATUS_REAL_TIME_ROOM_NOT_JOINED;
            } else if (recipient == null || !recipient.connected || !sender.connected) {
                status = GamesStatusCodes.STATUS_PARTICIPANT_NOT_CONNECTED;
            } else {
                status = GamesStatusCodes.STATUS_OK;
                final RealTimeMessageReceivedListener receiver = recipient.config.getMessageReceivedListener();
                final RealTimeMessage message = new RealTimeMessage(messageData.clone());
                if (receiver != null) {
                    post(() -> receiver.onRealTimeMessageReceived(message));
                }
            }
        }
        if (callback != null) {
            final int sentStatus = status;
            final int sentToken = token;
            post(() -> callback.onRealTimeMessageSent(sentStatus, sentToken, recipientParticipantId));
        }
        return status == GamesStatusCodes.STATUS_OK ? token : REAL_TIME_MESSAGE_FAILED;
    }

    public Intent getSelectOpponentsIntent(GoogleApiClient client, int minPlayers, int maxPlayers) {
        Games.Players.getCurrentPlayerId(client);
        Intent intent = new Intent(ACTION_SHOW_SELECT_OPPONENTS);
        intent.putExtra(EXTRA_MIN_OPPONENTS, minPlayers);
        intent.putExtra(EXTRA_MAX_OPPONENTS, maxPlayers);
        return intent;
    }

    public Intent getWaitingRoomIntent(GoogleApiClient client, Room room, int minParticipantsToStart) {
        Games.Players.getCurrentPlayerId(client);
        Intent intent = new Intent(ACTION_SHOW_WAITING_ROOM);
        intent.putExtra(Multiplayer.EXTRA_ROOM, room);
        intent.putExtra(EXTRA_MIN_PARTICIPANTS_TO_START, minParticipantsToStart);
        return intent;
    }

    /** The newest invitation to the client's player that is still open, or null. */
    public Invitation getPendingInvitation(GoogleApiClient client) {
        if (client == null || !client.isConnected()) {
            return null;
        }
        Invitation newest = null;
        synchronized (rooms) {
            startIfNewProcess();
            for (Room room : rooms.values()) {
                for (RoomMember member : room.members) {
                    if (member.status == Participant.STATUS_INVITED && member.playerId.equals(client.getPlayerId())) {
                        newest = new Invitation(member.invitationId);
                    }
                }
            }
        }
        return newest;
    }

    /** A new process starts with no rooms. Called holding the rooms lock. */
    private static void startIfNewProcess() {
        if (generation != ProcessState.generation()) {
            generation = ProcessState.generation();
            rooms.clear();
        }
    }

    /** An auto-match room with a free auto-match place, matching criteria and without this player. */
    private static Room findOpenRoom(Bundle criteria, String player) {
        if (criteria == null) {
            return null;
        }
        for (Room room : rooms.values()) {
            Bundle open = room.getAutoMatchCriteria();
            if (open == null || room.getParticipantId(player) != null) {
                continue;
            }
            long masks = RoomConfig.exclusiveBitMask(open) & RoomConfig.exclusiveBitMask(criteria);
            int autoMatched = 0;
            for (RoomMember member : room.members) {
                if (member.autoMatched && member.status == Participant.STATUS_JOINED) {
                    autoMatched++;
                }
            }
            if (masks == 0 && autoMatched < RoomConfig.maxPlayers(open)) {
                return room;
            }
        }
        return null;
    }

    private static RoomMember addMember(Room room, String player, boolean autoMatched, int status,
                                        GoogleApiClient client, RoomConfig config) {
        synchronized (room.members) {
            RoomMember member = new RoomMember("p_" + (room.members.size() + 1), player, autoMatched, status);
            member.client = client;
            member.config = config;
            room.members.add(member);
            return member;
        }
    }

    private static RoomMember memberOf(Room room, GoogleApiClient client) {
        for (RoomMember member : room.members) {
            if (member.client == client && member.status == Participant.STATUS_JOINED) {
                return member;
            }
        }
        return null;
    }

    /** Tells the others about the newcomer and connects the room once enough players have joined. */
    private static void memberJoined(Room room, RoomMember newcomer) {
        List<String> ids = Collections.singletonList(newcomer.participantId);
        List<RoomMember> joined = new ArrayList<>();
        for (RoomMember member : room.members) {
            if (member.status == Participant.STATUS_JOINED) {
                joined.add(member);
                if (member != newcomer) {
                    postStatus(member, s -> s.onPeerJoined(room, ids));
                }
            }
        }
        if (room.connected) {
            connect(room, joined, Collections.singletonList(newcomer));
        } else if (joined.size() >= 1 + room.invitedCount + RoomConfig.minPlayers(room.getAutoMatchCriteria())) {
            room.connected = true;
            for (RoomMember member : joined) {
                postStatus(member, s -> s.onRoomConnecting(room));
            }
            connect(room, joined, joined);
        }
    }

    /**
     * Only onConnectedToRoom and onPeersConnected are posted here and onP2PConnected never is,
     * though leave posts onP2PDisconnected; Play Games calls onP2PConnected for each peer it
     * connects to.
     */
    private static void connect(Room room, List<RoomMember> joined, List<RoomMember> newcomers) {
        List<String> newIds = new ArrayList<>();
        for (RoomMember member : newcomers) {
            member.connected = true;
            newIds.add(member.participantId);
        }
        for (RoomMember member : joined) {
            if (newcomers.contains(member)) {
                List<String> peers = new ArrayList<>();
                for (RoomMember other : joined) {
                    if (other != member) {
                        peers.add(other.participantId);
                    }
                }
                postStatus(member, s -> s.onConnectedToRoom(room));
                if (!peers.isEmpty()) {
                    postStatus(member, s -> s.onPeersConnected(room, peers));
                }
                final RoomUpdateListener listener = member.config.getRoomUpdateListener();
                if (listener != null) {
                    post(() -> listener.onRoomConnected(GamesStatusCodes.STATUS_OK, room));
                }
            } else {
                postStatus(member, s -> s.onPeersConnected(room, newIds));
            }
        }
    }

    private static void postRoomCreated(RoomConfig config, final Room room) {
        final RoomUpdateListener listener = config.getRoomUpdateListener();
        if (listener != null) {
            post(() -> listener.onRoomCreated(GamesStatusCodes.STATUS_OK, room));
        }
    }

    private interface StatusCall {
        void on(RoomStatusUpdateListener listener);
    }

    private static void postStatus(RoomMember member, final StatusCall call) {
        final RoomStatusUpdateListener listener = member.config == null ? null : member.config.getRoomStatusUpdateListener();
        if (listener != null) {
            post(() -> call.on(listener));
        }
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
