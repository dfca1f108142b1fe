/* Stand-in for AdWords automated usage reporting, which no registry here serves: it logs the call. */
package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

public class AdWordsAutomatedUsageReporter {
    public static void enableAutomatedUsageReporting(Context context, String conversionId) {
        Log.i("AdWordsAutomatedUsageReporter", conversionId);
    }
}
