/*
 * Callback contract mirroring an Activity's life-cycle, state, permission and result methods. Each
 * method takes the Activity it concerns as its first argument, so one listener can serve several
 * activities. CommonActivityLifecycleListener supplies empty bodies for all of them.
 */
package com.beltador.gamelib.callback;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public interface ActivityLifecycleListener {
    void onCreate(Activity activity, Bundle savedInstanceState);

    void onNewIntent(Activity activity, Intent intent);

    void onDestroy(Activity activity);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onStop(Activity activity);

    /**
     * Arguments are those of Activity.onRequestPermissionsResult; permissions and grantResults are
     * parallel arrays of the same length.
     */
    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRestoreInstanceState(Activity activity, Bundle savedInstanceState);

    void onSaveInstanceState(Activity activity, Bundle outState);

    void onWindowFocusChanged(Activity activity, boolean hasFocus);
}
