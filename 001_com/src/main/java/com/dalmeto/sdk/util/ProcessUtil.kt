/*
 * Finds the current process name and compares it with the package name to tell whether this is the
 * main process. getCurrentProcessName first asks ActivityManager for the running entry whose pid
 * matches Process.myPid(), then falls back to reading /proc/self/cmdline. The result is cached in
 * _processName only while it is non-blank, so an empty result is looked up again on the next call.
 */
package com.dalmeto.sdk.util

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException

/**
 * 进程工具
 */
object ProcessUtil {

    private var _processName: String? = null
    /**
     * Sleep lengths in milliseconds between retries while runningAppProcesses is null: at most
     * seven retries, 512 ms in total.
     */
    private val RETRY_WAIT_INTERVALS = arrayOf(8, 8, 16, 32, 64, 128, 256)

    /**
     * 当前的进程名称
     */
    val processName: String
        get() = getCurrentProcessName(context)

    /**
     * 检查当前进程是否主进程
     */
    val mainProcess: Boolean
        get() = context.packageName == processName

    /**
     * 获取当前的进程名称
     * - 获得的非空白名称将被缓存
     */
    fun getCurrentProcessName(context: Context): String {
        if (!_processName.isNullOrBlank()) return _processName!!
        _processName = (byActivityManager(context) ?: byProc()).orEmpty()
        return _processName!!
    }

    /**
     * 通过[ActivityManager]获取当前进程名称
     */
    private fun byActivityManager(context: Context): String? {
        val pid = Process.myPid()
        val manager = context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            ?: return null

        var processInfos = manager.runningAppProcesses
        if (processInfos == null) {
            // 重新尝试以获取进程名称
            var retryAttempt = 0
            while (processInfos == null && retryAttempt < RETRY_WAIT_INTERVALS.size) {
                try {
                    Thread.sleep(RETRY_WAIT_INTERVALS[retryAttempt].toLong())
                    processInfos = manager.runningAppProcesses
                    retryAttempt++
                } catch (ex: InterruptedException) {
                    // An interrupt abandons this lookup with null, so getCurrentProcessName falls
                    // through to the /proc reader.
                    return null
                }
            }
        }
        return processInfos?.firstOrNull { it.pid == pid }?.processName
    }

    /**
     * 读取`/proc/self/cmdline`以获取当前进程名称
     */
    private fun byProc(): String? {
        var br: BufferedReader? = null
        var processName: String? = null
        try {
            br = BufferedReader(FileReader("/proc/self/cmdline"))
            // The trim drops leading and trailing characters up to the space character, which also
            // removes NUL bytes read from cmdline.
            processName = br.readLine().trim { it <= ' ' }
            return processName
        } catch (ex: IOException) {
            // ignored
        } finally {
            br.closeQuiet()
        }
        return processName
    }

}
