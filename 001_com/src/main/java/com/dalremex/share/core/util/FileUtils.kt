/*
 * Provides file helpers for sharing: reading a text asset into one string and writing a bitmap as
 * PNG to a share path. Both share paths are top-level values built once when this file's
 * properties are first initialised, from the current activity's cache directory and package name.
 * saveShareBitmap falls back to SHARE_PATH_STORAGE when no path is given.
 */
package com.dalremex.share.core.util

import android.content.Context
import android.graphics.Bitmap
import android.os.Environment

import com.beltador.eki_library.log.PGLog
import com.dalmeto.sdk.util.activity

import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.InputStreamReader

var SHARE_PATH: String = "${activity?.cacheDir}/share_pic.jpeg"
var SHARE_PATH_STORAGE: String = "${Environment.getExternalStorageDirectory().path}/Android/data/${activity?.packageName}/cache/share_pic.png"

fun loadJSONFromAsset(context: Context, fileName: String): String? {
    var json: String? = null
    try {
        val inputStream = context.assets.open(fileName)
        val bufferedReader = BufferedReader(InputStreamReader(inputStream))
        val stringBuilder = StringBuilder()
        var line: String?
        while (bufferedReader.readLine().also { line = it } != null) {
            stringBuilder.append(line)
        }
        bufferedReader.close()
        json = stringBuilder.toString()
    } catch (ex: Exception) {
        ex.printStackTrace()
    }
    return json
}

@Suppress("DEPRECATION")
fun saveShareBitmap(btm: Bitmap?, path: String? = null): Boolean {
    if (btm == null) return false
    try {
        // A null path and an empty path both select SHARE_PATH_STORAGE.
        val savePath = path?.takeIf { it.isNotEmpty() } ?: SHARE_PATH_STORAGE
        val file = File(savePath)
        file.parentFile?.mkdirs()
        // An existing file is deleted first; if that delete fails, nothing is written and the
        // method returns false.
        if (!file.exists() || file.delete()) {
            FileOutputStream(file).use { os ->
                btm.compress(Bitmap.CompressFormat.PNG, 75, os)
                os.flush()
            }
            return true
        }
    } catch (e: Exception) {
        e.printStackTrace()
        PGLog.e("save picture failed")
    }
    return false
}
