/*
 * Describes each known SDK version as a singleton that checks whether that version is present. It
 * first loads the version's native libraries, then reads a version constant by reflection and
 * compares it with an expected value. Versions 1.0.26 and later read a static SDK_VERSION_CODE
 * from MdidSdkHelper and need a certificate. Older ones read an instance sdk_version field from a
 * parameters class and need none. DefaultVersionStrategy probes these objects, and
 * DefaultIntegrationFactory maps their version strings to integrations.
 */
package com.dalmeto.oaid.impl

import androidx.annotation.RestrictTo
import com.dalmeto.oaid.OaidLog
import com.dalmeto.oaid.VersionStrategy
import com.dalmeto.oaid.internal.Util

/**
 * feature is typed Any so that it can hold an Int or a String. Because matches compares with ==,
 * the value read by reflection must match in type as well as value: an Int 10025 would not equal
 * "10025".
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
internal sealed class InnerVersionStrategy private constructor(override val version:String,
                                                                    @JvmField val feature:Any,
                                                                    @JvmField val clazz:String="com.bun.miitmdid.core.MdidSdkHelper",
                                                                    @JvmField val field:String="SDK_VERSION_CODE",
                                                                    @JvmField val isStatic:Boolean=true,
                                                                    @JvmField val libs:Array<String> = arrayOf(),
                                                                    override val needCert: Boolean = false
):VersionStrategy{
    /**
     * 判断是否匹配
     * @return true 匹配
     */
    override fun matches(): Boolean {
        // Each library must be found by Util.findLibrary before it is loaded. The first library
        // that is missing or fails to load makes the version a non-match, and the field is never
        // read. An empty libs array goes straight to the field check.
        libs.forEach { lib->
            val fullPath = Util.findLibrary(lib)
            if(fullPath == null){
                return false
            }
            try {
                OaidLog.i("load library $fullPath")
                // loadLibrary takes the short name lib; fullPath is used only for the null check
                // and the log line.
                System.loadLibrary(lib)
            }catch (e:UnsatisfiedLinkError){
                OaidLog.i(e.message ?: "UnsatisfiedLinkError: $lib")
                return false
            }catch (e:Throwable){
                OaidLog.w("",e)
                //其它异常不管
                return false
            }
        }

        val const = if (isStatic) Util.getStaticField(clazz, this.field)
        else Util.getInstanceField(clazz, this.field)
        OaidLog.i("$clazz#$field=$const(${if (isStatic)"static" else "instance"}), except:$feature(v$version)")
        return const == feature
    }

    internal object V2501 : InnerVersionStrategy("2.5.1", 20240726,
        libs = arrayOf("msaoaidsec","msaoaidauth"), needCert = true)
    internal object V2200 : InnerVersionStrategy("2.2.0", 20230516,
        libs = arrayOf("msaoaidsec","msaoaidauth"), needCert = true)
    internal object V2100 :InnerVersionStrategy("2.1.0",20230202,
        libs = arrayOf("msaoaidsec","msaoaidauth"), needCert = true)
    internal object V2000 : InnerVersionStrategy("2.0.0", 20220815,
        libs = arrayOf("msaoaidsec","msaoaidauth"), needCert = true)
    internal object V1201 : InnerVersionStrategy("1.2.1", 20220520,
        libs = arrayOf("msaoaidsec","msaoaidauth"), needCert = true)
    internal object V1100 : InnerVersionStrategy("1.1.0", 20211214,
        libs = arrayOf("msaoaidsec","msaoaidauth"), needCert = true)
    internal object V1030 : InnerVersionStrategy("1.0.30", 20211018,
        libs = arrayOf("msaoaidsec","msaoaidauth"), needCert = true)
    /**
     * Library names for 1.0.26 to 1.0.29 differ per version, so finding the library already
     * narrows the match before the field is compared.
     */
    internal object V1029 : InnerVersionStrategy("1.0.29", 20210928,
        libs = arrayOf("nllvm1632808251147706677"), needCert = true)
    internal object V1027 : InnerVersionStrategy("1.0.27", 20210801, libs = arrayOf("nllvm1630571663641560568"), needCert = true)
    internal object V1026 : InnerVersionStrategy("1.0.26", 20210301, libs = arrayOf("nllvm1623827671"), needCert = true)
    /**
     * Positional arguments here are feature, class, field, isStatic=false and libs; needCert keeps
     * its default of false.
     */
    internal object V1025 : InnerVersionStrategy("1.0.25", "10025",
        "com.bun.miitmdid.content.SystemParamters", "sdk_version", false,arrayOf("secsdk"))
    internal object V1023 :InnerVersionStrategy("1.0.23","10023","com.bun.miitmdid.content.SystemParamters","sdk_version", false)
    internal object V1022 :InnerVersionStrategy("1.0.22","10022","com.bun.miitmdid.content.SystemParamters","sdk_version", false)
    internal object V1013 :InnerVersionStrategy("1.0.13","10012","com.bun.lib.sysParamters","sdk_version", false)
    internal object V1010 :InnerVersionStrategy("1.0.10","10010","com.bun.miitmdid.utils.sysParamters","sdk_version", false)
    internal object V1009 :InnerVersionStrategy("1.0.9","10009","com.bun.miitmdid.utils.sysParamters","sdk_version", false)
}
