/*
 * Wraps a library TLogReport in a deprecated facade whose nested Builder mirrors
 * TLogReport.Builder call for call. Each Builder setter forwards its argument to the wrapped
 * library builder and returns itself for chaining. create() then asks that builder for a
 * TLogReport and wraps it in a new TLog. Setters declared with an Object parameter cast the
 * argument back to the library type, so values such as TLogConfig's constants can pass through
 * them. Reporting, log text and the table name are all read straight from the held reporter.
 */
package com.dalmeto.tlog;

import com.beltador.gamelib.function.Converter;
import com.beltador.gamelib.utils.tlog.Importance;
import com.beltador.gamelib.utils.tlog.TLogReport;
import com.beltador.gamelib.utils.tlog.api.IReportQueue;
import com.beltador.gamelib.utils.tlog.api.ITLogGenerator;
import com.beltador.gamelib.utils.tlog.cache.TLogType;

import java.util.Map;
import java.util.concurrent.Executor;

@Deprecated
public class TLog {
    /**
     * Set once in the constructor and never replaced; if it is null, every method except
     * getReporter throws NullPointerException.
     */
    private final TLogReport reporter;

    public TLog(TLogReport reporter) {
        this.reporter = reporter;
    }
    public TLogReport getReporter() {
        return reporter;
    }

    private static TLog create(Builder builder) {
        TLogReport report = builder.builder.create();
        return new TLog(report);
    }

    public void reportTLog() {
        this.reporter.reportTLog();
    }

    public String getLog() {
        return reporter.getLog();
    }

    public String getTableName() {
        return reporter.name;
    }

    /**
     * Same as builder(name). Both make a fresh Builder, and with it a fresh library builder, on
     * every call, so settings from one chain do not carry into another.
     */
    public static Builder newBuilder(String name) {
        return builder(name);
    }

    public static Builder builder(String name) {
        return new Builder(name);
    }

    public static class Builder {

        /**
         * Holds every setting; this wrapper keeps no state of its own.
         */
        private final TLogReport.Builder builder;

        public Builder(String name) {
            builder = new TLogReport.Builder(name);
        }

        public Builder setPartEvent(String partEvent) {
            this.builder.setPartEvent(partEvent);
            return this;
        }
        /**
         * Casts to TLogReport.CheckPolicy, for example TLogConfig.CheckPolicy_STRICT. A value of
         * any other type throws ClassCastException here, when it is set, not later at create().
         */
        public Builder setFieldCheckPolicy(Object policy) {
            this.builder.setFieldCheckPolicy((TLogReport.CheckPolicy) policy);
            return this;
        }

        public Builder setParameter(Map<String, ?> parameter) {
            this.builder.setParameter(parameter);
            return this;
        }

        public Builder setParameter(String key, Object value) {
            this.builder.setParameter(key, value);
            return this;
        }

        public Builder cache(boolean isCache) {
            this.builder.cache(isCache);
            return this;
        }

        /**
         * Accepts any TLogType: one of TLogConfig's TLogType constants, a TLogGroup constant, or
         * the result of TLogConfig.newTlogQosJsonCacheType.
         */
        public Builder setCacheType(Object cacheType) {
            this.builder.setCacheType((TLogType) cacheType);
            return this;
        }

        public Builder setExecutor(Executor executor) {
            this.builder.setExecutor(executor);
            return this;
        }
        public Builder setImportance(Object importance) {
            this.builder.setImportance((Importance) importance);
            return this;
        }
        /**
         * The cast to raw Class is unchecked, so it never fails at runtime and any class is passed
         * on.
         */
        public Builder setClazz(Class<?> clz) {
            this.builder.setClazz((Class) clz);
            return this;
        }

        public Builder addHeader(String name, Object value) {
            this.builder.addHeader(name, value);
            return this;
        }

        public Builder addHeader(Map<String, String> headers) {
            this.builder.addHeader(headers);
            return this;
        }

        /**
         * TLogConfig.getLogConverter() returns a converter of exactly this type.
         */
        public Builder setLogConverter(Converter<String, String> converter) {
            this.builder.setLogConverter(converter);
            return this;
        }

        public Builder setReportCallback(Object reportCallback) {
            this.builder.setReportCallback((TLogReport.ReportCallback) reportCallback);
            return this;
        }

        public Builder setReportPolicy(Object reportPolicy) {
            this.builder.setReportPolicy((TLogReport.ReportPolicy) reportPolicy);
            return this;
        }

        public Builder setTlogGenerator(Object tlogGenerator) {
            this.builder.setTlogGenerator((ITLogGenerator) tlogGenerator);
            return this;
        }

        public Builder setReportQueue(Object reportQueue) {
            this.builder.setReportQueue((IReportQueue) reportQueue);
            return this;
        }

        /**
         * Passes this wrapper to the private static create, which reads the inner library builder
         * directly. That builder is kept afterwards, so setters called after create() still act on
         * the same object.
         */
        public TLog create() {
            return TLog.create(this);
        }

    }
}
