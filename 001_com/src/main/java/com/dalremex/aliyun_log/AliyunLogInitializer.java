/*
 * Registers the config-fetch listener at init time, but only when the SDK version is at least
 * 1.9.5. Older versions never start logging through this path.
 */
package com.dalremex.aliyun_log;

import android.content.Context;

import com.beltador.compat.BaseInitializer;
import com.beltador.compat.SdkVersion;
import com.beltador.gamelib.DALREMEX;

public class AliyunLogInitializer extends BaseInitializer {

    @Override
    public void onInit(Context context) {
        if (SdkVersion.ge("1.9.5")) {
            DALREMEX.getInstance().addOnFetchConfigListener(new AliyunLogFetchEventListener());
        }
    }
}
