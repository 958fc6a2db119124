/*
 * Supplies an advertising id by delegating to GaidProvider when getOversea() is true and to
 * OaidProvider otherwise.
 */
package com.beltador.gamelib.utils.tlog.provider;

import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.utils.tlog.FieldProvider;

public class AidProvider extends FieldProvider.Provider<String> {

    private static FieldProvider.Provider<String> provider;

    @Override
    public String get() {
        return getAid();
    }

    public static String getAid() {
        // The delegate is chosen on the first call and kept, so a later change in getOversea() has
        // no effect.
        if (provider == null) {
            if (DALREMEX.getInstance().getOversea()) {
                provider = new GaidProvider();
            } else {
                provider = new OaidProvider();
            }
        }
        return provider.get();
    }
}
