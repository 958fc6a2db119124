/*
 * Maps the integer result of an SDK init call to a named entry carrying a readable message, and
 * decides which results count as success. Positive entries come from that init call, negative ones
 * mark failures raised around it.
 */
package com.dalmeto.oaid

/**
 * 错误码
 */
enum class ErrorCode(val code: Int, val message: String) {
    /**
     * 调用成功,获取接口是同步的
     */
    INIT_OK_SYNC(1008610, "调用成功,获取接口是同步的"),

    /**
     * 调用成功,获取接口是异步的
     */
    INIT_OK_ASYNC(1008614, "调用成功,获取接口是异步的"),

    /**
     * 证书未初始化或证书无效
     */
    INIT_ERROR_CERT_ERROR(1008616, "证书未初始化或证书无效"),

    /**
     * oaid Sdk : 不支持的厂商
     */
    INIT_ERROR_MANUFACTURER_NOSUPPORT(1008611, "不支持的厂商"),

    /**
     * oaid Sdk : 不支持的设备
     */
    INIT_ERROR_DEVICE_NOSUPPORT(1008612, "不支持的设备"),

    /**
     * oaid Sdk : 加载配置文件出错
     */
    INIT_ERROR_LOAD_CONFIGFILE(1008613, "加载配置文件出错"),

    /**
     * oaid Sdk : sdk调用出错
     */
    INIT_ERROR_SDK_CALL_ERROR(1008615, "sdk调用出错"),

    /**
     * 证书初始化失败
     */
    ERROR_CERT_FAIL(-1000, "初始化证书失败"),

    /**
     * 未设置[Oaid.certReader]
     */
    ERROR_CERT_READER(-1001, "未设置[Oaid.certReader]"),

    /**
     * 没有集成oaid sdk或版本不支持
     */
    ERROR_UNKNOWN_SDK(-1002, "没有集成oaid sdk或版本不支持"),

    /**
     * MdidSdkHelper#InitSdk返回值拆箱NPE
     */
    ERROR_UNBOXING(-1003, "MdidSdkHelper#InitSdk返回值拆箱NPE"),

    /**
     * 未知错误
     */
    ERROR_UNKNOWN(-9999, "未知错误");

    /**
     * True only for the two INIT_OK entries, because it delegates to the companion check, so
     * entries and raw integers are classified the same way.
     */
    val isSuccess: Boolean
        get() = isSuccess(code)

    /**
     * Gives the entry name followed by its code and message, for example
     * INIT_OK_SYNC(code=1008610, message=...), which is the form init writes to the log.
     */
    override fun toString(): String {
        return super.toString() + "(code=" + code + ", message=" + message + ")"
    }

    companion object {
        @JvmStatic
        fun of(code: Int): ErrorCode {
            // Linear search over every entry; a code with no match, such as 0, yields
            // ERROR_UNKNOWN instead of throwing.
            return values().find { it.code == code } ?: ERROR_UNKNOWN
        }

        @JvmStatic
        fun isSuccess(code: Int): Boolean {
            // Only these two codes pass; every other value, known or not, including all the
            // negative ones, is treated as a failure.
            return code == INIT_OK_SYNC.code || code == INIT_OK_ASYNC.code
        }
    }
}
