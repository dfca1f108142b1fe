/*
 * Sends GCM-shaped broadcasts through GCMBroadcastReceiver and GCMIntentService under Robolectric.
 * It then checks the notification posted under the id R.string.app_name, that the receiver's wake
 * lock is released once the service has run, and the keyguard state. deliver runs each step by
 * hand: the broadcast, then the main looper, then the started service's onHandleIntent on the test
 * thread, so every later check sees finished work.
 */
package us.com.zalrotro.hmn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class GCMIntentServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Delivers a message as GCM does and runs the service that the receiver starts; returns the receiver's lock. */
    private PowerManager.WakeLock deliver(Intent message) {
        // Only a receiver registered for this GCM receive action, with the app's package as
        // category, picks the broadcast up.
        app.sendBroadcast(message.setAction("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName()));
        // sendBroadcast only queues the delivery; idling the main looper runs onReceive.
        shadowOf(Looper.getMainLooper()).idle();
        // This is read before the service runs, so the latest lock is the one the receiver
        // acquired.
        PowerManager.WakeLock receiverLock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(receiverLock.isHeld());
        Intent started = shadowOf(app).getNextStartedService();
        // onHandleIntent is called directly with the started intent, which carries the receiver's
        // wake-lock id, so the release can be checked right after.
        Robolectric.buildService(GCMIntentService.class, started).create().get().onHandleIntent(started);
        assertFalse(receiverLock.isHeld());
        return receiverLock;
    }

    private Notification posted() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Gives null when nothing was posted under this id.
        return shadowOf(manager).getNotification(R.string.app_name);
    }

    private boolean keyguardEnabled() {
        KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
        return shadowOf(keyguard.newKeyguardLock("test")).isEnabled();
    }

    @Test
    public void pushedMessagePostsNotificationThatOpensTheLauncher() {
        PowerManager.WakeLock receiverLock = deliver(new Intent().putExtra("launcher", "hmn://open")
                .putExtra("tickerText", "News").putExtra("contentTitle", "Title").putExtra("contentText", "Text"));

        Notification notification = posted();
        assertEquals(R.drawable.icon, notification.icon);
        assertEquals("Title", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Text", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The flags must be exactly auto-cancel, with no other bit set.
        assertEquals(Notification.FLAG_AUTO_CANCEL, notification.flags);
        Intent opened = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("hmn://open"), opened.getData());
        // the screen was woken with a lock of the service's own, and the keyguard is back
        assertNotSame(receiverLock, ShadowPowerManager.getLatestWakeLock());
        assertTrue(keyguardEnabled());
    }

    @Test
    public void messagesThatShowNothingStillReleaseTheWakeLock() {
        // A ticker alone, without a launcher or title, posts nothing; deliver still checks that
        // the lock is released.
        deliver(new Intent().putExtra("tickerText", "News"));
        assertNull(posted());
        assertTrue(keyguardEnabled());

        // A deleted-messages type posts nothing, even though a launcher is given.
        deliver(new Intent().putExtra("message_type", "deleted_messages").putExtra("launcher", "hmn://open"));
        assertNull(posted());
    }
}
