package com.bytedance.bdtracker;

@kotlin.w(a = 4, b = { 1, 1, 13 }, c = { 1, 0, 3 }, d = "kotlin/ranges/URangesKt___URangesKt", h = 1)
public final class UnsignedRangesKt extends UnsignedRangesKtBase
{
    private UnsignedRangesKt() {
    }
}
