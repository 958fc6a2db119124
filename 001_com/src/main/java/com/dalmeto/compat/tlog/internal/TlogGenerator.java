package com.dalmeto.compat.tlog.internal;

/**
 * Turns a log report into its text.
 */
public interface TlogGenerator {

    String create(Object report);
}
