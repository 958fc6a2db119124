/*
 * Single-method callback that hands back one String result, possibly null.
 */
package com.beltador.gamelib.Plugin.base;

public interface ICallbackWithStr {
    void callback(String param);
}
