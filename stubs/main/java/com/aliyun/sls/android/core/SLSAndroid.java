/*
 * Stand-in for Aliyun SLS's SLSAndroid (a hosted log service, not on Maven Central): keeps the
 * credentials and lets the caller fill in the configuration; nothing is uploaded.
 */
package com.aliyun.sls.android.core;

import android.content.Context;
import android.util.Log;

import com.aliyun.sls.android.core.configuration.Configuration;
import com.aliyun.sls.android.core.configuration.Credentials;

public final class SLSAndroid {
    private static int logLevel;
    private static String utdid;
    private static Credentials credentials;
    private static Configuration configuration;

    private SLSAndroid() {
    }

    public interface OptionConfiguration {
        void onConfiguration(Configuration configuration);
    }

    public static void setLogLevel(int level) {
        logLevel = level;
    }

    public static void setUtdid(Context context, String id) {
        utdid = id;
    }

    public static boolean initialize(Context context, Credentials credentials, OptionConfiguration option) {
        SLSAndroid.credentials = credentials;
        Configuration configuration = new Configuration();
        if (option != null) {
            option.onConfiguration(configuration);
        }
        SLSAndroid.configuration = configuration;
        Log.i("SLSAndroid", "initialized for " + utdid + ", network diagnosis "
                + configuration.enableNetworkDiagnosis + "; no log service here, nothing is uploaded");
        return true;
    }
}
