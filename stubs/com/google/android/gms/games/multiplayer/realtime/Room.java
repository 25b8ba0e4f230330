// Stand-in for Google Play Games services' Room (not available here): a real-time room shared by clients in this
// process; parcelling keeps only its id, which finds the live room again.
package com.google.android.gms.games.multiplayer.realtime;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.games.multiplayer.Participant;

import java.util.ArrayList;

public final class Room implements Parcelable {

    private final String roomId;
    private final Bundle autoMatchCriteria;
    /** Players to invite; the room connects once they and the minimum of auto-matched players have joined. */
    final int invitedCount;
    final ArrayList<RoomMember> members = new ArrayList<>();
    String creatorId = null;
    boolean connected = false;

    Room(String roomId, Bundle autoMatchCriteria, int invitedCount) {
        this.roomId = roomId;
        this.autoMatchCriteria = autoMatchCriteria;
        this.invitedCount = invitedCount;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getCreatorId() {
        return creatorId;
    }

    /** Null when the room was not made with auto-match criteria. */
    public Bundle getAutoMatchCriteria() {
        return autoMatchCriteria;
    }

    public ArrayList<Participant> getParticipants() {
        synchronized (members) {
            return new ArrayList<Participant>(members);
        }
    }

    /** Participant id of the given player in this room, or null if the player is not in it. */
    public String getParticipantId(String playerId) {
        synchronized (members) {
            for (RoomMember member : members) {
                if (member.playerId.equals(playerId)) {
                    return member.participantId;
                }
            }
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(roomId);
    }

    public static final Creator<Room> CREATOR = new Creator<Room>() {
        @Override
        public Room createFromParcel(Parcel in) {
            String id = in.readString();
            Room room = RealTimeMultiplayer.findRoom(id);
            // An id with no live room in this process gives a new room with no members, creator or
            // criteria, unlike the real Room, whose parcel carries all its data.
            return room != null ? room : new Room(id, null, 0);
        }

        @Override
        public Room[] newArray(int size) {
            return new Room[size];
        }
    };
}
