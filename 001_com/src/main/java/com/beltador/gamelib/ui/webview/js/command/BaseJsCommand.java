/*
 * Base of the commands that CommandManager dispatches. Slow work can go to io, which runs it on
 * one pool shared by all subclasses.
 */
package com.beltador.gamelib.ui.webview.js.command;

import android.content.Context;

import com.beltador.gamelib.ui.webview.IJsBridge;
import com.beltador.gamelib.ui.webview.js.JsParameter;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One page method handled natively.
 */
public abstract class BaseJsCommand {
    /**
     * A cached pool creates threads as needed and reuses idle ones, so concurrent commands do not
     * queue behind each other.
     */
    private static final ExecutorService IO = Executors.newCachedThreadPool();

    public abstract void execute(Context context, IJsBridge bridge, JsParameter jsParameter);

    protected void io(Runnable runnable) {
        IO.execute(runnable);
    }
}
