package com.bytedance.bdtracker;

@kotlin.w(a = 4, b = { 1, 1, 13 }, c = { 1, 0, 3 }, d = { "kotlin/math/MathKt__MathHKt", "kotlin/math/MathKt__MathJVMKt" }, h = 1)
public final class MathKt extends MathKtBase
{
    public static final double E = 2.718281828459045;
    public static final double PI = 3.141592653589793;

    private MathKt() {
    }
    
    @kotlin.af(a = "1.2")
    public static void E() {
    }
    
    @kotlin.af(a = "1.2")
    public static void PI() {
    }
}
