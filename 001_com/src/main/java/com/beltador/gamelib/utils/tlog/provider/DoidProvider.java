/*
 * Passes Bff.getDoid() through on every call without caching, so each read reflects Bff's current
 * value.
 */
package com.beltador.gamelib.utils.tlog.provider;

import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.dalmeto.sdk.bff.Bff;

public class DoidProvider extends FieldProvider.Provider<String> {

    @Override
    public String get() {
        return getId();
    }

    public static String getId() {
        return Bff.getDoid();
    }
}
