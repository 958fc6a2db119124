package com.dalmeto.sdk.core;

public final class R {
    private R() {}
}
