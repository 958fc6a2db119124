/*
 * Stand-in for the TikTok OpenSDK's Base (a hosted share service, not on Maven Central): the shape
 * of an answer that the TikTok app sends back.
 */
package com.tiktok.open.sdk.core.model

import android.os.Bundle

class Base {
    abstract class Response {
        abstract val errorCode: Int
        abstract val errorMsg: String?
        abstract val extras: Bundle?
        abstract val type: Int
    }
}
