package com.bytedance.bdtracker;

import android.content.Context;

/** Base of the wheel adapters: the items (texts) and their count come from the subclass. */
public abstract class AbstractWheelAdapter {
    protected final Context context;

    protected AbstractWheelAdapter(Context context) {
        this.context = context;
    }

    public abstract CharSequence getItem(int index);

    public abstract int getItemsCount();
}
