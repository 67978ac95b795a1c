/*
 * Checks IntentUtils.openDeepLink against Robolectric's package manager. When an activity in the
 * given package declares a VIEW filter for the link's scheme, the call returns SUCCESS with code
 * 10 and starts a VIEW intent carrying the link and the package. When nothing matches, it returns
 * FAILURE with code 22, a message containing "no_app", and starts no activity.
 */
package com.bytedance.bdtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.ak.torch.base.model.DownloadResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IntentUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void deepLinkOpensTheAppThatHandlesIt() throws Exception {
        ComponentName reader = new ComponentName("com.example.partner", "com.example.partner.BookActivity");
        // The link can only resolve if the package manager knows both the activity and a VIEW
        // filter for the "partner" scheme, so both are registered.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(reader);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("partner");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(reader, filter);

        DownloadResult result = IntentUtils.openDeepLink("partner://book/1", "com.example.partner");
        assertEquals(DownloadResult.ResultStatus.SUCCESS, result.status);
        assertEquals(10, result.code);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("partner://book/1", started.getDataString());
        // The started intent is limited to the requested package, not just to any handler of the
        // scheme.
        assertEquals("com.example.partner", started.getPackage());
    }

    @Test
    public void deepLinkWithoutHandlerFailsAsNoApp() {
        // Nothing was registered for this package in this test, so resolution fails and no
        // activity is started.
        DownloadResult result = IntentUtils.openDeepLink("partner://book/1", "com.example.absent");
        assertEquals(DownloadResult.ResultStatus.FAILURE, result.status);
        assertEquals(22, result.code);
        assertTrue(result.message, result.message.contains("no_app"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
