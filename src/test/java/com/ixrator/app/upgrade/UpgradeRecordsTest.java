/*
 * Checks the upgrade download DAO and the upgrade preferences. A record saved twice under the same
 * file name reads back with the second set of values, is found by file name, and is gone after
 * deletion. The test then checks that clearing the update flag does not remove the stored update
 * message.
 */
package com.ixrator.app.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.ixrator.app.upgrade.download.DownloadDao;
import com.ixrator.app.upgrade.download.DownloadInfo;
import com.ixrator.app.upgrade.download.DownloadStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpgradeRecordsTest {

    @Test
    public void upgradeRecordIsSavedUpdatedFoundByFileNameAndDeleted() {
        Application app = RuntimeEnvironment.getApplication();
        DownloadDao dao = DownloadDao.getInstance(app);
        DownloadInfo info = new DownloadInfo();
        info.setUrl("http://img.example/app-2.apk");
        info.setFileName("app-2.apk");
        info.setFileSize(1000);
        info.setCompleteSize(400);
        info.setDownState(DownloadStatus.STATE_DOWNLOADING);
        info.setVersionName("2.0");
        info.setVersionCode(2);
        dao.saveDownloadInfo(info);
        info.setCompleteSize(1000);
        info.setDownState(DownloadStatus.STATE_FINISHED);
        // This second save, under the same file name, is what findByFileName reads back: 1000
        // bytes complete, finished state, version "2.0".
        dao.saveDownloadInfo(info);

        DownloadInfo found = dao.findByFileName("app-2.apk");
        assertEquals(1000, found.getCompleteSize());
        assertEquals(DownloadStatus.STATE_FINISHED, found.getDownState());
        assertEquals("2.0", found.getVersionName());
        // A file name with no record gives null.
        assertNull(dao.findByFileName("other.apk"));
        dao.deleteByFileName("app-2.apk");
        assertNull(dao.findByFileName("app-2.apk"));

        UpgradePrefs.setUpdate(app, true);
        UpgradePrefs.setUpdateMsg(app, "{}");
        assertTrue(UpgradePrefs.isUpdate(app));
        // clearUpdate resets the flag, while the message still reads back as non-null afterwards.
        UpgradePrefs.clearUpdate(app);
        assertFalse(UpgradePrefs.isUpdate(app));
        assertNotNull(UpgradePrefs.getUpdateMsg(app));
    }
}
