package com.beltador.gamelib.router.filters;

import com.talrarex.router.filter.RouterFilter;

/** Runs the rest of the chain on a new thread. */
public class NewThreadFilter extends RouterFilter {
    @Override
    public void process(final String url, final String params) {
        new Thread(() -> source.process(url, params)).start();
    }
}
