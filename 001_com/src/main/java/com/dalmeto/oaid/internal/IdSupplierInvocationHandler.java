package com.dalmeto.oaid.internal;

import com.beltador.gamelib.utils.ReflectUtil;
import com.dalmeto.oaid.IPermissionCallback;

import java.lang.reflect.Method;

/**
 * Forwards proxy calls as ForewordHandler does, except that for requestOAIDPermission it first
 * replaces the second argument with Util.proxy's IPermissionCallback proxy of it.
 */
class IdSupplierInvocationHandler extends ForewordHandler {
    public IdSupplierInvocationHandler(Object o) {
        super(o);
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) {
        if ("requestOAIDPermission".equals(method.getName())) {
            // This changes args in place, so the real object receives the wrapped callback. It
            // needs at least two arguments.
            args[1] = Util.proxy(IPermissionCallback.class, args[1]);
        }
        try {
            return real.getClass().getDeclaredMethod(method.getName(), method.getParameterTypes()).invoke(real, args);
        } catch (Throwable e) {
            return ReflectUtil.defaultValue(method.getReturnType());
        }
    }
}
