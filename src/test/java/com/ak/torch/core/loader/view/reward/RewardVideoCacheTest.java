package com.ak.torch.core.loader.view.reward;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ak.torch.TorchTestAds;
import com.ak.torch.base.data.AdData;
import com.ak.torch.core.ad.AdItem;
import com.ak.torch.core.ad.RewardAd;
import com.bytedance.bdtracker.Clock;
import com.bytedance.bdtracker.Md5Utils;
import com.bytedance.bdtracker.StorageDirs;
import com.moduyues.stubs.TorchCdnServer;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoCacheTest {
    /** The CDN stand-in's creative stands for the video: the cache only stores and checks bytes. */
    private static final String VIDEO = "http://img.example/creative.png";
    private final RewardAds.Events events = new RewardAds.Events();

    @Before
    public void setUp() throws Exception {
        TorchTestAds.forgetDownloads();
        TorchCdnServer.start();
    }

    private RewardVideoCache cache(String key, JSONObject json, boolean useDownload) throws Exception {
        RewardAd ad = new RewardAd(null);
        ad.adItem = new AdItem(new TorchTestAds().adUnit(json.put("adid", key).toString()));
        RewardVideoCache cache = new RewardVideoCache(ad, events);
        cache.saveVideo(new AdData(json), useDownload);
        return cache;
    }

    private static File cachedFile() {
        return new File(StorageDirs.getRewardDir() + Clock.formatDate("yyyyMMdd", 0), Md5Utils.md5(VIDEO));
    }

    @Test
    public void videoIsCachedUnderTodayByUrlMd5AndTheRewardPageIsLaunchedWithIt() throws Exception {
        File old = new File(StorageDirs.getRewardDir() + "20000101", "old");
        assertTrue(old.getParentFile().mkdirs() && old.createNewFile());
        File served = new File("stubs/server/torch-cdn/creative.png");
        JSONObject json = new JSONObject().put("video", VIDEO).put("video_md5", Md5Utils.getFileMd5(served));

        RewardVideoCache cache = cache("ad-1", json, true);

        assertEquals("ready:ad-1", events.await("ready"));
        assertTrue(cache.isReady());
        assertArrayEquals(Files.readAllBytes(served.toPath()), Files.readAllBytes(cachedFile().toPath()));
        assertFalse(old.getParentFile().exists());

        new LandingPageLauncher(null, new TorchTestAds().adUnit(json.toString()));
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(cachedFile().getAbsolutePath(), new JSONObject(intent.getStringExtra("content")).getString("video"));
    }

    @Test
    public void failuresReachTheListenerWithTheirCodes() throws Exception {
        cache("image", new JSONObject().put("title", "an image ad"), true);
        assertEquals("error:image:30030002", events.await("error:image"));

        cache("missing", new JSONObject().put("video", "http://img.example/missing.mp4"), true);
        assertEquals("error:missing:30030001", events.await("error:missing"));

        // the queued download (no auto play) of a file that fails its MD5 check: dropped
        cache("bad-md5", new JSONObject().put("video", VIDEO).put("video_md5", "0123"), false);
        assertEquals("error:bad-md5:30030003", events.await("error:bad-md5"));
        assertFalse(cachedFile().exists());
        assertFalse(events.list.toString().contains("ready"));
    }
}
