/*
 * Lets a listener be written by overriding only the events it cares about, while the fourteen
 * no-op bodies keep every other event silent. A method added to ActivityLifecycleListener needs a
 * matching empty body here, or this class and every subclass that relies on it stop compiling.
 */
package com.beltador.gamelib.callback;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/** An ActivityLifecycleListener that ignores every event; subclasses override what they need. */
public class CommonActivityLifecycleListener implements ActivityLifecycleListener {
    /**
     * Overrides need not call super, since every body here does nothing.
     */
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
    }

    @Override
    public void onDestroy(Activity activity) {
    }

    @Override
    public void onPause(Activity activity) {
    }

    @Override
    public void onResume(Activity activity) {
    }

    @Override
    public void onStart(Activity activity) {
    }

    @Override
    public void onRestart(Activity activity) {
    }

    @Override
    public void onStop(Activity activity) {
    }

    /**
     * Subclasses override this to read the parallel permissions and grantResults arrays.
     */
    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    /**
     * Subclasses override this to read the result of an activity they started, matched by
     * requestCode.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
    }
}
