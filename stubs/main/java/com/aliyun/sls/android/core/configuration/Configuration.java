/*
 * Stand-in for Aliyun SLS's Configuration: the switches the caller sets at initialize.
 */
package com.aliyun.sls.android.core.configuration;

public class Configuration {
    public boolean enableNetworkDiagnosis;
}
