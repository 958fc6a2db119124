package com.beltador.oversea;

/**
 * Told how the third-party services started.
 */
public interface IInitListener {
    void onInitSuccess();
    
    void onInitFail(String errorMsg);
}
