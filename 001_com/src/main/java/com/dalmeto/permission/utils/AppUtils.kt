/*
 * Looks up this app's own package metadata through the application context's PackageManager and
 * reads its target SDK level from it.
 */
package com.dalmeto.permission.utils

import android.app.Activity
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager

import com.dalmeto.sdk.util.activity

fun getPackageInfo(context: Context): PackageInfo {
    val packageManager = context.applicationContext.packageManager
    return try {
        packageManager.getPackageInfo(context.packageName, 0)!!
    } catch (e: PackageManager.NameNotFoundException) {
        // A missing package gives an empty PackageInfo instead of an exception.
        PackageInfo()
    }
}

fun getTargetVersion(context: Context): Int = getPackageInfo(context).applicationInfo.targetSdkVersion

fun getActivity(): Activity? = activity
