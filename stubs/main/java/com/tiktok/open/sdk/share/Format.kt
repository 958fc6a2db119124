/*
 * Stand-in for the TikTok OpenSDK's share format.
 */
package com.tiktok.open.sdk.share

enum class Format {
    DEFAULT
}
