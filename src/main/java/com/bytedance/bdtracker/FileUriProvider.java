/*
 * Maps a File to the Uri that callers should use to expose it.
 */
package com.bytedance.bdtracker;

import android.net.Uri;

import java.io.File;

public interface FileUriProvider {
    Uri getUriForFile(File file);
}
