package com.beltador.gamelib.router.interceptor.keycheck.bean;

import java.util.Map;

/** The configurations (comma list) a route needs when its params meet the condition. */
public class CheckRouterEntity {
    public String config;
    public Map<String, Object> condition;
}
