/*
 * Holds the route address that UpdateRouter's update handler is registered under.
 */
package com.dalmeto.update.router;

/**
 * 路由地址
 */
public interface RouterUrlType {

    String APP_UPDATE = "papersdk://api/game/app/update";
}
