/*
 * Adds no behaviour to LinearLayout; each constructor only forwards, and the attribute-set one is
 * the one XML inflation uses.
 */
package com.ixrator.lib.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The search rows' layout. */
public class XLinearLayout extends LinearLayout {
    public XLinearLayout(Context context) {
        super(context);
    }

    public XLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
