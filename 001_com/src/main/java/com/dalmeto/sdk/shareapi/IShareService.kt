/*
 * Contract for sharing JSON-encoded data, with the result delivered to an IShareCallback.
 */
package com.dalmeto.sdk.shareapi

import com.dalmeto.sdk.core.service.XService

interface IShareService : XService {
    fun webShare(shareDataJsonString: String, callback: IShareCallback)
}
