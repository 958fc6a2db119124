/*
 * Supplies a puid that the risk factory creates once, when the class loads. init does nothing, and
 * get and getId return that same string.
 */
package com.beltador.gamelib.utils.tlog.provider;

import com.beltador.gamelib.utils.tlog.FieldProvider;
import com.dalmeto.sdk.risk.internal.TypeFactoriesKt;

public class PUIDProvider extends FieldProvider.Provider<String> {
    private static final String puid = TypeFactoriesKt.getPuidFactory().create();

    @Override
    public String get() {
        return puid;
    }

    public static void init() {

    }

    public static String getId() {
        return puid;
    }

}
