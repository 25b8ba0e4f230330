// Stand-in for Google Play services' GoogleApiClient (not available here): a connection made in this process
// that signs in one local player; a client takes its earlier player again if free, else the lowest free player id.
package com.google.android.gms.common.api;

import java.util.HashSet;
import java.util.Set;

public class GoogleApiClient {

    /** Player ids of the clients connected right now, so two clients never share one. */
    private static final Set<String> playersInUse = new HashSet<>();
    private static int generation = 0;

    private String playerId = null;
    private int connectedGeneration = 0;
    /** The player this client had before, taken again on reconnecting when still free. */
    private String lastPlayerId = null;

    /**
     * Connects at once and calls no connection callbacks here, while Play services connects
     * asynchronously and reports the outcome through its ConnectionCallbacks.
     */
    public void connect() {
        synchronized (playersInUse) {
            if (playerId != null) {
                return;
            }
            if (generation != ProcessState.generation()) {
                generation = ProcessState.generation();
                playersInUse.clear();
            }
            if (lastPlayerId != null && !playersInUse.contains(lastPlayerId)) {
                playerId = lastPlayerId;
            } else {
                int n = 1;
                while (playersInUse.contains("player_" + n)) {
                    n++;
                }
                playerId = "player_" + n;
            }
            playersInUse.add(playerId);
            lastPlayerId = playerId;
            connectedGeneration = generation;
        }
    }

    public void disconnect() {
        synchronized (playersInUse) {
            if (playerId != null) {
                if (connectedGeneration == generation) {
                    playersInUse.remove(playerId);
                }
                playerId = null;
            }
        }
    }

    public boolean isConnected() {
        return playerId != null;
    }

    /** Id of the signed-in local player, or null while not connected. */
    public String getPlayerId() {
        return playerId;
    }
}
