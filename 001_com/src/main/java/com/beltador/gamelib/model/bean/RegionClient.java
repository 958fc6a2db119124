/*
 * Holds a string r and an int c, each with a plain getter and setter; c defaults to 0.
 */
package com.beltador.gamelib.model.bean;

public class RegionClient {
    private String r;
    private int c;

    public String getR() {
        return r;
    }

    public void setR(String r) {
        this.r = r;
    }

    public int getC() {
        return c;
    }

    public void setC(int c) {
        this.c = c;
    }
}
