package com.ak.torch.core.loader.view.reward;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Point;
import android.os.Looper;
import android.view.View;

import com.bytedance.bdtracker.AdConfig;
import com.bytedance.bdtracker.WebViewEventListener;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

/**
 * A reward ad as a platform hands it in (its ad unit over the ad JSON; the ad-unit classes are
 * CORE's and PLAT's), and a recorder of the reward video events the SDK sends its listener.
 */
final class RewardAds {
    private RewardAds() {
    }

    static AdConfig adConfig(final String key, final JSONObject json) {
        return (AdConfig) Proxy.newProxyInstance(AdConfig.class.getClassLoader(), new Class[]{AdConfig.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        switch (method.getName()) {
                            case "getKey":
                                return key;
                            case "getJsonObject":
                                return json;
                            case "isValid":
                                return true;
                            default:
                                return null;
                        }
                    }
                });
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
