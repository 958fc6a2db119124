package com.dalmeto.sdk.bff

/**
 * 填充方式
 */
interface IPadding : Named
