// Stand-in for Google Play Games services' LeaderboardScore (not available here): one player's score on a
// leaderboard.
package com.google.android.gms.games.leaderboard;

public final class LeaderboardScore {

    private final long rawScore;

    LeaderboardScore(long rawScore) {
        this.rawScore = rawScore;
    }

    public long getRawScore() {
        return rawScore;
    }
}
