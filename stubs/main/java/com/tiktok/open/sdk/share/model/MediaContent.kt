/*
 * Stand-in for the TikTok OpenSDK's media content: the media type and the uris to share.
 */
package com.tiktok.open.sdk.share.model

import com.tiktok.open.sdk.share.MediaType

data class MediaContent(val mediaType: MediaType, val mediaPaths: ArrayList<String>)
