/*
 * Lets a TLogApi proxy call into an invocation object whose type is only known at run time,
 * matching each call by name and parameter types.
 */
package com.dalmeto.compat.tlog.internal;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Forwards each TLogApi method to the method of the same name and parameters of the invocation.
 */
public class ApiProxyHandler implements InvocationHandler {

    private final Object invocation;

    public ApiProxyHandler(Object invocation) {
        this.invocation = invocation;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // equals, hashCode and toString run on this handler, not on the invocation.
        if (method.getDeclaringClass() == Object.class) {
            return method.invoke(this, args);
        }
        try {
            return invocation.getClass().getMethod(method.getName(), method.getParameterTypes()).invoke(invocation, args);
        } catch (InvocationTargetException e) {
            // Rethrows the invoked method's own exception instead of the reflection wrapper.
            throw e.getCause();
        }
    }
}
