/*
 * Forwards the Application lifecycle to Sdk for attachBaseContext, onCreate and onTerminate. In
 * onCreate, an SdkAdaptRouter is made the DALREMEX listener before Sdk.onCreate runs. After that,
 * an SdkAdaptInitListener is registered through InitService.onInitSticky.
 */
package com.dalmeto.sdk.adapter;

import android.app.Application;
import android.content.Context;

import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.sdk.Sdk;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.core.api.IApplicationCallback;
import com.dalmeto.sdk.core.service.InitService;

public class SdkAdaptApplication implements IApplicationCallback {

    @Override public void onAttachBaseContext(Application application, Context ctx) {
        Sdk.attachBaseContext(application, ctx);
    }

    @Override public void onCreate(Application application) {
        // Legacy answers reach the game from the start, before any route has passed SdkAdaptRouter.
        DALREMEX.getInstance().setListener(new SdkAdaptRouter());
        Sdk.onCreate(application);
        XServiceManager.getService(InitService.class).onInitSticky(new SdkAdaptInitListener());
    }

    @Override public void onTerminate(Application application) {
        Sdk.onTerminate(application);
    }
}
