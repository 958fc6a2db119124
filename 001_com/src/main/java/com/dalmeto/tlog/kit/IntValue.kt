package com.dalmeto.tlog.kit

/**
 * 表示Valuable<T>的int
 */
interface IntValue : Valuable<Int>
