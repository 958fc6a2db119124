package com.beltador.gamelib.ui.webview.fileinput;

/**
 * What a file input accepts; it picks the permission prompts.
 */
public enum AcceptType {
    IMAGE, FILE
}
