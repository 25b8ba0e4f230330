// Stand-in for Firebase Cloud Messaging's FirebaseMessagingService (not available here): a service that nothing
// pushes to here; onMessageReceived does nothing unless overridden.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
