/*
 * A single shared loader for two fixed slot ids. It inherits all request and parsing behaviour
 * from HudongDspBase.
 */
package com.bytedance.bdtracker;

public class HudongJuheDsp extends HudongDspBase {

    private static volatile HudongJuheDsp instance;

    private HudongJuheDsp() {
    }

    /**
     * Double-checked locking. The volatile field makes a fully built instance visible to other
     * threads, and the inner check stops two threads from each creating one.
     */
    public static HudongJuheDsp getInstance() {
        if (instance == null) {
            synchronized (HudongJuheDsp.class) {
                if (instance == null)
                    instance = new HudongJuheDsp();
            }
        }
        return instance;
    }

    /**
     * Exact, case-sensitive match. A null id returns false.
     */
    public static boolean isJuheSlot(String slotId) {
        return "dsp_24332989".equals(slotId)
                || "dsp_24332997".equals(slotId);
    }

    @Override
    public String getDspName() {
        return "互众-聚合";
    }
}
