/*
 * Fetches Google Play Games player statistics for a signed-in API client, caches them in a
 * process-wide instance and forwards them to analytics. loadStats stores the client and player id,
 * then requests stats asynchronously. The callback passes a successful result to updateStats,
 * which copies every value, sets statsLoaded and calls reportStats. Getters expose the cached
 * values to other code. Until a load succeeds, they return the initial zeros and an empty player
 * id.
 */
package com.nornelio.wordsbase.ads;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.stats.PlayerStats;
import com.google.android.gms.games.stats.Stats;

import com.nornelio.wordsbase.common.Logger;

public class PlayerStatsTracker {

    private static volatile PlayerStatsTracker instance = new PlayerStatsTracker();

    private PlayerStatsTracker(){}

    public static PlayerStatsTracker getInstance() { return instance;}

    /**
     * Becomes true only after updateStats receives non-null stats and is never reset afterwards.
     */
    private boolean statsLoaded = false;
    private GoogleApiClient apiClient = null;
    private String playerId = "";
    /**
     * Each stat starts at 0 and keeps its last loaded value; every later successful load
     * overwrites all of them together.
     */
    private float averageSessionLength = 0;
    private float churnProbability = 0;
    private int daysSinceLastPlayed = 0;
    private int numberOfPurchases = 0;
    private int numberOfSessions = 0;
    private float sessionPercentile = 0;
    private float spendPercentile = 0;
    private float spendProbability = 0;
    private float highSpenderProbability = 0;
    private float totalSpendNext28Days = 0;


    public void loadStats(GoogleApiClient apiClient) {
        this.apiClient = apiClient;
        // Called outside the try block, so an exception here propagates to the caller and no stats
        // request is made.
        this.playerId = Games.Players.getCurrentPlayerId(this.apiClient);
        try {
            // Passing false lets the request use cached stats rather than forcing a fresh server
            // fetch.
            PendingResult<Stats.LoadPlayerStatsResult>  censusResult = Games.Stats.loadPlayerStats(this.apiClient, false);
            censusResult.setResultCallback(new ResultCallback() {
                @Override
                public void onResult(Result result) {
                    // The callback is a raw ResultCallback, so the result is cast here; the cast
                    // holds because the PendingResult is typed for LoadPlayerStatsResult.
                    handleStatsResult((Stats.LoadPlayerStatsResult)result);
                }
                public void handleStatsResult(Stats.LoadPlayerStatsResult result) {
                    try{
                        Status status = result.getStatus();
                        // A failed or missing status leaves the cached values and statsLoaded
                        // unchanged, and any exception while handling the result is swallowed.
                        if (status != null && status.isSuccess())
                            PlayerStatsTracker.getInstance().updateStats(result.getPlayerStats());} catch (Exception e){}
                }
            });
        } catch (Exception e){}
    }

    public void updateStats(PlayerStats playerStats){

        // A null argument is ignored entirely: no field changes and nothing is reported.
        if (playerStats != null) {

            averageSessionLength = playerStats.getAverageSessionLength();
            churnProbability = playerStats.getChurnProbability();
            daysSinceLastPlayed = playerStats.getDaysSinceLastPlayed();
            numberOfPurchases = playerStats.getNumberOfPurchases();
            numberOfSessions = playerStats.getNumberOfSessions();
            sessionPercentile = playerStats.getSessionPercentile();
            spendPercentile = playerStats.getSpendPercentile();
            spendProbability = playerStats.getSpendProbability();
            highSpenderProbability = playerStats.getHighSpenderProbability();
            totalSpendNext28Days = playerStats.getTotalSpendNext28Days();

            statsLoaded = true;

            // Reporting follows every successful load, so repeated loads send the statistics to
            // analytics again each time.
            reportStats();
        }
    }

    public boolean isStatsLoaded() {
        return this.statsLoaded;
    }
    public GoogleApiClient getApiClient() {
        return this.apiClient;
    }
    public String getPlayerId() {
        return this.playerId;
    }
    public float getSpendPercentile() {
        return this.spendPercentile;
    }
    public float getSpendProbability() {
        return this.spendProbability;
    }
    public float getHighSpenderProbability() {
        return this.highSpenderProbability;
    }
    public float getSessionPercentile() {
        return this.sessionPercentile;
    }
    public int getPurchaseCount() {return this.numberOfPurchases; }

