package com.beltador.gamelib.ui.webview.js;

/**
 * The window that holds a web page.
 */
public interface WebWindowController {
    void close();

    void show();

    void hide();
}
