/*
 * Writes SDK log lines to a file writer when file logging is enabled, off the caller's thread.
 * println formats a timestamp, tag, message and any stack trace into one line. It hands that line
 * to post, which queues the write on a single-thread coroutine scope. newSharedLogWriter gives
 * callers a LogWriter that also feeds post. enabled is computed once, on first use, so later
 * config changes do not affect it.
 */
package com.beltador.gamelib.utils.logcat

import com.alibaba.fastjson.JSON
import com.beltador.gamelib.PCPrefer
import com.beltador.gamelib.DALREMEX
import com.beltador.gamelib.model.bean.ConfigResult
import com.beltador.gamelib.utils.tlog.TLogUtil
import com.beltador.log.LogWriter
import com.dalmeto.sdk.util.context
import com.dalmeto.sdk.util.tryGet
import com.dalmeto.sdk.util.persis.XPref

import java.io.PrintWriter
import java.io.StringWriter
import java.util.concurrent.Executors

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch

object SdkLogRecoder {
    private val logWriter by lazy { LogcatUtils.SdkLogWriter(context) }

    internal val debug by lazy { DALREMEX.getInstance().isDebugMode() }

    // Single-threaded scope so log lines are written in order
    private val logScope by lazy {
        // A failing write is caught by the handler and dropped, and its stack trace is printed
        // only in debug mode.
        CoroutineScope(
            Executors.newSingleThreadExecutor().asCoroutineDispatcher()
                    + CoroutineExceptionHandler { _, e -> if (debug) e.printStackTrace() })
    }

    @JvmStatic
    fun newSharedLogWriter(): LogWriter = object : LogWriter {
        override fun write(log: String) {
            post(log)
        }

        override fun close() {
        }
    }

    // Enabled by the live server config, or else by the cached client config
    @JvmStatic
    val enabled: Boolean by lazy {
        // A null server config counts as not enabled here, so the check falls through to the
        // cached client config. For example, server 0 with cached JSON createLogFile 1 gives true.
        DALREMEX.getInstance().serverConfig?.createLogFile == 1
                || tryGet {
            XPref.getString(PCPrefer.CLIENT_CONFIG, null)?.let { jsonStr ->
                JSON.parseObject(jsonStr, ConfigResult::class.java)?.let { configResult ->
                    configResult.config?.createLogFile == 1
                }
            } ?: false
        } ?: false
    }

    @JvmStatic
    fun println(priority: Int, tag: String?, msg: String?, tr: Throwable?) {
        if (enabled) {
            // Checking here skips the formatting cost when disabled. A null tag or msg prints as
            // "null". The trace is appended without a space because it starts with its own
            // newline.
            post(String.format("%s %s %s%s", TLogUtil.currentTime(), tag, msg, stackTraceToString(tr)))
        }
    }

    @JvmStatic
    fun post(message: String) {
        if (enabled) logScope.launch { logWriter.write(message) }
    }

    private fun stackTraceToString(throwable: Throwable?): String {
        return if (throwable == null) {
            ""
        } else {
            val sw = StringWriter()
            // The leading newline puts the trace below the message.
            sw.write("\n")
            throwable.printStackTrace(PrintWriter(sw))
            sw.toString()
        }
    }
}
