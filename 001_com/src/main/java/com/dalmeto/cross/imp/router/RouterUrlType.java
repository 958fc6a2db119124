/*
 * Router API address constant for the send-HTTP-request call.
 */
package com.dalmeto.cross.imp.router;

interface RouterUrlType {

    /**
     * HTTP-执行任意Http请求
     */
    String SEND_HTTP_REQUEST = "papersdk://cross/http/request/send";

}
