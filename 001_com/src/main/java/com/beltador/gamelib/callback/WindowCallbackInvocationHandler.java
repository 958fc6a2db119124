/*
 * Dispatches calls on the proxy built by WindowCallbackHook.create: Window.Callback methods go to
 * the hook's matching handler or the saved callback, WindowCallbackWrapper methods return the hook
 * or the saved callback, and everything else gets a default value for its return type.
 */
package com.beltador.gamelib.callback;

import android.view.Window;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

class WindowCallbackInvocationHandler implements InvocationHandler {

    private final WindowCallbackHook intercept;

    public WindowCallbackInvocationHandler(WindowCallbackHook intercept) {
        this.intercept = intercept;
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // A handler's non-null result is returned as is, so a dispatchTouchEvent handler returning
        // false ends dispatch there; void handlers return null, so after they run the saved
        // callback is still called.
        if (method.getDeclaringClass() == Window.Callback.class) {
            try {
                Field field = WindowCallbackHook.class.getDeclaredField(method.getName());
                Object delegate = field.get(intercept);
                if (delegate != null) {
                    try {
                        // Looked up on the handler's own class by name and parameter types, so a
                        // method the class only inherits is not found and the saved callback is
                        // used instead.
                        Method declaredMethod = delegate.getClass().getDeclaredMethod(method.getName(), method.getParameterTypes());
                        Object result = declaredMethod.invoke(delegate, args);
                        if (result != null) {
                            return result;
                        }
                    } catch (NoSuchMethodException e) {
                        // no matching handler method, fall back to the original callback
                    }
                }
            } catch (NoSuchFieldException e) {
                // no hook field for this method, fall back to the original callback
            }
            return method.invoke(intercept.callback, args);
        }
        if (method.getDeclaringClass() == WindowCallbackWrapper.class) {
            if (method.getReturnType() == Window.Callback.class) {
                return intercept.callback;
            } else if (method.getReturnType() == WindowCallbackHook.class) {
                return intercept;
            }
        }
        // Also reached by Object methods such as hashCode, equals and toString, which therefore
        // return 0, false and null.
        return defaultValue(method.getReturnType());
    }

    public static Object defaultValue(Class<?> type) {
        if (type == null) {
            return null;
        }
        if (type == int.class) {
            return 0;
        }
        if (type == boolean.class) {
            return false;
        }
        if (type == float.class) {
            return 0.0f;
        }
        if (type == long.class) {
            return 0L;
        }
        if (type == double.class) {
            return 0.0d;
        }
        // Covers the remaining primitives and void; for a void method the proxy discards the
        // returned 0.
        if (type.isPrimitive()) {
            return 0;
        }
        return null;
    }

}
