/*
 * Returns whatever IP location CommonServiceManager has cached, which is null until a lookup
 * succeeds.
 */
package com.dalmeto.common.imp;

import com.dalmeto.common.api.ICommonService;
import com.dalmeto.common.api.bean.IPLocation;

/**
 * 模块内部通信
 */
public class CommonServiceImp implements ICommonService {
    @Override
    public IPLocation getCachedIPLocation() {
        return CommonCache.sIPLocation;
    }
}
