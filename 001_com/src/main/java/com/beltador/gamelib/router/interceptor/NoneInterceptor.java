package com.beltador.gamelib.router.interceptor;

/** An interceptor that takes nothing; subclasses override the steps they act on. */
public abstract class NoneInterceptor implements RouterInterceptor {

    @Override
    public boolean interceptBeforeRoute(String url, String message) {
        return false;
    }

    @Override
    public boolean intercept(String url, String message) {
        return false;
    }

    @Override
    public void setInterception(String intercept, String proto, String message) {
    }
}
