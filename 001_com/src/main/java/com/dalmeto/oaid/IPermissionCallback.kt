package com.dalmeto.oaid

import java.lang.reflect.InvocationTargetException

/**
 * Callbacks report which permissions were granted, denied, or blocked from being asked again.
 */
interface IPermissionCallback {
	/**
	 * 授权成功
	 *
	 * @param permissions 传入的要申请授权的权限
	 */
	@Throws(
		ClassNotFoundException::class,
		IllegalAccessException::class,
		NoSuchMethodException::class,
		InvocationTargetException::class
	)
	/**
	 * This may throw reflection exceptions, so code calling it must handle them.
	 */
	fun onGranted(permissions: Array<String>)

	/**
	 * 授权失败
	 *
	 * @param permissions 未授权的权限
	 */
	fun onDenied(permissions: List<String>)

	/**
	 * 用户如果勾选了"不再询问"的提示,则在申请权限提示框弹出的时候,
	 * 系统会自动返回给应用层该方法的回调
	 *
	 * @param permissions 授权中的权限
	 */
	fun onAskAgain(permissions: List<String>)
}
