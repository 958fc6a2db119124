/*
 * Bit flags naming network kinds; a policy value ORs them together.
 */
package com.dalmeto.android.echotracker.config;

public interface NetworkType {
  int TYPE_2G = 1 << 0;
  int TYPE_3G = 1 << 1;
  int TYPE_4G = 1 << 2;
  int TYPE_5G = 1 << 4;
  int TYPE_WIFI = 1 << 3;
  int TYPE_ALL = 0xFF;
}
