/*
 * Walks each entry listed under an asset directory and hands every line of each file to a
 * receiver, together with that line's index and the asset path.
 */
package com.dalmeto.sdk.core.internal

import android.content.Context
import android.content.res.AssetManager
import com.dalmeto.sdk.core.LineTextEmitter
import com.dalmeto.sdk.core.LineTextReceiver

internal class AndroidAssetsTextEmitter(context: Context, private val dir: String) : LineTextEmitter {
    private val assets: AssetManager = context.assets

    override fun emit(receiver: LineTextReceiver) {
        try {
            val arr: Array<String?> = assets.list(dir) ?: return
            for (e in arr) {
                // Entries are joined to the directory, so "dir" plus "a.txt" gives the path
                // "dir/a.txt".
                val path = "$dir/$e"
                val file = assets.open(path)
                // The index starts at zero for each file.
                file.reader().readLines().forEachIndexed { index, s ->
                    receiver.onReceived(index, s, path)
                }
            }
        } catch (e: Exception) {
            // Any failure only logs its stack trace, and the files after the failing one are not
            // read.
            Clog.d(e.stackTraceToString())
        }
    }
}
