package com.qq.e.ads.cfg;

/** Stand-in for the GDT (广点通) ad SDK: only the members the app calls. */
public enum DownAPPConfirmPolicy {
    NOConfirm
}
