package com.dalmeto.psdk.socket;

public final class R {
    private R() {
    }
}
