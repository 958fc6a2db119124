/*
 * Binds each TLogInvocation method to the static method named by the target class and name in its
 * InvokeStatic annotation, then hands it to the Invoke, which picks the thread.
 */
package com.dalmeto.compat.tlog.internal;

import com.dalmeto.compat.tlog.TLogInvoke;
import com.dalmeto.tlog.InvokeStatic;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Answers a TLogInvocation method through the static method its {@link InvokeStatic} names.
 */
public class TLogInvocationHandler implements InvocationHandler {

    private final TLogInvoke.Invoke invoke;

    public TLogInvocationHandler(TLogInvoke.Invoke invoke) {
        this.invoke = invoke;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            return method.invoke(this, args);
        }
        // Null if the method lacks the annotation, and the next line then throws
        // NullPointerException.
        InvokeStatic binding = method.getAnnotation(InvokeStatic.class);
        // The parameter types must match the interface method's exactly, otherwise getMethod
        // throws NoSuchMethodException.
        Method impl = binding.target().getMethod(binding.api(), method.getParameterTypes());
        return invoke.invoke(method, impl, args);
    }
}
