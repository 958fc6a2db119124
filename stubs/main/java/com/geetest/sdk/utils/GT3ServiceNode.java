/*
 * Stand-in for the Geetest GT3 captcha SDK (the SDK and its captcha service are not to be had):
 * the service region.
 */
package com.geetest.sdk.utils;

public enum GT3ServiceNode {
    NODE_CHINA
}
