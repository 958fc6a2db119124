/*
 * Server risk codes for each verification type, with a lookup from the raw int.
 */
package com.dalmeto.sdk.risk

/**
 * 风险控制操作类型，与服务器通信
 *
 */
enum class RiskCode(val code: Int) {
    /**
     * 图形验证码
     */
    Figure(2203),

    /**
     * 验证码短信验证
     */
    Message(2204),

    /**
     *  人脸验证
     */
    Face(2205),

    /**
     *  邮箱验证
     */
    Email(2207),

    /**
     * 被拒绝
     */
    Denied(2206);

    companion object {
        /**
         * 通过代码获取操作类型
         */
        fun of(code: Int): RiskCode? {
            // Linear scan, so an unmatched code such as 2208 returns null.
            return values().firstOrNull { it.code == code }
        }
    }
}
