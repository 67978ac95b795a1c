/*
 * Supplies DislikeManager.getInstance with its instance, built through the byte-marker
 * constructor.
 */
package com.bytedance.bdtracker;

final class DislikeManagerHolder extends SingletonHolder {

    @Override
    protected final Object create() {
        return new DislikeManager((byte) 0);
    }
}
