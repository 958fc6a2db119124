/*
 * Wraps a SharePanelDialog as a no-argument function that dismisses it when invoked.
 */
package com.dalremex.share.core.ui

/** 关闭分享面板 */
private class ConfigShareIconsDismiss(private val dialog: SharePanelDialog) : () -> Unit {
    override fun invoke() {
        dialog.dismiss()
    }
}
