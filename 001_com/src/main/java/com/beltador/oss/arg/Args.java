/*
 * Holds two account strings with chained setters. clone gives a shallow copy, and since both
 * fields are immutable Strings, the copy shares nothing that can change.
 */
package com.beltador.oss.arg;

/**
 * The account an upload is made for.
 */
public class Args implements Cloneable {
    private String nid;
    private String token;

    public String getNid() {
        return nid;
    }

    public Args setNid(String nid) {
        this.nid = nid;
        return this;
    }

    public String getToken() {
        return token;
    }

    public Args setToken(String token) {
        this.token = token;
        return this;
    }

    @Override
    public Args clone() {
        try {
            return (Args) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen, because the class implements Cloneable.
            throw new AssertionError(e);
        }
    }
}
