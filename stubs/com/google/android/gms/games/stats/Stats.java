// Stand-in for Google Play Games services' Stats API (not available here): the signed-in player is playing now and
// has bought nothing here; every other statistic is unavailable (-1).
package com.google.android.gms.games.stats;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.GamesStatusCodes;

public final class Stats {

    public interface LoadPlayerStatsResult extends Result {
        PlayerStats getPlayerStats();
    }

    public Stats() {
    }

    public PendingResult<LoadPlayerStatsResult> loadPlayerStats(GoogleApiClient client, boolean forceReload) {
        Games.Players.getCurrentPlayerId(client);
        final PlayerStats stats = new PlayerStats(0, 0);
        return new PendingResult<LoadPlayerStatsResult>(new LoadPlayerStatsResult() {
            @Override
            public Status getStatus() {
                // forceReload is ignored and the status is always OK in this stub; the real call
                // can fail, for example with no network.
                return new Status(GamesStatusCodes.STATUS_OK);
            }

            @Override
            public PlayerStats getPlayerStats() {
                return stats;
            }
        });
    }
}
