package com.dalmeto.common.api;

import com.dalmeto.common.api.bean.IPLocation;
import com.dalmeto.sdk.core.service.XService;

/**
 * 内部服务通信接口
 */
public interface ICommonService extends XService {

    /**
     * 获取IP地址所属的地区信息
     *
     * @return IP地址所属的地区信息
     */
    IPLocation getCachedIPLocation();

}
