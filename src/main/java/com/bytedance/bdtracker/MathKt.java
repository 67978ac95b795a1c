/*
 * Kotlin math facade that holds E and PI as compile-time double constants. The empty E() and PI()
 * methods only carry the SinceKotlin annotations for those properties, and the private constructor
 * prevents instantiation.
 */
package com.bytedance.bdtracker;

@kotlin.Metadata(k = 4, mv = { 1, 1, 13 }, bv = { 1, 0, 3 }, d1 = { "kotlin/math/MathKt__MathHKt", "kotlin/math/MathKt__MathJVMKt" }, xi = 1)
public final class MathKt extends MathKtBase
{
    public static final double E = 2.718281828459045;
    public static final double PI = 3.141592653589793;

    private MathKt() {
    }
    
    @kotlin.SinceKotlin(version = "1.2")
    public static void E() {
    }
    
    @kotlin.SinceKotlin(version = "1.2")
    public static void PI() {
    }
}
