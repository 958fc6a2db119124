/*
 * Turns a currency code and a price into display text by looking up a format string in which %s
 * marks the price, and builds CurrencyDetail objects that describe the symbol and which side it
 * sits on. Formats come first from server details loaded from the BFF pay init result, then from a
 * built-in table, and last from the code itself followed by the price. Server formats take effect
 * only after updateCurrencyData has run on a cached init result.
 */
package com.dalmeto.pay.common.imp.currency;

import com.dalmeto.bffpay.api.BffPayCache;
import com.dalmeto.bffpay.api.bean.CurrencyDetail;
import com.dalmeto.bffpay.api.bean.InitResult;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CurrencyUtil {
    /**
     * Unicode left-to-right embedding character, placed before formatted text so a price keeps
     * left-to-right order inside right-to-left layouts.
     */
    private static final String FORCE_LTR = "\u202A";
    /**
     * Fallback used when formatting throws: the code, then the price, with no direction mark. For
     * example, "USD" and 9.99 give "USD9.99".
     */
    private final static String DEFAULT_FORMAT = "%s%s";

    /**
     * Server-supplied details keyed by code; filled by updateCurrencyData and checked before the
     * built-in formats.
     */
    private final static HashMap<String, CurrencyDetail> serverTable = new HashMap<>();

    /**
     * Built-in formats keyed by currency code; each holds one %s for the price, with the symbol
     * either before it, as in "$%s", or after it.
     */
    static private final Map<String, String> BUILDIN_TABLE;
    static {
        HashMap<String, String> t = new HashMap<>();
        t.put("AED","%s\u062F.\u0625");
        t.put("AFN","%s\u060B");
        t.put("ALL","Lek%s");
        t.put("AMD","%s\u058F");
        t.put("ANG","\u0192%s");
        t.put("AOA","Kz%s");
        t.put("ARS","$%s");
        t.put("AUD","$%s");
        t.put("AWG","\u0192%s");
        t.put("AZN","\u20BC%s");
        t.put("BAM","KM%s");
        t.put("BBD","$%s");
        t.put("BDT","Tk%s");
        t.put("BGN","\u043B\u0432%s");
        t.put("BHD","BD%s");
        t.put("BIF","Fr%s");
        t.put("BMD","$%s");
        t.put("BND","$%s");
        t.put("BOB","$b%s");
        t.put("BOV","Bs.%s");
        t.put("BRL","R$%s");
        t.put("BSD","$%s");
        t.put("BTN","Nu.%s");
        t.put("BWP","P%s");
        t.put("BYR","$%s");
        t.put("BZD","$%s");
        t.put("CAD","$%s");
        t.put("CDF","Fr%s");
        t.put("CHE","CHE%s");
        t.put("CHF","Fr%s");
        t.put("CHW","CHW%s");
        t.put("CLF","CLF%s");
        t.put("CLP","$%s");
        t.put("CNY","\u00A5%s");
        t.put("COP","$%s");
        t.put("COU","$%s");
        t.put("CRC","\u20A1%s");
        t.put("CUC","$%s");
        t.put("CUP","$%s");
        t.put("CVE","$%s");
        t.put("CZK","%sK\u010D");
        t.put("DJF","Fr%s");
        t.put("DKK","kr%s");
        t.put("DOP","$%s");
        t.put("DZD","DA%s");
        t.put("EGP","\u00A3%s");
        t.put("ERN","Nfk%s");
        t.put("ETB","Br%s");
        t.put("EUR","%s\u20AC");
        t.put("FJD","$%s");
        t.put("FKP","\u00A3%s");
        t.put("GBP","\u00A3%s");
        t.put("GEL","%s\u10DA");
        t.put("GHS","GH\u00A2%s");
        t.put("GIP","\u00A3%s");
        t.put("GMD","D%s");
        t.put("GNF","Fr%s");
        t.put("GTQ","Q%s");
        t.put("GYD","$%s");
        t.put("HKD","HK$%s");
        t.put("HNL","L%s");
        t.put("HRK","kn%s");
        t.put("HTG","G%s");
        t.put("HUF","Ft%s");
        t.put("IDR","Rs%s");
        t.put("ILS","\u20AA%s");
        t.put("INR","Rs%s");
        t.put("IQD","%s\u062F.\u0639");
        t.put("IRR","%s\uFDFC");
        t.put("ISK","kr%s");
        t.put("JMD","$%s");
        t.put("JOD","%s\u062F.\u0627");
        t.put("JPY","%s\u5186");
        t.put("KES","Sh%s");
        t.put("KGS","\u043B\u0432%s");
        t.put("KHR","\u17DB%s");
        t.put("KMF","Fr%s");
        t.put("KPW","\u20A9%s");
        t.put("KRW","\u20A9%s");
        t.put("KWD","%s\u0643");
        t.put("KYD","$%s");
        t.put("KZT","\u20B8%s");
        t.put("LAK","\u20AD%s");
        t.put("LBP","%s\u0644.\u0644");
        t.put("LKR","Rs%s");
        t.put("LRD","$%s");
        t.put("LSL","L%s");
        t.put("LYD","LD%s");
        t.put("MAD","%s\u062F.\u0645.");
        t.put("MDL","L%s");
        t.put("MGA","Ar%s");
        t.put("MKD","\u0434\u0435\u043D%s");
        t.put("MMK","K%s");
        t.put("MNT","\u20AE%s");
        t.put("MOP","MOP$%s");
        t.put("MRU","UM%s");
        t.put("MUR","Rs%s");
        t.put("MVR","%s\u0783.");
        t.put("MWK","MK%s");
        t.put("MXN","$%s");
        t.put("MXV","$%s");
        t.put("MYR","RM%s");
        t.put("MZN","MT%s");
        t.put("NAD","$%s");
        t.put("NGN","\u20A6%s");
        t.put("NIO","C$%s");
        t.put("NOK","kr%s");
        t.put("NPR","Rs%s");
        t.put("NZD","$%s");
        t.put("OMR","%s\uFDFC");
        t.put("PAB","B/.%s");
        t.put("PEN","S/.%s");
        t.put("PGK","K%s");
        t.put("PHP","\u20B1%s");
        t.put("PKR","Rs%s");
        t.put("PLN","z\u0142%s");
        t.put("PYG","Gs%s");
        t.put("QAR","%s\uFDFC");
        t.put("RON","L%s");
        t.put("RSD","\u0420\u0421\u0414%s");
        t.put("RUB","\u20BD%s");
        t.put("RWF","Fr%s");
        t.put("SAR","%s\uFDFC");
        t.put("SBD","$%s");
        t.put("SCR","Rs%s");
        t.put("SDG","SDG%s");
        t.put("SEK","kr%s");
        t.put("SGD","$%s");
        t.put("SHP","\u00A3%s");
        t.put("SLL","Le%s");
        t.put("SOS","Sh%s");
        t.put("SRD","$%s");
        t.put("SSP","\u00A3%s");
        t.put("STN","Db%s");
        t.put("SVC","\u00A2%s");
        t.put("SYP","\u00A3%s");
        t.put("SZL","L%s");
        t.put("THB","\u0E3F%s");
        t.put("TJS","\u0405\u041C%s");
        t.put("TMT","TMT%s");
        t.put("TND","%s\u062F.\u062A");
        t.put("TOP","T$%s");
        t.put("TRY","TL%s");
        t.put("TTD","$%s");
        t.put("TWD","NT$%s");
        t.put("TZS","Sh%s");
        t.put("UAH","\u20B4%s");
        t.put("UGX","Sh%s");
        t.put("USD","$%s");
        t.put("UYI","$%s");
        t.put("UYU","$%s");
        t.put("UZS","\u043B\u0432%s");
        t.put("VEF","Bs.%s");
        t.put("VND","\u20AB%s");
        t.put("VUV","%sVT");
        t.put("WST","$%s");
        t.put("XAF","Fr%s");
        t.put("XCD","$%s");
        t.put("XDR","XDR%s");
        t.put("XOF","Fr%s");
        t.put("XPF","Fr%s");
        t.put("YER","%s\uFDFC");
        t.put("ZAR","R%s");
        t.put("ZMW","K%s");
        t.put("ZWL","$%s");
        BUILDIN_TABLE = Collections.unmodifiableMap(t);
    }

    /**
     * Concurrent copy of the built-in formats, read by getFormat and isCodeDefined. As a
     * ConcurrentHashMap it rejects null keys, so a null code throws NullPointerException on
     * lookup.
     */
    private static final ConcurrentHashMap<String, String> formatterTable = new ConcurrentHashMap<>(BUILDIN_TABLE);

    public static String format(String currency, Object price){
        return format(currency, price, true);
    }

    /**
     * Example: "USD" with price 9.99 resolves to "$%s" and gets the direction mark in front,
     * yielding the mark followed by "$9.99". With forceLTR false the mark is left off.
     */
    public static String format(String currency, Object price, boolean forceLTR){
        String format = getFormat(currency);

        if (forceLTR)
            format = FORCE_LTR+format;

        // The price is the only argument, so a format with a second specifier, or with a specifier
        // the price cannot satisfy, throws and falls back to DEFAULT_FORMAT.
        try {
            return String.format(format, price);
        } catch (Exception e) {
            e.printStackTrace();

            return String.format(DEFAULT_FORMAT, currency, price);
        }
    }

    /**
     * True only for codes in the server or built-in tables, although getFormat still returns a
     * fallback for any other code.
     */
    public static boolean isCodeDefined(String code) {
        return serverTable.containsKey(code) || formatterTable.containsKey(code);
    }

    /**
     * 根据当前货币配置获取对应的格式
     *
     * @param currencyCode 货币代码
     * @return 货币的格式
     */
    public static String getFormat(String currencyCode) {
        CurrencyDetail serverDetail = serverTable.get(currencyCode);

        // A server detail whose format is null does not hide the built-in entry; the lookup falls
        // through to it.
        if (serverDetail != null && serverDetail.getFormat() != null) {
            return serverDetail.getFormat();
        }

        String format = formatterTable.get(currencyCode);

        if (format != null) {
            return format;
        }

        // Unknown codes use the code as a prefix, so "XYZ" gives "XYZ%s" and a price of 5 formats
        // as "XYZ5".
        return currencyCode + "%s";
    }

    public static CurrencyDetail getCurrencyDetail(String code) {
        return getCurrencyDetail(code, getFormat(code));
    }

    public static CurrencyDetail getCurrencyDetail(String code, String format) {
        CurrencyDetail cd = serverTable.get(code);

        // A stored server detail is returned as it is, ignoring the format argument and adding no
        // direction mark.
        if (cd != null) {
            return cd;
        }

        cd = new CurrencyDetail();
        cd.setCode(code);
        cd.setFormat(FORCE_LTR+format);

        // Splits the text around %s; String.split drops trailing empty parts, so "$%s" yields
        // ["$"] and "%sVT" yields ["", "VT"].
        String[] split = format.split("%s");

        // An empty leading part means the symbol follows the price: "%sVT" gives align 1 and
        // symbol "VT", while "$%s" gives align 0 and symbol "$". A format without %s makes the
        // whole string the symbol.
        boolean rtl = split[0].isEmpty();

        cd.setAlign(rtl ? 1 : 0);

        if (rtl) {
            cd.setSymbol(split[1]);
        } else {
            cd.setSymbol(split[0]);
        }

        return cd;
    }

    public static void updateCurrencyData() {
        // Loads only once: any existing entry stops a reload, so later changes to the cached init
        // result are not picked up.
        if (serverTable.size() >= 1) {
            return;
        }

        InitResult result = BffPayCache.getInitResult();

        // Without a cached result or currency list the table stays empty, so a later call tries
        // again.
        if (result == null || result.getCurrencies() == null) {
            return;
        }

        CurrencyDetail[] currencies = result.getCurrencies();

        serverTable.clear();

        // Entries are keyed by their code; a later entry with the same code replaces an earlier
        // one.
        for (CurrencyDetail currencyDetail : currencies) {
            serverTable.put(currencyDetail.getCode(), currencyDetail);
        }
    }
}
