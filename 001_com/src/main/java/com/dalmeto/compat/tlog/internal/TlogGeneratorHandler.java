/*
 * Lets an internal TlogGenerator stand in for the legacy ITLogGenerator through a dynamic proxy.
 * The library interface is looked up by name when the class loads rather than referenced at
 * compile time.
 */
package com.dalmeto.compat.tlog.internal;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Adapts a {@link TlogGenerator} to the library's interface of the same role (null when absent): each
 * call goes to the method of the same name.
 */
public class TlogGeneratorHandler implements InvocationHandler {

    /**
     * Stays null when the legacy library is missing; check it before passing it to a proxy
     * factory.
     */
    public static final Class<?> tlogGeneratorInterface = load("com.beltador.gamelib.utils.tlog.api.ITLogGenerator");

    private final TlogGenerator generator;

    public TlogGeneratorHandler(TlogGenerator generator) {
        this.generator = generator;
    }

    static Class<?> load(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        if (method.getDeclaringClass() == Object.class) {
            return method.invoke(this, args);
        }
        // The first method named like the call gets the arguments; create takes one report, and
        // its String result is the proxy's answer.
        for (Method target : TlogGenerator.class.getMethods()) {
            if (target.getName().equals(method.getName())) {
                try {
                    return target.invoke(generator, args);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
            }
        }
        // Thrown for any library method name that TlogGenerator lacks.
        throw new UnsupportedOperationException(method.getName());
    }
}
