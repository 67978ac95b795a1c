package com.ixrator.app.common.data.response.bookdownload;

/** A checked download: the countNum chapters after sequence number seqNum. */
public class ChapterDownloadCheckResp {
    private int seqNum;
    private int countNum;

    public int getSeqNum() {
        return seqNum;
    }

    public int getCountNum() {
        return countNum;
    }
}
