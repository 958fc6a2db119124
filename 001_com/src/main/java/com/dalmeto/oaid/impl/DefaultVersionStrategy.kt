/*
 * Finds, once and lazily, the first InnerVersionStrategy object whose matches() is true, then
 * hands matches, version and needCert on to it; NoMatchedVersionStrategy is used when none match.
 */
package com.dalmeto.oaid.impl

import androidx.annotation.RestrictTo
import com.dalmeto.oaid.VersionStrategy

@RestrictTo(RestrictTo.Scope.LIBRARY)
class DefaultVersionStrategy :VersionStrategy{

    /**
     * The first match in sealedSubclasses order wins. Probing calls matches() on each candidate in
     * turn, and that can load native libraries.
     */
    private val strategy :VersionStrategy by lazy {
        InnerVersionStrategy::class.sealedSubclasses.firstOrNull {
            it.objectInstance?.matches()?:false
        }?.objectInstance?: NoMatchedVersionStrategy()
    }
    override fun matches(): Boolean {
        return strategy.matches()
    }

    override val version: String
        get() = strategy.version
    override val needCert: Boolean
        get() = strategy.needCert

}
