/*
 * Declares a lookup that maps a Java element, which may be null, to its class descriptor, or to
 * null.
 */
package com.bytedance.bdtracker;

import org.jetbrains.annotations.Nullable;

import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaElement;

public interface JavaClassResolver
{
    @Nullable
    JavaClassDescriptor resolveJavaClass(@Nullable JavaElement javaClass);
}
