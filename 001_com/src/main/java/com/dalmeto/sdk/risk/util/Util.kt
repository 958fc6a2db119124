/*
 * Shared helpers for the risk module. They cover context, activity and process lookups, a Gson
 * built from the common Gson setup, and JSON conversion. They also give an IO coroutine scope with
 * the risk exception handler, and checks that reject placeholder ids.
 */
package com.dalmeto.sdk.risk.util

import android.app.Activity
import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.dalmeto.sdk.bff.TypeFactory
import com.dalmeto.sdk.bff.internal.GsonUtil
import com.dalmeto.sdk.risk.RcLog
import com.dalmeto.sdk.risk.internal.RiskCoroutineExceptionHandler
import com.dalmeto.sdk.util.ProcessUtil
import com.dalmeto.sdk.util.lowercase
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

val context: Context
    inline get() = com.dalmeto.sdk.util.context

@get:JvmName("getTopActivity")
val topActivity: Activity?
    get() = com.dalmeto.sdk.util.topActivity

val mainProcess: Boolean
    get() = ProcessUtil.mainProcess

private val gsonBuilder = GsonUtil.gson.newBuilder()

/**
 * Each read builds a new Gson from the shared builder.
 */
val gson: Gson
    get() = gsonBuilder.create()

val Any?.json: String
    get() = gson.toJson(this)

inline fun <reified T> Any?.convert(): T? {
    // A String is taken as JSON text already, while any other value is serialized first.
    val json = when (this) {
        is String -> this
        else -> gson.toJson(this)
    }

    // 目标类型为 String 时直接返回 json 文本
    if (T::class == String::class) {
        return json as T?
    }

    // If parsing fails, the exception is logged as a warning and null is returned instead of being
    // thrown.
    return try {
        gson.fromJson<T>(json, object : TypeToken<T>() {}.type)
    } catch (e: Exception) {
        RcLog.w(throwable = e)
        null
    }
}

/**
 * 获取对应的协程上下文
 */
val riskContext: CoroutineContext
    get() = Dispatchers.IO + RiskCoroutineExceptionHandler()

/**
 * 获取对应的协程Scope
 */
val riskScope: CoroutineScope
    get() = CoroutineScope(riskContext)

/**
 * 协程请求
 */
fun riskScope(block: suspend CoroutineScope.() -> Unit) {
    // Each call creates a fresh scope, so launched blocks share no parent job and are not
    // cancelled together.
    riskScope.launch {
        block.invoke(this)
    }
}

fun TypeFactory<out String?>.effectiveId(): String? {
    val id = create()
    // Null or placeholder values from create() come back as null.
    return if (id.isEffectiveId()) id else null
}

/**
 * Matches text made only of zeros and hyphens, e.g. "0" or "0000-0000".
 */
private val BAD_ID_REGEX = Regex("[0-]+")

fun String?.isEffectiveId(): Boolean {
    this ?: return false
    // Lowercasing makes "NULL" or "Unknown" fail too, while "a0-1" still passes.
    val s = this.lowercase()
    return s != "null" && !s.matches(BAD_ID_REGEX)
            && s != "unknown" && s != "bnull"
}
