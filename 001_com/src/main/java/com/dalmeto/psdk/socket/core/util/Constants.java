/*
 * Shared constants; the separator splits a request's JSON header from its payload.
 */
package com.dalmeto.psdk.socket.core.util;

/**
 * common constants.
 */
public class Constants {

    public static final String LINE_SEPARATOR = "\r\n";
}
