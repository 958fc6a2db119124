package com.dalmeto.operations;

public final class R {

  private R() {
  }
}
