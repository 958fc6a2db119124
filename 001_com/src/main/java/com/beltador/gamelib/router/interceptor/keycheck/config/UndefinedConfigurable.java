/*
 * Placeholder Configurable whose location reads type/path and which reports no key as configured,
 * so keyNotConfigured always fails for it with error -15.
 */
package com.beltador.gamelib.router.interceptor.keycheck.config;

import com.beltador.gamelib.router.interceptor.keycheck.Configurable;

public class UndefinedConfigurable implements Configurable {

    String type;
    String path;

    public UndefinedConfigurable(String type, String path) {
        this.type = type;
        this.path = path;
    }

    @Override
    public String location() {
        return type + '/' + path;
    }

    @Override
    public boolean isConfigured(String key) {
        return false;
    }
}
