/*
 * Shared string constants: an internal routing address and two entity names.
 */
package com.beltador.login.tlog;

public class TlogUtil {

    public static final String TLOG_INTERNAL = "papersdk://internal/tlog";

    public static final String ENTITY_SDKRouterLoginOversea = "SDKRouterLoginOversea";
    public static final String ENTITY_SDKRouterEventCustom = "SDKRouterEventCustom";
}
