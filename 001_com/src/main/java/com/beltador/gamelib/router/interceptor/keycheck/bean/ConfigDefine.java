/*
 * One define entry of key_config: a configurable type and its path.
 */
package com.beltador.gamelib.router.interceptor.keycheck.bean;

public class ConfigDefine {
    public String type;
    public String path;
}
