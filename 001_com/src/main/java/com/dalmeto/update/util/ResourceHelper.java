/*
 * Turns a resource name and type into its id at run time, always looking in the package the given
 * context reports; getStringByName goes one step further and loads the text for that id.
 */
package com.dalmeto.update.util;

import android.content.Context;

/**
 * Looks resources up by name in the app's package.
 */
public class ResourceHelper {

    public static int getStyle(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getLayout(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static String getStringByName(Context context, String name) {
        return context.getString(getIdentifier(context, name, "string"));
    }

    /**
     * getIdentifier answers 0 when nothing matches, and getString with id 0 then throws.
     */
    private static int getIdentifier(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
