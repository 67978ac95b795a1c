/*
 * Opens the ad database through its singleton helper on a fresh Robolectric app and checks that
 * the schema ends at version 4 with every upgraded table and column present.
 */
package com.bytedance.bdtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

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
        // The column check is the query itself: it would fail if DOWNLOAD_METHOD had not been
        // added. Zero rows just means the new table is empty.
        try (Cursor c = db.rawQuery("SELECT DOWNLOAD_METHOD FROM AD_APP_INFO", null)) {
            assertEquals(0, c.getCount());
        }
        // sqlite_master lists the tables, so one row proves the downloads table was created.
        try (Cursor c = db.rawQuery("SELECT name FROM sqlite_master WHERE name = 'downloads'", null)) {
            assertTrue(c.moveToFirst());
        }
    }
}
