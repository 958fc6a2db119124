package com.beltador.feedbackv2;

import android.content.Context;

/**
 * Looks resources up by name in the app's package.
 */
public class ResourceHelper {

    public static int getLayout(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    /**
     * The id of the string resource, for Context.getString.
     */
    public static int getString(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public static int getArray(Context context, String name) {
        return context.getResources().getIdentifier(name, "array", context.getPackageName());
    }
}
