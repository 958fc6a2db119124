/*
 * Buckets an epoch-millisecond timestamp by whole seconds elapsed into a LoginTime.
 */
package com.torneto.pcsdktp.history

private const val m1 = 60
/**
 * m1 squared is 3600 seconds, so d1 is 86400.
 */
private const val h1 = m1 * m1
private const val d1 = h1 * 24

fun Long.getLoginTime(): LoginTime {
    val interval = (System.currentTimeMillis() - this.toLong()) / 1000
    return when {
        // A future timestamp gives a negative interval, which lands here as Now. Also, 7200
        // seconds becomes Hour(2).
        interval < m1 -> LoginTime.Now
        interval < h1 -> LoginTime.Min(interval / 60)
        interval < d1 -> LoginTime.Hour(interval / 60 / 60)
        else -> LoginTime.Day(interval / 60 / 60 / 24)
    }
}

fun Long.getLoginTimeString(): String {
    return getLoginTime().toString()
}
