/*
 * Declares lookups over Kotlin reflection class descriptors: one class by id, the classes of a
 * package, and whether a package has a named member.
 */
package com.bytedance.bdtracker;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor;
import kotlin.reflect.jvm.internal.impl.name.ClassId;
import kotlin.reflect.jvm.internal.impl.name.FqName;
import kotlin.reflect.jvm.internal.impl.name.Name;

public interface ClassDescriptorScope
{
    /**
     * The annotation promises a non-null descriptor, even for a null id.
     */
    @NotNull
    ClassDescriptor findClassDescriptor(@Nullable ClassId classId);
    
    /**
     * Unlike findClassDescriptor, this may return null.
     */
    @Nullable
    Collection<ClassDescriptor> getPackageDescriptors(@Nullable FqName packageName);
    
    boolean hasPackageMember(@Nullable FqName packageName, @Nullable Name name);
}
