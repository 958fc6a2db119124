package com.dalmeto.oaid.internal;

import com.beltador.gamelib.utils.ReflectUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Forwards each call on a dynamic proxy to the method of the same name and parameter types
 * declared on the wrapped object's class. Any failure returns ReflectUtil's default value for the
 * method's return type.
 */
class ForewordHandler implements InvocationHandler {
    final Object real;

    public ForewordHandler(Object real) {
        this.real = real;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        try {
            return real.getClass().getDeclaredMethod(method.getName(), method.getParameterTypes()).invoke(real, args);
        } catch (Throwable e) {
            return ReflectUtil.defaultValue(method.getReturnType());
        }
    }
}
