// Stand-in for Firebase Instance ID's FirebaseInstanceIdService (not available here): a service whose token never
// changes here; onTokenRefresh does nothing unless overridden.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
