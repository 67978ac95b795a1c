/*
 * Checks that ScreenWakeLock holds a single wake lock tagged with the package name plus
 * "wake_lock". A timed acquire followed by an untimed one leaves it held, and one release frees
 * it.
 */
package com.bytedance.bdtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.PowerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPowerManager;

@RunWith(RobolectricTestRunner.class)
public class ScreenWakeLockTest {

    @Test
    public void holdsOneCpuLockUntilReleased() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScreenWakeLock lock = new ScreenWakeLock(activity);
        lock.acquire(60_000L);
        // Acquiring a second time must not stack another hold: a single release below is enough to
        // free the lock.
        lock.acquire();
        PowerManager.WakeLock held = ShadowPowerManager.getLatestWakeLock();
        assertTrue(held.isHeld());
        assertEquals(activity.getPackageName() + "wake_lock", shadowOf(held).getTag());
        lock.release();
        assertFalse(held.isHeld());
        // A second release of a lock that is no longer held must not throw.
        lock.release();
    }
}
