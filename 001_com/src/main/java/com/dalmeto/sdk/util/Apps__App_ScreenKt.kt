@file:JvmName("Apps")
@file:JvmMultifileClass

package com.dalmeto.sdk.util

import android.content.res.Configuration

/**
 * 按配置计算屏幕宽度（像素）
 */
fun getScreenWidth(config: Configuration): Int = config.screenWidthDp * config.densityDpi / 160

/**
 * 按配置计算屏幕高度（像素）
 */
fun getScreenHeight(config: Configuration): Int = config.screenHeightDp * config.densityDpi / 160
