/*
 * Maps wheel positions to consecutive integers from minValue to maxValue inclusive. Each label is
 * formatted with an optional String.format pattern and an optional suffix. Every constructor
 * chains to the five-argument one, which leaves format and suffix null and therefore unused.
 */
package com.bytedance.bdtracker;

import android.content.Context;
import android.text.TextUtils;

/**
 * Numeric Wheel adapter.
 */
public class NumericWheelAdapter extends AbstractWheelAdapter {
    
    /** The default min value */
    private static final int DEFAULT_MIN_VALUE = 0;
    
    /** The default max value */
    public static final int DEFAULT_MAX_VALUE = 9;

    // Values
    private int minValue;
    private int maxValue;
    
    // format
    private String format;
    private String suffix;

    public NumericWheelAdapter(Context context) {
        this(context, DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        this(context, minValue, maxValue, format, null);
    }
    
    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format, String suffix) {
        super(context);

        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
        this.suffix = suffix;
    }

    @Override
    public CharSequence getItem(int index) {
        // An out-of-range index returns null. For example, with min 1, format "%02d" and suffix "
        // h", index 0 gives "01 h".
        if (index >= 0 && index < getItemsCount()) {
            int value = minValue + index;
            String text;
            if (!TextUtils.isEmpty(format)) {
                text = String.format(format, value);
            } else {
                text = Integer.toString(value);
            }
            
            return !TextUtils.isEmpty(suffix) ? text + suffix : text;
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // The count is inclusive: the defaults 0 and 9 give 10. When maxValue is less than
        // minValue the count is 0 or less, and getItem then returns null for every index.
        return maxValue - minValue + 1;
    }
}
