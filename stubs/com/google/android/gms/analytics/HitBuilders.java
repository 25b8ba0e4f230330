// Stand-in for Google Analytics' HitBuilders (not available here): build the parameters of one hit as a map.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public final class HitBuilders {

    /**
     * These keys differ from the SDK's, which uses parameter names such as &t, &ec and &ea.
     */
    static final String KEY_HIT_TYPE = "hit_type";
    static final String KEY_SCREEN_NAME = "screen_name";
    static final String KEY_CATEGORY = "category";
    static final String KEY_ACTION = "action";
    static final String KEY_LABEL = "label";
    static final String KEY_VALUE = "value";

    private HitBuilders() {
    }

    public static class ScreenViewBuilder {

        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            hit.put(KEY_HIT_TYPE, "screenview");
            return hit;
        }
    }

    public static class EventBuilder {

        private final Map<String, String> hit = new HashMap<>();

        public EventBuilder() {
            hit.put(KEY_HIT_TYPE, "event");
        }

        public EventBuilder setCategory(String category) {
            hit.put(KEY_CATEGORY, category);
            return this;
        }

        public EventBuilder setAction(String action) {
            hit.put(KEY_ACTION, action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            hit.put(KEY_LABEL, label);
            return this;
        }

        public EventBuilder setValue(long value) {
            hit.put(KEY_VALUE, Long.toString(value));
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(hit);
        }
    }
}
