/*
 * Gives TLogCompat code one type for a built log, whichever library made it. LegacyBuilderFactory
 * and NewApiBuilderFactory each return an ImplBuilder, whose settings are applied before create.
 * The TLogImpl from create then serves the log text and table name and sends the log.
 */
package com.dalmeto.compat.tlog.internal;

import java.util.Map;
import java.util.concurrent.Executor;

/**
 * A built log of whichever TLog library is present.
 */
public abstract class TLogImpl {

    public abstract String getLog();

    /**
     * The legacy TLogReport itself, or whatever the new TLog's getReporter answers.
     */
    public abstract Object getReporter();

    public abstract String getTableName();

    public abstract void reportTLog();

    /**
     * The settings of TLogCompat.Builder; Object arguments are values of the active library.
     */
    public interface ImplBuilder {

        void setParameter(Map<String, ?> parameter);

        void setParameter(String key, Object value);

        void setPartEvent(String partEvent);

        void setFieldCheckPolicy(Object policy);

        void setImportance(Object importance);

        void setExecutor(Executor executor);

        void cache(boolean cacheLocal);

        void setCacheType(Object cacheType);

        void addHeader(String key, Object value);

        void addHeader(Map<String, String> header);

        void setClazz(Class<?> clazz);

        void setLogConverter(Object logConverter);

        void setReportPolicy(Object reportPolicy);

        void setReportQueue(Object reportQueue);

        void setTlogGenerator(Object tlogGenerator);

        /**
         * Each call runs the library builder's create again.
         */
        TLogImpl create();
    }
}
