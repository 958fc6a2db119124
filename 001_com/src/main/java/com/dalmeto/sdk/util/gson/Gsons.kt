/*
 * Holds one shared Gson whose untyped numbers become the narrowest fitting numeric type, and uses
 * it for extensions that serialize any value and convert values by round-tripping them through
 * JSON text.
 */
@file:JvmName("Gsons")

package com.dalmeto.sdk.util.gson

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.dalmeto.sdk.util.SdkUtil
import java.lang.reflect.Type

private val defaultGsonBuilder: GsonBuilder = GsonBuilder().setObjectToNumberStrategy {
  it.nextString().run {
    // For example, "42" yields Int, "3000000000" yields Long and "1.5" yields Double; text no
    // parser accepts yields null.
    toIntOrNull() ?: toLongOrNull() ?: toBigIntegerOrNull() ?: toDoubleOrNull() ?: toBigDecimalOrNull()
  }
}

private val gson: Gson = defaultGsonBuilder.create()

val newBuilder: GsonBuilder
  get() = gson.newBuilder()

val Any?.json: String
  get() = gson.toJson(this)

inline fun <reified T : Any> Any?.convert(): T {
  val type = object : TypeToken<T>() {}.type
  return convert<T>(type)
}

@Suppress("UNCHECKED_CAST")
fun <T : Any> Any?.convert(type: Type): T {
  // A String input is taken as JSON already, so only other values are serialized first.
  val json = if (this is String) this else gson.toJson(this)
  if (type == String::class.java) {
    //must directly return json
    return json as T
  } else {
    return try {
      gson.fromJson<Any>(json, type) as T
    } catch (e: Throwable) {
      // Parse failures are logged, then null is returned instead of throwing.
      SdkUtil.w(e)
      null as T
    }
  }
}

fun <T : Any> Any?.convert(type: Class<T>): T? {
  val json = if (this is String) this else gson.toJson(this)

  @Suppress("UNCHECKED_CAST")
  if (type === java.lang.String::class.java) {
    //must directly return json
    return json as T
  } else {
    return try {
      gson.fromJson(json, type)
    } catch (e: Throwable) {
      SdkUtil.w(e)
      null
    }
  }
}
