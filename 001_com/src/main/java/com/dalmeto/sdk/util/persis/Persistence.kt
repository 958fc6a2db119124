package com.dalmeto.sdk.util.persis

import com.dalmeto.sdk.util.Apps

import java.io.File

/**
 * Decides only by the java.vm.name system property.
 */
fun isAndroid(): Boolean {
    val javaVmName = System.getProperty("java.vm.name")
    return "Dalvik" == javaVmName
}

internal fun findPersistence(): Persistence {
    // On Android, the preferences are named after the package plus "_prefer". Elsewhere the store
    // is a file such as /home/a/.pppcsdk/pref.properties when user.home is /home/a.
    return when (isAndroid()) {
        true -> {
            val context = Apps.getContext()

            AndroidPersistence(
                context = context,
                name = "${Apps.getContext().packageName}_prefer"
            )
        }
        else -> JavaPersistence(
            arrayOf(
                System.getProperty("user.home"),
                ".pppcsdk", "pref.properties",
            ).joinToString(File.separator)
        )
    }
}
