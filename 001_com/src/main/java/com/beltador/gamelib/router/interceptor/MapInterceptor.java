/*
 * Base for interceptors that remember a target url per source route in a thread-safe map, with
 * setInterception ignoring extra. ConcurrentHashMap rejects null, so a null from or to makes these
 * calls throw NullPointerException.
 */
package com.beltador.gamelib.router.interceptor;

import java.util.concurrent.ConcurrentHashMap;

public abstract class MapInterceptor implements RouterInterceptor {

    private final ConcurrentHashMap<String, String> map = new ConcurrentHashMap<>();

    @Override
    public void setInterception(String from, String to, String extra) {
        map.put(from, to);
    }


    public String put(String from, String to) {
        return map.put(from, to);
    }

    public String get(String from) {
        return map.get(from);
    }

    public String remove(String from) {
        return map.remove(from);
    }

    public boolean contains(String from) {
        return map.containsKey(from);
    }
}
