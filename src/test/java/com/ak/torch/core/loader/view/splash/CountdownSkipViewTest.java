package com.ak.torch.core.loader.view.splash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CountdownSkipViewTest {
    private int skipped;

    @Test
    public void countdownShowsSecondsAndTapSkipsOnce() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CountdownSkipView view = new CountdownSkipView(activity, new CountdownSkipView.SkipListener() {
            @Override
            public void onCountdownFinished() {
                skipped++;
            }
        });
        for (int i = 0; i < 40 && view.skipText.getText().length() == 0; i++) {
            Thread.sleep(50);
            // One task at a time: on a busy machine the next tick may already be queued.
            while (view.skipText.getText().length() == 0 && !shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
        }
        assertEquals("跳过\n5s", view.skipText.getText().toString());

        view.performClick();
        view.performClick();
        assertEquals(1, skipped);
    }
}
