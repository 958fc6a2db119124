package com.dalmeto.android.echotracker;

public final class R {
  private R() {}
}
