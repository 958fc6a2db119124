/*
 * Stand-in for the consent-manager SDK of net.norrorel.sdk (not served as a jar; the tree holds
 * only its two window strategies). Plain: it shows its own consent page, with no server behind it,
 * and reports the button the user presses; the choice is kept on the device.
 */
package net.norrorel.sdk.common.utils

import android.content.Context
import android.net.ConnectivityManager
import android.net.Uri

@Suppress("DEPRECATION")
fun isNetworkAvailable(context: Context): Boolean {
    val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    return manager?.activeNetworkInfo?.isConnected == true
}

/** True when this URL's host is not the consent server's domain. */
fun String.isNotServerDomainHost(domain: String?): Boolean = Uri.parse(this).host != domain
