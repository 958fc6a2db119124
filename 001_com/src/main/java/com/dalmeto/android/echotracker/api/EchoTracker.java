package com.dalmeto.android.echotracker.api;

import android.content.Context;

import com.dalmeto.android.echotracker.config.Config;
import com.dalmeto.android.echotracker.impl.EchoTrackerImpl;

/**
 * Static entry point that holds the single IEchoTracker. preInit creates it, and every other call
 * goes through getInstance.
 */
public class EchoTracker {
  private static IEchoTracker sEchoTracker;

  private EchoTracker() {}

  /**
   * Call this before calling other SDK methods. This method creates the tracker instance once.
   *
   * @param context The Activity context or the Application context.
   */
  public static void preInit(Context context) {
    if (context == null) {
      throw new NullPointerException("context can not be null");
    }
    synchronized (EchoTracker.class) {
      if (sEchoTracker == null) {
        // Stores the application context, so an Activity passed in is not held. Later preInit
        // calls leave the existing instance in place.
        sEchoTracker = new EchoTrackerImpl(context.getApplicationContext());
      }
    }
  }

  /**
   * Must be called after preInit is called.
   *
   * <P>Initializes the SDK with the specified application key and configuration.
   *
   * @param appKey An identifier for an app.
   * @param config {@link Config}
   */
  public static void init(String appKey, Config config) {
    getInstance().initialize(appKey, config);
  }

  /**
   * Get the IEchoTracker instance. It must be invoked after EchoTracker.preInit().
   *
   * @return The IEchoTracker instance.
   */
  public static IEchoTracker getInstance() {
    synchronized (EchoTracker.class) {
      // Throws rather than returning null, so init and every other caller fail at once if preInit
      // has not run.
      if (sEchoTracker == null) {
        throw new IllegalStateException("You must call preInit() first");
      }
      return sEchoTracker;
    }
  }
}
