package com.beltador.gamelib.utils;

public class Converts {
    /**
     * A null Integer counts as 0.
     */
    public static int unbox(Integer value) {
        return value == null ? 0 : value;
    }
}
