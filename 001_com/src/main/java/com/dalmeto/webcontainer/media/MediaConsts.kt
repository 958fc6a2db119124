package com.dalmeto.webcontainer.media

/**
 * 请求的媒体类型
 */
internal const val TYPE_IMAGE = "image/*"
/**
 * Wildcard MIME types that match every image or video subtype.
 */
internal const val TYPE_VIDEO = "video/*"

/**
 * 相机返回时的 requestCode
 */
internal const val REQUEST_CAMERA = 999

/**
 * 图片库返回时的 requestCode
 */
internal const val REQUEST_GALLERY = 950

/**
 * 打开文件选择器时的 requestCode
 */
internal const val REQUEST_GALLERY_FILE_CHOOSER = 960
