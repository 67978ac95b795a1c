package com.bytedance.bdtracker;

/** The stdlib part (kotlin.ranges.RangesKt___RangesKt) the facade extends; the callers use none of its members. */
class RangesKtBase {
}