    /**
     * Logs and tracks each stat under the player/statistics category, skipping any stat equal to
     * -1, which these checks treat as an unset value.
     */
    private void reportStats(){
        if (this.numberOfSessions != -1)
        {
            Logger.logPlayer("number_of_sessions = " + this.numberOfSessions);
            Analytics.getInstance().trackViewWithValue("player", "statistics", "number_of_sessions", this.numberOfSessions);
        }

        if (this.averageSessionLength != -1)
        {
            Logger.logPlayer("average_session_length = " + this.averageSessionLength);
            Analytics.getInstance().trackViewWithValue("player", "statistics", "average_session_length", this.averageSessionLength);
        }

        if (this.sessionPercentile != -1)
        {
            Logger.logPlayer("session_percentile = " + this.sessionPercentile);
            // Fractions are scaled by 100 before tracking, e.g. a percentile of 0.42 is sent as
            // 42; counts, days and session length are sent as they are.
            Analytics.getInstance().trackViewWithValue("player", "statistics", "session_percentile", this.sessionPercentile * 100);
        }

        if (this.daysSinceLastPlayed != -1)
        {
            Logger.logPlayer("days_since_last_played = " + this.daysSinceLastPlayed);
            Analytics.getInstance().trackViewWithValue("player", "statistics", "days_since_last_played", this.daysSinceLastPlayed);
        }

        if (this.churnProbability != -1)
        {
            Logger.logPlayer("churn_probability = " + this.churnProbability);
            Analytics.getInstance().trackViewWithValue("player", "statistics", "churn_probability", this.churnProbability * 100);
        }

        if (this.numberOfPurchases != -1)
        {
            Logger.logPlayer("number_of_purchases = " + this.numberOfPurchases);
            Analytics.getInstance().trackViewWithValue("player", "statistics", "number_of_purchases", this.numberOfPurchases);
        }

        if (this.spendPercentile != -1)
        {
            Logger.logPlayer("spend_percentile = " + this.spendPercentile);
            Analytics.getInstance().trackViewWithValue("player", "statistics", "spend_percentile", this.spendPercentile * 100);

            // The extra _from_spenders event fires only for a positive value, so a percentile of 0
            // is tracked once as spend_percentile and skipped here.
            if (this.spendPercentile > 0)
                Analytics.getInstance().trackViewWithValue("player", "statistics", "spend_percentile_from_spenders", this.spendPercentile * 100);
        }

        if (this.spendProbability != -1)
        {
            Logger.logPlayer("spend_probability = " + this.spendProbability);
            Analytics.getInstance().trackViewWithValue("player", "statistics", "spend_probability", this.spendProbability * 100);

            if (this.spendProbability > 0)
                Analytics.getInstance().trackViewWithValue("player", "statistics", "spend_probability_from_spenders", this.spendProbability * 100);
        }

        if (this.highSpenderProbability != -1)
        {
            Logger.logPlayer("high_spender_probability = " + this.highSpenderProbability);
            Analytics.getInstance().trackViewWithValue("player", "statistics", "high_spender_probability", this.highSpenderProbability * 100);

            if (this.highSpenderProbability > 0)
                Analytics.getInstance().trackViewWithValue("player", "statistics", "high_spender_probability_from_spenders", this.highSpenderProbability * 100);
        }

        // Spend is not scaled; e.g. 3.5 is tracked as 3.5, and when positive it is tracked under
        // both events.
        if (this.totalSpendNext28Days != -1)
        {
            Logger.logPlayer("total_spend_next_28_days = " + this.totalSpendNext28Days);
            Analytics.getInstance().trackViewWithValue("player", "statistics", "total_spend_next_28_days", this.totalSpendNext28Days);

            if (this.totalSpendNext28Days > 0)
                Analytics.getInstance().trackViewWithValue("player", "statistics", "total_spend_next_28_days_from_spenders", this.totalSpendNext28Days);
        }
    }
}
