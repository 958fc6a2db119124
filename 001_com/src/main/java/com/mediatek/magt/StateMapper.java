package com.mediatek.magt;

/**
 * Maps lifecycle states (1 created, 2 started, 3 resumed, 4 paused, 5 stopped, 6 destroyed) to the
 * phases the native library takes: 0 foreground, 1 started, 2 created, 3 background, 4 gone.
 */
public final class StateMapper {
    public static int map(int state) {
        switch (state) {
            case 3:
                return 0;
            case 2:
                return 1;
            case 1:
                return 2;
            case 6:
                return 4;
            default:
                return 3;
        }
    }
}
