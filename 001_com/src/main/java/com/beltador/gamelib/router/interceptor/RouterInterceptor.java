/*
 * Declares checks on a message by URL or proto, plus a setter for interception data.
 */
package com.beltador.gamelib.router.interceptor;

public interface RouterInterceptor {

    /**
     * Unless overridden, this returns false for any url and message.
     */
    default boolean interceptBeforeRoute(String url, String message) {
        return false;
    }

    boolean intercept(String proto, String message);

    void setInterception(String intercept, String proto, String message);

}
