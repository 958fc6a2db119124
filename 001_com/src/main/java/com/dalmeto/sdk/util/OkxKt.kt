/*
 * OkHttp and Okio helpers that copy request and response bodies into in-memory Buffers to read
 * them as UTF-8 text, plus a check treating status codes 200 through 399 as success.
 */
@file:JvmName("OkxKt")

package com.dalmeto.sdk.util

import java.io.IOException
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer

/**
 * 在程序内存中创建一个[Buffer]实例并返回
 */
@Throws(IOException::class)
fun RequestBody.buffer(): Buffer = Buffer().also { writeTo(it) }

/**
 * [buffer]读取到[String]格式
 */
@Throws(IOException::class)
inline fun RequestBody.readUtf8(): String = buffer().readUtf8()

/**
 * 在程序内存中创建一个[Buffer]实例并返回
 */
@Throws(IOException::class)
fun ResponseBody.buffer(): Buffer = source().apply {
    // Requesting Long.MAX_VALUE pulls the whole body into the source's buffer. Reading the clone
    // leaves that buffer unconsumed.
    request(Long.MAX_VALUE) // Buffer the entire body.
}.buffer.clone()

/**
 * [source]读取到[String]格式
 */
@Throws(IOException::class)
inline fun ResponseBody.readUtf8(): String = buffer().readUtf8()

/**
 * Http返回成功状态码
 * - 200-399
 */
inline fun Response.ok(): Boolean = code in 200..399
