/*
 * Proxy handler that passes each call to every object in a collection, in iteration order, so one
 * proxy can stand for many implementations. For a method marked with InterceptBoolRet, the loop
 * stops at the first object whose result equals the annotation's boolean, and that result is
 * returned. Otherwise results are dropped and null is returned, which ObjectHandler turns into the
 * return type's default.
 */
package com.dalmeto.sdk.core.proxy;

import com.dalmeto.sdk.core.api.InterceptBoolRet;
import com.dalmeto.sdk.core.internal.Clog;

import java.lang.reflect.Method;
import java.util.Collection;

public class InterfacesHandler extends ObjectHandler {
    private final Collection<?> c;

    public InterfacesHandler(Collection<?> c) {
        this.c = c;
    }

    @Override
    public Object actualInvoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (c != null) {
            InterceptBoolRet interceptRet = method.getAnnotation(InterceptBoolRet.class);
            Clog.d("\n");
            for (Object obj : c) {
                // Each element must implement the method's declaring type, or invoke throws.
                Object ret = method.invoke(obj, args);
                if (interceptRet != null && Boolean.valueOf(interceptRet.value()).equals(ret)) {
                    Clog.d("invoke " + obj + ":" + method.getName() + interceptRet.msg());
                    return ret;
                } else {
                    Clog.d("invoke " + obj + ":" + method.getName());
                }
            }
            Clog.d("\n");
        }
        return null;
    }

    @Override
    public String toString(Object proxy) {
        StringBuilder sb = new StringBuilder(getClass().getSimpleName()).append("[");

        if (c != null) {
            int i = 0;
            for (Object obj : c) {
                if (i++ > 0) {
                    sb.append(", ");
                }
                sb.append(obj);
            }
        }

        sb.append("]");
        return sb.toString();
    }
}
