/*
 * Reports the outcome for a tag, with a message on failure.
 */
package com.dalmeto.sdk.push.api.remote;

public interface HandleTagCallback {
    void onSuccess(String tag);
    void onError(String tag,String errorMsg);
}
