/*
 * Reads key-value channel data from the installed APK and caches it for the getters. V1-signed
 * packages hold the data as JSON in the archive comment, and other packages are read through
 * Walle's ChannelReader. The first get call loads the cache, and getChannelInfo(apkPath) reloads
 * and replaces it under a lock.
 */
package com.beltador.mulchannel

import android.app.Application
import android.util.Log

import com.alibaba.fastjson.JSON
import com.meituan.android.walle.ChannelReader

import java.io.File
import java.nio.channels.FileChannel

import kotlin.jvm.JvmStatic

object MultiChannel {

    const val CHANNEL = "channel"

    private lateinit var originInfo: Map<String, *>

    @JvmStatic
    fun getChannel(): String? = get(CHANNEL)?.toString()

    @JvmStatic
    fun getSubPlatId(): String? = get("subPlatId")?.toString()

    @JvmStatic
    fun getMock(): Int = get("mock_captcha")?.toString()?.toIntOrNull() ?: 0

    @JvmStatic
    operator fun get(key: String): Any? {
        // If no Application can be found, nothing is loaded and the cache stays unset, so the next
        // call tries again.
        if (!::originInfo.isInitialized) {
            return getApkChannelInfo(true)[key]
        }
        return originInfo[key]
    }

    @JvmStatic
    fun getApkChannelInfo(cached: Boolean): Map<String, *> {
        val app = getCurrentApplication()
        return if (app != null) {
            val apkPath = app.applicationInfo.publicSourceDir
            getChannelInfo(apkPath, cached);
        } else {
            emptyMap<String, Any>()
        }
    }

    @JvmStatic
    fun getChannelInfo(apkPath: String, cached: Boolean): Map<String, *> {
        // With cached set and a loaded cache, a copy is returned without reading the file, and
        // otherwise the APK is parsed again.
        return if (cached && ::originInfo.isInitialized) originInfo.toMap() else getChannelInfo(apkPath)
    }

    @JvmStatic
    @Synchronized
    fun getChannelInfo(apkPath: String): Map<String, *> {
        try {
            originInfo = getChannelInfoInternal(apkPath) ?: emptyMap<String, Any>()
        } catch (ignored: Throwable) {
            originInfo = emptyMap<String, Any>()
        }
        // Callers get a copy, so changing it leaves the cache untouched.
        return originInfo.toMap()
    }

    private fun getCurrentApplication(): Application? = try {
        val activityThread = Class.forName("android.app.ActivityThread")
        activityThread.getDeclaredMethod("currentApplication").invoke(activityThread) as Application?
    } catch (e: Throwable) {
        null
    }

    private fun getChannelInfoInternal(apkPath: String): Map<String, *>? {
        var result: Map<String, *>? = null
        val file: FileChannel = ApkUtil.open(apkPath)
        try {
            val version: ApkUtil.Signature = ApkUtil.getSignature(file)
            Log.i("MultiChannel", "Signature version: $version")
            // Any version other than V1 goes to ChannelReader.
            if (version == ApkUtil.Signature.V1) {
                val comment = ApkUtil.getComment(file)
                if (comment != null) {
                    result = JSON.parseObject(comment).toMap()
                }
            } else {
                val apk = File(apkPath)
                val channelInfo = ChannelReader.get(apk)
                if (channelInfo != null) {
                    val extraInfo = channelInfo.extraInfo
                    // The channel name is put into the extra map under CHANNEL, so both formats
                    // answer getChannel the same way.
                    extraInfo[CHANNEL] = channelInfo.channel
                    result = extraInfo
                }
            }
        } finally {
            // The channel is closed even when parsing throws, and the exception then reaches the
            // catch in getChannelInfo.
            file.close()
        }
        return result
    }

}
