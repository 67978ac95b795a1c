package com.bytedance.bdtracker;

import static org.junit.Assert.assertEquals;

import android.graphics.Point;
import android.view.View;

import com.ak.torch.base.model.AdRequestInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TemplateMacrosTest {
    @Test
    public void clickTrackerGetsTheViewSizeAndTouchPoint() throws Exception {
        ApiAdItem ad = new ApiAdItem(new JSONObject("{\"adid\":\"ad7\"}"),
                new AdRequestInfo("app", "req", "space1", "src", 0L, 0, 3, 0));
        View view = new View(RuntimeEnvironment.getApplication());
        view.layout(0, 0, 300, 200);
        TemplateMacros macros = new TemplateMacros(21, new AdDataDefault(new JSONObject("{\"trackers\":{\"21\":["
                + "\"http://t.example/c?rw=__REQ_WIDTH__&h=__HEIGHT__&dx=__DOWN_X__&dy=__DOWN_Y__\"]}}")));
        macros.putViewParams(ad, view, null, new Point(5, 6));
        assertEquals("http://t.example/c?rw=300&h=200&dx=-999&dy=-999", macros.build().get(0));
    }
}
