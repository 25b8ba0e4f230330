/*
 * Receives instance-ID token refresh callbacks, passing each to the base service first and then
 * writing a log entry.
 */
package com.nornelio.wordsbase.notification;

import com.google.firebase.iid.FirebaseInstanceIdService;
import com.nornelio.wordsbase.common.Logger;

public class GameNotificationIdService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        Logger.logNotification("token refreshed");
    }
}
