package com.dalmeto.oaid.impl

import androidx.annotation.RestrictTo
import com.dalmeto.oaid.VersionStrategy

/**
 * No MSA SDK version found: an empty version that needs no certificate.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class NoMatchedVersionStrategy : VersionStrategy {

    override fun matches(): Boolean = false

    override val version: String = ""

    override val needCert: Boolean = false
}
