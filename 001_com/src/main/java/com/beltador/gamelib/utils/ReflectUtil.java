/*
 * Finds fields and methods anywhere in a class hierarchy and reads, writes or invokes them, plus
 * type tests and zero defaults for primitives and their wrappers. Lookups walk from the given
 * class up through getSuperclass and take the first declaration found, so a subclass member hides
 * one of the same name above it. call, getField and setField accept either an instance or a Class,
 * and a Class means static access with a null receiver. Lookup and access failures surface as
 * ReflectiveOperationException.
 */
package com.beltador.gamelib.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

public class ReflectUtil {

    // 基本类型及其包装类型对应的默认值
    private static final Map<Type, Object> TYPE_VALUE_MAP = new HashMap<>();

    static {
        TYPE_VALUE_MAP.put(boolean.class, (boolean)false);
        TYPE_VALUE_MAP.put(Boolean.class, (Boolean) false);

        TYPE_VALUE_MAP.put(byte.class, (byte)0);
        TYPE_VALUE_MAP.put(Byte.class, (Byte) (byte)0);

        TYPE_VALUE_MAP.put(char.class, (char)0);
        TYPE_VALUE_MAP.put(Character.class, (Character) (char)0);

        TYPE_VALUE_MAP.put(short.class, (short)0);
        TYPE_VALUE_MAP.put(Short.class, (Short) (short)0);

        TYPE_VALUE_MAP.put(int.class, 0);
        TYPE_VALUE_MAP.put(Integer.class, (Integer) 0);

        TYPE_VALUE_MAP.put(long.class, (long)0);
        TYPE_VALUE_MAP.put(Long.class, (Long) (long)0);

        TYPE_VALUE_MAP.put(float.class, (float)0);
        TYPE_VALUE_MAP.put(Float.class, (Float) (float)0);

        TYPE_VALUE_MAP.put(double.class, (double)0);
        TYPE_VALUE_MAP.put(Double.class, (Double) (double)0);
    }

    public static Object defaultValue(Type cls) {
        // Returns null for any type not in the map, including void, String and other reference
        // types.
        return TYPE_VALUE_MAP.get(cls);
    }

    public static boolean isByte(Type type) {
        return type == byte.class || type == Byte.class;
    }
    public static boolean isChar(Type type) {
        return type == char.class || type == Character.class;
    }
    public static boolean isShort(Type type) {
        return type == short.class || type == Short.class;
    }
    public static boolean isInt(Type type) {
        return type == int.class || type == Integer.class;
    }
    public static boolean isLong(Type type) {
        return type == long.class || type == Long.class;
    }
    public static boolean isFloat(Type type) {
        return type == float.class || type == Float.class;
    }
    public static boolean isDouble(Type type) {
        return type == double.class || type == Double.class;
    }
    public static boolean isBoolean(Type type) {
        return type == boolean.class || type == Boolean.class;
    }
    public static boolean isVoid(Type type) {
        return type == void.class || type == Void.class;
    }

    public static Field getFieldRecursive(Class<?> cls, String name) {
        // Object itself is never searched, and a missing field gives null rather than an
        // exception.
        if (cls == null || cls == Object.class)
            return null;
        try {
            return cls.getDeclaredField(name);
        }catch (Throwable t) {
            // Any failure at this class, such as NoSuchFieldException, moves the search one level
            // up.
            return getFieldRecursive(cls.getSuperclass(), name);
        }
    }

    public static Map<String, Field> getFieldsRecursive(Class<?> cls, Class<?> stop) {
        Map<String, Field> fields = new HashMap<>();
        // Walking stops before stop, so its fields are excluded; a null stop walks all the way up
        // and includes Object.
        while(cls != null && cls != stop) {
            for (Field field : cls.getDeclaredFields()) {
                // The first name seen wins; because subclasses come first, a field x declared in
                // both Child and Parent maps to Child's x.
                if (!fields.containsKey(field.getName()))
                    fields.put(field.getName(), field);
            }
            cls = cls.getSuperclass();
        }

        return fields;
    }

    public static Field getDeclaredFieldRecursive(Class<?> cls, String name) throws ReflectiveOperationException {
        // Reached when the search runs past the top of the hierarchy, so, unlike
        // getFieldRecursive, Object's own fields are searched.
        if (cls == null)
            throw new ReflectiveOperationException();
        try {
            return cls.getDeclaredField(name);          // 直接访问该名字的成员变量
        }catch (Throwable t) {
            return getDeclaredFieldRecursive(cls.getSuperclass(), name);
        }
    }

    public static Method getDeclaredMethodRecursive(Class<?> cls, String name, Class<?>... parameterTypes) throws ReflectiveOperationException {
        if (cls == null)
            throw new ReflectiveOperationException();
        try {
            // A null parameterTypes looks up the no-argument overload; otherwise the exact
            // parameter list must match at the same class level.
            return parameterTypes != null ? cls.getDeclaredMethod(name, parameterTypes) : cls.getDeclaredMethod(name);
        }catch (Throwable t) {
            return getDeclaredMethodRecursive(cls.getSuperclass(), name, parameterTypes);
        }
    }

    public static Object call(Object obj, String name, Class<?>[] parameterTypes, Object...args) throws ReflectiveOperationException {
        if (obj == null)
            throw new ReflectiveOperationException("parameter obj is null");
        Class<?> cls;
        if (obj instanceof Class) {
            cls = (Class<?>) obj;
            // A Class argument means a static member, so the receiver passed to invoke becomes
            // null.
            obj = null;
        }else {
            cls = obj.getClass();
        }

        Method method = getDeclaredMethodRecursive(cls, name, parameterTypes);
        // setAccessible lets private and protected methods be called.
        method.setAccessible(true);
        try {
            // Exceptions thrown by the target method arrive wrapped in InvocationTargetException
            // and are wrapped again here.
            return args == null ? method.invoke(obj) : method.invoke(obj, args);
        }catch (Throwable t) {
            throw new ReflectiveOperationException(t);
        }
    }

    public static Object call(Object obj, String name) throws ReflectiveOperationException {
        // The null goes to parameterTypes and args becomes an empty array, so this finds and
        // invokes a no-argument method.
        return call(obj, name, null);
    }

    public static Object getField(Object obj, String name) throws ReflectiveOperationException {
        if (obj == null)
            throw new ReflectiveOperationException("parameter obj is null");
        Class<?> cls;
        if (obj instanceof Class) {
            cls = (Class<?>) obj;
            obj = null;
        }else {
            cls = obj.getClass();
        }

        Field field = getDeclaredFieldRecursive(cls, name);
        field.setAccessible(true);
        try {
            // For a static field obj is null; a primitive field's value comes back boxed.
            return field.get(obj);
        }catch (Throwable e) {
            throw new ReflectiveOperationException(e);
        }
    }

    public static void setField(Object obj, String name, Object value) throws ReflectiveOperationException {
        if (obj == null)
            throw new ReflectiveOperationException("parameter obj is null");
        Class<?> cls;
        if (obj instanceof Class) {
            cls = (Class<?>) obj;
            obj = null;
        }else {
            cls = obj.getClass();
        }

        Field field = getDeclaredFieldRecursive(cls, name);
        field.setAccessible(true);
        try {
            // A value whose type does not fit the field makes set throw, and that is rethrown as
            // ReflectiveOperationException.
            field.set(obj, value);
        }catch (Throwable e) {
            throw new ReflectiveOperationException(e);
        }
    }

}
