/*
 * Relays the application's create and attach-base-context callbacks to one GlobalProxyApplication
 * instance, which this object creates and keeps for its whole lifetime.
 */
package com.dalmeto.pcsdktp.xsdk;

import android.app.Application;
import android.content.Context;

import com.beltador.pcsdktp.GlobalProxyApplication;
import com.dalmeto.sdk.core.impl.SimpleApplicationCallback;

public class GlobalApplication extends SimpleApplicationCallback {

  private final GlobalProxyApplication app = new GlobalProxyApplication();
  /**
   * Called after the application is created
   */
  @Override
  public void onCreate(Application application) {
    app.onCreate(application);
  }

  /**
   * attachBaseContext 时会被调用
   */
  @Override
  public void onAttachBaseContext(Application application, Context base) {
    // Only the application is passed on; the base context argument is not forwarded.
    app.attachBaseContext(application);
  }
}
