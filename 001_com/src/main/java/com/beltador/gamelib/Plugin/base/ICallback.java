/*
 * Single-method callback that hands back a result of any type.
 */
package com.beltador.gamelib.Plugin.base;

public interface ICallback {
    void callback(Object result);
}
