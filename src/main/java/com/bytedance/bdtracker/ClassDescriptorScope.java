package com.bytedance.bdtracker;

import java.util.Collection;

public interface ClassDescriptorScope
{
    @NonNull2
    kotlin.reflect.jvm.internal.impl.descriptors.d findClassDescriptor(@Nullable2 kotlin.reflect.jvm.internal.impl.name.a classId);
    
    @Nullable2
    Collection<kotlin.reflect.jvm.internal.impl.descriptors.d> getPackageDescriptors(@Nullable2 kotlin.reflect.jvm.internal.impl.name.b packageName);
    
    boolean hasPackageMember(@Nullable2 kotlin.reflect.jvm.internal.impl.name.b packageName, @Nullable2 kotlin.reflect.jvm.internal.impl.name.f name);
}
