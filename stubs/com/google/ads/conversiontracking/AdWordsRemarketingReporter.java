/* Stand-in for AdWords remarketing, which no registry here serves: it logs the report. */
package com.google.ads.conversiontracking;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class AdWordsRemarketingReporter {
    public static void reportWithConversionId(Context context, String conversionId, Map<String, Object> customParameters) {
        Log.i("AdWordsRemarketingReporter", conversionId + " " + customParameters);
    }
}
