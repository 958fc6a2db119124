/*
 * Builds a log with TLogCompat.newBuilder for SDKRouterEvent and three parameters, and checks that
 * the getLog() text starts with the event name and a pipe and holds each value between pipes.
 */
package com.dalmeto.compat.tlog;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The TLogCompat builder's parameters reach the log it builds. */
@RunWith(RobolectricTestRunner.class)
public class TLogCompatTest {
    @Test
    public void builderParametersReachTheLog() {
        String log = TLogCompat.newBuilder("SDKRouterEvent")
                .setParameter("eventValue7", "Register")
                .setParameter("eventResult", "success")
                .setParameter("openId", "n42")
                .create()
                .getLog();
        // The whole log is the failure message, so a mismatch shows where the values landed.
        assertTrue(log, log.startsWith("SDKRouterEvent|") && log.contains("|Register|")
                && log.contains("|success|") && log.contains("|n42|"));
    }
}
