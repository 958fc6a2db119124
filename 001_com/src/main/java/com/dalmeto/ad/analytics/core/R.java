package com.dalmeto.ad.analytics.core;

public final class R {

    private R() {
    }
}
