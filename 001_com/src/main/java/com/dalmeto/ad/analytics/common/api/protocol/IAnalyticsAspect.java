/*
 * Hook for a successful login, given its attributes as a map.
 */
package com.dalmeto.ad.analytics.common.api.protocol;

import java.util.Map;

public interface IAnalyticsAspect {

    void loginSuccess(Map<String, Object> attrs);

}
