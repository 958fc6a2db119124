/*
 * Defines what a TLog event type supplies to the cache and report path: a name, a cache directory,
 * a cache size limit, whether caching and reporting are allowed, and optional router and query
 * strings. DefaultType is the base and stores in tlog; QosType and SdkRouterType change the
 * directory. QosType reads ServerConfig on every call, so a config change takes effect without
 * rebuilding the type.
 */
package com.beltador.gamelib.utils.tlog.cache;

import androidx.annotation.Nullable;

import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.annotation.Since;
import com.beltador.gamelib.model.bean.ServerConfig;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * TLOG 上报事件类型
 *
 */
public interface TLogType {

    @Since("2.0.5")
    int DEFAULT_CACHE_COUNT = 1000;

    TLogType PackageUpdate = new QosType("PackageUpdate");
    TLogType Ping = new QosType("PingTrace");
    TLogType QosLogin = new QosType("QOSLogin");

    // sdk router event
    TLogType SdkRouterEvent = new SdkRouterType("SDKRouterEvent");

    /**
     * @param name 事件名称
     */
    static TLogType of(String name) {

        // The returned type uses the tlog directory, so it equals COMMON and every other plain
        // DefaultType.
        TLogType type = new DefaultType(name);
        return type;
    }

    static TLogType[] values() {
        // Collects the public TLogType constants of this interface by reflection;
        // DEFAULT_CACHE_COUNT is skipped because its type is int. Static fields are read with a
        // null receiver, and a failed read is printed and left out.
        Field[] fields = TLogType.class.getFields();
        ArrayList<TLogType> list = new ArrayList<>();
        for (Field field : fields) {
            if (TLogType.class.isAssignableFrom(field.getType())) {
                try {
                    list.add((TLogType) field.get(null));
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return list.toArray(new TLogType[0]);
    }

    String name();

    // 多少条TLog缓存上报
    default int cacheCount() {
        return DEFAULT_CACHE_COUNT;
    }

    String cacheDir();

    default boolean canReport() {
        return DALREMEX.getInstance().isInitialized();
    }

    default boolean isCacheEnabled() {
        return true;
    }

    default String router() {
        return null;
    }

    default String urlQueries() {
        return null;
    }

    class DefaultType implements TLogType {

        String name;

        public DefaultType(String name) {
            this.name = name;
        }

        @Override
        public String name() {
            return name;
        }

        @Override
        public String cacheDir() {
            return "tlog";
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            // Equality ignores name and compares only cacheDir, with null matching null; hashCode
            // uses the same key, so hashed collections group types by directory.
            if (!(obj instanceof TLogType)) return false;
            String target = cacheDir();
            return target == null ?
                    ((TLogType) obj).cacheDir() == null :
                    target.equals(((TLogType) obj).cacheDir());
        }

        @Override
        public int hashCode() {
            return cacheDir().hashCode();
        }

        @Override
        public String toString() {
            return name;
        }
    }

    class QosType extends DefaultType {

        public QosType(String name) {
            super(name);
        }

        @Override
        public int cacheCount() {
            // Order matters: no config gives 1000, and disableQosTlog gives 0 before tlogCount is
            // checked. After that a positive tlogCount such as 300 is used, and anything else
            // falls back to 1000.
            ServerConfig serverConfig = DALREMEX.getInstance().getServerConfig();
            if (serverConfig == null) {
                return super.cacheCount();
            }

            if (serverConfig.disableQosTlog()) {
                return 0;
            }

            int count = serverConfig.getTlogCount();
            if (count > 0) return count;
            return super.cacheCount();
        }

        @Override
        public String cacheDir() {
            return "failure_log";
        }

        @Override
        public boolean isCacheEnabled() {
            ServerConfig serverConfig = DALREMEX.getInstance().getServerConfig();
            // Caching stays on until a config exists and explicitly disables QoS TLog.
            return serverConfig == null || !serverConfig.disableQosTlog();
        }

        @Override
        public String router() {
            return "papersdk://api/tlog/join";
        }
    }

    class SdkRouterType extends DefaultType {

        public SdkRouterType(String name) {
            super(name);
        }

        @Override
        public String cacheDir() {
            return "sdk_router";
        }
    }
}
