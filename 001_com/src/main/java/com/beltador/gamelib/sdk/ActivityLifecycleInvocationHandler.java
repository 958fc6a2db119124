/*
 * Builds one ActivityLifecycleListener proxy that fans each call out to every listener DALREMEX
 * holds. For each call, invoke looks up the method with the same name and parameter types on the
 * interface and calls it on each listener with the same arguments. The collection is fetched again
 * on every call, so listeners added or removed later are picked up.
 */
package com.beltador.gamelib.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.callback.ActivityLifecycleListener;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collection;

@SuppressWarnings("unused")
class ActivityLifecycleInvocationHandler implements InvocationHandler {

    private static final Class<ActivityLifecycleListener> INTERFACE = ActivityLifecycleListener.class;
    private static final ClassLoader CLASS_LOADER = INTERFACE.getClassLoader();

    private static Collection<ActivityLifecycleListener> listeners(){
        return DALREMEX.getInstance().getActivityLifeCycleListener();
    }

    public static ActivityLifecycleListener proxyInstance() {
        return (ActivityLifecycleListener) Proxy.newProxyInstance(CLASS_LOADER, new Class[]{INTERFACE}, new ActivityLifecycleInvocationHandler());
    }

    @SuppressWarnings({"JavaReflectionMemberAccess", "unchecked"})
    @Nullable
    @Override
    public Object invoke(Object proxy, @NonNull Method method, Object[] args) {
        try {
            // Looking the method up on the interface by signature makes it callable on any
            // listener, whatever its implementing class.
            final Method interfaceMethod = INTERFACE.getMethod(method.getName(), method.getParameterTypes());
            // A listener that throws stops the loop, so later listeners miss that event;
            // Method.invoke delivers its exception wrapped in InvocationTargetException.
            for (ActivityLifecycleListener listener : listeners())
                interfaceMethod.invoke(listener, args);
        } catch (Throwable e) {
            // sneakyRethrow never returns; writing throw lets the compiler see that the block ends
            // here.
            throw sneakyRethrow(e);
        }
        return null;
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyRethrow(Throwable thrown) throws T {
        // Because of erasure, the cast to T is not checked at runtime, so any Throwable, checked
        // or not, leaves without being wrapped.
        throw (T) thrown;
    }
}
