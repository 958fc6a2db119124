package com.dalmeto.psdk.socket.websocket_okhttp;

public final class R {

    private R() {
    }

}
