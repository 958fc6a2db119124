/*
 * Facade over two tracking-log implementations, selected by TLogConfig.isUseNewApi. getApi returns
 * a TLogApi made of dynamic proxies whose calls pass through an ExecutorInvoke. Builder collects
 * settings into the TLogImpl.ImplBuilder from the matching factory, and create wraps the built
 * TLogImpl so the instance methods can delegate to it. Report policies, queues and generators are
 * adapted through proxies for interfaces that their handlers resolve at runtime.
 */
package com.dalmeto.compat.tlog;

import com.dalmeto.compat.tlog.internal.ApiProxyHandler;
import com.dalmeto.compat.tlog.internal.ExecutorInvoke;
import com.dalmeto.compat.tlog.internal.LegacyBuilderFactory;
import com.dalmeto.compat.tlog.internal.NewApiBuilderFactory;
import com.dalmeto.compat.tlog.internal.ReportPolicy;
import com.dalmeto.compat.tlog.internal.ReportPolicyHandler;
import com.dalmeto.compat.tlog.internal.ReportQueue;
import com.dalmeto.compat.tlog.internal.ReportQueueHandler;
import com.dalmeto.compat.tlog.internal.TLogImpl;
import com.dalmeto.compat.tlog.internal.TLogInvocationHandler;
import com.dalmeto.compat.tlog.internal.TlogGenerator;
import com.dalmeto.compat.tlog.internal.TlogGeneratorHandler;

import java.lang.reflect.Proxy;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

/**
 * tlog
 */
public class TLogCompat {

    /**
     * The built implementation. getLog, getReporter, getTableName and reportTLog all forward to
     * it.
     */
    public final TLogImpl impl;

    public TLogCompat(TLogImpl impl) {
        this.impl = impl;
    }

    public static TLogApi getApi() {
        return getApi(null);
    }

    public static TLogApi getApi(ExecutorService executorService) {
        // One ExecutorInvoke is shared by whichever proxy chain the branch below builds.
        ExecutorInvoke invoke = new ExecutorInvoke(executorService);
        TLogApi api;
        if (TLogConfig.isUseNewApi()) {
            try {
                // The new API uses two layers. An inner proxy implements
                // com.dalmeto.tlog.TLogInvocation, looked up by name, and routes calls through
                // TLogInvocationHandler and the executor. An outer TLogApi proxy's ApiProxyHandler
                // forwards to that inner object. Both proxies use TLogConfig.ClassLoader.
                Object invocation = Proxy.newProxyInstance(TLogConfig.ClassLoader,
                        new Class<?>[]{Class.forName("com.dalmeto.tlog.TLogInvocation")},
                        new TLogInvocationHandler(invoke));
                api = (TLogApi) Proxy.newProxyInstance(TLogConfig.ClassLoader,
                        new Class<?>[]{TLogApi.class},
                        new ApiProxyHandler(invocation));
            } catch (ClassNotFoundException e) {
                // A missing TLogInvocation class is rethrown unchecked, so getApi fails instead of
                // returning null.
                throw new RuntimeException(e);
            }
        } else {
            // Legacy path: a single proxy from TLogInvoke whose InvokeHandler holds the
            // ExecutorInvoke.
            api = new TLogInvoke().setInvoke(invoke).create(TLogApi.class);
        }
        return api;
    }

    /**
     * Identical to builder(tableName); each call makes a new Builder.
     */
    public static Builder newBuilder(String tableName) {
        return builder(tableName);
    }

    public static Builder builder(String tableName) {
        return new Builder(tableName);
    }

    public static TLogCompat create(Builder builder) {
        // Builds the implementation from the builder's settings as they stand now.
        return new TLogCompat(builder.builder.create());
    }


    public String getLog() {
        return impl.getLog();
    }

    public Object getReporter() {
        return impl.getReporter();
    }

    public String getTableName() {
        return impl.getTableName();
    }

    public void reportTLog() {
        impl.reportTLog();
    }

