/*
 * A descriptor that may expose its backing Java class structure, marked Nullable2.
 */
package com.bytedance.bdtracker;

public interface JavaClassDescriptor extends kotlin.reflect.jvm.internal.impl.descriptors.ak
{
    @Nullable2
    kotlin.reflect.jvm.internal.impl.load.java.structure.l getJavaClass();
}
