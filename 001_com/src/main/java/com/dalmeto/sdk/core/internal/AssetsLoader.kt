/*
 * Builds service implementations from text files under an asset directory, one candidate per line,
 * for the given type. `load` lists the directory, reads the files in sorted name order and passes
 * each line through `parseLine`, keeping the non-null results in `instances`. The kept list is
 * then handed to `asCollection`, and `impls` exposes a copy of what the latest `load` kept.
 */
package com.dalmeto.sdk.core.internal

import android.content.Context
import com.dalmeto.sdk.core.asCollection
import com.dalmeto.sdk.core.parseLine
import com.dalmeto.sdk.core.api.XSpiLoader
import com.dalmeto.sdk.core.ecxeption.SdkException
import com.dalmeto.sdk.util.tryGet
import java.io.InputStream
import java.io.InputStreamReader
import java.io.LineNumberReader

class AssetsLoader<T>(override val path: String, override val type: Class<*>) : XSpiLoader<T> {
    private val instances: ArrayList<T> = arrayListOf()

    override val impls: List<T>
        get() = instances.toList()

    override fun load(context: Context): T? {
        // Clearing the list first stops a repeated load from holding the earlier results twice.
        instances.clear()
        val arr: Array<String> = try {
            context.assets.list(path) ?: return null
        } catch (e: Exception) {
            Clog.w(th = e)
            return null
        }
        // Sorting makes the load order, and therefore the order of `impls`, follow the file names
        // and not the listing order.
        arr.sort()
        arr.forEach {
            val name = "$path/$it"
            // When an asset cannot be opened, the empty stream makes that file yield no lines, so
            // the loop below ends at once.
            val file: InputStream = tryGet { context.assets.open(name) } ?: EOF
            val isr = LineNumberReader(InputStreamReader(file))
            var line: String? = isr.readLine()
            while (line != null) {
                try {
                    // A null from `parseLine` is skipped. An `SdkException` is logged with its
                    // file and line and the next line is read, while other exceptions leave
                    // `load`.
                    parseLine(line, type)?.let { instances.add(it as T) }
                    Clog.d("load impl: $name:${isr.lineNumber} $line")
                } catch (e: SdkException) {
                    Clog.w("load impl fail: $name:${isr.lineNumber} $line", e)
                }
                line = isr.readLine()
            }
            isr.close()
        }
        // A null or failed directory listing has already returned null before this point.
        return asCollection(instances.toList(), type) as T?
    }

    override fun toString(): String {
        return "AssetsLoader[path=$path, type=$type]"
    }

    companion object {
        // Empty stream used when an asset cannot be opened
        private val EOF by lazy {
            object : InputStream() {
                override fun read(): Int {
                    return -1
                }
            }
        }

        @JvmStatic
        fun <T> create(path: String, type: Class<T>): XSpiLoader<T> {
            return AssetsLoader(path, type)
        }

        inline fun <reified T : Any> create(path: String): XSpiLoader<T> {
            return create(path, T::class.java)
        }
    }
}
