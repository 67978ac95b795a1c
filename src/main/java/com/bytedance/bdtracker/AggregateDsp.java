/*
 * A single shared adapter that keeps all request building and response parsing from
 * BaseDspAdapter, overriding only its display name and recognising its own DSP ids.
 */
package com.bytedance.bdtracker;

/**
 * ## 功能描述: 互众DSP聚合。
 */
public class AggregateDsp extends BaseDspAdapter {

    /* 单例 */
    private static volatile AggregateDsp instance;

    /* 私有化构造方法 */
    private AggregateDsp() {
    }

    @Override
    public String getDspName() {
        return "互众-聚合";
    }

    /**
     * Double-checked locking: the volatile field lets other threads see a fully built instance,
     * and the second null check stops two threads from each creating one.
     */
    public static AggregateDsp getInstance() {
        if (instance == null) {
            synchronized (AggregateDsp.class) {
                if (instance == null) {
                    instance = new AggregateDsp();
                }
            }
        }
        return instance;
    }

    /**
     * True for exactly two fixed ids; null or any other string gives false.
     */
    public static boolean isAggregateDspId(String dspId) {
        return "dsp_24332989".equals(dspId) || "dsp_24332997".equals(dspId);
    }

}
