package com.bytedance.bdtracker;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;

@Retention(RetentionPolicy.CLASS)
@Target({})
@kotlin.annotation.Retention(AnnotationRetention.BINARY)
@kotlin.annotation.Target(allowedTargets = { AnnotationTarget.PROPERTY })
@kotlin.Metadata(k = 1, mv = { 1, 1, 13 }, bv = { 1, 0, 3 }, d1 = "\0\n\n\u0002\u0018\u0002\n\u0002\u0010\u001b\n\0\b\u0087\"\u0018\u00002\u00020\u0001B\0\u00a8\u0006\u0002", d2 = { "Lkotlin/native/concurrent/SharedImmutable;", "", "kotlin-stdlib" })
@kotlin.OptionalExpectation
@interface SharedImmutable
{
}
