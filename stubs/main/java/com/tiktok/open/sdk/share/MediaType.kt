/*
 * Stand-in for the TikTok OpenSDK's media type.
 */
package com.tiktok.open.sdk.share

enum class MediaType(val mimeType: String) {
    IMAGE("image/*"),
    VIDEO("video/*")
}
