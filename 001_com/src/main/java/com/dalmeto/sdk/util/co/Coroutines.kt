/*
 * Gives views, activities and dialogs a main-dispatcher coroutine scope that lasts while the view
 * stays attached, cached in a view tag so repeated reads return the same scope. Detaching cancels
 * the scope and clears the tag, so a read after reattaching builds a new one. mainScope instead
 * launches on GlobalScope, tied to no lifecycle.
 */
@file:JvmName("Coroutines")
@file:JvmMultifileClass

package com.dalmeto.sdk.util.co

import android.app.Activity
import android.app.Dialog
import android.view.View
import com.dalmeto.sdk.util.R
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

val View.viewScope: CoroutineScope
  get() {
    val tag = getTag(R.id.pppc_util_view_scope)
    // A tag that is absent or is not a scope leads to a new scope replacing it.
    val scope = tag as? CoroutineScope
    if (null != scope) return scope
    return ViewCoroutineScope().also {
      addOnAttachStateChangeListener(it)
      setTag(R.id.pppc_util_view_scope, it)
    }
  }

val Activity.windowScope: CoroutineScope get() = window.decorView.viewScope

val Dialog.windowScope: CoroutineScope get() = window!!.decorView.viewScope

fun mainScope(block: suspend CoroutineScope.() -> Unit) {
  GlobalScope.launch(Dispatchers.Main) { block() }
}

/** Scope bound to a view; cancelled and detached from the view once it leaves the window. */
private class ViewCoroutineScope : CoroutineScope, View.OnAttachStateChangeListener {
  /**
   * SupervisorJob keeps one failed child from cancelling its siblings.
   */
  override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main
  override fun onViewAttachedToWindow(view: View) = Unit
  override fun onViewDetachedFromWindow(view: View) {
    coroutineContext.cancel()
    view.setTag(R.id.pppc_util_view_scope, null)
    view.removeOnAttachStateChangeListener(this)
  }
}
