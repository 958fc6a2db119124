package com.beltador.login;

/**
 * Region codes (as DALREMEX.getRegion gives them) that choose the protocol language.
 */
public class Constants {
    public static final String[] KO_REGION = {"kr", "KR"};
    public static final String[] JP_REGION = {"jp", "JP"};
    public static final String[] TW_REGION = {"tw", "TW", "hk", "HK", "mo", "MO"};
}
