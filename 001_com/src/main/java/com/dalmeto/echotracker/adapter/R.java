package com.dalmeto.echotracker.adapter;

public final class R {

    private R() {
    }

}
