/*
 * Receives a FacadeResult of Data on success, or a code and message on error.
 */
package com.dalmeto.sdk.appconfig.api;

import com.dalmeto.sdk.appconfig.api.model.FacadeResult;

public interface Callback<Data> {
    void onSuccess(FacadeResult<Data> response);

    void onError(int ret, String msg);
}
