/*
 * Marks three fixed slot ids as belonging to this DSP variant and gives it its own display name,
 * inheriting all request and parsing behaviour from HudongDspBase.
 */
package com.bytedance.bdtracker;

public class DspSdkAdapterD extends HudongDspBase {

    public static boolean isGuangdianSlot(String slotId) {
        return "dsp_24332988".equals(slotId)
                || "dsp_24332999".equals(slotId)
                || "dsp_24332998".equals(slotId);
    }

    @Override
    public String getDspName() {
        return "互众-广点通";
    }
}
