// Stand-in for Firebase Analytics (not available here): keeps the logged events and the current screen in memory
// while collection is enabled; nothing is sent.
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {

    /** Only the newest events are kept. */
    private static final int MAX_EVENTS = 500;

    private static FirebaseAnalytics instance = null;

    private final List<Bundle> events = new ArrayList<>();
    private boolean collectionEnabled = true;
    private String screenName = null;
    private String screenClass = null;

    public static final class Event {
        public static final String VIEW_ITEM = "view_item";

        private Event() {
        }
    }

    public static final class Param {
        public static final String ITEM_CATEGORY = "item_category";
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
        public static final String VALUE = "value";

        private Param() {
        }
    }

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * In this stub the setting is kept only in memory, while the real setting persists across app
     * launches.
     */
    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        this.screenName = screenName;
        this.screenClass = screenClassOverride != null ? screenClassOverride : activity.getClass().getSimpleName();
    }

    /** Keeps the event as a copy of its parameters plus its name under "name". */
    public synchronized void logEvent(String name, Bundle params) {
        // In this stub the event name and parameters are not checked; real Firebase Analytics
        // drops events with invalid names, such as names over 40 characters.
        if (!collectionEnabled) {
            return;
        }
        Bundle event = params != null ? new Bundle(params) : new Bundle();
        event.putString("name", name);
        events.add(event);
        if (events.size() > MAX_EVENTS) {
            events.remove(0);
        }
    }
}
