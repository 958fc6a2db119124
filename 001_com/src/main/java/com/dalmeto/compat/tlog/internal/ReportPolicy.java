package com.dalmeto.compat.tlog.internal;

import java.util.Map;

/**
 * Reports a log text; answers the library's report result.
 */
public interface ReportPolicy {

    Object doReport(Map<String, String> headers, String logText);
}
