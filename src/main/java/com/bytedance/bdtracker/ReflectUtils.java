/*
 * Finds methods and fields by name through reflection. The search starts at the object's class, or
 * at the object itself when it is a Class, and walks up through superclasses until Object. Lookups
 * return null when nothing matches. The get, set and invoke helpers make the member accessible
 * first and log failures instead of throwing. invokeMethod, setField and getField depend on
 * findMethod or findField for the lookup.
 */
package com.bytedance.bdtracker;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ReflectUtils {
	
	/** 通过反射在类层级中查找方法 */
	public static Method findMethod(Object obj, String methodName, Class<?>... parameterTypes) {

		// getDeclaredMethod needs exact parameter types, and the first match from the most derived
		// class wins. Members declared on Object itself are never searched. A null obj throws
		// inside the outer try and gives null.
		Method method = null;
		try {
			Class<?> clazz = null;
			
			if(obj instanceof Class<?>)
				clazz = (Class<?>) obj;
			else
				clazz = obj.getClass();

	        while (clazz != Object.class) {
	            try {
	            	method = clazz.getDeclaredMethod(methodName, parameterTypes);
	            	break;
	            } catch (Throwable e) {
	            }
	            clazz = clazz.getSuperclass();
	        }
			
		} catch (Throwable e) {
			DspLogger.error(DspLogger.TAG_UTILS, "<DSP工具>通过类对象[" + obj + "" + methodName + "", e);
		}
		
		return method;
	}
	

	/**
	 * If obj is a Class, it is passed as the invoke target, so only static methods succeed there.
	 * The result is null for void methods, a missing method or a logged failure.
	 */
	public static Object invokeMethod(Object obj, String methodName, Class<?>[] parameterTypes, Object[] args) {

		Object returnValue = null;
		Method method = findMethod(obj, methodName, parameterTypes);
			
		if(method != null) {
			try {
				method.setAccessible(true);
				returnValue = method.invoke(obj, args);
			} catch (Throwable e) {
				DspLogger.error(DspLogger.TAG_UTILS, "<DSP工具>通过类对象[" + obj + "" + methodName + "" + parameterTypes + "" + args + "].", e);
			}
		}
		return returnValue;
	}

	/**
	 * Returns the first field with this name starting from the most derived class; a null obj or
	 * no match gives null.
	 */
	public static Field findField(Object obj, String name) {
		try {
			Class<?> clazz = null;
			if(obj != null) {
				if(obj instanceof Class<?>)
	                clazz = (Class<?>) obj;
	            else
	                clazz = obj.getClass();
			}

            if(clazz != null) {
    	        while (clazz != Object.class) {
    	            try {
    	                return clazz.getDeclaredField(name);
    	            } catch (Throwable e) {
                    }
    	            clazz = clazz.getSuperclass();
    	        }
            }
		} catch (Throwable e) {
			DspLogger.error(DspLogger.TAG_UTILS, "<DSP工具>通过类对象[" + obj + "" + name + "", e);
		}
		return null;
	}

    /**
     * When obj is a Class, only static fields can be set, and an attempt on an instance field is
     * logged.
     */
    public static void setField(Object obj, String name, Object value) {

        Field field = findField(obj, name);
        if(field == null)
            return;

        try {
            field.setAccessible(true);
            field.set(obj, value);
        } catch (Throwable e) {
			DspLogger.error(DspLogger.TAG_UTILS, "<DSP工具>通过类对象[" + obj + "" + name + "" + value + "", e);
        }
    }

	/**
	 * Unlike setField, this does not stop at the first match: it keeps climbing and assigns value
	 * to every field with this name declared along the hierarchy, so shadowed superclass fields
	 * change too.
	 */
	public static void setFieldInHierarchy(Object obj, String name, Object value) {
		try {
			Class<?> clazz = null;
			if(obj != null) {
				if(obj instanceof Class<?>)
					clazz = (Class<?>) obj;
				else
					clazz = obj.getClass();
			}

			if(clazz != null) {
				while (clazz != Object.class) {
					try {
						// A missing field throws NoSuchFieldException, which the inner catch
						// swallows so the walk moves on to the superclass.
						Field field = clazz.getDeclaredField(name);
                        if(field == null)
                            return;

						try {
							field.setAccessible(true);
                            field.set(obj, value);
						} catch (Throwable e) {
                            DspLogger.error(DspLogger.TAG_UTILS, "<DSP工具>通过类对象[" + obj + "" + name + "" + value + "", e);
						}
					} catch (Throwable e) {}
					clazz = clazz.getSuperclass();
				}
			}
		} catch (Throwable e) {
            DspLogger.error(DspLogger.TAG_UTILS, "<DSP工具>通过类对象[" + obj + "" + name + "", e);
		}
	}
 
	/**
	 * Primitive values come back boxed; null means the field was not found, access failed or the
	 * field holds null.
	 */
	public static Object getField(Object obj, String name) {
		Field field = findField(obj, name);
		if (field == null)
			return null;

		try {
			field.setAccessible(true);
			return field.get(obj);
		} catch (Throwable e) {
			DspLogger.error(DspLogger.TAG_UTILS, "<DSP工具>通过类对象[" + obj + "" + name + "", e);
		}
		return null;
    }
}
