package com.beltador.gamelib.router.interceptor.keycheck.bean;

import java.util.List;
import java.util.Map;

/** One key_config file: configurable defines, named key sets, and the key sets each route needs. */
public class CheckKeyConfig {
    public Map<String, ConfigDefine> define;
    public Map<String, SdkConfig> configurations;
    public Map<String, List<CheckRouterEntity>> api;
}
