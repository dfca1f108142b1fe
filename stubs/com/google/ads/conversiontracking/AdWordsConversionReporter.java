/* Stand-in for AdWords conversion tracking, which no registry here serves: it logs the report. */
package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

public class AdWordsConversionReporter {
    public static void reportWithConversionId(Context context, String conversionId, String label,
                                              String value, boolean isRepeatable) {
        Log.i("AdWordsConversionReporter", conversionId + " " + label + " " + value + " " + isRepeatable);
    }
}
