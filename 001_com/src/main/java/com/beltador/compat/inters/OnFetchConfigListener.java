package com.beltador.compat.inters;

/**
 * Steps of a server config fetch; the config is passed as JSON text.
 */
public interface OnFetchConfigListener {
    void onStart();

    void onSuccess(String config);

    void onFinish(String config, Throwable error);

    void onFailed(Throwable error);

    void onFetched(String config, boolean fromCache);

    void onRetry(String config, Throwable error);
}
