package com.ak.torch.core.loader.view.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;

import com.ak.torch.TorchTestAds;
import com.ak.torch.player.AdMediaView;
import com.ak.torch.shell.landingpage.TorchActivity;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/** The reward page as the SDK shows a ready ad: the launcher's Intent starts TorchActivity with type 2. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoActivityTest {
    private static final String VIDEO = "http://img.example/creative.png";
    private final RewardAds.Events events = new RewardAds.Events();
    private TorchActivity host;
    private RewardVideoActivity page;

    private void launch(String key) throws Exception {
        JSONObject json = new JSONObject().put("w", 720).put("h", 1280).put("video", VIDEO)
                .put("title", "Reward title").put("desc", "Watch to the end").put("btntext", "Get").put("ext_text", "torch");
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        new LandingPageLauncher(caller, new TorchTestAds().adUnit(json.put("adid", key).toString())).registerCallback(events);
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.ak.torch.shell.landingpage.TorchActivity", intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra("type", 0));
        host = Robolectric.buildActivity(TorchActivity.class, intent).setup().get();
        page = ReflectionHelpers.getField(host, "page");
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View child(Class<?> type) {
        for (int i = 0; i < page.root.getChildCount(); i++) {
            if (type.isInstance(page.root.getChildAt(i))) {
                return page.root.getChildAt(i);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    @Test
    public void videoPlaysWithCountdownMuteAndEndCardAndTheRewardIsGrantedOnClose() throws Exception {
        launch("ad-1");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT, host.getRequestedOrientation());
        assertEquals("广告-torch", ((AdLabelView) child(AdLabelView.class)).getText().toString());
        assertEquals("show", events.await("show"));
        AdMediaView player = (AdMediaView) child(AdMediaView.class);
        assertEquals(VIDEO, shadowOf((VideoView) player.getChildAt(0)).getVideoPath());

        View bar = child(RewardOverlayView.class);
        long time = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 10, 20, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 12, 22, 0));
        assertEquals("touch:Point(10, 20):Point(12, 22)", events.await("touch"));

        page.onPlayStart(0, 15000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("15秒", page.countdownButton.getText().toString());
        page.onProgressUpdate(4000, 15000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("11秒", page.countdownButton.getText().toString());
        assertFalse(page.countdownButton.isClickable());

        page.logoView.performClick();
        assertTrue(player.isMuted());

        page.onProgressUpdate(10000, 15000);
        page.onPlayComplete(15000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("关闭", page.countdownButton.getText().toString());
        assertEquals(View.VISIBLE, page.coverImage.getVisibility());
        assertEquals(View.GONE, page.logoView.getVisibility());

        page.countdownButton.performClick();
        assertTrue(host.isFinishing());
        assertEquals(Arrays.asList("status:81:0", "progress:4000", "progress:10000", "status:85:15000", "closed:true"),
                events.list.subList(events.list.indexOf("status:81:0"), events.list.size()));
    }

    @Test
    public void closeIsHeldForTenSecondsAndAnEarlyCloseReportsTheSkipWithoutReward() throws Exception {
        launch("ad-2");
        page.onPlayStart(0, 30000);
        page.onProgressUpdate(4000, 30000);
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        assertTrue(page.onKeyEvent(back));
        assertFalse(host.isFinishing());

        page.onProgressUpdate(12000, 30000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("关闭", page.countdownButton.getText().toString());
        assertTrue(page.onKeyEvent(back));
        assertTrue(host.isFinishing());
        assertEquals(Arrays.asList("status:84:12000", "closed:false"),
                events.list.subList(events.list.size() - 2, events.list.size()));
    }
}
