/*
 * Holds the application Context statically for later readers; getAppContext returns null until
 * setContext has run.
 */
package com.dalmeto.android.echotracker.util;

import android.content.Context;

/**
 * 运行时变量容器
 */
public class RuntimeVariables {

    private static Context sAppContext;

    public static void setContext(Context context) {
        sAppContext = context.getApplicationContext();
    }

    public static Context getAppContext() {
        return sAppContext;
    }


}
