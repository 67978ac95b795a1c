package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.comm.util.StandIn;

import java.util.Collections;

/** Stand-in for the GDT (广点通) ad SDK: a self-rendered load gives one ad whose fields come from the position id. */
public class NativeUnifiedAD {
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String appId, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void setDownAPPConfirmPolicy(DownAPPConfirmPolicy policy) {
    }

    public void loadData(int count) {
        StandIn.answer(posId,
                () -> listener.onADLoaded(Collections.singletonList(new NativeUnifiedADData(posId))),
                () -> listener.onNoAD(StandIn.noFill()));
    }
}
