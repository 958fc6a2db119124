/*
 * Dependency returning device information already serialized as a JSON string.
 */
package com.dalmeto.webcontainer.depend

interface IGetDeviceInfo {
    fun getInfoJsonString(): String
}
