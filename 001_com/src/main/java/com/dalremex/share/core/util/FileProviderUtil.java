/*
 * Builds content URIs through PCProvider, and authority strings made from the package name or a
 * given prefix plus the .dalremex.provider suffix.
 */
package com.dalremex.share.core.util;

import android.content.Context;
import android.net.Uri;

import com.beltador.compat.SdkVersion;
import com.beltador.gamelib.provider.PCProvider;

import java.io.File;

public class FileProviderUtil {
    private static final String NEW_AUTHORITY_SUFFIX = ".dalremex.provider";

    /**
     * The authority always comes from the package name. For example, package com.example.app gives
     * com.example.app.dalremex.provider.
     */
    public static Uri getUriForFile(Context context, String authoritySuffix,
                                    File file) {
        String authority = context.getPackageName() + NEW_AUTHORITY_SUFFIX;

        return PCProvider.getUriForFile(context, authority, file);
    }

    /**
     * When SdkVersion.ge reports 1.7.9 or later, the suffix argument is ignored, so prefix
     * com.example.app gives com.example.app.dalremex.provider. Otherwise the prefix and suffix are
     * joined as given.
     */
    public static String getAuthority(String authorityPrefix, String authoritySuffix) {
        if (SdkVersion.ge("1.7.9")) {
            return authorityPrefix + NEW_AUTHORITY_SUFFIX;
        }

        return authorityPrefix + authoritySuffix;
    }
}
