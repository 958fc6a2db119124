/*
 * Converts a double to int by first truncating to one decimal toward zero, then rounding away from
 * zero.
 */
package com.dalmeto.pcsdktp.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class NumberUtils {

  /**
   * double取整
   */
  public static int doubleToInt(double param) {
    BigDecimal decimal0 = BigDecimal.valueOf(param);
    double param1 = decimal0.setScale(1, RoundingMode.DOWN).doubleValue();
    BigDecimal decimal1 = BigDecimal.valueOf(param1);
    // For example, 2.05 becomes 2.0, then 2, while 2.15 becomes 2.1, then 3.
    return decimal1.setScale(0, RoundingMode.UP).intValue();
  }
}
