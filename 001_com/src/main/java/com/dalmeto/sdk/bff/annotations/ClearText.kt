package com.dalmeto.sdk.bff.annotations

/**
 * @desc: 不对请求参数进行加密、重签名
 **/

@Target(AnnotationTarget.FUNCTION, AnnotationTarget.CLASS)
annotation class ClearText
