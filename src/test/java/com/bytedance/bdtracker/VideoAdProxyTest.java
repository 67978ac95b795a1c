package com.bytedance.bdtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.ak.torch.base.model.AdRequestInfo;
import com.ak.torch.player.AdMediaView;
import com.ak.torch.videoplayer.base.BaseVideoPlayer;
import com.ak.torch.videoplayer.layouter.NativePlayer;
import com.ak.torch.videoplayer.splash.SplashPlayer;
import com.moduyues.stubs.TorchCdnServer;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** The torch video players (J10-J12, T9) through the proxy their callers build. */
@RunWith(RobolectricTestRunner.class)
public class VideoAdProxyTest {
    private Activity activity;
    private FrameLayout parent;
    private VideoAdProxy proxy;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        parent = new FrameLayout(activity);
        activity.setContentView(parent);
    }

    @After
    public void tearDown() {
        if (proxy != null) {
            proxy.dispatch(77010);
        }
    }

    /** An ad unit with the given JSON that keeps the video events reported to it. */
    private AdConfig ad(final JSONObject json) {
        return (AdConfig) Proxy.newProxyInstance(AdConfig.class.getClassLoader(), new Class[]{AdConfig.class},
                new InvocationHandler() {
                    @Override
                    public Object invoke(Object self, Method method, Object[] args) {
                        if (method.getName().equals("getKey")) {
                            return "ad-1";
                        } else if (method.getName().equals("getJsonObject")) {
                            return json;
                        } else if (method.getName().equals("reportVideoEvent")) {
                            events.add(String.valueOf(args[0]));
                        }
                        Class<?> type = method.getReturnType();
                        return type == boolean.class ? Boolean.FALSE : type == int.class ? (Object) 0 : null;
                    }
                });
    }

    private BaseVideoPlayer player(int type, JSONObject json) {
        proxy = new VideoAdProxy(activity, ad(json), true, type);
        BaseVideoPlayer player = (BaseVideoPlayer) proxy.dispatch(77001);
        parent.addView(player, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 100));
        idle();
        return player;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static boolean shown(View view) {
        return view.getParent() != null && view.getVisibility() == View.VISIBLE;
    }

    @Test
    public void feedPlayerShowsItsControlsOnATapAndPausesFromThem() throws Exception {
        final List<String> heard = new ArrayList<>();
        JSONObject json = new JSONObject().put("adid", "ad-1").put("video", "http://img.example/v.mp4");
        AdCache.cache(new ApiAdItem(json, new AdRequestInfo("app", "req", "space1", "src", 0L, 0, 3, 0)));
        WeakDbCache.put("ad-1", ad(json));
        NativeAdView view = AdViewFactory.getAdView(activity, "ad-1");
        proxy = ReflectionHelpers.getField(view, "invoker");
        view.setVideoStateListener(new NativeAdView.VideoStateListener() {
            @Override
            public void onPlay() {
                heard.add("play");
            }

            @Override
            public void onProgress(int progress) {
                heard.add("time " + progress);
            }

            @Override
            public void onPause() {
                heard.add("end");
            }

            @Override
            public void onComplete(int progress) {
                heard.add("pause " + progress);
            }

            @Override
            public void onBuffer(int per) {
                heard.add("resume " + per);
            }

            @Override
            public void onSeek(int progress) {
                heard.add("stop " + progress);
            }
        });
        NativePlayer player = (NativePlayer) view.getView();
        parent.addView(player);
        PlayerComponents controls = player.getDataManager();

        player.getShell().start();
        player.onProgress(1000);
        assertTrue(shown(controls.getTouchView()));
        assertFalse(shown(controls.getCenterPauseView()));

        controls.getTouchView().performClick();
        assertTrue(shown(controls.getCenterPauseView()));
        assertTrue(shown(controls.getMuteButton()));
        assertTrue(shown(controls.getFullscreenView()));
        assertTrue(shown(controls.getCurrentTimeLabel()));

        controls.getCenterPauseView().performClick();
        assertEquals(AdMediaView.STATE_PAUSED, player.getPlayerState());
        assertTrue(shown(controls.getCenterPlayView()));

        controls.getCenterPlayView().performClick();
        assertEquals(AdMediaView.STATE_PLAYING, player.getPlayerState());
        player.onCompleted("", 5000);
        assertTrue(shown(controls.getMuteView()));
        assertNotSame(controls.getCenterPauseView().getBackground(), controls.getMuteView().getBackground());
        assertTrue(shown(controls.getViewMoreButton()));
        assertFalse(shown(controls.getMuteButton()));
        assertEquals("[play, time 1000, pause 1000, resume 1000, end]", heard.toString());
    }

    @Test
    public void splashPlayerCountsThreeSecondsDownThenOffersSkip() {
        SplashPlayer player = (SplashPlayer) player(7, new JSONObject());
        PlayerComponents controls = player.getDataManager();
        assertTrue(shown(controls.getCountdownLabel()));
        assertEquals("3s", controls.getCountdownLabel().getText().toString());

        player.onPrepared(8000);
        assertEquals("3", controls.getCountdownLabel().getText().toString());
        player.onProgress(1200);
        assertEquals("1", controls.getCountdownLabel().getText().toString());
        assertFalse(shown(controls.getSkipView()));

        player.onProgress(2100);
        assertTrue(shown(controls.getSkipView()));
        assertFalse(shown(controls.getCountdownLabel()));
        assertFalse(player.isFullscreen());
    }

    @Test
    public void feedPlayerKeepsSixteenByNineAndLetterboxesTheVideo() {
        NativePlayer player = (NativePlayer) player(3, new JSONObject());
        int width = parent.getWidth();
        assertTrue(width > 0);
        assertEquals(width * 9 / 16, player.getLayoutParams().height);

        player.onBuffering(0, 400, 400);
        View video = player.getDataManager().getTouchView();
        assertEquals(width * 9 / 16, video.getLayoutParams().height);
        assertEquals(width * 9 / 16, video.getLayoutParams().width);
    }

    @Test
    public void coverIsFetchedIntoTheFeedPlayerBeforeItPlays() throws Exception {
        TorchCdnServer.start();
        NativePlayer player = (NativePlayer) player(3, new JSONObject().put("contentimg", "http://img.example/creative.png"));
        View cover = player.getDataManager().getCoverView();
        for (int i = 0; i < 200 && !(cover.getBackground() instanceof BitmapDrawable); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(cover.getBackground() instanceof BitmapDrawable);
        assertTrue(shown(cover));

        player.getShell().start();
        assertFalse(shown(cover));
    }

    @Test
    public void errorOffersARetryThatStartsTheVideoAgain() {
        NativePlayer player = (NativePlayer) player(3, new JSONObject());
        PlayerComponents controls = player.getDataManager();
        player.getShell().start();
        player.onError(1);
        assertTrue(shown(controls.getErrorLabel()));
        assertTrue(shown(controls.getRetryButton()));
        assertFalse(shown(controls.getProgressBar()));

        controls.getRetryButton().performClick();
        assertEquals(AdMediaView.STATE_PLAYING, player.getPlayerState());
        assertFalse(shown(controls.getRetryButton()));
    }

    @Test
    public void fullscreenCoversTheActivityUntilBack() {
        NativePlayer player = (NativePlayer) player(3, new JSONObject());
        PlayerComponents controls = player.getDataManager();
        controls.getFullscreenView().performClick();
        assertSame(activity.findViewById(android.R.id.content), player.getParent());
        assertEquals(Boolean.TRUE, proxy.dispatch(77012));
        assertTrue(controls.getFullscreenView().isSelected());

        idle();
        assertTrue(controls.getControlBar().requestFocus());
        controls.getControlBar().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertSame(parent, player.getParent());
        assertEquals(Boolean.FALSE, proxy.dispatch(77012));
        assertFalse(controls.getFullscreenView().isSelected());
    }

    @Test
    public void landingPageCloseResumesOnlyItsOwnAd() {
        NativePlayer player = (NativePlayer) player(3, new JSONObject());
        player.getShell().start();
        player.getShell().pause();
        activity.sendBroadcast(closed("ad-2"));
        idle();
        assertEquals(AdMediaView.STATE_PAUSED, player.getPlayerState());

        activity.sendBroadcast(closed("ad-1"));
        idle();
        assertEquals(AdMediaView.STATE_PLAYING, player.getPlayerState());
    }

    private Intent closed(String key) {
        return new Intent("torch.intent.action.INNER_CLOSED").putExtra("key_adbean", key)
                .putExtra("key_package_name", activity.getPackageName());
    }

    @Test
    public void playbackAndTapsAreReportedForTheAd() {
        NativePlayer feed = (NativePlayer) player(3, new JSONObject());
        AdMediaView shell = feed.getShell();
        shell.start();
        shell.pause();
        shell.resume();
        shell.onCompletion(null);
        assertEquals("[81, 83, 82, 85]", events.toString());
        proxy.dispatch(77010);

        final List<Object> clicks = new ArrayList<>();
        SplashPlayer splash = (SplashPlayer) player(7, new JSONObject());
        new NativeAdView(proxy).setClickListener(new NativeAdView.VideoClickListener() {
            @Override
            public void onClick(String url, Activity from, View clicked, Point down, Point up) {
                clicks.add(url);
                clicks.add(clicked);
            }
        });
        splash.getDataManager().getRootLayout().performClick();
        idle();
        assertEquals(2, clicks.size());
        assertEquals("ad-1", clicks.get(0));
        assertSame(splash.getDataManager().getRootLayout(), clicks.get(1));
    }

    @Test
    public void otherTypesAndReleasedPlayersAnswerNothing() {
        NativeAdView none = new NativeAdView(new VideoAdProxy(activity, ad(new JSONObject()), true, 1));
        assertNull(none.getView());
        assertEquals(-1, none.getPosition());

        NativeAdView view = new NativeAdView(proxy = new VideoAdProxy(activity, ad(new JSONObject()), true, 3));
        assertNotNull(view.getView());
        view.dispose();
        assertNull(view.getView());
        assertFalse(view.isMuted());
    }
}
