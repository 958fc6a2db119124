/*
 * Lazily creates one shared OperationsServiceImp using double-checked locking on a volatile field.
 * It also stores the base URL passed to init in NetworkModule.STATIC_URL_DOMAIN.
 */
package com.dalmeto.operations.imp;

import com.dalmeto.operations.api.IOperationsService;

/**
 * 服务管理类
 */

public class OperationsServiceManager {

  private static volatile IOperationsService s_operationsService = null;

  public static IOperationsService getOperationsService() {
    if (s_operationsService == null) {
      synchronized (OperationsServiceManager.class) {
        if (s_operationsService == null) {
          s_operationsService = new OperationsServiceImp();
        }
      }
    }
    return s_operationsService;
  }

  public static void init(String url) {
    NetworkModule.STATIC_URL_DOMAIN = url;
  }

}
