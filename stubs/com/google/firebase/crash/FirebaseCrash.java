// Stand-in for Firebase Crash Reporting (not available here): keeps the newest reported throwables in memory and
// logs them; nothing is sent.
package com.google.firebase.crash;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class FirebaseCrash {

    private static final String TAG = "FirebaseCrash";
    private static final int MAX_REPORTS = 100;
    private static final List<Throwable> reports = new ArrayList<>();

    private FirebaseCrash() {
    }

    public static synchronized void report(Throwable throwable) {
        Log.w(TAG, "report", throwable);
        reports.add(throwable);
        if (reports.size() > MAX_REPORTS) {
            reports.remove(0);
        }
    }
}
