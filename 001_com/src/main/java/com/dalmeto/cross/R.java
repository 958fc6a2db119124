package com.dalmeto.cross;

public final class R {
    private R() {
    }
}
