/*
 * Turns a named set of parameters into one pipe-delimited log line and hands the report to a queue
 * for sending. A Builder gathers the name, parameters, headers and policies, and its create()
 * picks a concrete report class by case-insensitive name lookup, then the builder's own class, and
 * otherwise falls back to a generic JSON report. Reports are built by reflection, and fields
 * marked custom in FieldOrder are filled from the parameters. getLog() later runs the init hook,
 * collects and sorts every FieldOrder field in the class chain, fills them from the parameters
 * again, and appends each value after the name. A CheckPolicy decides what a missing value does,
 * either nothing or a FormatException.
 */
package com.beltador.gamelib.utils.tlog;

import com.alibaba.fastjson.annotation.JSONField;
import com.beltador.gamelib.exception.FormatException;
import com.beltador.gamelib.exception.SdkException;
import com.beltador.gamelib.function.Converter;
import com.beltador.gamelib.model.bean.Result;
import com.beltador.gamelib.utils.tlog.api.IReportQueue;
import com.beltador.gamelib.utils.tlog.api.ITLogGenerator;
import com.beltador.gamelib.utils.tlog.cache.CacheLog;
import com.beltador.gamelib.utils.tlog.cache.TLogFailurePolicy;
import com.beltador.gamelib.utils.tlog.cache.TLogGroup;
import com.beltador.gamelib.utils.tlog.cache.TLogType;
import com.beltador.gamelib.utils.tlog.helper.Numbers;
import com.beltador.gamelib.utils.tlog.log.SDKRouterEventActive;
import com.beltador.gamelib.utils.tlog.log.SDKRouterEventCustom;
import com.beltador.gamelib.utils.tlog.log.SDKRouterEventDeviceAddOn;
import com.beltador.gamelib.utils.tlog.log.SDKRouterLoginOversea;
import com.beltador.gamelib.utils.tlog.log.SdkRouterEvent;
import com.beltador.gamelib.utils.tlog.log.TLogJsonCommon;
import com.beltador.gamelib.utils.tlog.log.qos.TLogPackageUpdate;
import com.beltador.gamelib.utils.tlog.log.qos.TLogPing;
import com.beltador.gamelib.utils.tlog.log.qos.TLogQosLogin;
import com.dalmeto.tlog.util.FormatUtil;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public abstract class TLogReport {
    public static final String KEY_PART_DATE = "part_date";
    public static final String KEY_VopenID = "VopenID";
    public static final String KEY_EventType = "EventType";
    public static final String KEY_RESP_TIME = "respTime";
    public static final String KEY_EventStatus = "EventStatus";
    public static final String KEY_REQUEST_ID = "RequestID";
    public static final String KEY_SEQ_ID = "seqId";
    public static final String KEY_EXTRA = "extra";
    public static final String KEY_EventValue = "EventValue";
    public static final String KEY_EventTime = "EventTime";
    public static final String KEY_EventTimeStamp = "EventTimeStamp";
    public static final String KEY_EVENT_ID = "eventId";
    public static final String KEY_EVENT_RESULT = "eventResult";
    public static final String KEY_openId = "openId";
    public static final String KEY_REQUEST_ID2 = "requestID2";
    public static final String KEY_ROUTER_NAME = "routerName";

    public static final String KEY_VALUE1 = "eventValue1";
    public static final String KEY_VALUE2 = "eventValue2";
    public static final String KEY_VALUE3 = "eventValue3";
    public static final String KEY_VALUE4 = "eventValue4";
    public static final String KEY_VALUE5 = "eventValue5";
    public static final String KEY_VALUE6 = "eventValue6";
    public static final String KEY_VALUE7 = "eventValue7";
    public static final String KEY_VALUE8 = "eventValue8";
    public static final String KEY_VALUE9 = "eventValue9";
    public static final String KEY_VALUE10 = "eventValue10";

    public static final String Group_Qos = "Qos";
    public static final String Group_Common = "Common";

    public static final String TLog_QosLogin = "QOSLogin";
    public static final String TLog_Ping = "PingTrace";
    public static final String TLog_PackageUpdate = "PackageUpdate";
    public static final String TLog_SdkRouterEvent = "SDKRouterEvent";
    public static final String TLog_SDKRouterEventActive = "SDKRouterEventActive";
    public static final String TLog_SDKRouterEventCustom = "SDKRouterEventCustom";
    public static final String TLog_SDKRouterEventDeviceAddOn = "SDKRouterEventDeviceAddOn";
    public static final String TLog_SDKRouterLoginOversea = "SDKRouterLoginOversea";
    public static final String TLog_RiskActionEvent = "RiskActionEvent";

    /**
     * Keys are stored lowercased, so create() must lowercase the requested name before lookup.
     */
    private static final Map<String, Class<? extends TLogReport>> MAPPING;
    /**
     * Sorts the reflected fields in getLog so column order comes from the comparator and not from
     * reflection order, which the JVM does not fix.
     */
    private static final Comparator<Field> FIELD_COMPARATOR;

    static {
        Map<String, Class<? extends TLogReport>> mapping = new HashMap<>();
        mapping.put(TLog_QosLogin.toLowerCase(), TLogQosLogin.class);
        mapping.put(TLog_Ping.toLowerCase(), TLogPing.class);
        mapping.put(TLog_PackageUpdate.toLowerCase(), TLogPackageUpdate.class);
        mapping.put(TLog_SdkRouterEvent.toLowerCase(), SdkRouterEvent.class);
        mapping.put(TLog_SDKRouterEventActive.toLowerCase(), SDKRouterEventActive.class);
        mapping.put(TLog_SDKRouterEventCustom.toLowerCase(), SDKRouterEventCustom.class);
        mapping.put(TLog_SDKRouterEventDeviceAddOn.toLowerCase(), SDKRouterEventDeviceAddOn.class);
        mapping.put(TLog_SDKRouterLoginOversea.toLowerCase(), SDKRouterLoginOversea.class);
        MAPPING = Collections.unmodifiableMap(mapping);
        FIELD_COMPARATOR = new FieldComparator();
    }

    public final String name;
    /**
     * Set only by create(); getLog, reportTLog and the field checks read it, so it must be
     * assigned before any of them run.
     */
    Builder builder;
    /**
     * Cached result of getLastLocalIndex; -1 means not computed yet, and because the cache test is
     * "> 0", a computed value of 0 or below is looked up again on every call.
     */
    private float unityFieldStartIndex = -1f;

    protected TLogReport(String name) {
        this.name = name;
    }

    public static void cache(TLogType type, CacheLog cacheLog) {
        TLogFailurePolicy.cache(type, cacheLog);
    }

    public static void checkCachedLog(TLogType... types) {
        // A null or empty argument list checks every kind of failure log; otherwise each given
        // type is checked in turn.
        if (types == null || types.length == 0) {
            TLogFailurePolicy.checkFailureLog();
        } else {
            for (TLogType type : types) {
                TLogFailurePolicy.checkFailureLog(type);
            }
        }
    }

    public static long createEventId() {
        return TLogUtil.createEventId();
    }

    public static Builder newBuilder(String name) {
        return TLogReport.builder(name);
    }

    public static Builder builder(String name) {
        return new Builder(name);
    }

    /**
     * Resolution order: the registered mapping wins, so setClazz is ignored for registered names;
     * e.g. "PingTrace" becomes "pingtrace" and yields TLogPing even with a class set. An
     * unregistered name with no class gets a generic TLogJsonCommon.
     */
    private static TLogReport create(Builder builder) {
        final String name = builder.name;
        if (name == null || name.isEmpty()) {
            throw new FormatException("name is null");
        }
        try {
            Class<? extends TLogReport> clazz = MAPPING.get(name.toLowerCase());
            if (clazz == null) {
                clazz = builder.clazz;
            }
            if (clazz == null) {
                return customTLogReport(builder);
            } else {
                TLogReport report;
                // A no-argument constructor is tried first; only when none exists is the String
                // constructor used, given partEvent if set, else the name.
                try {
                    Constructor<? extends TLogReport> constructor = clazz.getDeclaredConstructor();
                    constructor.setAccessible(true);
                    report = constructor.newInstance();
                } catch (NoSuchMethodException e) {
                    Constructor<? extends TLogReport> constructor = clazz.getDeclaredConstructor(String.class);
                    constructor.setAccessible(true);
                    report = constructor.newInstance(builder.partEvent != null ? builder.partEvent : name);
                }
                // Must precede checkCustomField, which reads the policy and parameters through
                // report.builder.
                report.builder = builder;
                checkCustomField(report);
                return report;
            }
        } catch (Exception e) {
            // Format and SDK errors pass through unchanged; reflection failures and anything else
            // are wrapped in a RuntimeException.
            if (e instanceof SdkException || e instanceof FormatException) {
                throw (RuntimeException) e;
            }
            throw new RuntimeException(e);
        }
    }

    /**
     * The generic report skips checkCustomField, so no fields are filled or checked at creation;
     * that happens only in getLog.
     */
    private static TLogReport customTLogReport(final Builder builder) {
        final TLogReport report = new TLogJsonCommon(builder.name);
        report.builder = builder;
        return report;
    }

    private static void checkCustomField(TLogReport report) {
        // A null policy skips the creation-time fill and check entirely; getLog still fills fields
        // later.
        if (report.builder.fieldCheckPolicy == null) {
            return;
        }
        Class clazz = report.getClass();
        List<Field> fields = new ArrayList<Field>();
        // Walks from the runtime class up to, but not including, TLogReport, so the base class's
        // own fields are never considered.
        while (clazz != null && clazz != TLogReport.class) {
            for (Field field : clazz.getDeclaredFields()) {
                final FieldOrder fieldOrder = field.getAnnotation(FieldOrder.class);
                if (fieldOrder == null || !fieldOrder.custom()) {
                    continue;
                }
                fields.add(field);
            }
            clazz = clazz.getSuperclass();
        }
        checkTlogFields(report, fields);
    }

    /**
     * For each field the value is looked up first under the JSONField name, then under the Java
     * field name, then under each alternate name in order; the first non-null hit wins. E.g. a
     * field named userId with JSONField name "UserID" reads parameters["UserID"] before
     * parameters["userId"].
     */
    private static void checkTlogFields(TLogReport report, List<Field> fields) {
        final Map<String, Object> parameters = report.builder.parameters;
        final CheckPolicy fieldCheckPolicy = report.builder.fieldCheckPolicy;
        for (Field field : fields) {
            if (!field.isAccessible()) {
                field.setAccessible(true);
            }
            FieldOrder order = field.getAnnotation(FieldOrder.class);
            if (order == null) {
                continue;
            }
            JSONField annotation = field.getAnnotation(JSONField.class);
            String name = null;
            Object value = null;
            if (annotation != null) {
                name = annotation.name();
                if (!name.isEmpty()) {
                    value = parameters.get(name);
                }
            }
            // name is overwritten at each attempt, so the policy and error message see the last
            // key tried, not the first.
            if (value == null) {
                name = field.getName();
                value = parameters.get(name);
            }
            if (value == null && annotation != null) {
                for (String alternateName : annotation.alternateNames()) {
                    name = alternateName;
                    value = parameters.get(alternateName);
                    if (value != null) {
                        break;
                    }
                }
            }
            // A missing value leaves the field as it was; the policy may throw, but its boolean
            // result is not used here.
            if (value == null) {
                if (fieldCheckPolicy != null) {
                    fieldCheckPolicy.onChecked(report, order, field, name, value);
                }
                continue;
            }
            final Class<?> keyClass = field.getType();
            // Any field whose type is a supertype of String, such as Object, receives
            // String.valueOf(value), so an Object field never keeps a number.
            if (keyClass.isAssignableFrom(String.class)) {
                value = String.valueOf(value);
            } else if (Numbers.isAssignableFrom(keyClass, value.getClass())) {
                value = Numbers.convert(keyClass, value);
            }
            try {
                field.set(report, value);
            } catch (IllegalArgumentException e) {
                throw new FormatException("%s.%s has type %s, got %s", report.name, name, keyClass, value != null ? value.getClass() : null);
            } catch (IllegalAccessException e) {
                throw new SdkException(e);
            }
        }
    }

    public float getLastLocalIndex() {
        // Returns the FieldOrder value of the eventValue5 field, which STRICT uses as the boundary
        // between optional and required fields.
        if (unityFieldStartIndex > 0) {
            return unityFieldStartIndex;
        }
        try {
            // getDeclaredField looks only at the runtime class, not its superclasses; if the field
            // is absent the trace is printed and -1 is returned.
            Field field = getClass().getDeclaredField(KEY_VALUE5);
            unityFieldStartIndex = field.getAnnotation(FieldOrder.class).value();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return unityFieldStartIndex;
    }

    public String getLog() {
        // Runs first so subclasses can set field values before they are read; parameters applied
        // below can still overwrite them.
        init();
        Class clazz = getClass();
        List<Field> fields = new ArrayList<Field>();
        while (clazz != null && clazz != TLogReport.class) {
            for (Field field : clazz.getDeclaredFields()) {
                FieldOrder order = field.getAnnotation(FieldOrder.class);
                if (order != null) {
                    fields.add(field);
                }
            }
            clazz = clazz.getSuperclass();
        }
        Collections.sort(fields, FIELD_COMPARATOR);
        // Unlike create(), this fills every FieldOrder field, not just custom ones, so parameters
        // override values set in init.
        checkTlogFields(this, fields);

        // E.g. name "PingTrace" with field values "a" and null yields "PingTrace|a|" when no
        // FieldProvider value exists.
        StringBuilder builder = new StringBuilder(name);
        for (Field field : fields) {
            try {
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                Object value = field.get(this);
                if (value == null) {
                    // A null field falls back to FieldProvider, then to an empty string, so each
                    // field always gets a column and the column count stays fixed.
                    value = FieldProvider.Provider.inquire(field);
                }
                if (value == null) {
                    value = "";
                }
                builder.append('|').append(FormatUtil.toEscapedString(value));
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return builder.toString();
    }

    /**
     * Locks on this report while enqueuing; without a queue in the builder the shared
     * TLogReportQueue instance is used.
     */
    public final synchronized void reportTLog() {
        IReportQueue reportQueue = builder.reportQueue;
        if (reportQueue == null) {
            reportQueue = TLogReportQueue.getInstance();
        }
        reportQueue.enqueue(this);
    }

    /**
     * Hook for subclasses, called at the start of getLog; the base version does nothing.
     */
    protected void init() {
    }

    // 处理上报结果
    public interface ReportCallback {
        void onResponse(Result result, Throwable throwable);
    }

    public interface ReportPolicy {
        /**
         * 上报日志
         *
         * @param headers 请求头
         * @param logText 日志内容
         * @return 上报结果
         */
        Result doReport(Map<String, String> headers, final String logText);
    }

    /**
     * 当某个字段找不到值时的处理策略
     */
    public interface CheckPolicy {
        /**
         * Accepts any missing field, so the field keeps its current value and is written later as
         * a FieldProvider value or empty.
         */
        CheckPolicy NORMAL = new CheckPolicy() {
            @Override
            public boolean onChecked(TLogReport report, FieldOrder order, Field field, String name, Object value) {
                return true;
            }
        };
        CheckPolicy STRICT = new CheckPolicy() {
            @Override
            public boolean onChecked(TLogReport report, FieldOrder order, Field field, String name, Object value) {
                final float lastLocalField = report.getLastLocalIndex();
                // Throws only when the field's order is strictly greater than eventValue5's and it
                // is not marked ignored. E.g. with eventValue5 at 20, a missing field at 25 throws
                // while fields at 15 or 20 pass; when the index is -1 every missing field that is
                // not ignored throws.
                if (order.value() > lastLocalField && !order.ignored()) {
                    throw new FormatException("%s.%s不可缺少", report.name, name);
                }
                return true;
            }
        };

        boolean onChecked(TLogReport report, FieldOrder order, Field field, String name, Object value);
    }

    public static class Builder {
        final String name;
        /**
         * Insertion-ordered; setting an existing key again replaces its value in place.
         */
        final Map<String, Object> parameters = new LinkedHashMap<String, Object>();
        /**
         * STRICT by default; setting null disables the creation-time check, and getLog then skips
         * missing values without complaint.
         */
        CheckPolicy fieldCheckPolicy = CheckPolicy.STRICT;
        boolean needCache = false;
        TLogType type = TLogGroup.COMMON;
        /**
         * Declared as HashMap but built as a LinkedHashMap, so headers keep the order they were
         * added in.
         */
        HashMap<String, String> header = new LinkedHashMap<>();

        /**
         * 用户自定义的生成日志方法
         */
        Converter<String, String> logConverter;
        ReportCallback reportCallback;
        ReportPolicy reportPolicy;
        ITLogGenerator tlogGenerator;
        IReportQueue reportQueue;
        Executor executor;
        Importance importance;
        Class<? extends TLogReport> clazz;
        /**
         * Used only when the resolved class has no no-argument constructor.
         */
        String partEvent;

        public Builder(String name) {
            this.name = name;
        }

        public Builder setPartEvent(String partEvent) {
            this.partEvent = partEvent;
            return this;
        }

        public Builder setFieldCheckPolicy(CheckPolicy checkPolicy) {
            this.fieldCheckPolicy = checkPolicy;
            return this;
        }

        public Builder setParameter(Map<String, ?> parameter) {
            // A null map is ignored; entries with keys already present overwrite earlier values.
            if (parameter != null) {
                parameters.putAll(parameter);
            }
            return this;
        }

        public Builder setParameter(String key, Object object) {
            // A null value is stored, but the field check treats it the same as an absent key.
            parameters.put(key, object);
            return this;
        }

        public Builder cache(boolean needCache) {
            this.needCache = needCache;
            return this;
        }

        public Builder setCacheType(TLogType type) {
            this.type = type;
            return this;
        }

        public Builder setExecutor(Executor executor) {
            this.executor = executor;
            return this;
        }

        public Builder setImportance(Importance importance) {
            this.importance = importance;
            return this;
        }

        public Builder setClazz(Class<? extends TLogReport> clazz) {
            this.clazz = clazz;
            return this;
        }

        /**
         * 给请求加入一个头
         *
         * @param key   头的key
         * @param value 头的value,任意类型，最终会调用Object.toString()方法
         */
        public Builder addHeader(String key, Object value) {
            // Null values are dropped instead of stored as "null".
            if (value != null) {
                header.put(key, value.toString());
            }
            return this;
        }

        /**
         * 给请求加入一堆头
         *
         * @param header 请求头
         */
        public Builder addHeader(Map<String, String> header) {
            if (header != null) {
                this.header.putAll(header);
            }
            return this;
        }

        /**
         * 设置用户自定义的日志生成方法
         *
         * @param converter 日志生成
         */
        public Builder setLogConverter(Converter<String, String> converter) {
            logConverter = converter;
            return this;
        }

        public Builder setReportCallback(ReportCallback reportCallback) {
            this.reportCallback = reportCallback;
            return this;
        }

        public Builder setReportPolicy(ReportPolicy reportPolicy) {
            this.reportPolicy = reportPolicy;
            return this;
        }

        public Builder setTlogGenerator(ITLogGenerator tlogGenerator) {
            this.tlogGenerator = tlogGenerator;
            return this;
        }

        public Builder setReportQueue(IReportQueue reportQueue) {
            this.reportQueue = reportQueue;
            return this;
        }

        public TLogReport create() {
            // May throw FormatException for an empty name, a required field with no value under
            // STRICT, or a value that cannot be assigned to its field.
            return TLogReport.create(this);
        }
    }

}
