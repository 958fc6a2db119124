/*
 * Wraps a com.dalmeto.tlog.TLog.Builder behind the same ImplBuilder as LegacyBuilderFactory, so
 * callers switch libraries without changing their code. The new builder takes plain Object values,
 * so they pass through unchecked here, and any type mismatch surfaces inside the library rather
 * than in this class. create builds a TLog and hands back a TLogImpl that forwards to it. This
 * class names TLog directly, so using it needs com.dalmeto.tlog on the class path.
 */
package com.dalmeto.compat.tlog.internal;

import com.beltador.gamelib.function.Converter;
import com.dalmeto.tlog.TLog;

import java.util.Map;
import java.util.concurrent.Executor;

/**
 * Builders over com.dalmeto.tlog.TLog.
 */
public class NewApiBuilderFactory {

    public static TLogImpl.ImplBuilder createBuilder(String tableName) {
        // A fresh library builder per call, so each ImplBuilder configures one table's log.
        final TLog.Builder builder = TLog.newBuilder(tableName);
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
                // Passed as is, unlike the legacy factory's cast to TLogReport.CheckPolicy.
                builder.setFieldCheckPolicy(policy);
            }

            @Override
            public void setImportance(Object importance) {
                builder.setImportance(importance);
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
                builder.setCacheType(cacheType);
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
            public void setClazz(Class<?> clazz) {
                builder.setClazz(clazz);
            }

            @Override
            @SuppressWarnings("unchecked")
            public void setLogConverter(Object logConverter) {
                // The only cast here: the converter is still typed by the legacy Converter
                // interface.
                builder.setLogConverter((Converter<String, String>) logConverter);
            }

            @Override
            public void setReportPolicy(Object reportPolicy) {
                builder.setReportPolicy(reportPolicy);
            }

            @Override
            public void setReportQueue(Object reportQueue) {
                builder.setReportQueue(reportQueue);
            }

            @Override
            public void setTlogGenerator(Object tlogGenerator) {
                builder.setTlogGenerator(tlogGenerator);
            }

            @Override
            public TLogImpl create() {
                // Each create call builds another log from the current settings.
                final TLog log = builder.create();
                return new TLogImpl() {
                    @Override
                    public String getLog() {
                        return log.getLog();
                    }

                    @Override
                    public Object getReporter() {
                        // Unlike the legacy wrapper, the reporter is asked of the log instead of
                        // being the log itself.
                        return log.getReporter();
                    }

                    @Override
                    public String getTableName() {
                        return log.getTableName();
                    }

                    @Override
                    public void reportTLog() {
                        log.reportTLog();
                    }
                };
            }
        };
    }
}
