/*
 * Converts dp to pixels with the app context's display metrics, truncating the result to an int.
 */
package com.bytedance.bdtracker;

import android.util.TypedValue;

public final class DisplayUtils {

    public static int dpToPx(float dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue, AppContext.getContext().getResources().getDisplayMetrics());
    }
}
