/*
 * Keeps the registry of TLog cache groups: a thread-safe queue seeded at class load with the
 * built-in types, extended or trimmed through add and remove, and read as a deduplicated snapshot.
 * Group identity comes from TLogType.DefaultType.equals, which compares only cacheDir, so two
 * types with different names but the same directory count as one group.
 */
package com.beltador.gamelib.utils.tlog.cache;

import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.annotation.Since;
import com.beltador.gamelib.model.bean.ServerConfig;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.concurrent.ConcurrentLinkedQueue;

public class TLogGroup {

    /**
     * May hold duplicates, since add does no check; getTLogGroup removes them from the copy it
     * returns.
     */
    private static final Collection<TLogType> Group = new ConcurrentLinkedQueue<>();

    public static final TLogType COMMON = new CommonGroup();

    public static final TLogType QOS = new QosGroup();

    public static final TLogType HighImportance = new HighImportance();

    public static final TLogType HighImportanceJson = new TlogJsonTypeImportant();

    /**
     * Group stored under qos_json; unlike the default type it reports even before the SDK is
     * initialized.
     */
    public static class QosJson extends TLogType.DefaultType {

        public QosJson(String name) {
            super(name);
        }

        @Override
        public int cacheCount() {
            ServerConfig serverConfig = DALREMEX.getInstance().getServerConfig();
            if (serverConfig == null) {
                return super.cacheCount();
            }

            // A server tlogCount above zero wins, e.g. 200 gives 200; zero or a negative value
            // falls back to the default of 1000.
            int count = serverConfig.getTlogCount();
            if (count > 0) return count;
            return super.cacheCount();
        }

        @Override
        public String cacheDir() {
            return "qos_json";
        }

        @Override
        public boolean canReport() {
            return true;
        }
    }

    static {
        Group.add(HighImportance);
        Group.add(HighImportanceJson);
        Group.add(TLogType.SdkRouterEvent);
        Group.add(QOS);
        Group.add(COMMON);
        Group.add(new QosJson("qos_json"));
    }

    @Since("2.0.5")
    public static void add(TLogType group) {
        Group.add(group);
    }

    @Since("2.0.5")
    public static Collection<? extends TLogType> getTLogGroup() {
        // The copy drops entries equal by cacheDir and keeps first-inserted order, so a later type
        // sharing a directory with an earlier one is left out of the snapshot.
        return new LinkedHashSet<>(Group);
    }

    @Since("2.0.5")
    public static void remove(TLogType group) {
        // Because equality is by cacheDir, any type whose directory is tlog, failure_log or
        // importance is refused here, not just these three instances; for other groups the queue
        // removes its first equal entry.
        if (HighImportance.equals(group) || COMMON.equals(group) || QOS.equals(group)) {
            PGLog.d(group + " unable remove from TLogGroup");
        } else {
            Group.remove(group);
        }
    }

    private static class CommonGroup extends TLogType.DefaultType {

        public CommonGroup() {
            super("Common");
        }
    }

    private static class QosGroup extends TLogType.QosType {

        public QosGroup() {
            super("Qos");
        }
    }

    /**
     * Built with a null name, so its toString is null, and its cacheCount has no practical limit.
     */
    private static class HighImportance extends TLogType.DefaultType {

        public HighImportance() {
            super(null);
        }

        @Override
        public int cacheCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public String cacheDir() {
            return "importance";
        }
    }

    public static class TlogJsonTypeImportant extends TLogType.DefaultType {
        public TlogJsonTypeImportant() {
            super("TlogJsonTypeImportant");
        }

        @Override
        public int cacheCount() {
            return Integer.MAX_VALUE;
        }

        @Override
        public String cacheDir() {
            return "importance_json";
        }
    }
}
