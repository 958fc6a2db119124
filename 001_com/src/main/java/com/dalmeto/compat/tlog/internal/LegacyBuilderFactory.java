/*
 * Wraps a legacy TLogReport.Builder behind ImplBuilder, so TLogCompat code can configure and send
 * a log without naming legacy types. Each setter forwards to the builder, casting Object arguments
 * to the legacy type the builder wants. create builds the report and wraps it in a TLogImpl that
 * forwards its four calls. The Object values must therefore come from the legacy library, for
 * example DefaultTLogConfig's constants, or the casts throw ClassCastException.
 */
package com.dalmeto.compat.tlog.internal;

import com.beltador.gamelib.function.Converter;
import com.beltador.gamelib.utils.tlog.Importance;
import com.beltador.gamelib.utils.tlog.TLogReport;
import com.beltador.gamelib.utils.tlog.api.IReportQueue;
import com.beltador.gamelib.utils.tlog.api.ITLogGenerator;
import com.beltador.gamelib.utils.tlog.cache.TLogType;

import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Builders over the legacy com.beltador.gamelib.utils.tlog.TLogReport.
 */
public class LegacyBuilderFactory {

    /**
     * Each call starts a fresh builder for tableName; the returned ImplBuilder shares nothing with
     * others.
     */
    public static TLogImpl.ImplBuilder createBuilder(String tableName) {
        final TLogReport.Builder builder = TLogReport.newBuilder(tableName);
        return new TLogImpl.ImplBuilder() {
            @Override
            public void setParameter(Map<String, ?> parameter) {
                builder.setParameter(parameter);
            }

            @Override
            public void setParameter(String key, Object value) {
                builder.setParameter(key, value);
            }

            @Override
            public void setPartEvent(String partEvent) {
                builder.setPartEvent(partEvent);
            }

            @Override
            public void setFieldCheckPolicy(Object policy) {
                // Expects a value such as DefaultTLogConfig's CheckPolicy_NORMAL or
                // CheckPolicy_STRICT.
                builder.setFieldCheckPolicy((TLogReport.CheckPolicy) policy);
            }

            @Override
            public void setImportance(Object importance) {
                builder.setImportance((Importance) importance);
            }

            @Override
            public void setExecutor(Executor executor) {
                builder.setExecutor(executor);
            }

            @Override
            public void cache(boolean cacheLocal) {
                builder.cache(cacheLocal);
            }

            @Override
            public void setCacheType(Object cacheType) {
                builder.setCacheType((TLogType) cacheType);
            }

            @Override
            public void addHeader(String key, Object value) {
                builder.addHeader(key, value);
            }

            @Override
            public void addHeader(Map<String, String> header) {
                builder.addHeader(header);
            }

            @Override
            @SuppressWarnings({"unchecked", "rawtypes"})
            public void setClazz(Class<?> clazz) {
                // A raw cast, so any Class<?> passes the builder's generic parameter.
                builder.setClazz((Class) clazz);
            }

            @Override
            @SuppressWarnings("unchecked")
            public void setLogConverter(Object logConverter) {
                // Only the raw Converter type is checked here; the String type arguments are
                // erased and are not checked until the converter is used.
                builder.setLogConverter((Converter<String, String>) logConverter);
            }

            @Override
            public void setReportPolicy(Object reportPolicy) {
                // Takes the legacy TLogReport.ReportPolicy, the interface that
                // ReportPolicyHandler.reportPolicyInterface loads, so an internal ReportPolicy
                // must first be wrapped in a proxy over that handler.
                builder.setReportPolicy((TLogReport.ReportPolicy) reportPolicy);
            }

            @Override
            public void setReportQueue(Object reportQueue) {
                // Likewise needs an IReportQueue, such as a proxy built over ReportQueueHandler.
                builder.setReportQueue((IReportQueue) reportQueue);
            }

            @Override
            public void setTlogGenerator(Object tlogGenerator) {
                // Likewise needs an ITLogGenerator, such as a proxy built over
                // TlogGeneratorHandler.
                builder.setTlogGenerator((ITLogGenerator) tlogGenerator);
            }

            @Override
            public TLogImpl create() {
                // Every create call builds a new report from the builder's settings at that
                // moment.
                final TLogReport report = builder.create();
                return new TLogImpl() {
                    @Override
                    public String getLog() {
                        return report.getLog();
                    }

                    @Override
                    public Object getReporter() {
                        // The reporter is the TLogReport itself.
                        return report;
                    }

                    @Override
                    public String getTableName() {
                        // Read from the report's public name field.
                        return report.name;
                    }

                    @Override
                    public void reportTLog() {
                        report.reportTLog();
                    }
                };
            }
        };
    }
}
