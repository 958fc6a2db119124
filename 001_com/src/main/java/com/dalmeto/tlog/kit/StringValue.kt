package com.dalmeto.tlog.kit

/**
 * 表示Valuable<T>的String
 */
interface StringValue : Valuable<String>
