package com.beltador.log

/**
 * Receives each log line that [Logcat] reads.
 */
interface LogWriter {
    fun write(log: String)

    fun close()
}
