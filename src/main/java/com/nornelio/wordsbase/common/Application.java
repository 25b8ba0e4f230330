/*
 * Application class that takes its multidex support from MultiDexApplication and adds nothing of
 * its own.
 */
package com.nornelio.wordsbase.common;

import android.support.multidex.MultiDexApplication;

public class Application extends MultiDexApplication {
}
