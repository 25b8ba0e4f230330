/*
 * Sends analytics to two backends at once: Firebase Analytics and, when a tracker id is
 * configured, a Google Analytics tracker. init must run first; until then both fields are null and
 * each track method only writes its log line. Every track method builds the same event twice, once
 * as a Firebase bundle and once as a tracker hit. Each backend has its own try block, so a failure
 * in one neither stops the other nor reaches the caller. dispatchHits sends queued tracker hits
 * without waiting for the dispatch period.
 */
package com.nornelio.wordsbase.ads;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.analytics.FirebaseAnalytics;

import com.nornelio.wordsbase.common.Logger;
import com.nornelio.wordsbase.keys.SettingsManager;

public class Analytics {

    /**
     * Created eagerly when the class loads, so getInstance never returns null; the two backend
     * fields stay null until init runs.
     */
    private static volatile Analytics instance = new Analytics();

    private FirebaseAnalytics firebaseAnalytics = null;
    private Tracker tracker = null;

    private Analytics() {
    }

    public static Analytics getInstance() {
        return instance;
    }

    /**
     * Reads the context from SettingsManager, so that must be set up before this runs. The tracker
     * is built only when getLastWord is non-empty, and that value is used as the tracker id. With
     * it empty, tracker stays null and every tracker branch below is skipped.
     */
    public void init() {
        firebaseAnalytics = FirebaseAnalytics.getInstance(SettingsManager.getInstance().getContext());
        firebaseAnalytics.setAnalyticsCollectionEnabled(true);

        if(!TextUtils.isEmpty(SettingsManager.getInstance().getLastWord())) {
            GoogleAnalytics ga = GoogleAnalytics.getInstance(SettingsManager.getInstance().getContext());
            // Queued tracker hits go out every 30 seconds; dispatchHits sends them sooner.
            ga.setLocalDispatchPeriod(30);
            tracker = ga.newTracker(SettingsManager.getInstance().getLastWord());
            tracker.setAnonymizeIp(true);
            // A rate of 100 keeps every hit, so none is sampled out. Automatic activity tracking
            // is switched off, so tracker screen views come only from trackScreen.
            tracker.setSampleRate(100d);
            tracker.enableExceptionReporting(false);
            tracker.enableAutoActivityTracking(false);
        }
    }

    /**
     * Records a screen three ways: as a generic view event through trackView, as Firebase's
     * current screen for the given activity, and as a tracker screen view.
     */
    public void trackScreen(Activity activity, String screenName) {
        // The getGameName value is prefixed with a slash, e.g. "x" and "menu" give "x/menu". Firebase
        // also gets the bare screenName as the screen class.
        String name = SettingsManager.getInstance().getGameName() + "/" + screenName;
        trackView("screen", "view", name);

        try {
            if(firebaseAnalytics != null) {
                firebaseAnalytics.setCurrentScreen(activity, name, screenName);
            }
        } catch (Exception e) { }

        try {
            if(tracker != null) {
                // The name is set on the tracker before sending so the screen-view hit carries it;
                // it also stays set for later hits from this tracker.
                tracker.setScreenName(name);
                tracker.send(new HitBuilders.ScreenViewBuilder().build());
            }
        } catch (Exception e) { }
    }

    /**
     * The arguments are mapped crosswise: label becomes Firebase ITEM_NAME and the tracker action,
     * while action becomes Firebase ITEM_ID and the tracker label. Each call is logged first, even
     * when neither backend is ready.
     */
    public void trackView(String category, String label, String action) {
        Logger.logAnalytics("[view] " + category + "," + label + "," + action);

        try {
            if(firebaseAnalytics != null) {
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, category);
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, label);
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, action);
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
            }
        } catch (Exception e) { }

        try {
            if(tracker != null) {
                tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(label).setLabel(action).build());
            }
        } catch (Exception e) { }
    }

    /**
     * Uses the same mapping as trackView, plus a value. Firebase receives the double unchanged,
     * but the tracker takes a long, so the cast truncates toward zero: 2.9 is sent as 2 and -1.5
     * as -1.
     */
    public void trackViewWithValue(String category, String label, String action, double value) {
        Logger.logAnalytics("[view] " + category + "," + label + "," + action + "," + value);

        try {
            if(firebaseAnalytics != null) {
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, category);
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, label);
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, action);
                bundle.putDouble(FirebaseAnalytics.Param.VALUE, value);
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
            }
        } catch (Exception e) { }

        try {
            if(tracker != null) {
                tracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(label).setLabel(action).setValue((long)value).build());
            }
        } catch (Exception e) { }
    }

    /**
     * The two backends get different fields. Firebase's post_score event carries score and level
     * but not name, while the tracker event carries name and score but not level.
     */
    public void trackScore(String name, long level, long score) {
        Logger.logAnalytics("[score] " + name + "," + level + "," + score);

        try {
            if(firebaseAnalytics != null) {
                Bundle bundle = new Bundle();
                bundle.putLong("score", score);
                bundle.putLong("level", level);
                firebaseAnalytics.logEvent("post_score", bundle);
            }
        } catch (Exception e) { }

        try {
            if(tracker != null) {
                tracker.send(new HitBuilders.EventBuilder().setCategory("google_play_games").setAction("score").setLabel(name).setValue(score).build());
            }
        } catch (Exception e) { }
    }

    /**
     * Firebase gets an unlock_achievement event with the name as achievement_id; the tracker gets
     * the name as the label under the google_play_games category.
     */
    public void trackAchievement(String name) {
        Logger.logAnalytics("[achievement] " + name);

        try {
            if(firebaseAnalytics != null) {
                Bundle bundle = new Bundle();
                bundle.putString("achievement_id", name);
                firebaseAnalytics.logEvent("unlock_achievement", bundle);
            }
        } catch (Exception e) { }

        try {
            if(tracker != null) {
                tracker.send(new HitBuilders.EventBuilder().setCategory("google_play_games").setAction("achievement").setLabel(name).build());
            }
        } catch (Exception e) { }
    }

    /**
     * Uses the fixed category "ads". name and label land in ITEM_NAME and ITEM_ID for Firebase,
     * and in action and label for the tracker.
     */
    public void trackAd(String name, String label) {
        Logger.logAnalytics("[ad] " + name + "," + label);

        try {
            if(firebaseAnalytics != null) {
                Bundle bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "ads");
                bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, name);
                bundle.putString(FirebaseAnalytics.Param.ITEM_ID, label);
                firebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle);
            }
        } catch (Exception e) { }

        try {
            if(tracker != null) {
                tracker.send(new HitBuilders.EventBuilder().setCategory("ads").setAction(name).setLabel(label).build());
            }
        } catch (Exception e) { }
    }

    /**
     * Gets the GoogleAnalytics instance again instead of using the tracker field, so it also runs
     * when init built no tracker; any error is swallowed.
     */
    public void dispatchHits() {
        try {
            GoogleAnalytics.getInstance(SettingsManager.getInstance().getContext()).dispatchLocalHits();
        } catch (Exception e) { }
    }

}
