package com.dalmeto.sdk.push.api;

public final class R {
    private R(){}
}
