package com.beltador.oversea;

/**
 * Told how a third-party sign-in ended; success carries the account JSON (userId, token, ...).
 */
public interface ILoginListener {
    void onLoginSuccess(String json);
    
    void onLoginCancel();
    
    void onLoginFailed(String errorMsg);
    
    void onLoginStateChanged(String state);
}
