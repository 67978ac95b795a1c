package com.bytedance.bdtracker;

@kotlin.w(a = 5, b = { 1, 1, 13 }, c = { 1, 0, 3 }, d = "\0\n\n\0\n\u0002\u0010\u0006\n\u0002\b\u0005\"\u0016\u0010\0\u001a\u00020\u00018\u0006X\u0087T\u00a2\u0006\b\n\0\u0012\u0004\b\u0002\u0010\u0003\"\u0016\u0010\u0004\u001a\u00020\u00018\u0006X\u0087T\u00a2\u0006\b\n\0\u0012\u0004\b\u0005\u0010\u0003\u00a8\u0006\u0006", e = { "E", "", "E$annotations", "()V", "PI", "PI$annotations", "kotlin-stdlib" }, f = "kotlin/math/MathKt", h = 1)
class MathConstantsKt
{
    public MathConstantsKt() {
    }
}
