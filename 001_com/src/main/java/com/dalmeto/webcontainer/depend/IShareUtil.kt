/*
 * Dependency that shares string params under a handle id and reports through a callback.
 */
package com.dalmeto.webcontainer.depend

interface IShareUtil {
    fun share(handleId: String, params: String, callback: IShareCallback)
}
