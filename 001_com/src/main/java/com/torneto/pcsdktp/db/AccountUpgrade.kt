/*
 * One database upgrade step: migrate runs it and returns the version reached.
 */
package com.torneto.pcsdktp.db

interface AccountUpgrade {
    val version: Int

    fun migrate(): Int
}
