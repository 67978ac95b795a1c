/*
 * Reflection helpers that locate a method or field by name on a class, or on an object's runtime
 * class, by walking up the superclass chain and stopping before Object. The invoke, get and set
 * helpers first call the matching finder, force access with setAccessible, then act on the given
 * object; failures are logged under TAG_UTILS and turn into null or no effect instead of
 * exceptions.
 */
package com.bytedance.bdtracker;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtils2 {

    /**
     * If object is a Class, lookup starts at that class; otherwise at its runtime class. The first
     * class in the chain declaring this name with exactly these parameter types wins, so a
     * subclass override hides the superclass one. Methods declared only on Object are never found,
     * and a null object or a chain that reaches null, as for an interface, throws inside the try
     * and is logged, returning null.
     */
    public static Method findMethod(Object object, String str, Class<?>... clsArr) {
        try {
            Class cls;
            if (object instanceof Class) {
                cls = (Class) object;
            } else {
                cls = object.getClass();
            }

            while (cls != Object.class) {
                try {
                    return cls.getDeclaredMethod(str, clsArr);
                } catch (Throwable e) {
                    cls = cls.getSuperclass();
                }
            }
        } catch (Throwable e) {
            TrackLogger.errorWithThrowable(TrackLogger.TAG_UTILS, "<DSP工具>通过类对象[" + object + "" + str + "", e);
        }

        return null;
    }

    public static Object invokeMethod(Object object, String str, Class<?>[] clsArr, Object[] objArr) {
        Method findMethod = findMethod(object, str, clsArr);
        if (findMethod != null) {
            try {
                findMethod.setAccessible(true);
                // When object is a Class it is passed as the receiver, which Method.invoke ignores
                // for static methods.
                return findMethod.invoke(object, objArr);
            } catch (Throwable th) {
                TrackLogger.errorWithThrowable(TrackLogger.TAG_UTILS, "<DSP工具>通过类对象[" + object + "" + str + "" + clsArr + "" + objArr + "].", th);
            }
        }

        return null;
    }

    /**
     * Same upward walk as findMethod, but a null object is handled explicitly and returns null
     * without logging.
     */
    public static Field findField(Object object, String name) {
        try {
            Class cls;
            if (object != null) {
                if (object instanceof Class) {
                    cls = (Class) object;
                } else {
                    cls = object.getClass();
                }
            } else {
                cls = null;
            }

            if (cls != null) {

                while (cls != Object.class) {
                    try {
                        return cls.getDeclaredField(name);
                    } catch (Throwable e) {
                        cls = cls.getSuperclass();
                    }
                }
            }
        } catch (Throwable e) {
            TrackLogger.errorWithThrowable(TrackLogger.TAG_UTILS, "<DSP工具>通过类对象[" + object + "" + name + "", e);
        }

        return null;
    }

    public static void setField(Object obj, String str, Object obj2) {
        Field findField = findField(obj, str);
        if (findField != null) {
            try {
                findField.setAccessible(true);
                findField.set(obj, obj2);
            } catch (Throwable e) {
                TrackLogger.errorWithThrowable(TrackLogger.TAG_UTILS, "<DSP工具>通过类对象[" + obj + "" + str + "" + obj2 + "", e);
            }
        }
    }


    // 沿继承链在每个声明该字段的类上赋值
    public static void setFieldInHierarchy(Object obj, String str, Object obj2) {
        try {
            Class cls;
            if (obj != null) {
                if (obj instanceof Class) {
                    cls = (Class) obj;
                } else {
                    cls = obj.getClass();
                }
            } else {
                cls = null;
            }

            if (cls != null) {

                // Unlike findField, the walk does not stop at the first match; classes that lack
                // the field throw NoSuchFieldException, which the empty catch skips before moving
                // to the superclass.
                while (cls != Object.class) {
                    try {
                        Field declaredField = cls.getDeclaredField(str);
                        if (declaredField == null) {
                            break;
                        }
                        try {
                            declaredField.setAccessible(true);
                            // If obj is a Class this works only for static fields; for an instance
                            // field set throws, the error is logged, and the walk continues
                            // upward.
                            declaredField.set(obj, obj2);
                        } catch (Throwable e) {
                            TrackLogger.errorWithThrowable(TrackLogger.TAG_UTILS, "<DSP工具>通过类对象[" + obj + "" + str + "" + obj2 + "", e);
                        }
                    } catch (Throwable e) {
                    }
                    cls = cls.getSuperclass();
                }
            }
        } catch (Throwable e) {
            TrackLogger.errorWithThrowable(TrackLogger.TAG_UTILS, "<DSP工具>通过类对象[" + obj + "" + str + "", e);
        }
    }

    /**
     * Returns null both when the field is missing and when it exists but holds null, so the result
     * alone cannot tell the two apart.
     */
    public static Object getField(Object obj, String str) {
        Field findField = findField(obj, str);
        if (findField != null) {
            try {
                findField.setAccessible(true);
                return findField.get(obj);
            } catch (Throwable e) {
                TrackLogger.errorWithThrowable(TrackLogger.TAG_UTILS, "<DSP工具>通过类对象[" + obj + "" + str + "", e);
            }
        }

        return null;
    }
}
