package com.bytedance.bdtracker;

/** The stdlib part (kotlin.ranges.URangesKt___URangesKt) the facade extends; the callers use none of its members. */
class UnsignedRangesKtBase {
}
