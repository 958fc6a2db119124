/*
 * Supplies the TLogConfigSpec answers from the legacy com.beltador library at compile time, with
 * no reflection: constants, the library's classes and the TlogEncrypt helpers.
 * LegacyBuilderFactory's setters cast the Object constants back, so a CheckPolicy value given to
 * setImportance would fail there with ClassCastException.
 */
package com.dalmeto.compat.tlog.internal;

import com.beltador.gamelib.function.Converter;
import com.beltador.gamelib.utils.tlog.Importance;
import com.beltador.gamelib.utils.tlog.TLogReport;
import com.beltador.gamelib.utils.tlog.cache.TLogGroup;
import com.beltador.gamelib.utils.tlog.cache.TLogType;
import com.beltador.gamelib.utils.tlog.secure.TlogEncrypt;

import java.util.Map;

/**
 * The legacy library's values, used when com.dalmeto.tlog is absent.
 */
public class DefaultTLogConfig implements TLogConfigSpec {

    @Override
    public Object CheckPolicy_NORMAL() {
        // Goes to ImplBuilder.setFieldCheckPolicy, which LegacyBuilderFactory casts to
        // TLogReport.CheckPolicy.
        return TLogReport.CheckPolicy.NORMAL;
    }

    @Override
    public Object CheckPolicy_STRICT() {
        return TLogReport.CheckPolicy.STRICT;
    }

    @Override
    public Object TLogType_SdkRouterEvent() {
        // A cache type for ImplBuilder.setCacheType, cast there to TLogType.
        return TLogType.SdkRouterEvent;
    }

    @Override
    public Object TLogType_QosLogin() {
        return TLogType.QosLogin;
    }

    @Override
    public Object TLogType_Ping() {
        return TLogType.Ping;
    }

    @Override
    public Object TLogType_PackageUpdate() {
        return TLogType.PackageUpdate;
    }

    @Override
    public Object TLogGroup_COMMON() {
        return TLogGroup.COMMON;
    }

    @Override
    public Object TLogGroup_QOS() {
        return TLogGroup.QOS;
    }

    @Override
    public Object TLogGroup_HighImportance() {
        return TLogGroup.HighImportance;
    }

    @Override
    public Object Importance_NORMAL() {
        // A value for ImplBuilder.setImportance, cast there to Importance.
        return Importance.NORMAL;
    }

    @Override
    public Object Importance_HIGH() {
        return Importance.HIGH;
    }

    @Override
    public Class<?> _class_TLogReport() {
        return TLogReport.class;
    }

    @Override
    public Class<?> _class_TLogReport$Builder() {
        return TLogReport.Builder.class;
    }

    @Override
    public Class<?> _class_CheckPolicy() {
        return TLogReport.CheckPolicy.class;
    }

    @Override
    public Class<?> _class_TLogType() {
        return TLogType.class;
    }

    @Override
    public Class<?> _class_Importance() {
        return Importance.class;
    }

    @Override
    public Class<?> _class_TLog() {
        // Answers null, unlike the other _class_ methods, so a caller that uses it unchecked gets
        // a NullPointerException.
        return null;
    }

    @Override
    public Class<?> _class_TLog$Builder() {
        return null;
    }

    @Override
    public Class<?> _class_Converter() {
        return Converter.class;
    }

    @Override
    public Map<String, String> getRequestHeader() {
        // This helper and the two below forward to TlogEncrypt's static methods on each call.
        return TlogEncrypt.getRequestHeader();
    }

    @Override
    public Object getLogConverter() {
        // Handed to setLogConverter, which casts it to Converter<String, String>.
        return TlogEncrypt.getLogConverter();
    }

    @Override
    public Object getEnDecrypt() {
        return TlogEncrypt.getEnDecrypt();
    }
}
