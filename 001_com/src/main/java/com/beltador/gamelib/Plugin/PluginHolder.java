package com.beltador.gamelib.Plugin;

/** A worker that takes its plugin from PluginFactory when PluginManager.init() runs. */
public interface PluginHolder {
    void init();
}
