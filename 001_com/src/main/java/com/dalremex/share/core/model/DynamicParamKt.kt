@file:JvmName("DynamicParamKt")

package com.dalremex.share.core.model

/** 数据来源：平台 */
const val DATA_FROM_PLATFORM = 1


/** 数据来源：游戏 */
const val DATA_FROM_GAME = 2
