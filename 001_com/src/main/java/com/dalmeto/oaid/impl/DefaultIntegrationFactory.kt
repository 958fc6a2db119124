/*
 * Maps a detected SDK version string to the Integration that drives that SDK. Several versions
 * share one Integration object. Any string that is not listed yields an UnknownIntegrationFactory,
 * which is itself an Integration that reports an unknown-SDK error.
 */
package com.dalmeto.oaid.impl

import androidx.annotation.RestrictTo
import com.dalmeto.oaid.Integration
import com.dalmeto.oaid.internal.IntegrationV1009
import com.dalmeto.oaid.internal.IntegrationV1013
import com.dalmeto.oaid.internal.IntegrationV1022
import com.dalmeto.oaid.internal.IntegrationV2000

@RestrictTo(RestrictTo.Scope.LIBRARY)
class DefaultIntegrationFactory:Integration.Factory{

    /**
     * Matching is exact string equality against each strategy's version: for example, "1.0.25"
     * returns IntegrationV1022, while "1.0.11" falls through to else.
     */
    override fun create(version:String): Integration {
        return when(version){
            InnerVersionStrategy.V2501.version -> IntegrationV2000
            InnerVersionStrategy.V2200.version -> IntegrationV2000
            InnerVersionStrategy.V2100.version -> IntegrationV2000
            InnerVersionStrategy.V2000.version -> IntegrationV2000
            InnerVersionStrategy.V1201.version -> IntegrationV2000
            InnerVersionStrategy.V1100.version -> IntegrationV2000
            InnerVersionStrategy.V1030.version -> IntegrationV2000

            // Versions 1.0.22, 1.0.23 and 1.0.25 share IntegrationV1022, but 1.0.26 to 1.0.29
            // below go back to IntegrationV2000. Version order does not decide the mapping, so
            // each new version must be added by hand.
            InnerVersionStrategy.V1023.version -> IntegrationV1022
            InnerVersionStrategy.V1022.version -> IntegrationV1022
            InnerVersionStrategy.V1025.version -> IntegrationV1022

            InnerVersionStrategy.V1029.version -> IntegrationV2000
            InnerVersionStrategy.V1027.version -> IntegrationV2000
            InnerVersionStrategy.V1026.version -> IntegrationV2000

            InnerVersionStrategy.V1013.version -> IntegrationV1013

            InnerVersionStrategy.V1010.version -> IntegrationV1009
            InnerVersionStrategy.V1009.version -> IntegrationV1009
            else -> UnknownIntegrationFactory(version)
        }
    }
}
