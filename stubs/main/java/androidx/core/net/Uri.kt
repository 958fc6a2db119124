/*
 * Stand-in for androidx.core-ktx's toUri extensions (androidx core is an AAR).
 */
package androidx.core.net

import android.net.Uri
import java.io.File

fun String.toUri(): Uri = Uri.parse(this)

fun File.toUri(): Uri = Uri.fromFile(this)
