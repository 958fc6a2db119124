/*
 * Each method resolves a resource name to its id with Resources.getIdentifier in the context's own
 * package. A name that does not exist gives 0, which callers must check before using the id.
 */
package com.beltador.login.util;

import android.content.Context;

/**
 * Looks resource ids up by name in the app's package.
 */
public class ResourceHelper {
    public static int getLayout(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getString(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }
}
