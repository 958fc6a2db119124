/*
 * Builds JDK dynamic proxies for an interface and routes each call to an InvokeHandler that holds
 * this object's Invoke.
 */
package com.dalmeto.compat.tlog;

import com.dalmeto.compat.tlog.internal.InvokeHandler;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class TLogInvoke {

    public Invoke invoke;

    public <T> T create(Class<T> cls) {
        if (!cls.isInterface()) {
            // Anything that is not an interface is rejected up front, since Proxy can only
            // implement interfaces.
            throw new RuntimeException("parameter must be a interface");
        }
        // The current invoke reference is captured here, so a later setInvoke does not affect
        // proxies already created.
        return (T) Proxy.newProxyInstance(cls.getClassLoader(),
                new Class<?>[]{cls},
                new InvokeHandler(invoke));
    }

    public Invoke getInvoke() {
        return invoke;
    }

    public TLogInvoke setInvoke(Invoke invoke) {
        this.invoke = invoke;
        return this;
    }

    public interface Invoke {
        Object invoke(Method apiMethod, Method implMethod, Object... args);
    }
}
