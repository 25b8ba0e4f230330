// Stand-in for the Play Games sample's BaseGameActivity (not available here): an AppCompatActivity that owns a
// GameHelper; shouldStart, read in onCreate, decides whether each start reports the sign-in state.
package com.google.example.games.basegameutils;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.common.api.GoogleApiClient;

public abstract class BaseGameActivity extends AppCompatActivity implements GameHelper.GameHelperListener {

    protected GameHelper mHelper;
    protected boolean shouldStart = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mHelper = new GameHelper();
        mHelper.setConnectOnStart(shouldStart);
        mHelper.setup(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mHelper.onStart();
    }

    /**
     * In this stub the helper disconnects only when the activity is destroyed, while the sample's
     * activity disconnects in onStop, so a stopped activity here keeps the player signed in.
     */
    @Override
    protected void onDestroy() {
        mHelper.onDestroy();
        super.onDestroy();
    }

    public GameHelper getGameHelper() {
        return mHelper;
    }

    protected GoogleApiClient getApiClient() {
        return mHelper.getApiClient();
    }

    protected boolean isSignedIn() {
        return mHelper.isSignedIn();
    }

    protected void beginUserInitiatedSignIn() {
        mHelper.beginUserInitiatedSignIn();
    }

    protected void signOut() {
        mHelper.signOut();
    }

    protected String getInvitationId() {
        return mHelper.getInvitationId();
    }
}
