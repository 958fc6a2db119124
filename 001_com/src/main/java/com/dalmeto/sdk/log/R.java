package com.dalmeto.sdk.log;

public final class R {
    private R(){
        /*空實作*/
    }
}
