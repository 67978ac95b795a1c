package com.teltaza.base.data.bean;

import java.io.Serializable;

/**
 * The cached reading history; lastSec is the free reading time left, in seconds.
 */
public class BookRecordGatherResp implements Serializable {
    private long lastSec;

    public long getLastSec() {
        return lastSec;
    }

    public void setLastSec(long lastSec) {
        this.lastSec = lastSec;
    }
}
