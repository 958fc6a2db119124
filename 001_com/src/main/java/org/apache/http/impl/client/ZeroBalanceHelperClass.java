/*
 * Placeholder for a platform class whose constructor and methods all throw RuntimeException, so
 * calling any of them at runtime fails.
 */
package org.apache.http.impl.client;

public final class ZeroBalanceHelperClass {
    public ZeroBalanceHelperClass() { throw new RuntimeException("Stub!"); }

    protected static boolean getFeatureFlagValue() { throw new RuntimeException("Stub!"); }

    protected static boolean getBackgroundDataProperty() { throw new RuntimeException("Stub!"); }

    protected static void setHttpRedirectCount(java.lang.String url) { throw new RuntimeException("Stub!"); }
}
