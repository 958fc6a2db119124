/*
 * Holds the operations base URL that OperationsServiceManager.init stores, and delegates API
 * creation to the bfflogin NetworkModule.
 */
package com.dalmeto.operations.imp;

public class NetworkModule {

  public static String STATIC_URL_DOMAIN;

  /**
   * Creation is delegated to com.dalmeto.bfflogin.imp.NetworkModule.
   */
  static <T> T create(Class<T> type) {
    return com.dalmeto.bfflogin.imp.NetworkModule.create(type);
  }
}
