package com.teltaza.base.widgets.wheel;

/** The change listener a wheel adapter holds; its callers call none of its members. */
public interface WheelChangeListener {
}
