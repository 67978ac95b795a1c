package com.bytedance.bdtracker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ak.torch.TorchTestAds;
import com.moduyues.stubs.TorchCdnServer;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadEventCenterTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private final List<DownloadEvent> events = new ArrayList<>();
    private byte[] creative;
    private String dir;

    @Before
    public void setUp() throws Exception {
        TorchTestAds.forgetDownloads();
        TorchCdnServer.start();
        creative = Files.readAllBytes(Paths.get("stubs/server/torch-cdn/creative.png"));
        dir = tmp.getRoot() + "/apk/";
    }

    private DownloadEvent start(String url, String cookie) throws InterruptedException {
        DownloadEventCenter center = DownloadEventCenter.getInstance();
        center.register(new EventListener() {
            @Override
            public void onEvent(Event event, EventData data) {
                events.add((DownloadEvent) data.data);
            }
        }, cookie);
        center.startTask(url, "ad-key", dir, "", "", "", cookie, cookie, "", "");
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            DownloadEvent last = events.isEmpty() ? null : events.get(events.size() - 1);
            if (last != null && (last.status == 6 || last.status == 7)) {
                return last;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no end event");
    }

    private int[] statuses() {
        int[] result = new int[events.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = events.get(i).status;
        }
        return result;
    }

    @Test
    public void downloadReportsStartProgressAndFinish() throws Exception {
        DownloadEvent end = start("http://img.example/creative.png", "fresh");
        assertArrayEquals(new int[]{0, 2, 5, 6}, statuses());
        assertArrayEquals(creative, Files.readAllBytes(Paths.get(dir + end.task.getFileName())));
        assertEquals(3, DownloadEventCenter.getInstance().findTaskByKey("fresh").getStatus());
    }

    @Test
    public void partialFileResumesWithRange() throws Exception {
        DownloadTask2 stored = new DownloadTask2().setUrl("http://img.example/creative.png").setFileName("creative.png")
                .setPath(dir).setCookie("resume").setKey("resume");
        stored.setTotalLength(creative.length);
        stored.setStatus(4);
        new DownloadTaskDao().insertIfAbsent(stored);
        new File(dir).mkdirs();
        Files.write(Paths.get(dir + "creative.png.tmp"), new byte[20]);

        start("http://img.example/creative.png", "resume");
        assertArrayEquals(new int[]{0, 4, 5, 6}, statuses());
        byte[] expected = creative.clone();
        Arrays.fill(expected, 0, 20, (byte) 0);
        assertArrayEquals(expected, Files.readAllBytes(Paths.get(dir + "creative.png")));
    }

    @Test
    public void httpErrorEndsTaskWithItsCode() throws Exception {
        DownloadEvent end = start("http://img.example/none.apk", "missing");
        assertEquals(DownloadErrorCodes.HTTP_ERROR_BASE + 404, end.errorCode);
        assertFalse(DownloadEventCenter.getInstance().isTaskRunning("missing"));
        assertTrue(new File(dir).list() == null || new File(dir).list().length == 0);
    }
}
