/*
 * Numeric login channel codes mapped to channel names, with an optional sub-name that tells the
 * phone and email variants of one channel apart.
 */
package com.beltador.login.tlog;

public enum LoginType {
    NONE(-1, ""),
    PAPER_MOBILE(1, "paper", "mobile"),
    PAPER_EMAIL(2, "paper", "mail"),
    FACEBOOK(5, "facebook"),
    GOOGLE(6, "google"),
    TWITTER(7, "twitter"),
    APPLE(11, "apple"),


    ;

    public final int type;
    public final String name;
    public final String subName;

    LoginType(int type, String name, String subName) {
        this.type = type;
        this.name = name;
        this.subName = subName;
    }
    LoginType(int type, String name) {
        this.type = type;
        this.name = name;
        this.subName = null;
    }

    /**
     * Linear scan over all constants; any code with no match, such as 3, yields NONE rather than
     * null.
     */
    public static LoginType of(int type) {
        for (LoginType value : values()) {
            if(value.type == type) return value;
        }
        return NONE;
    }
}
