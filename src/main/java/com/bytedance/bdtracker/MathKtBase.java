package com.bytedance.bdtracker;

/** The stdlib part (kotlin.math.MathKt__MathJVMKt) the facade extends; the callers use none of its members. */
class MathKtBase {
}
