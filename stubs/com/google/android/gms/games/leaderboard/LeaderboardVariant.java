// Stand-in for Google Play Games services' LeaderboardVariant (not available here): collection and time span codes.
package com.google.android.gms.games.leaderboard;

public final class LeaderboardVariant {

    public static final int COLLECTION_PUBLIC = 0;
    public static final int TIME_SPAN_ALL_TIME = 2;

    private LeaderboardVariant() {
    }
}
