package com.bytedance.bdtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.zz.sdk.framework.downloads.DownloadManager2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DspDatabaseTest {

    @Test
    public void newDatabaseIsUpgradedThroughEveryStep() {
        SQLiteDatabase db = DspDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
        assertEquals(4, db.getVersion());
        try (Cursor c = db.rawQuery("SELECT DOWNLOAD_METHOD FROM AD_APP_INFO", null)) {
            assertEquals(0, c.getCount());
        }
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE name = 'downloads'", null)) {
            assertTrue(c.moveToFirst());
        }
    }

    @Test
    public void listedDownloadKeepsItsTrafficAndTimes() {
        Application app = RuntimeEnvironment.getApplication();
        long id = DownloadDatabase.insert(app, new DownloadManager2.DownloadRequest(Uri.parse("http://360.ads.example/apk/1.apk")));
        ContentValues traffic = new ContentValues();
        traffic.put(DownloadDatabase.TOTAL_CONSUM_SIZE, 4096L);
        DownloadDatabase.updateWhere(app, traffic, " _id = ?", new String[]{String.valueOf(id)});
        DownloadTaskInfo info = DownloadDatabase.queryByIds(app, id).get(0);
        assertEquals(4096L, info.bytesConsumed);
        assertTrue(info.validTime > 0);
    }
}
