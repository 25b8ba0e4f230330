// Stand-in for Google Play Games services' Invitations API (not available here): a registered listener hears of
// invitations to its player on the main looper; the inbox is a plain intent carrying the newest pending invitation.
package com.google.android.gms.games.multiplayer;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Map;
import java.util.WeakHashMap;

public final class Invitations {

    public static final String ACTION_SHOW_INVITATIONS = "com.google.android.gms.games.SHOW_INVITATIONS";

    /** Weak both ways, so a registration does not keep a finished activity alive. */
    private final Map<GoogleApiClient, WeakReference<OnInvitationReceivedListener>> listeners = new WeakHashMap<>();

    public Invitations() {
    }

    public synchronized void registerInvitationListener(GoogleApiClient client, OnInvitationReceivedListener listener) {
        Games.Players.getCurrentPlayerId(client);
        listeners.put(client, new WeakReference<>(listener));
    }

    public Intent getInvitationInboxIntent(GoogleApiClient client) {
        Games.Players.getCurrentPlayerId(client);
        Intent intent = new Intent(ACTION_SHOW_INVITATIONS);
        Invitation invitation = Games.RealTimeMultiplayer.getPendingInvitation(client);
        if (invitation != null) {
            intent.putExtra(Multiplayer.EXTRA_INVITATION, invitation);
        }
        return intent;
    }

    /** Called by RealTimeMultiplayer when a player is invited: tells that player's registered listeners. */
    public synchronized void deliver(String playerId, final Invitation invitation) {
        for (Map.Entry<GoogleApiClient, WeakReference<OnInvitationReceivedListener>> entry : new ArrayList<>(listeners.entrySet())) {
            final OnInvitationReceivedListener listener = entry.getValue().get();
            if (listener != null && entry.getKey().isConnected() && playerId.equals(entry.getKey().getPlayerId())) {
                new Handler(Looper.getMainLooper()).post(() -> listener.onInvitationReceived(invitation));
            }
        }
    }
}
