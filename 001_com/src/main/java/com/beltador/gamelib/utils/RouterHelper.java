/*
 * Keeps an ordered chain of router interceptors, seeded with four defaults, that page navigation
 * is checked against. setInterception passes the route data to every interceptor.
 * interceptBeforeRoute and intercept stop at the first interceptor that returns true. The
 * concurrent deque lets other threads add or remove interceptors, while the three chain calls are
 * synchronized with each other.
 */
package com.beltador.gamelib.utils;

import com.beltador.gamelib.router.interceptor.CheckKeyInterceptor;
import com.beltador.gamelib.router.interceptor.CheckLoginInterceptor;
import com.beltador.gamelib.router.interceptor.DependsInitInterceptor;
import com.beltador.gamelib.router.interceptor.RouterInterceptor;
import com.beltador.gamelib.router.interceptor.SDKRouterTlogInterceptor;

import java.util.concurrent.ConcurrentLinkedDeque;

public class RouterHelper {
    /**
     * The chain is walked from head to tail; addInterceptorFirst places an interceptor before the
     * defaults, and addInterceptor places it after them.
     */
    private final static ConcurrentLinkedDeque<RouterInterceptor> deque = new ConcurrentLinkedDeque<>();
    static {
        deque.add(new DependsInitInterceptor());
        deque.add(new CheckLoginInterceptor());
        deque.add(new CheckKeyInterceptor());
        deque.add(new SDKRouterTlogInterceptor());
    }

    public static void addInterceptorFirst(RouterInterceptor interceptor) {
        deque.addFirst(interceptor);
    }

    public static void addInterceptor(RouterInterceptor interceptor) {
        deque.addLast(interceptor);
    }

    public static void removeInterceptor(RouterInterceptor interceptor) {
        // Removes the first element equal to the argument, as decided by that interceptor's
        // equals.
        deque.remove(interceptor);
    }

    public static synchronized void setInterception(String fromPage, String toPage, String data) {
        for (RouterInterceptor interceptor : deque) {
            interceptor.setInterception(fromPage, toPage, data);
        }
    }

    public static synchronized boolean interceptBeforeRoute(String fromPage, String toPage) {
        for (RouterInterceptor interceptor : deque) {
            // A true result short-circuits: later interceptors are not asked, and the route counts
            // as intercepted.
            if (interceptor.interceptBeforeRoute(fromPage, toPage)) {
                return true;
            }
        }
        return false;
    }

    public static synchronized boolean intercept(String fromPage, String toPage) {
        for (RouterInterceptor interceptor : deque) {
            if (interceptor.intercept(fromPage, toPage)) {
                return true;
            }
        }
        return false;
    }
}
