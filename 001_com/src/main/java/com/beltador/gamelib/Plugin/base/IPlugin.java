/*
 * Base of every plugin contract; PCUser.isSupport asks it by method name.
 */
package com.beltador.gamelib.Plugin.base;

public interface IPlugin {
    boolean isSupportMethod(String methodName);
}
