package com.dalmeto.common.imp;

import com.dalmeto.common.api.bean.IPLocation;

/**
 * 本地缓存信息
 */
class CommonCache {

    /**
     * IP地址所属的地区信息
     */
    static volatile IPLocation sIPLocation;
}
