package com.dalmeto.oaid

import android.content.Context

/**
 * Every member has a default, so an implementation overrides only what it provides.
 */
interface IdSupplier {
	/**
	 * support OAID
	 */
	val isSupported: Boolean
		get() = false

	/**
	 * limited by the advertising tracking, user choice
	 */
	val isLimited: Boolean
		get() = false

	/**
	 * get the OAID, Default is null
	 *
	 * @return null if [isSupported] return false.
	 */
	val OAID: String?
		get() = null

	/**
	 * get the VAID
	 *
	 * @return null if [isSupported] return false or the [OAID]
	 * is not null.
	 */
	val VAID: String?
		get() = null

	/**
	 * get the AAID
	 *
	 * @return null if [isSupported] return false or vaid is not null.
	 */
	val AAID: String?
		get() = null

	/**
	 * is support request oaid permission
	 *
	 * @return support or not
	 */
	val isSupportRequestOAIDPermission: Boolean
		get() = false

	/**
	 * request oaid permission
	 */
	fun requestOAIDPermission(appContext: Context, listener: IPermissionCallback) {}

	fun shutDown() {}

	/**
	 * Default is unsupported and not limited, and all its IDs are null; Oaid.init hands it to the
	 * listener when init fails.
	 */
	companion object Default : IdSupplier
}
