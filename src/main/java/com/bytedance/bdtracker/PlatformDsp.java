/*
 * An adapter that keeps all request and parsing behaviour from BaseDspAdapter, changing only its
 * display name and recognising three fixed DSP ids.
 */
package com.bytedance.bdtracker;

/**
 * ## 功能描述: 互众DSP广点通化。
 */
public class PlatformDsp extends BaseDspAdapter {

    public static boolean isPlatformDspId(String dspId) {
        // Null or any id outside these three gives false.
        return "dsp_24332988".equals(dspId)
                || "dsp_24332999".equals(dspId)
                || "dsp_24332998".equals(dspId);
    }

    @Override
    public String getDspName() {
        return  "互众-广点通";
    }
}
