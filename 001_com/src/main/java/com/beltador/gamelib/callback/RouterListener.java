/*
 * Lifecycle listener identified only by its route string: equals and hashCode both use route, so a
 * hash-based collection holds at most one listener per route.
 */
package com.beltador.gamelib.callback;

public class RouterListener extends CommonActivityLifecycleListener {

    public final String route;

    public RouterListener(String route) {
        this.route = route;
    }

    @Override
    public int hashCode() {
        return route.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof RouterListener && ((RouterListener) obj).route.equals(route);
    }
}
