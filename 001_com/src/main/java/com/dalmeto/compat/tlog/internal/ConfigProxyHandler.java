/*
 * Backs a TLogConfigSpec proxy by looking the class up by name on every call, so a missing library
 * shows up as ClassNotFoundException at call time.
 */
package com.dalmeto.compat.tlog.internal;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Answers TLogConfigSpec from com.dalmeto.tlog.TLogConfig: the static field of the method's name,
 * else the static method of that name.
 */
public class ConfigProxyHandler implements InvocationHandler {

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            return method.invoke(this, args);
        }
        Class<?> config = Class.forName("com.dalmeto.tlog.TLogConfig");
        try {
            // Reads a static field with a null receiver; the method lookup runs only when no
            // public field has the name.
            return config.getField(method.getName()).get(null);
        } catch (NoSuchFieldException e) {
            try {
                return config.getMethod(method.getName(), method.getParameterTypes()).invoke(null, args);
            } catch (InvocationTargetException ex) {
                // Unwraps so callers see the method's own exception.
                throw ex.getCause();
            }
        }
    }
}
