package com.dalmeto.sdk.util.gson

/**
 * Splits a dotted path such as "config.discord.appid" into its keys.
 */
fun splitPath(path: String): List<String> = path.split('.').filter { it.isNotEmpty() }

/**
 * Walks [root] along [path]: a map by key, a list by index. Null when a step is missing.
 */
fun evaluatePath(root: Any?, vararg path: String): Any? = path.fold(root) { node, key ->
    when (node) {
        is Map<*, *> -> node[key]
        is List<*> -> key.toIntOrNull()?.let { node.getOrNull(it) }
        else -> null
    } ?: return null
}
