/*
 * Checks startup state. BaseApplication's static instance holds the Robolectric application as its
 * global context, and its static handler runs on the main looper. A second BaseApplication with a
 * foreground listener is then initialised, and the test follows its top activity and foreground
 * flag as close-system-dialogs broadcasts arrive.
 */
package com.moduyues.freereader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.bytedance.bdtracker.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartsBaseAndHomeKeyLeavesForeground() {
        assertSame(RuntimeEnvironment.getApplication(), BaseApplication.instance.globalContext);
        assertSame(Looper.getMainLooper(), BaseApplication.handler.getLooper());

        final List<Boolean> changes = new ArrayList<>();
        BaseApplication base = new BaseApplication(RuntimeEnvironment.getApplication(), new BaseApplication.ForegroundListener() {
            @Override
            public void onForegroundChanged(boolean value) {
                changes.add(value);
            }
        });
        // init runs before the home activity is built; afterwards the home activity is reported as
        // top activity and the app as in foreground.
        base.init();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(base.isOnForeground());
        assertSame(home, base.getTopActivity());

        // A broadcast with reason "recentapps" leaves the app in foreground, whereas "homekey"
        // below takes it out.
        Intent other = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "recentapps");
        RuntimeEnvironment.getApplication().sendBroadcast(other);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(base.isOnForeground());

        Intent homeKey = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey");
        RuntimeEnvironment.getApplication().sendBroadcast(homeKey);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(base.isOnForeground());
        // The listener has fired twice, and the second call, made on the home-key broadcast,
        // passed false.
        assertEquals(2, changes.size());
        assertEquals(Boolean.FALSE, changes.get(1));
        assertNotNull(home.findViewById(R.id.home_list));
    }
}
