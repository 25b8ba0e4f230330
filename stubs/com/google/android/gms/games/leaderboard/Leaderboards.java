// Stand-in for Google Play Games services' Leaderboards API (not available here): keeps each player's best
// (highest) score per leaderboard in memory and reads it back; the screens are plain intents.
package com.google.android.gms.games.leaderboard;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ProcessState;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;

import java.util.HashMap;
import java.util.Map;

public final class Leaderboards {

    public static final String ACTION_SHOW_LEADERBOARDS = "com.google.android.gms.games.SHOW_LEADERBOARDS";
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    /** Extra of the leaderboard intent: the leaderboard id. */
    public static final String EXTRA_LEADERBOARD_ID = "leaderboard_id";
    /** Extra of the leaderboard intents: Bundle of leaderboard id to the player's best score (long). */
    public static final String EXTRA_SCORES = "scores";

    public interface LoadPlayerScoreResult extends Result {
        /** Null when the player has no score on the leaderboard. */
        LeaderboardScore getScore();
    }

    private final Map<String, Map<String, Long>> bestScores = new HashMap<>();
    private int generation = 0;

    public Leaderboards() {
    }

    public synchronized void submitScore(GoogleApiClient client, String leaderboardId, long score) {
        startIfNewProcess();
        String player = Games.Players.getCurrentPlayerId(client);
        if (!bestScores.containsKey(player)) {
            bestScores.put(player, new HashMap<String, Long>());
        }
        Long best = bestScores.get(player).get(leaderboardId);
        // Always keeps the higher score here, while Play Games leaderboards can also be ordered so
        // that a lower score is the better one.
        if (best == null || score > best) {
            bestScores.get(player).put(leaderboardId, score);
        }
    }

    /** Every span and collection reads the player's all-time best, the only score kept. */
    public synchronized PendingResult<LoadPlayerScoreResult> loadCurrentPlayerLeaderboardScore(
            GoogleApiClient client, String leaderboardId, int span, int leaderboardCollection) {
        startIfNewProcess();
        String player = Games.Players.getCurrentPlayerId(client);
        Long best = bestScores.containsKey(player) ? bestScores.get(player).get(leaderboardId) : null;
        final LeaderboardScore score = best == null ? null : new LeaderboardScore(best);
        return new PendingResult<LoadPlayerScoreResult>(new LoadPlayerScoreResult() {
            @Override
            public Status getStatus() {
                return new Status(GamesStatusCodes.STATUS_OK);
            }

            @Override
            public LeaderboardScore getScore() {
                return score;
            }
        });
    }

    public synchronized Intent getAllLeaderboardsIntent(GoogleApiClient client) {
        startIfNewProcess();
        Intent intent = new Intent(ACTION_SHOW_LEADERBOARDS);
        intent.putExtra(EXTRA_SCORES, scoresOf(Games.Players.getCurrentPlayerId(client)));
        return intent;
    }

    public synchronized Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
        startIfNewProcess();
        Intent intent = new Intent(ACTION_SHOW_LEADERBOARD);
        intent.putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
        intent.putExtra(EXTRA_SCORES, scoresOf(Games.Players.getCurrentPlayerId(client)));
        return intent;
    }

    private Bundle scoresOf(String player) {
        Bundle scores = new Bundle();
        if (bestScores.containsKey(player)) {
            for (Map.Entry<String, Long> entry : bestScores.get(player).entrySet()) {
                scores.putLong(entry.getKey(), entry.getValue());
            }
        }
        return scores;
    }

    /** A new process starts with nothing kept. */
    private void startIfNewProcess() {
        if (generation != ProcessState.generation()) {
            generation = ProcessState.generation();
            bestScores.clear();
        }
    }
}
