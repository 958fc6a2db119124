/*
 * Static shortcuts for reading string and text resources through the DALREMEX Application, which
 * must be set before the first call; each call fetches the Resources afresh.
 */
package com.beltador.gamelib.utils;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.beltador.gamelib.DALREMEX;

/**
 * String lookups against the DALREMEX Application's resources, which must be set before first use.
 */
public class Res {
    private Res() {
        // Throwing here also blocks instantiation through reflection.
        throw new UnsupportedOperationException();
    }

    private static Context getContext() {
        return DALREMEX.getInstance().getApplication();
    }

    private static Resources getResources() {
        return getContext().getResources();
    }

    @NonNull
    public static CharSequence getText(@StringRes int id) {
        return getResources().getText(id);
    }

    public static CharSequence getText(@StringRes int id, CharSequence def) {
        // Returns def instead of throwing when the id is unknown.
        return getResources().getText(id, def);
    }

    public static String getString(@StringRes int id) {
        // Throws Resources.NotFoundException for an unknown id.
        return getResources().getString(id);
    }

    @NonNull
    public static String getString(@StringRes int id, Object... formatArgs) {
        // Formats the resource text with String.format rules, for example "%1$d coins" with 5
        // gives "5 coins".
        return getResources().getString(id, formatArgs);
    }
}
