package com.beltador.gamelib.router.interceptor.keycheck.bean;

/** Keys that must be set in the configurable of type, or other configurations it combines. */
public class SdkConfig {
    public String type;
    public String[] keys;
    public String combine;
    /** The key_config file it came from. */
    public String _source;
}
