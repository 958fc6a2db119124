/*
 * Carries a permission result as a broadcast restricted to the sending app's package. post packs
 * the request code, permission names and grant results into an intent, and onReceive unpacks them
 * and passes them to the constructor callback along with the receiver instance itself.
 */
package com.dalmeto.sdk.scanlogin.permission

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class PermissionBroadcastReceiver(
    private val onResult: (r: BroadcastReceiver, requestCode: Int,
                                    permissions: Array<String>,
                                    grantResults: IntArray) -> Unit
) : BroadcastReceiver() {

    override fun onReceive(context: Context, intent: Intent?) {
        intent ?: return
        // Intents with any other action are dropped without calling the callback.
        if (intent.action != ACTION) return
        // A missing request code reads as -1, and missing arrays become empty, so the callback
        // never gets null.
        val requestCode = intent.getIntExtra(
            "requestCode", -1
        )
        val permissions = intent.getStringArrayExtra(
            "permissions"
        ) ?: emptyArray()
        val grantResults = intent.getIntArrayExtra(
            "grantResults"
        ) ?: IntArray(0)
        onResult(this, requestCode, permissions, grantResults)
    }

    companion object {
        internal const val ACTION = "com.dalmeto.sdk.action.PERMISSION_RESULT"
        fun post(context: Context, requestCode: Int,
                 permissions: Array<String>,
                 grantResults: IntArray
        ) {
            // setPackage limits delivery to receivers inside this app.
            val intent = Intent(ACTION)
                .setPackage(context.packageName)
                .putExtra("permissions", permissions)
                .putExtra("requestCode", requestCode)
                .putExtra("grantResults", grantResults)
            context.sendBroadcast(intent)
        }
    }
}
