/*
 * Adds nothing to FrameLayout; both constructors forward to the superclass, and the two-argument
 * one lets XML layouts inflate it.
 */
package com.ixrator.lib.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A plain FrameLayout. */
public class XFrameLayout extends FrameLayout {
    public XFrameLayout(Context context) {
        super(context);
    }

    public XFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
