/*
 * Handles incoming push messages by deferring to the base messaging service and then logging that
 * one arrived; the message content is not read here.
 */
package com.nornelio.wordsbase.notification;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.nornelio.wordsbase.common.Logger;

public class GameNotificationService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Logger.logNotification("message received");

    }
}
