package com.beltador.compat.router;

/**
 * Sees each legacy route on its way in and each answer on its way out; returning true consumes it.
 */
public interface RouterInterceptor {
    boolean interceptOnEnter(String api, String params);

    boolean interceptOnResult(String api, String data);
}
