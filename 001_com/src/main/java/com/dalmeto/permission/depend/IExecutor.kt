/*
 * Abstracts running tasks either on the UI thread or through a general executor.
 */
package com.dalmeto.permission.depend

interface IExecutor {

    fun postOnUIThread(runnable: Runnable)

    fun execute(runnable: Runnable)
}
