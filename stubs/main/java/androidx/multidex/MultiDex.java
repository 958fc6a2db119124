/*
 * Stand-in for androidx.multidex (an AAR, not on Maven's class path). On the JVM host every class
 * is already loadable, so installing secondary dex files has nothing to do.
 */
package androidx.multidex;

import android.content.Context;

public final class MultiDex {
    private MultiDex() {
    }

    public static void install(Context context) {
    }
}
