/*
 * Builds a Strategy by reflection. The input, either an object or a string holding JSON, becomes a
 * JsonObject. Each mutable property of Strategy is then filled from the key named by its
 * SerializedName or its own name. A private Gson does the parsing instead of the passed context.
 */
package com.dalmeto.usaage

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Type
import kotlin.reflect.KMutableProperty
import kotlin.reflect.full.declaredMemberProperties
import kotlin.reflect.jvm.isAccessible
import kotlin.reflect.jvm.javaField

class StrategyAdapter : JsonDeserializer<Strategy> {
    private val gson = Gson()
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext,
    ): Strategy {
        // The strategy may also arrive as a JSON-encoded string
        val element = if (json is JsonPrimitive && json.isString) {
            gson.fromJson<JsonObject>(json.asString, JsonObject::class.java)
        } else {
            // Any other input, including null or a non-string primitive, fails this cast and
            // throws.
            json as JsonObject
        }

        val instance = Strategy()

        // Only properties declared in Strategy itself are visited, and read-only ones are skipped.
        Strategy::class.declaredMemberProperties.forEach { prop ->
            if (prop is KMutableProperty<*>) {
                prop.isAccessible = true

                val serializedName = prop.annotations.filterIsInstance<SerializedName>().firstOrNull()
                val name = serializedName?.value ?: prop.name
                // A missing key gives null from get, and Gson returns null for it, so that
                // property ends null. The target is the backing field's erased class, so a
                // List<String> field is parsed without its element type.
                prop.setter.call(instance, gson.fromJson(element.get(name), prop.javaField!!.type))
            }
        }
        return instance
    }
}
