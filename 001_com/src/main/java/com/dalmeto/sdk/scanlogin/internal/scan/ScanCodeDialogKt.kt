/*
 * Builds a context that is localized and then adapted to the given base value.
 */
@file:JvmName("ScanCodeDialogKt")

package com.dalmeto.sdk.scanlogin.internal.scan

import android.content.Context
import com.dalmeto.sdk.util.i18n.localize
import com.dalmeto.sdk.util.ui.adapt

fun Context.lang(base: Int): Context = localize().adapt(base)
