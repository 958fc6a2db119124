package com.dalmeto.sdk.doid;

public final class R {

    private R() {
        // no instance
    }
}
