/*
 * Lifecycle hooks receiving resume events and runtime permission request results.
 */
package com.dalmeto.webcontainer.depend

interface IWebLifeCycle {
    fun onResume()
    fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    )
}
