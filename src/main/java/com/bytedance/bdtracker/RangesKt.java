/*
 * Facade for Kotlin range functions inherited from RangesKtBase; the private constructor prevents
 * instantiation.
 */
package com.bytedance.bdtracker;

@kotlin.Metadata(k = 4, mv = { 1, 1, 13 }, bv = { 1, 0, 3 }, d1 = { "kotlin/ranges/RangesKt__RangesJVMKt", "kotlin/ranges/RangesKt__RangesKt", "kotlin/ranges/RangesKt___RangesKt" }, xi = 1)
public final class RangesKt extends RangesKtBase
{
    private RangesKt() {
    }
}
