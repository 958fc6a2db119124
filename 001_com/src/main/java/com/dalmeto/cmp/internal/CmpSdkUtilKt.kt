/*
 * Runs the given block later on the Android main thread's looper.
 */
@file:JvmName("CmpSdkUtilKt")

package com.dalmeto.cmp.internal

import android.os.Handler
import android.os.Looper

fun postOnMainThread(action: () -> Unit) {
    Handler(Looper.getMainLooper()).post {
        action()
    }
}
