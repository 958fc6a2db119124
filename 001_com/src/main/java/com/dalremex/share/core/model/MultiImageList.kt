/*
 * Image paths for one language; with no annotations, Gson uses the field names.
 */
package com.dalremex.share.core.model

class MultiImageList {

    /** 语言标签 */
    var lang: String = ""

    /** 图片路径列表 */
    var text: List<String>? = null
}
