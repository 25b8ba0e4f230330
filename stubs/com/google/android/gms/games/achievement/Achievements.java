// Stand-in for Google Play Games services' Achievements API (not available here): keeps unlocks and step counts
// per player in memory; the achievements screen intent carries the player's current state.
package com.google.android.gms.games.achievement;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ProcessState;
import com.google.android.gms.games.Games;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public final class Achievements {

    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
    /** Extra of the achievements intent: ids unlocked by the player (ArrayList of String). */
    public static final String EXTRA_UNLOCKED = "unlocked";
    /** Extra of the achievements intent: Bundle of achievement id to steps taken (int). */
    public static final String EXTRA_STEPS = "steps";

    private final Map<String, Set<String>> unlocked = new HashMap<>();
    private final Map<String, Map<String, Integer>> steps = new HashMap<>();
    private int generation = 0;

    public Achievements() {
    }

    public synchronized void unlock(GoogleApiClient client, String id) {
        startIfNewProcess();
        String player = Games.Players.getCurrentPlayerId(client);
        if (!unlocked.containsKey(player)) {
            unlocked.put(player, new LinkedHashSet<String>());
        }
        unlocked.get(player).add(id);
    }

    /**
     * Steps pile up without limit and the achievement is never unlocked here, while Play Games
     * stops at the achievement's total steps and unlocks it once that total is reached.
     */
    public synchronized void increment(GoogleApiClient client, String id, int numSteps) {
        startIfNewProcess();
        String player = Games.Players.getCurrentPlayerId(client);
        if (!steps.containsKey(player)) {
            steps.put(player, new LinkedHashMap<String, Integer>());
        }
        Integer taken = steps.get(player).get(id);
        steps.get(player).put(id, (taken == null ? 0 : taken) + numSteps);
    }

    public synchronized Intent getAchievementsIntent(GoogleApiClient client) {
        startIfNewProcess();
        String player = Games.Players.getCurrentPlayerId(client);
        Intent intent = new Intent(ACTION_SHOW_ACHIEVEMENTS);
        Set<String> ids = unlocked.get(player);
        intent.putStringArrayListExtra(EXTRA_UNLOCKED, ids == null ? new ArrayList<String>() : new ArrayList<>(ids));
        Bundle taken = new Bundle();
        if (steps.containsKey(player)) {
            for (Map.Entry<String, Integer> entry : steps.get(player).entrySet()) {
                taken.putInt(entry.getKey(), entry.getValue());
            }
        }
        intent.putExtra(EXTRA_STEPS, taken);
        return intent;
    }

    /** A new process starts with nothing kept. */
    private void startIfNewProcess() {
        if (generation != ProcessState.generation()) {
            generation = ProcessState.generation();
            unlocked.clear();
            steps.clear();
        }
    }
}
