package com.dalmeto.oaid.internal;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

/**
 * Reflection helpers for reaching the MSA SDK, which is present only at run time if at all.
 */
public class Util {

    /**
     * The full path of the native library as the app's class loader finds it, or null.
     */
    public static String findLibrary(String name) {
        try {
            Method method = ClassLoader.class.getDeclaredMethod("findLibrary", String.class);
            method.setAccessible(true);
            return (String) method.invoke(Util.class.getClassLoader(), name);
        } catch (Throwable e) {
            return null;
        }
    }

    public static Object getStaticField(String className, String fieldName) {
        try {
            Field field = Class.forName(className).getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(null);
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * The field of a new instance made with the class's no-argument constructor.
     */
    public static Object getInstanceField(String className, String fieldName) {
        try {
            Class<?> cls = Class.forName(className);
            Field field = cls.getDeclaredField(fieldName);
            field.setAccessible(true);
            return field.get(cls.getDeclaredConstructor().newInstance());
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * An implementation of iface whose calls go to the methods of the same name on target.
     */
    @SuppressWarnings("unchecked")
    public static <T> T proxy(Class<T> iface, Object target) {
        return (T) Proxy.newProxyInstance(iface.getClassLoader(), new Class<?>[]{iface}, new ForewordHandler(target));
    }

    /**
     * The innermost cause, past the wrappers of the library and of reflection.
     */
    public static Throwable source(Throwable t) {
        Throwable source = t;
        while (source.getCause() != null && source.getCause() != source) {
            source = source.getCause();
        }
        return source;
    }
}
