/*
 * Builds NativeImageAdView cards in a real activity and records listener callbacks in order. A
 * valid bean fills the title and origin-name views in the container, and a click followed by the
 * close button empties the container with events show, click, close. A null bean gives no root
 * view and a single error event.
 */
package com.bytedance.bdtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixrator.mod.ad.NativeImgAdBean;
import com.zzdm.ad.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeImageAdViewTest {
    /**
     * Callbacks append in the order they arrive, so the list's string form checks both which
     * events fired and their sequence.
     */
    private final List<String> events = new ArrayList<>();
    private final AdNativeImgListener listener = new AdNativeImgListener() {
        @Override public void onAdShow(Object ad) { events.add("show"); }
        @Override public void onAdError(Object ad, String message) { events.add("error"); }
        @Override public void onAdClick(Object ad) { events.add("click"); }
        @Override public void onAdClose(Object ad) { events.add("close"); }
    };

    @Test
    public void cardShowsTheAdAndAClickThenCloseRemovesIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        NativeImageAdView card = new NativeImageAdView(activity, container,
                new NativeImgAdBean("Free novels", "Read on", "http://img.example/icon.png", "", null, "Partner"), listener);
        assertEquals("Free novels", ((TextView) container.findViewById(R.id.ad_native_title)).getText().toString());
        assertEquals("Partner", ((TextView) container.findViewById(R.id.ad_native_originName)).getText().toString());
        // Clicking the main view and then the close button must remove the card from the
        // container: the count drops to zero.
        card.getMainView().performClick();
        container.findViewById(R.id.ad_native_close).performClick();
        assertEquals(0, container.getChildCount());
        assertEquals("[show, click, close]", events.toString());
    }

    @Test
    public void aMissingAdIsAnError() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With a null bean, construction must report an error and build no root view. No show
        // event may fire.
        NativeImageAdView card = new NativeImageAdView(activity, new FrameLayout(activity), null, listener);
        assertNull(card.getRootView());
        assertEquals("[error]", events.toString());
    }
}
