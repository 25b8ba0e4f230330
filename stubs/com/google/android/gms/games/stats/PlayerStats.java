// Stand-in for Google Play Games services' PlayerStats (not available here): what is known about the local player;
// -1 marks values that only the service could work out.
package com.google.android.gms.games.stats;

public final class PlayerStats {

    /**
     * Private in this stub, so callers cannot compare against PlayerStats.UNSET_VALUE as they can
     * with the public class.
     */
    private static final float UNSET_VALUE = -1.0f;

    private final int daysSinceLastPlayed;
    private final int numberOfPurchases;

    PlayerStats(int daysSinceLastPlayed, int numberOfPurchases) {
        this.daysSinceLastPlayed = daysSinceLastPlayed;
        this.numberOfPurchases = numberOfPurchases;
    }

    public float getAverageSessionLength() {
        return UNSET_VALUE;
    }

    public float getChurnProbability() {
        return UNSET_VALUE;
    }

    public int getDaysSinceLastPlayed() {
        return daysSinceLastPlayed;
    }

    public int getNumberOfPurchases() {
        return numberOfPurchases;
    }

    public int getNumberOfSessions() {
        return (int) UNSET_VALUE;
    }

    public float getSessionPercentile() {
        return UNSET_VALUE;
    }

    public float getSpendPercentile() {
        return UNSET_VALUE;
    }

    public float getSpendProbability() {
        return UNSET_VALUE;
    }

    public float getHighSpenderProbability() {
        return UNSET_VALUE;
    }

    public float getTotalSpendNext28Days() {
        return UNSET_VALUE;
    }
}
