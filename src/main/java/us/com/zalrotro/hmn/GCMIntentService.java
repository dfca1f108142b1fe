/*
 * Turns incoming cloud messages into status-bar notifications. onHandleIntent acts only on plain
 * message types. If the app requests DISABLE_KEYGUARD, it wakes the screen and lifts the keyguard.
 * It then builds a notification from the intent extras whose tap opens the launcher URI, and
 * re-enables the keyguard in finally. Send-error and deleted types fall through with no action,
 * and getPermissionList with hasPermission decides whether the wake and unlock steps run.
 */
package us.com.zalrotro.hmn;

import android.app.IntentService;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GCMIntentService extends IntentService {
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    public GCMIntentService() {
        super("GCMIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        String messageType = gcm.getMessageType(intent);
        // Only a bundle with extras is examined; an empty one goes straight to completion.
        if (!extras.isEmpty()) { // has effect of unparcelling Bundle
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {

                //Start WakeScreen
                KeyguardManager.KeyguardLock klock = null;
                try {
                    // Null when the package lookup fails, which hasPermission treats as not
                    // granted.
                    final String[] permissionList = getPermissionList(this);
                    boolean doUnlock = hasPermission(permissionList, "android.permission.DISABLE_KEYGUARD");

                    if (doUnlock) {
                        PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
                        // FULL_WAKE_LOCK with ACQUIRE_CAUSES_WAKEUP turns the screen on as soon as
                        // the lock is acquired, and ON_AFTER_RELEASE keeps it lit briefly after
                        // release, so acquiring and releasing at once still wakes the display.
                        PowerManager.WakeLock wakelock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK
                                | PowerManager.ACQUIRE_CAUSES_WAKEUP
                                | PowerManager.ON_AFTER_RELEASE, "Your App Tag");
                        wakelock.acquire();
                        wakelock.release();
                    }

                    if (doUnlock) {
                        KeyguardManager km = (KeyguardManager) this.getSystemService(Context.KEYGUARD_SERVICE);
                        klock = km.newKeyguardLock("");
                        // klock is set only here, so finally re-enables the keyguard only when it
                        // was disabled.
                        klock.disableKeyguard();
                    }

                    String launcher = intent.getStringExtra("launcher");
                    String tickerText = intent.getStringExtra("tickerText");
                    String contentTitle = intent.getStringExtra("contentTitle");
                    String contentText = intent.getStringExtra("contentText");

                    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    Notification notification = new Notification(R.drawable.icon, tickerText, System.currentTimeMillis());
                    // A missing launcher extra makes this throw; the catch drops it and no
                    // notification is shown.
                    Uri uri = Uri.parse(launcher);
                    Intent i = new Intent(Intent.ACTION_VIEW, uri);
                    PendingIntent contentIntent = PendingIntent.getActivity(this, 0, i, 0);
                    notification.setLatestEventInfo(this, contentTitle, contentText, contentIntent);
                    // Auto-cancel removes the notification from the bar once the user taps it.
                    notification.flags = Notification.FLAG_AUTO_CANCEL;
                    // Using R.string.app_name as the id means each new message replaces the
                    // previous notification instead of stacking.
                    notificationManager.notify(R.string.app_name, notification);
                } catch (Throwable t) {
                } finally {
                    // Re-enabled on every path, also when building the notification throws.
                    if (klock != null) {
                        klock.reenableKeyguard();
                    }
                }
            }
        }
        // Runs for every message type, including errors and deletions, once handling is done.
        GCMBroadcastReceiver.completeWakefulIntent(intent);
    }

    private String[] getPermissionList(Context context) {
        String[] perList = null;
        try {
            PackageManager pms = context.getPackageManager();
            // requestedPermissions lists what the manifest asks for, not what is granted; any
            // failure leaves the result null.
            perList = pms.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        } catch (Throwable t) {
        }
        return perList;
    }

    private boolean hasPermission(String[] permissionList, String checkPermission) {
        boolean result = false;

        if (permissionList != null && checkPermission != null) {
            for (String permission : permissionList) {
                // Exact, case-sensitive match, and the first hit ends the scan. A null list or
                // name gives false.
                if (permission.equals(checkPermission)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }
}
