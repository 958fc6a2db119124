/*
 * Holds the result a share request returns (state, error codes, message and optional extras),
 * reported as response type 4.
 */
package com.tiktok.open.sdk.share

import android.os.Bundle
import com.tiktok.open.sdk.core.model.Base

data class ShareResponse(
    val state: String?,
    override val errorCode: Int,
    val subErrorCode: Int?,
    override val errorMsg: String?,
    override val extras: Bundle? = null
) : Base.Response() {

    override val type: Int = 4
}
