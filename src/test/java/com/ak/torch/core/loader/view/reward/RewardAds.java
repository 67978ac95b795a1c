package com.ak.torch.core.loader.view.reward;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.Looper;
import android.view.View;

import com.bytedance.bdtracker.WebViewEventListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A recorder of the reward video events the SDK sends its listener.
 */
final class RewardAds {
    private RewardAds() {
    }

    /** The reward video events in order: "show", "touch", "status:81:0", "progress:4000", "ready:key", "error:key:code", "closed:true". */
    static final class Events implements WebViewEventListener {
        final List<String> list = new CopyOnWriteArrayList<>();

        @Override
        public void onVisibilityChanged(boolean visible) {
            list.add("closed:" + visible);
        }

        @Override
        public void onProgressChanged(int newProgress) {
            list.add("progress:" + newProgress);
        }

        @Override
        public void onScrollChanged(int x, int y) {
            list.add("status:" + x + ":" + y);
        }

        @Override
        public void onTouch(View view, Point down, Point up) {
            list.add("touch:" + down + ":" + up);
        }

        @Override
        public void onPageError(String url, int errorCode, String description) {
            list.add("error:" + url + ":" + errorCode);
        }

        @Override
        public void onTitleReceived(String title) {
            list.add("ready:" + title);
        }

        @Override
        public void onViewAttached(View view) {
            list.add("show");
        }

        /** Waits (running the main looper) until an event starting with the prefix has come. */
        String await(String prefix) throws InterruptedException {
            for (int i = 0; i < 200; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                for (String event : list) {
                    if (event.startsWith(prefix)) {
                        return event;
                    }
                }
                Thread.sleep(50);
            }
            throw new AssertionError("no " + prefix + " in " + list);
        }
    }
}
