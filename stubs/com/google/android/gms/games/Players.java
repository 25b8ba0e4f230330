// Stand-in for Google Play Games services' Players API (not available here): tells which local player a client
// has signed in.
package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Players {

    Players() {
    }

    /** Throws IllegalStateException when the client is missing or not signed in, as the service does. */
    public String getCurrentPlayerId(GoogleApiClient client) {
        if (client == null || !client.isConnected()) {
            throw new IllegalStateException("GoogleApiClient is not connected");
        }
        return client.getPlayerId();
    }
}
