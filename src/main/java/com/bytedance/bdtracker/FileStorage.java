/*
 * Maps file names onto a directory supplied by the subclass and hands string reads and writes to
 * DiskFileUtils. Both methods synchronize on the instance, so calls through one object never
 * overlap.
 */
package com.bytedance.bdtracker;

import java.io.File;

public abstract class FileStorage {

    protected abstract File getDir();

    public synchronized String readString(String fileName) {
        File file = new File(getDir(), fileName);
        return DiskFileUtils.readString(file);
    }

    public synchronized void writeString(String fileName, String value) {
        File file = new File(getDir(), fileName);
        DiskFileUtils.writeString(file, value);
    }
}
