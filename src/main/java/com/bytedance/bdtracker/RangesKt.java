package com.bytedance.bdtracker;

@kotlin.w(a = 4, b = { 1, 1, 13 }, c = { 1, 0, 3 }, d = { "kotlin/ranges/RangesKt__RangesJVMKt", "kotlin/ranges/RangesKt__RangesKt", "kotlin/ranges/RangesKt___RangesKt" }, h = 1)
public final class RangesKt extends RangesKtBase
{
    private RangesKt() {
    }
}
