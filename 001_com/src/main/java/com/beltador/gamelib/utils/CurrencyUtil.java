package com.beltador.gamelib.utils;

/**
 * Delegates to the pay module's currency cache.
 */
public class CurrencyUtil {
    public static void updateCurrencyData() {
        com.dalmeto.pay.common.imp.currency.CurrencyUtil.updateCurrencyData();
    }
}
