/*
 * Stand-in for the Facebook SDK's app-events logger, served only as an .aar: it logs each event
 * with the app's package name, instead of sending it.
 */
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public class AppEventsLogger {
    private final String packageName;

    private AppEventsLogger(String packageName) {
        this.packageName = packageName;
    }

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger(context.getPackageName());
    }

    public static void activateApp(Context context) {
        Log.i("AppEventsLogger", "activateApp " + context.getPackageName());
    }

    public void logEvent(String eventName) {
        Log.i("AppEventsLogger", eventName + " " + packageName);
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        Log.i("AppEventsLogger", eventName + " " + valueToSum + " " + parameters + " " + packageName);
    }

    /**
     * Does nothing; the real logger sends queued events.
     */
    public void flush() {
    }
}
