package com.bytedance.bdtracker;

import android.view.View;

/** Base of the page transformers: a subclass sets a page's look for its position (0 centered, ±1 one page away). */
public abstract class BasePageTransformer {
    protected abstract void transformPage(View view, float position);
}
