package com.milelix.tools;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The app's Application. It holds the default Analytics tracker for the id in FParame._appData.
 */
public class GooglemTracker extends Application
{
    private Tracker mTracker;

    /**
     * Synchronized so that racing first calls build a single tracker. A later change to the
     * "tracker" id is not picked up.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(FParame._appData.get("tracker"));
        }
        return mTracker;
    }
}
