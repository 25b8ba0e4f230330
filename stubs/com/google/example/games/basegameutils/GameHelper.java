// Stand-in for the Play Games sample's GameHelper (not available here): signs a local player in when the user asks,
// through the in-process GoogleApiClient, and tells its listener on the main looper.
package com.google.example.games.basegameutils;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.multiplayer.Invitation;

public class GameHelper {

    public interface GameHelperListener {
        void onSignInFailed();

        void onSignInSucceeded();
    }

    private final GoogleApiClient apiClient = new GoogleApiClient();
    private GameHelperListener listener = null;
    private boolean connectOnStart = true;
    private String invitationId = null;

    public void setup(GameHelperListener listener) {
        this.listener = listener;
    }

    /** When set, each start reports the sign-in state: succeeded if the player is signed in, failed otherwise. */
    public void setConnectOnStart(boolean connectOnStart) {
        this.connectOnStart = connectOnStart;
    }

    public void onStart() {
        // In this stub the client is not connected here, unlike the sample's helper, which
        // connects on start; this only reports whether the client is already connected.
        if (connectOnStart) {
            notifyListener(apiClient.isConnected());
        }
    }

    /** Ends the connection for good, freeing the player for another client; the listener hears nothing more. */
    public void onDestroy() {
        listener = null;
        apiClient.disconnect();
    }

    public GoogleApiClient getApiClient() {
        return apiClient;
    }

    public boolean isSignedIn() {
        return apiClient.isConnected();
    }

    public void beginUserInitiatedSignIn() {
        // In this stub sign-in always succeeds with no UI, while the sample's helper may show a
        // resolution screen and report a failure.
        apiClient.connect();
        notifyListener(true);
    }

    public void signOut() {
        apiClient.disconnect();
        invitationId = null;
    }

    /** Id of an invitation to the player found when signing in, until cleared. */
    public String getInvitationId() {
        return invitationId;
    }

    public void clearInvitation() {
        invitationId = null;
    }

    private void notifyListener(final boolean success) {
        if (success && invitationId == null) {
            Invitation invitation = Games.RealTimeMultiplayer.getPendingInvitation(apiClient);
            invitationId = invitation != null ? invitation.getInvitationId() : null;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            // Nothing is told once the activity is gone, and a success is dropped if the player signed out meanwhile.
            if (listener == null || success != apiClient.isConnected()) {
                return;
            }
            if (success) {
                listener.onSignInSucceeded();
            } else {
                listener.onSignInFailed();
            }
        });
    }
}
