package com.dalmeto.ad.analytics.common.channel;

import com.dalmeto.sdk.core.service.XService;

import java.util.Map;

/**
 * Device facts that a distribution channel adds to the tlog device info.
 */
public interface IChannelInfo extends XService {
    Map<String, Object> getDeviceInfo();
}
