/*
 * Resolves resources by name at run time against the calling context's own package, returning ids
 * by resource type or, for strings, the text itself.
 */
package com.beltador.gamelib.utils;

import android.content.Context;

public class ResourceHelper {
	
	public static String getString(Context context, String name) {
		// getIdentifier returns 0 for an unknown name, and getString(0) then throws
		// Resources.NotFoundException.
		return context.getResources().getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
	}

    public static int getDrawableId(Context context, String name) {
        // Like the other id getters, returns 0 when no resource of that name and type exists in
        // the package.
        return context.getResources().getIdentifier(name, "drawable", context.getPackageName());
    }

    public static int getId(Context context, String name, String type) {
        // type is the resource type name, for example "color" or "dimen".
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static int getId(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getLayoutId(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getAnimId(Context context, String name) {
        return context.getResources().getIdentifier(name, "anim", context.getPackageName());
    }
}
