/*
 * Config answer: a ServerConfig, null when absent, and a long time, 0 when absent, next to ret and
 * msg.
 */
package com.beltador.gamelib.model.bean;

public class ConfigResult extends BaseSvrResult {
    private ServerConfig config;
    private long time;

    public ServerConfig getConfig() {
        return config;
    }

    public void setConfig(ServerConfig config) {
        this.config = config;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
