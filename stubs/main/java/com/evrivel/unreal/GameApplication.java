package com.evrivel.unreal;

import android.app.Application;
import android.content.Context;

/**
 * Stand-in for the game engine's application class, which is not part of this tree. The engine's
 * own start-up work is not rebuilt: this only lets UEApplication run its lifecycle.
 */
public class GameApplication extends Application {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
