package com.beltador.gamelib.callback;

/** Receives each legacy router result, shaped {"url":route,"content":...}. */
public interface InteractiveListener {
    void onResult(String json);
}
