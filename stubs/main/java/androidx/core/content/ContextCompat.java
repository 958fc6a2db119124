package androidx.core.content;

import android.content.Context;
import android.os.Process;

/**
 * Small working stand-in for androidx.core's ContextCompat (an AAR, not on the class path).
 */
public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        if (permission == null) {
            throw new IllegalArgumentException("permission must be non-null");
        }
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
