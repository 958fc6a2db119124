/*
 * Forwards Application creation, termination and base-context attachment to Sdk, each after the
 * superclass call, so an app using this as its Application class gets Sdk's lifecycle setup.
 */
package com.beltador.gamelib;

import android.app.Application;
import android.content.Context;

import com.beltador.gamelib.sdk.Sdk;

public class PCApplication extends Application {

  @Override
  public void onCreate() {
    super.onCreate();
    Sdk.onCreate(this);
  }

  @Override
  public void onTerminate() {
    super.onTerminate();
    Sdk.onTerminate(this);
  }

  @Override
  protected void attachBaseContext(Context base) {
    super.attachBaseContext(base);
    Sdk.attachBaseContext(this, base);
  }

}
