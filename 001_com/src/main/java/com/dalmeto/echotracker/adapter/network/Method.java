/*
 * HTTP methods a Request can carry; POST ends with a trailing comma.
 */
package com.dalmeto.echotracker.adapter.network;

public enum Method {
    GET,
    POST,
}
