package com.bytedance.bdtracker;

@kotlin.Metadata(k = 1, mv = {1, 1, 13}, bv = {1, 0, 3}, d1 = "\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u0006\n\u0002\b\u0006\b\u00c2\u0002\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u0010\u0010\u0003\u001a\u00020\u00048\0X\u0081\u0004\u00a2\u0006\u0002\n\0R\u0010\u0010\u0005\u001a\u00020\u00048\0X\u0081\u0004\u00a2\u0006\u0002\n\0R\u0010\u0010\u0006\u001a\u00020\u00048\0X\u0081\u0004\u00a2\u0006\u0002\n\0R\u0010\u0010\u0007\u001a\u00020\u00048\0X\u0081\u0004\u00a2\u0006\u0002\n\0R\u0010\u0010\b\u001a\u00020\u00048\0X\u0081\u0004\u00a2\u0006\u0002\n\0R\u0010\u0010\t\u001a\u00020\u00048\0X\u0081\u0004\u00a2\u0006\u0002\n\0\u00a8\u0006\n", d2 = {"Lkotlin/math/Constants;", "", "()V", "LN2", "", "epsilon", "taylor_2_bound", "taylor_n_bound", "upper_taylor_2_bound", "upper_taylor_n_bound", "kotlin-stdlib"})
final class MathConstants
{
    public static final MathConstants INSTANCE;
    @kotlin.jvm.JvmField
    public static final double LN2;
    @kotlin.jvm.JvmField
    public static final double epsilon;
    @kotlin.jvm.JvmField
    public static final double taylor_2_bound;
    @kotlin.jvm.JvmField
    public static final double taylor_n_bound;
    @kotlin.jvm.JvmField
    public static final double upper_taylor_2_bound;
    @kotlin.jvm.JvmField
    public static final double upper_taylor_n_bound;

    private MathConstants() {
        super();
    }

    static {
        INSTANCE = new MathConstants();
        LN2 = Math.log(2.0);
        epsilon = Math.ulp(1.0);
        taylor_2_bound = Math.sqrt(epsilon);
        taylor_n_bound = Math.sqrt(taylor_2_bound);
        upper_taylor_2_bound = 1 / taylor_2_bound;
        upper_taylor_n_bound = 1 / taylor_n_bound;
    }
}
