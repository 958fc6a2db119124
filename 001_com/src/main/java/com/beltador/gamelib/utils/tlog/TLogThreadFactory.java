package com.beltador.gamelib.utils.tlog;

import java.util.concurrent.ThreadFactory;

/**
 * Names every thread it makes, so tlog work is seen under that name.
 */
public class TLogThreadFactory implements ThreadFactory {
    private final String name;

    public TLogThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, name);
    }
}
