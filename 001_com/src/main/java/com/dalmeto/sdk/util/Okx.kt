/*
 * Inline helpers that copy OkHttp request or response bodies into okio buffers or UTF-8 strings.
 */
package com.dalmeto.sdk.util

import java.io.IOException
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer

@Suppress("NOTHING_TO_INLINE")
@Throws(IOException::class)
inline fun RequestBody.buffer(): Buffer = Buffer().also { writeTo(it) }

@Suppress("NOTHING_TO_INLINE")
@Throws(IOException::class)
inline fun RequestBody.readUtf8(): String = buffer().readUtf8()

@Suppress("NOTHING_TO_INLINE")
@Throws(IOException::class)
inline fun ResponseBody.buffer(): Buffer = source().let { it.request(Long.MAX_VALUE); it.buffer.clone() }

@Suppress("NOTHING_TO_INLINE")
@Throws(IOException::class)
inline fun ResponseBody.readUtf8(): String = buffer().readUtf8()

/**
 * Redirect codes from 300 to 399 also count as ok.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun Response.ok(): Boolean = code in 200..399
