/*
 * Declares a source element that can return the Java element it corresponds to, or null when there
 * is none.
 */
package com.bytedance.bdtracker;

import org.jetbrains.annotations.Nullable;

import kotlin.reflect.jvm.internal.impl.descriptors.SourceElement;
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaElement;

public interface JavaClassDescriptor extends SourceElement
{
    @Nullable
    JavaElement getJavaClass();
}
