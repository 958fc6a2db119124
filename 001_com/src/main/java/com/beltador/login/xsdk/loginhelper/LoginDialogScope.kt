/*
 * Lets login helpers drive a dialog: read its context and coroutine scope, toggle agreement, and
 * control loading and visibility.
 */
package com.beltador.login.xsdk.loginhelper

import android.content.Context
import kotlinx.coroutines.CoroutineScope

interface LoginDialogScope {
    var agreeProtocol: Boolean
    val context: Context
    val coroutineScope: CoroutineScope
    val pageName: String
    val btnName: String
    fun showLoading()
    fun dismissLoading()
    fun show()
    fun hide()
    fun dismiss()
}
