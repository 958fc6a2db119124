package com.dalmeto.cmp.internal

import net.norrorel.sdk.common.CmpError

/**
 * This is a fun interface so a lambda can be assigned; the default in CmpSdkUtil only logs.
 */
fun interface OnCheckErrorCallback {
	/**
	 * This method is called when there is an error while checking the consent requirement.
	 *
	 * @param type    The type of error that occurred.
	 * @param message A human-readable message describing the error.
	 */
	fun onCheckError(type: CmpError, message: String)
}
