/*
 * Each delivery takes the next id from a static counter, keeps its newly acquired lock in a static
 * map under that id and passes the id to the service as an intent extra. completeWakefulIntent
 * then looks the id up, removes the entry and releases the lock, so it only has an effect after
 * onReceive has run for the same intent.
 */
package us.com.zalrotro.hmn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Receives GCM messages and hands them to GCMIntentService while holding a partial wake lock,
 * which GCMIntentService releases through completeWakefulIntent.
 */
public class GCMBroadcastReceiver extends BroadcastReceiver {
    private static final String EXTRA_WAKE_LOCK_ID = "us.com.zalrotro.hmn.WAKE_LOCK_ID";
    private static final Map<Integer, PowerManager.WakeLock> wakeLocks = new HashMap<Integer, PowerManager.WakeLock>();
    /**
     * Starts at 1, so 0, which getIntExtra returns when the extra is missing, never matches a
     * stored lock.
     */
    private static int nextId = 1;

    @Override
    public void onReceive(Context context, Intent intent) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "GCMBroadcastReceiver");
        wakeLock.acquire();
        Intent service = new Intent(intent).setClass(context, GCMIntentService.class);
        // The put and the increment share one lock, so two deliveries cannot be given the same id.
        synchronized (wakeLocks) {
            wakeLocks.put(nextId, wakeLock);
            service.putExtra(EXTRA_WAKE_LOCK_ID, nextId++);
        }
        context.startService(service);
    }

    public static void completeWakefulIntent(Intent intent) {
        PowerManager.WakeLock wakeLock;
        synchronized (wakeLocks) {
            // Removing the entry means a second call for the same intent finds null and releases
            // nothing.
            wakeLock = wakeLocks.remove(intent.getIntExtra(EXTRA_WAKE_LOCK_ID, 0));
        }
        if (wakeLock != null) {
            wakeLock.release();
        }
    }
}
