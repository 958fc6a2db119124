package com.dalmeto.sdk.bff.annotations

/**
 * @desc: 不对请求参数中 DOID 相关的内容进行上报
 **/

@Target(AnnotationTarget.FUNCTION, AnnotationTarget.CLASS)
annotation class DoidNoReport
