/*
 * A background PriorityTask, given priority 99, that answers whether the file's MD5 matches the
 * task's group value. onEvent schedules it, and DownloadResultCallback reads its Boolean result.
 */
package com.bytedance.bdtracker;

import java.io.File;
import java.io.IOException;
import java.security.NoSuchAlgorithmException;

final class FileVerifyTask extends PriorityTask {
    private File file;
    private DownloadTask2 task;

    FileVerifyTask(String key, File file, DownloadTask2 task) {
        super(key, 99);
        this.file = file;
        this.task = task;
    }

    @Override
    public final Object call() throws IOException, NoSuchAlgorithmException {
        return FileUtils.verifyMd5(file, task.getGroup());
    }
}
