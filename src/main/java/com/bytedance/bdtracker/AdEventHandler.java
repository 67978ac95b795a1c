/*
 * Handler contract: tests whether it accepts an event, then binds to an ad's controller.
 */
package com.bytedance.bdtracker;

public interface AdEventHandler {

    boolean canHandle(Object event);

    void bindController(AdConfig controller);
}
