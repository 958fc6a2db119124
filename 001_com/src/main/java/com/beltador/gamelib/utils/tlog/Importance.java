package com.beltador.gamelib.utils.tlog;

/**
 * HIGH reports always go to the high-importance cache group.
 */
public enum Importance {
    NORMAL,
    HIGH
}
