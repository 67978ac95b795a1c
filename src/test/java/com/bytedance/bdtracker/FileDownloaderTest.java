package com.bytedance.bdtracker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.moduyues.stubs.StubServer;
import com.moduyues.stubs.TorchCdnServer;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private String folder;
    private final CountDownLatch done = new CountDownLatch(1);
    private File file;
    private String error;

    private final DownloadListener2 listener = new DownloadListener2() {
        @Override
        public void onCompleted(String key, File path) {
            file = path;
            done.countDown();
        }

        @Override
        public void onFailed(String key, String msg) {
            error = msg;
            done.countDown();
        }
    };

    @Before
    public void setUp() throws Exception {
        TorchCdnServer.start();
        folder = tmp.getRoot() + "/cache/";
    }

    private void download(String url) throws InterruptedException {
        FileDownloader.getInstance().download(url, folder, "", "", listener);
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }

    @Test
    public void creativeIsSavedUnderItsUrlMd5() throws Exception {
        String url = "http://img.example/creative.png";
        download(url);
        assertEquals(new File(folder, Md5Utils.md5(url) + ".png"), file);
        assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/torch-cdn/creative.png")),
                Files.readAllBytes(file.toPath()));
    }

    @Test
    public void cachedFileIsReturnedWithoutRequest() throws Exception {
        String url = "http://img.example/removed.png";
        File cached = new File(folder, Md5Utils.md5(url) + ".png");
        cached.getParentFile().mkdirs();
        cached.createNewFile();
        download(url);
        assertEquals(cached, file);
    }

    @Test
    public void missingFileFailsAndLeavesNoPart() throws Exception {
        download("http://img.example/none.png");
        assertTrue(error, error.startsWith("exception:"));
        assertEquals(0, new File(folder).list().length);
    }

    @Test
    public void serverThatNeverAnswersFailsAfterTheReadTimeout() throws Exception {
        try (java.net.ServerSocket silent = new java.net.ServerSocket(0)) {
            FileDownloader.getInstance().download("http://localhost:" + silent.getLocalPort() + "/stalled.png", folder, "", "", listener);
            assertTrue(done.await(30, TimeUnit.SECONDS));
            assertTrue(error, error.startsWith("exception:"));
        }
    }

    @Test
    public void dispositionWithoutFileNameTakesTheUrlExtension() throws Exception {
        byte[] png = Files.readAllBytes(Paths.get("stubs/server/torch-cdn/creative.png"));
        StubServer.register("landing.ads.example", exchange -> {
            exchange.getResponseHeaders().set("Content-Disposition", "inline");
            exchange.sendResponseHeaders(200, png.length);
            try (OutputStream out = exchange.getResponseBody()) { out.write(png); }
        });
        try {
            String url = "http://landing.ads.example/banner.png";
            download(url);
            assertEquals(new File(folder, Md5Utils.md5(url) + ".png"), file);
        } finally {
            StubServer.unregister("landing.ads.example");
        }
    }
}
