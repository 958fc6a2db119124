/*
 * Exposes a log event's Kotlin properties and a private overflow map through one string-keyed
 * get/set interface, then flattens both into a map for JSON output or reporting. The property
 * lookup is built once, by reflection, on first use. toMap, toJson and sendLog all read that same
 * lookup plus the overflow map. sendLog hands the flattened fields to the event's reportStrategy.
 */
package com.dalmeto.tlog.kit.event

import com.dalmeto.sdk.log.Log
import com.dalmeto.sdk.util.gson.json
import com.dalmeto.tlog.kit.TlogApp
import com.dalmeto.tlog.kit.TlogFormat
import com.dalmeto.tlog.kit.TlogParams
import com.dalmeto.tlog.kit.TlogReportStrategy
import com.dalmeto.tlog.kit.annotation.MapTo
import java.lang.reflect.Modifier
import kotlin.reflect.KMutableProperty
import kotlin.reflect.KProperty
import kotlin.reflect.full.memberProperties
import kotlin.reflect.jvm.javaField

open class TLogEvent {
    private val extra = mutableMapOf<String, Any?>()

    // Non-transient properties, keyed by their name and by their @MapTo field if present
    private val propMap: Map<String, KProperty<*>> by lazy {
        buildMap {
            val props = this@TLogEvent::class.memberProperties.filter {
                val field = it.javaField
                    ?: throw UnsupportedOperationException("Unsupported kotlin property '$it' without java field")
                !Modifier.isTransient(field.modifiers)
            }
            props.forEach { prop ->
                put(prop.name, prop)
                prop.annotations.firstOrNull { it is MapTo }?.let { it as MapTo }.let { ann ->
                    ann?.let {
                        put(it.field, prop)
                    }
                }
            }
        }
    }

    /**
     * Marked transient so the field-modifier filter keeps the strategy out of propMap and
     * therefore out of the reported fields.
     */
    @Transient
    open val reportStrategy: TlogReportStrategy = TlogReportStrategy.Default

    fun get(key: String): Any? {
        val prop = propMap[key] ?: return extra[key]
        return prop.call(this)
    }

    /**
     * A key that matches a property must name a var, or this throws. Any other key lands in extra,
     * so a misspelled property name silently becomes an extra entry.
     */
    fun set(key: String, value: Any?) {
        propMap[key]?.also { prop ->
            if (prop !is KMutableProperty<*>) throw UnsupportedOperationException("unsurpported modifying value on a read only property ${prop.name}")
            prop.setter.call(this, value)
        } ?: run {
            extra[key] = value
        }
    }

    fun toJson(): String {
        return toMap().json
    }

    /**
     * Both keys of an annotated property give the same getMapKey result, so the property appears
     * once. On a key clash the value from extra wins because it is the right side of +. Null
     * values are dropped.
     */
    fun toMap(): Map<String, Any?> {
        return propMap.map { (_, prop) ->
            getMapKey(prop) to prop.call(this)
        }.toMap().let { org ->
            if (extra.isNotEmpty()) {
                org + extra
            } else org
        }.let { map ->
            map.filterValues { it != null }
        }
    }


    fun putAll(map: Map<String, Any?>): TLogEvent {
        map.forEach {
            set(it.key, it.value)
        }
        return this
    }

    fun sendLog(
        table: String,
        format: TlogFormat,
        app: TlogApp
    ) {
        // The cast holds because toMap has already filtered out null values.
        @Suppress("UNCHECKED_CAST") val fields = toMap() as Map<String, Any>
        val fmt = format.value
        val env = app.value
        val params = TlogParams(table, table, fields, env, fmt)
        Log.d(Log.TAG + "-TLOG_KIT", params.toString())
        reportStrategy.report(params)
    }

    private fun getMapKey(prop: KProperty<*>): String {
        val ann = prop.annotations.firstOrNull { it is MapTo }?.let { it as MapTo }
        return ann?.field ?: prop.name
    }

}
