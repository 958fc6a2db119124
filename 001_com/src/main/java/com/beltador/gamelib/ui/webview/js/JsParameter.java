/*
 * Bean that fastjson fills from the page's call JSON. The command that CommandManager picks by
 * method reads args from it.
 */
package com.beltador.gamelib.ui.webview.js;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A page call: {"handleId":..,"method":..,"args":{..}}; args is kept as JSON text.
 */
public class JsParameter {
    /**
     * The JSON key differs from the field name, so this annotation is what lets parsing fill id.
     */
    @JSONField(name = "handleId")
    private String id;
    private String method;
    private String args;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public String getArgs() {
        return args;
    }

    public void setArgs(String args) {
        this.args = args;
    }
}
