/*
 * App configuration service offering a BffClient, a CDN white key, the network domain, and a
 * patch-list request answered through Callback.
 */
package com.dalmeto.sdk.appconfig.api;

import com.dalmeto.sdk.bff.BffClient;
import com.dalmeto.sdk.core.service.XService;

import java.util.Map;

public interface IAppConfigService extends XService {

    public BffClient getBffClient();

    public String getCdnWhiteKey();

    public void getPatchList(Map<String,Object> params,Callback callback);

    public String getNetworkDomain();

}
