/*
 * Proxy handler that passes calls on to a wrapped target. When the target is null it returns null,
 * which ObjectHandler turns into the return type's default.
 */
package com.dalmeto.sdk.core.proxy;

import java.lang.reflect.Method;

public class NotNullHandler extends ObjectHandler {
    private final Object target;

    public NotNullHandler(Object target) {
        this.target = target;
    }

    @Override
    public Object actualInvoke(Object proxy, Method method, Object[] args) throws Throwable {
        return target != null ?
                method.invoke(target, args)
                : super.actualInvoke(proxy, method, args);
    }
}
