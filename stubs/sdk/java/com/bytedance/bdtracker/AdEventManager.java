package com.bytedance.bdtracker;

/**
 * Stand-in for the torch's outside ad platform plug-ins (com.ak.torch.pl*): where AdRequestFactory
 * 102011 hands an ad event. There is no platform to tell, so the event is dropped.
 */
public class AdEventManager {
    private static final AdEventManager INSTANCE = new AdEventManager();

    public static AdEventManager getInstance() {
        return INSTANCE;
    }

    public void handle(AdEvent event, boolean flag) {
    }
}
