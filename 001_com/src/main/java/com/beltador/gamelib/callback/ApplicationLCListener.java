/*
 * Callback contract for Application creation, termination and attachBaseContext.
 */
package com.beltador.gamelib.callback;

import android.app.Application;
import android.content.Context;

public interface ApplicationLCListener {
    void onCreate(Application application);

    void onTerminate();

    void attachBaseContext(Context context);
}
