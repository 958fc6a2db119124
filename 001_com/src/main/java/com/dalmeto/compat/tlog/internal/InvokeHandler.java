/*
 * Backs TLogApi when only the legacy library is present. Each call resolves a static method in
 * TLogUtil by reflection and hands it to the Invoke, which decides the thread.
 */
package com.dalmeto.compat.tlog.internal;

import com.beltador.gamelib.utils.tlog.TLogUtil;
import com.dalmeto.compat.tlog.TLogInvoke;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Legacy TLogApi proxy: each method is answered by the public static method of the same name and
 * parameters in TLogUtil or one of its nested classes.
 */
public class InvokeHandler implements InvocationHandler {

    private final TLogInvoke.Invoke invoke;

    public InvokeHandler(TLogInvoke.Invoke invoke) {
        this.invoke = invoke;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            return method.invoke(this, args);
        }
        // The method is resolved again on every call, and findImpl may give null.
        return invoke.invoke(method, findImpl(method), args);
    }

    private static Method findImpl(Method method) {
        // getClasses yields only public member classes, including inherited ones.
        Class<?>[] nested = TLogUtil.class.getClasses();
        Class<?>[] classes = new Class<?>[nested.length + 1];
        // TLogUtil is searched first, so its own method wins over one with the same signature in a
        // nested class.
        classes[0] = TLogUtil.class;
        System.arraycopy(nested, 0, classes, 1, nested.length);
        for (Class<?> cls : classes) {
            try {
                Method impl = cls.getMethod(method.getName(), method.getParameterTypes());
                // Instance methods are skipped because the Invoke calls with a null receiver.
                if (Modifier.isStatic(impl.getModifiers())) {
                    return impl;
                }
            } catch (NoSuchMethodException ignored) {
            }
        }
        return null;
    }
}
