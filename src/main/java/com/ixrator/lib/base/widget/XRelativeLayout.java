/*
 * Adds no behaviour to RelativeLayout; both constructors just call the superclass, and the
 * attribute-set one serves inflation from XML layouts.
 */
package com.ixrator.lib.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/** The book-city menu icon's layout. */
public class XRelativeLayout extends RelativeLayout {
    public XRelativeLayout(Context context) {
        super(context);
    }

    public XRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
