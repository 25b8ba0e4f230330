// Stand-in for Google Play Games services' Events API (not available here): keeps event counts per player in
// memory.
package com.google.android.gms.games.event;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ProcessState;
import com.google.android.gms.games.Games;

import java.util.HashMap;
import java.util.Map;

public final class Events {

    private final Map<String, Map<String, Long>> counts = new HashMap<>();
    private int generation = 0;

    public Events() {
    }

    public synchronized void increment(GoogleApiClient client, String eventId, int incrementAmount) {
        startIfNewProcess();
        String player = Games.Players.getCurrentPlayerId(client);
        if (!counts.containsKey(player)) {
            counts.put(player, new HashMap<String, Long>());
        }
        Long count = counts.get(player).get(eventId);
        counts.get(player).put(eventId, (count == null ? 0L : count) + incrementAmount);
    }

    /** A new process starts with nothing kept. */
    private void startIfNewProcess() {
        if (generation != ProcessState.generation()) {
            generation = ProcessState.generation();
            counts.clear();
        }
    }
}
