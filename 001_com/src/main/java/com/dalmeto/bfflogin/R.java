package com.dalmeto.bfflogin;

public final class R {
  private R() { }
}
