/*
 * Contract for turning a TLogReport into a string; each implementation decides the format.
 */
package com.beltador.gamelib.utils.tlog.api;

import com.beltador.gamelib.utils.tlog.TLogReport;

public interface ITLogGenerator {
    String create(final TLogReport report);
}
