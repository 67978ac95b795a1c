package com.ixrator.app.ui.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.bdtracker.AdManager2;
import com.ixrator.app.ui.activity.NewDetialActivity;
import com.ixrator.app.ui.activity.SplashScreenActivity;
import com.lorsatix.widget.library.PullToRefreshListView;
import com.moduyues.freereader.MainActivity;
import com.moduyues.freereader.R;
import com.moduyues.stubs.AdConfigServer;
import com.moduyues.stubs.NewsServer;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class NewsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void waitForRows(ListView list, int rows) throws InterruptedException {
        for (int i = 0; i < 100 && (list.getAdapter() == null || list.getAdapter().getCount() < rows); i++) {
            Thread.sleep(50);
            idle(50);
        }
    }

    private static View row(ListView list, int position) {
        list.setSelection(position);
        idle(0);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    @Test
    public void theHomeOpensTheNewsPagesWithAnAdEveryFifthRowAndATapOpensTheDetail() throws Exception {
        NewsServer.start();
        AdConfigServer.start();
        app.getSharedPreferences("ad_properties", Context.MODE_PRIVATE).edit().clear().commit();
        AdManager2.init(app);
        AdConfigServer.awaitConfig(app);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(home).getNextStartedActivityForResult();
        ListView entries = home.findViewById(R.id.home_list);
        int at = 0;
        while (!home.getString(R.string.entrance_news).equals(entries.getItemAtPosition(at))) {
            at++;
        }
        entries.performItemClick(null, at, 0);
        Intent intent = shadowOf(home).getNextStartedActivity();
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class, intent).setup().get();

        idle(3000);
        PullToRefreshListView pull = (PullToRefreshListView) ((ViewGroup) news.findViewById(R.id.rl_new_root)).getChildAt(1);
        ListView list = pull.getRefreshableView();
        waitForRows(list, 10);
        assertEquals(10, list.getAdapter().getCount());
        assertEquals(View.GONE, news.findViewById(R.id.ll_loading).getVisibility());
        assertEquals(View.GONE, row(list, 4).findViewById(R.id.ad_view).getVisibility());
        View adRow = row(list, 5);
        assertEquals(View.VISIBLE, adRow.findViewById(R.id.ad_view).getVisibility());
        assertEquals("Ad bd-feed-slot", ((TextView) adRow.findViewById(R.id.ad_title_textview)).getText().toString());

        row(list, 9);
        idle(1000);
        waitForRows(list, 11);
        assertEquals(14, list.getAdapter().getCount());
        assertEquals("Volunteers plant trees on the hill", ((TextView) row(list, 13).findViewById(R.id.txt_msg)).getText().toString());

        row(list, 12).findViewById(R.id.ll_img_container).performClick();
        ShadowActivity.IntentForResult detail = shadowOf(news).getNextStartedActivityForResult();
        assertEquals(1289, detail.requestCode);
        NewDetialActivity page = Robolectric.buildActivity(NewDetialActivity.class, detail.intent).setup().get();
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("http://news.example/detail/detailInfo?id=113", shadowOf(web).getLastLoadedUrl());

        app.sendBroadcast(new Intent(SplashScreenActivity.ACTION_CLOSE_INTER_VIEW));
        idle(0);
        assertTrue(pull.isFocusable());
    }
}
