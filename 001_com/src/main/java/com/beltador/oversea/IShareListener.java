package com.beltador.oversea;

/**
 * Told how a share ended.
 */
public interface IShareListener {
    void onSuccess();
    
    void onCancel();
    
    void onFailed(String errorMsg);
    
    void onUninstalled(int type);
}
