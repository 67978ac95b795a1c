package com.bytedance.bdtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixrator.mod.ad.ReadAdBean;
import com.ixrator.mod.ad.bean.AdSiteBean;
import com.zzdm.ad.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReadAdViewTest {
    private final List<String> events = new ArrayList<>();
    private final AdReadListener listener = new AdReadListener() {
        @Override public void onAdShow(AdSiteBean site) { events.add("show"); }
        @Override public void onAdError(AdSiteBean site, String message) { events.add("error"); }
        @Override public void onAdExposure(AdSiteBean site) { events.add("exposure " + site.getChannelCode()); }
        @Override public void onAdClick(AdSiteBean site, View view) { events.add("click " + site.getChannelCode()); }
        @Override public void onAdFailure(AdSiteBean site, String code, String message) { events.add("failure"); }
        @Override public void onAdClose(AdSiteBean site) { events.add("close"); }
    };

    @Test
    public void theReadingPageAdFillsItsLayoutFromTheBeanAndReportsExposureAndClick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        String channel = AdChannelConfig.channelCodes[0];
        ReadAdView ad = new ReadAdView(activity, container, new AdSiteBean(channel), new ReadAdBean("Free novels",
                "Read on", 1, 3, null, Collections.singletonList("http://img.example/cover.png"), null, ""), listener);

        assertEquals("Free novels", ((TextView) container.findViewById(R.id.ad_read_title)).getText().toString());
        assertEquals("Read on", ((TextView) container.findViewById(R.id.ad_read_describtion)).getText().toString());
        assertEquals(activity.getString(R.string.download_immediate),
                ((TextView) container.findViewById(R.id.ad_read_download)).getText().toString());
        assertEquals(View.VISIBLE, container.findViewById(R.id.ad_read_img).getVisibility());
        assertEquals(View.GONE, container.findViewById(R.id.ad_read_video).getVisibility());
        ViewGroup.LayoutParams params = ad.getRootView().getLayoutParams();
        assertEquals(Gravity.CENTER, ((FrameLayout.LayoutParams) params).gravity);

        shadowOf(Looper.getMainLooper()).idle();
        ad.getMainView().performClick();
        assertEquals("[exposure " + channel + ", click " + channel + "]", events.toString());
    }

    @Test
    public void bindingAVideoAdAgainKeepsOneVideo() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        View video = new View(activity);
        ReadAdBean bean = new ReadAdBean("Free novels", "Read on", 1, 5, video, null, null, "");
        ReadAdView ad = new ReadAdView(activity, container, new AdSiteBean(AdChannelConfig.channelCodes[0]), bean, listener);
        ad.bind(bean);
        FrameLayout videos = container.findViewById(R.id.ad_read_video);
        assertEquals(1, videos.getChildCount());
        assertSame(video, videos.getChildAt(0));
    }
}
