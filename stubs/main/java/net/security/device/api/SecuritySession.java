/*
 * Stand-in for the Aliyun device-risk SDK (a hosted service, not to be had): a session token and
 * its result code (10000 = success).
 */
package net.security.device.api;

public class SecuritySession {
    public int code;
    public String session;
}
