/*
 * Maps the network error codes to fixed English text; other codes keep the caller's msg.
 */
package com.dalmeto.pcsdktp.utils;

public class RetCodeMsgUtils
{
  public static String getMsgFromCode(int code, String msg)
  {
    switch (code) {
      case -13:
        msg = "network timeout";
        break;
      case -12:
        msg = "network error";
    } 
    return msg;
  }
}
