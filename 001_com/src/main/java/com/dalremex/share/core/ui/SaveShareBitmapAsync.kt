/*
 * Suspend wrapper that writes a bitmap through saveShareBitmap with its default path and returns
 * its success flag; it switches no dispatcher itself, so the file write runs wherever the caller
 * runs it.
 */
package com.dalremex.share.core.ui

import android.graphics.Bitmap

import com.dalremex.share.core.util.saveShareBitmap

internal suspend fun saveSharePicture(bitmap: Bitmap): Boolean =
    saveShareBitmap(bitmap)