    /**
     * The ImplBuilder variant is fixed when the Builder is constructed. Every setter forwards its
     * value unchanged and returns this for chaining. Parameters typed Object can take values whose
     * classes depend on the selected API, such as TLogConfig's CheckPolicy_ and Importance_
     * constants.
     */
    public static class Builder {

        public final TLogImpl.ImplBuilder builder;

        public Builder(String tableName) {
            if (TLogConfig.isUseNewApi()) {
                builder = NewApiBuilderFactory.createBuilder(tableName);
            } else {
                builder = LegacyBuilderFactory.createBuilder(tableName);
            }
        }

        public Builder setParameter(Map<String, ?> parameter) {
            builder.setParameter(parameter);
            return this;
        }

        public Builder setParameter(String key, Object value) {
            builder.setParameter(key, value);
            return this;
        }

        public Builder setPartEvent(String partEvent) {
            builder.setPartEvent(partEvent);
            return this;
        }

        public Builder setFieldCheckPolicy(Object policy) {
            builder.setFieldCheckPolicy(policy);
            return this;
        }

        public Builder setImportance(Object importance) {
            builder.setImportance(importance);
            return this;
        }

        public Builder setExecutor(Executor executor) {
            builder.setExecutor(executor);
            return this;
        }

        public Builder cache(boolean cacheLocal) {
            builder.cache(cacheLocal);
            return this;
        }

        public Builder setCacheType(Object cacheType) {
            builder.setCacheType(cacheType);
            return this;
        }

        public Builder addHeader(String key, Object value) {
            builder.addHeader(key, value);
            return this;
        }

        public Builder addHeader(Map<String, String> header) {
            builder.addHeader(header);
            return this;
        }

        public Builder setClazz(Class<?> clazz) {
            builder.setClazz(clazz);
            return this;
        }

        public Builder setLogConverter(Object logConverter) {
            builder.setLogConverter(logConverter);
            return this;
        }

        public Builder setReportPolicy(ReportPolicy reportPolicy) {
            // When ReportPolicyHandler has no resolved interface, null is forwarded and the given
            // ReportPolicy is dropped. Otherwise the policy is wrapped in a proxy of that
            // interface, defined in TlogGenerator's class loader.
            Object proxy = null;
            if (ReportPolicyHandler.reportPolicyInterface != null) {

                proxy = Proxy.newProxyInstance(TlogGenerator.class.getClassLoader(),
                        new Class<?>[]{ReportPolicyHandler.reportPolicyInterface},
                        new ReportPolicyHandler(reportPolicy));
            }
            builder.setReportPolicy(proxy);
            return this;
        }

        public Builder setReportQueue(ReportQueue reportQueue) {
            // Same pattern as setReportPolicy, using ReportQueueHandler's interface; null reaches
            // the builder when that interface is absent.
            Object proxy = null;
            if (ReportQueueHandler.reportQueueInterface != null) {
                proxy = Proxy.newProxyInstance(TlogGenerator.class.getClassLoader(),
                        new Class<?>[]{ReportQueueHandler.reportQueueInterface},
                        new ReportQueueHandler(reportQueue));
            }
            builder.setReportQueue(proxy);
            return this;
        }

        public Builder setTlogGenerator(TlogGenerator generator) {
            // Same pattern, using TlogGeneratorHandler's interface.
            Object proxy = null;
            if (TlogGeneratorHandler.tlogGeneratorInterface != null) {
                proxy = Proxy.newProxyInstance(TlogGenerator.class.getClassLoader(),
                        new Class<?>[]{TlogGeneratorHandler.tlogGeneratorInterface},
                        new TlogGeneratorHandler(generator));
            }
            builder.setTlogGenerator(proxy);
            return this;
        }

        /**
         * Same as TLogCompat.create(this); each call builds from the settings made so far.
         */
        public TLogCompat create() {
            return TLogCompat.create(this);
        }
    }
}
