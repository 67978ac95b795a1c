/*
 * Facade for unsigned range functions inherited from UnsignedRangesKtBase; it cannot be
 * instantiated.
 */
package com.bytedance.bdtracker;

@kotlin.Metadata(k = 4, mv = { 1, 1, 13 }, bv = { 1, 0, 3 }, d1 = "kotlin/ranges/URangesKt___URangesKt", xi = 1)
public final class UnsignedRangesKt extends UnsignedRangesKtBase
{
    private UnsignedRangesKt() {
    }
}
