/*
 * Base InvocationHandler for the proxies. It answers equals, hashCode and toString itself, from
 * the proxy's identity and interfaces. It sends every other call to actualInvoke, which subclasses
 * override. Any null result is replaced with the zero value of a primitive return type, so
 * unboxing in the proxy does not fail.
 */
package com.dalmeto.sdk.core.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

public class ObjectHandler implements InvocationHandler {

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {

        // Proxy only routes equals, hashCode and toString from Object, so these three branches
        // cover every Object method that can arrive.
        if (method.getDeclaringClass() == Object.class) {

            if ("equals".equals(method.getName())) {
                return equals(proxy, args[0]);

            } else if ("hashCode".equals(method.getName())) {
                return hashCode(proxy);

            } else if ("toString".equals(method.getName())) {
                return toString(proxy);
            }
        }

        Object ret = actualInvoke(proxy, method, args);
        // An int method that yields null returns 0; a void or reference method returns null.
        return ret != null ? ret : defaultReturn(method.getReturnType());
    }

    public Object actualInvoke(Object proxy, Method method, Object[] args) throws Throwable {
        return null;
    }

    public boolean equals(Object proxy, Object obj) {
        // Equality is by identity, so a proxy equals only itself.
        return proxy == obj;
    }

    /**
     * Adds the hash codes of the proxy's interfaces, so proxies of the same interfaces share a
     * hash code, consistent with identity equality.
     */
    public int hashCode(Object proxy) {
        int hashCode = 0;
        for (Class<?> anInterface : proxy.getClass().getInterfaces()) {
            hashCode += anInterface.hashCode();
        }
        return hashCode;
    }

    public String toString(Object proxy) {
        StringBuilder sb = new StringBuilder("[");

        int i = 0;
        for (Class<?> anInterface : proxy.getClass().getInterfaces()) {
            if (i++ > 0) {
                sb.append(", ");
            }
            sb.append(anInterface.getCanonicalName());
        }

        sb.append("]");
        return sb.toString();
    }

    // The boxed zero must match the primitive return type, or the proxy fails to unbox it
    public static Object defaultReturn(Class<?> clazz) {
        if (clazz.isPrimitive() && clazz != Void.TYPE) {
            if (clazz == Integer.TYPE) return 0;
            if (clazz == Long.TYPE) return 0L;
            if (clazz == Character.TYPE) return (char) 0;
            if (clazz == Short.TYPE) return (short) 0;
            if (clazz == Byte.TYPE) return (byte) 0;
            if (clazz == Float.TYPE) return 0.0F;
            if (clazz == Double.TYPE) return 0.0D;
            // boolean is the only primitive left at this point.
            return Boolean.FALSE;
        }
        return null;
    }
}
