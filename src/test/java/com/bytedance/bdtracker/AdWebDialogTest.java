/*
 * Checks that the ad web dialog loads its URL into a web view and shows a loading label while it
 * loads. When the page finishes, the label's container must be hidden and the finish must still
 * reach the caller's web view client.
 */
package com.bytedance.bdtracker;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdWebDialogTest {

    /**
     * Searches the view tree depth-first for the first view of the given type and returns null
     * when there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        return null;
    }

    @Test
    public void loadsThePageAndHidesTheSpinnerWhenItFinishes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> finished = new ArrayList<>();
        AdWebDialog dialog = new AdWebDialog(activity, "http://landing.ads.example/page", new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                finished.add(url);
            }
        });
        dialog.setLoadingText("Loading");
        dialog.show();
        dialog.loadUrl();
        View root = dialog.getWindow().getDecorView();
        WebView web = find(root, WebView.class);
        assertEquals("http://landing.ads.example/page", shadowOf(web).getLastLoadedUrl());
        // The first TextView in the tree is taken to be the loading label.
        TextView loading = find(root, TextView.class);
        assertEquals("Loading", loading.getText().toString());
        assertEquals(View.VISIBLE, ((View) loading.getParent()).getVisibility());

        // The client that the dialog installed on the web view is called by hand, because no page
        // really loads in the test; it must hide the spinner and pass the call on.
        shadowOf(web).getWebViewClient().onPageFinished(web, "http://landing.ads.example/page");
        assertEquals(View.GONE, ((View) loading.getParent()).getVisibility());
        assertEquals("[http://landing.ads.example/page]", finished.toString());
    }
}
