package com.beltador.gamelib.model.bean;

/** The server config's login_limit_age entry. */
public class LoginLimitAge {
}
