/*
 * Maps a Java class structure to its descriptor; either side may be null.
 */
package com.bytedance.bdtracker;

public interface JavaClassResolver
{
    @Nullable2
    JavaClassDescriptor resolveJavaClass(@Nullable2 kotlin.reflect.jvm.internal.impl.load.java.structure.l javaClass);
}
