/*
 * Dependency supplying the login session string and performing logout.
 */
package com.dalmeto.webcontainer.depend

interface IGetInfo {
    fun getLoginSession(): String
    fun logout()
}
