// Stand-in for Google Analytics' Tracker (not available here): keeps its settings and the hits it is given, in
// memory; nothing is sent.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Tracker {

    /** Only the newest hits are kept. */
    private static final int MAX_HITS = 500;

    private final String trackingId;
    private final List<Map<String, String>> hits = new ArrayList<>();
    private String screenName = null;
    private boolean anonymizeIp = false;
    private double sampleRate = 100d;
    private boolean exceptionReporting = false;
    private boolean autoActivityTracking = false;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setAnonymizeIp(boolean anonymize) {
        anonymizeIp = anonymize;
    }

    public void setSampleRate(double sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void enableExceptionReporting(boolean enable) {
        exceptionReporting = enable;
    }

    public void enableAutoActivityTracking(boolean enable) {
        autoActivityTracking = enable;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /** Keeps a copy of the hit with the current screen name; the oldest hit goes beyond MAX_HITS. */
    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        if (screenName != null) {
            hit.put(HitBuilders.KEY_SCREEN_NAME, screenName);
        }
        hits.add(hit);
        if (hits.size() > MAX_HITS) {
            hits.remove(0);
        }
    }
}
