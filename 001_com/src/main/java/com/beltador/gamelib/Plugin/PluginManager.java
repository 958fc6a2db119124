/*
 * Keeps one PluginHolder singleton per bit flag and initializes holders selectively by mask. The
 * static block registers five holders under flags 1, 2, 4, 8 and 16 and ORs their keys into ALL.
 * onApplicationCreate forwards only to the analyse and push holders.
 */
package com.beltador.gamelib.Plugin;

import android.app.Application;
import android.util.SparseArray;

import com.beltador.eki_library.log.PGLog;

public class PluginManager {
    public static final int USER = 1;
    public static final int PAY = 1 << 1;
    public static final int ANALYSE = 1 << 2;
    public static final int SHARE = 1 << 3;
    public static final int PUSH = 1 << 4;

    /**
     * OR of every registered key: 1|2|4|8|16 = 31.
     */
    public static final int ALL;

    /**
     * SparseArray keeps keys sorted, so holders initialize in the order USER, PAY, ANALYSE, SHARE,
     * PUSH.
     */
    private static final SparseArray<PluginHolder> holders;

    static {
        holders = new SparseArray<>();
        holders.append(USER, PCUser.getInstance());
        holders.append(PAY, PCPay.getInstance());
        holders.append(ANALYSE, PCAnalyse.getInstance());
        holders.append(SHARE, PCShare.getInstance());
        holders.append(PUSH, PCPush.getInstance());

        int all = 0;
        final int size = holders.size();
        for (int i = 0; i < size; i++) {
            all |= holders.keyAt(i);
        }
        ALL = all;
    }

    public static void onApplicationCreate(Application application) {
        PCAnalyse.getInstance().onApplicationCreate(application);
        PCPush.getInstance().onApplicationCreate(application);
    }

    public static void init() {
        init(ALL);
    }

    /**
     * Catching Throwable keeps one failing holder from stopping the others in init(flags).
     */
    public static void init(PluginHolder holder) {
        PGLog.d("init plugin: " + holder);
        try {
            holder.init();
        } catch (Throwable e) {
            PGLog.w(e);
        }
    }

    /**
     * Each holder whose bit is set in flags is initialized. For example, flags 9 (USER|SHARE)
     * initializes PCUser and then PCShare.
     */
    public static void init(final int flags) {
        for (int i = 0; i < holders.size(); i++) {
            final int key = holders.keyAt(i);
            if ((flags & key) != 0) {
                init(holders.valueAt(i));
            }
        }
    }
}
