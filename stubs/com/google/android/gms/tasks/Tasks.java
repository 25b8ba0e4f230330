// Stand-in for Google Play services' Tasks (not available here): makes finished Tasks.
package com.google.android.gms.tasks;

public final class Tasks {

    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new Task<>(true, result);
    }
}
