// Part of the in-process Google Play services stand-ins (not available here): finds the running application and
// tells when it has been replaced (a new process, or a new Robolectric test), so kept state starts empty again.
package com.google.android.gms.common.api;

import android.content.Context;

public final class ProcessState {

    private static Object application = null;
    private static int generation = 0;

    private ProcessState() {
    }

    /** The running application, or null outside an Android runtime. */
    public static Context currentApplication() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }

    /** Goes up each time the running application is a different one from the last call's. */
    public static synchronized int generation() {
        Object current = currentApplication();
        if (current != application) {
            application = current;
            generation++;
        }
        return generation;
    }
}
