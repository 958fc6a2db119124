package com.dalmeto.compat.tlog.internal;

import java.util.Map;

/**
 * The values TLogConfig takes from the TLog library; each method is named like the member of
 * com.dalmeto.tlog.TLogConfig that answers it.
 */
public interface TLogConfigSpec {

    Object CheckPolicy_NORMAL();

    Object CheckPolicy_STRICT();

    Object TLogType_SdkRouterEvent();

    Object TLogType_QosLogin();

    Object TLogType_Ping();

    Object TLogType_PackageUpdate();

    Object TLogGroup_COMMON();

    Object TLogGroup_QOS();

    Object TLogGroup_HighImportance();

    Object Importance_NORMAL();

    Object Importance_HIGH();

    Class<?> _class_TLogReport();

    Class<?> _class_TLogReport$Builder();

    Class<?> _class_CheckPolicy();

    Class<?> _class_TLogType();

    Class<?> _class_Importance();

    Class<?> _class_TLog();

    Class<?> _class_TLog$Builder();

    Class<?> _class_Converter();

    Map<String, String> getRequestHeader();

    Object getLogConverter();

    Object getEnDecrypt();
}
