/*
 * Callable that, while holding the owner CacheStore's monitor, returns null at once when its
 * writer is null, and otherwise calls trim and, only if needsRebuild reports true, rebuild
 * followed by access$2700.
 */
package com.bytedance.bdtracker;

import java.io.IOException;
import java.util.concurrent.Callable;

final class ConfigFlushTask implements Callable {

  private CacheStore owner;

  ConfigFlushTask(CacheStore owner) {
    this.owner = owner;
  }

  @Override
  public final Object call() throws IOException {
    return this.flush();
  }

  private Void flush() throws IOException {
    synchronized (this.owner) {
      if (this.owner.writer == null) {
        return null;
      } else {
        this.owner.trim();
        if (this.owner.needsRebuild()) {
          this.owner.rebuild();
          CacheStore.access$2700(this.owner);
        }

        return null;
      }
    }
  }
}
