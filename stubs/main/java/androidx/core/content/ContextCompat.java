package androidx.core.content;

import android.content.Context;

/**
 * Small working stand-in for androidx.core's ContextCompat (an AAR, not on the class path).
 */
public class ContextCompat {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
