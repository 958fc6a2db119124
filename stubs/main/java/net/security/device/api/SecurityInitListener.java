/*
 * Stand-in for the Aliyun device-risk SDK (a hosted service, not to be had).
 */
package net.security.device.api;

public interface SecurityInitListener {
    void onInitFinish(int code);
}
