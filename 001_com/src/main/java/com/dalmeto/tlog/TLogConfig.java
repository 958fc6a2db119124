/*
 * Republishes constants, Class literals and encryption helpers from the library's TLog package as
 * static members, so callers reach them through one class. The enum constants are the kind of
 * values that TLog.Builder's Object-typed setters cast back to their library types. The converter
 * and header helpers match its setLogConverter and addHeader(Map) parameters.
 * newTlogQosJsonCacheType builds a QoS cache type from JSON text, to be handed to setCacheType.
 */
package com.dalmeto.tlog;

import com.alibaba.fastjson.JSON;
import com.beltador.gamelib.function.Converter;
import com.beltador.gamelib.utils.tlog.Importance;
import com.beltador.gamelib.utils.tlog.TLogJson;
import com.beltador.gamelib.utils.tlog.TLogReport;
import com.beltador.gamelib.utils.tlog.cache.TLogGroup;
import com.beltador.gamelib.utils.tlog.cache.TLogType;
import com.beltador.gamelib.utils.tlog.log.qos.QosJoinParams;
import com.beltador.gamelib.utils.tlog.secure.EnDecrypt;
import com.beltador.gamelib.utils.tlog.secure.TlogEncrypt;

import java.util.Map;

public class TLogConfig {

    public static final TLogReport.CheckPolicy CheckPolicy_NORMAL = TLogReport.CheckPolicy.NORMAL;
    public static final TLogReport.CheckPolicy CheckPolicy_STRICT = TLogReport.CheckPolicy.STRICT;

    public static final TLogType TLogType_SdkRouterEvent = TLogType.SdkRouterEvent;
    public static final TLogType TLogType_QosLogin = TLogType.QosLogin;
    public static final TLogType TLogType_Ping = TLogType.Ping;
    public static final TLogType TLogType_PackageUpdate = TLogType.PackageUpdate;

    /**
     * These fields are declared as TLogType, and the assignments compile, so each TLogGroup
     * constant is a TLogType value and TLog.Builder.setCacheType accepts it.
     */
    public static final TLogType TLogGroup_COMMON = TLogGroup.COMMON;
    public static final TLogType TLogGroup_QOS = TLogGroup.QOS;
    public static final TLogType TLogGroup_HighImportance = TLogGroup.HighImportance;

    public static final Importance Importance_NORMAL = Importance.NORMAL;
    public static final Importance Importance_HIGH = Importance.HIGH;

    /**
     * Class literals for the library types and for the TLog wrapper, exposed as constants so that
     * each type can be referred to through this class.
     */
    public static final Class<TLogReport> _class_TLogReport = TLogReport.class;
    public static final Class<TLogReport.Builder> _class_TLogReport$Builder = TLogReport.Builder.class;
    public static final Class<TLogReport.CheckPolicy> _class_CheckPolicy = TLogReport.CheckPolicy.class;
    public static final Class<TLogType> _class_TLogType = TLogType.class;
    public static final Class<Importance> _class_Importance = Importance.class;
    public static final Class<TLog> _class_TLog = TLog.class;
    public static final Class<TLog.Builder> _class_TLog$Builder = TLog.Builder.class;
    public static final Class<Converter> _class_Converter = Converter.class;
    public static final Class<TLogReport.ReportCallback> _class_ReportCallback = TLogReport.ReportCallback.class;
    public static final Class<TLogReport.ReportPolicy> _class_ReportPolicy = TLogReport.ReportPolicy.class;


    /**
     * Each of these three getters delegates to TlogEncrypt on every call; nothing is cached here.
     */
    public static Converter<String, String> getLogConverter() {
        return TlogEncrypt.getLogConverter();
    }

    public static Map<String, String> getRequestHeader() {
        return TlogEncrypt.getRequestHeader();
    }

    public static EnDecrypt getEnDecrypt() {
        return TlogEncrypt.getEnDecrypt();
    }

    /**
     * sql is parsed as JSON into QosJoinParams, while paramsJson is passed on as raw text. Text
     * that fastjson cannot parse into QosJoinParams makes this method throw before any cache type
     * is built.
     */
    public static TLogType newTlogQosJsonCacheType(String sql, String paramsJson) {

        return new TLogJson.TlogQosCacheType(JSON.parseObject(sql, QosJoinParams.class), paramsJson);
    }
}
