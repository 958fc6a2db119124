/*
 * Single-instance enum that forwards both forms of router callback to a swappable RouterAdapter.
 * It uses RouterAdapterImplPSDK until attach installs another adapter.
 */
package com.dalmeto.cmp.xsdk;

import com.beltador.gamelib.model.bean.result.BaseResult;
import com.dalmeto.sdk.router.compat.RouterAdapter;
import com.dalmeto.sdk.router.compat.RouterAdapterImplPSDK;
import com.dalmeto.sdk.router.compat.XRouterCompat;

/**
 * 适配层
 */
public enum PaperXRouterCompat implements XRouterCompat {
  
  PaperRouter;
  
  /**
   * volatile, so an adapter attached on one thread is seen by callbacks on other threads.
   * Attaching null makes later callbacks throw NullPointerException.
   */
  private volatile RouterAdapter adapter = new RouterAdapterImplPSDK();
  
  /**
   * 切换调用实现
   */
  @Override
  public void attach(RouterAdapter routerAdapter) {
    this.adapter = routerAdapter;
  }
  
  @Override
  public void callback(String router, BaseResult baseResult) {
    adapter.routerCallback(router, baseResult);
  }
  
  @Override
  public void callback(String router, String content) {
    adapter.routerCallback(router, content);
  }
}
