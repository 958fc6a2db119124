/*
 * Every method has an empty default body. DALREMEXCompat forwards each ActivityLifecycleListener
 * call through a proxy to the method here with the same name and parameter types, so each method
 * must keep the listener's exact signature; a listener method with no match here makes that lookup
 * throw NoSuchMethodException when the event arrives.
 */
package com.beltador.compat.lifecycle;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

/**
 * Activity lifecycle events; an implementation overrides only the ones it needs.
 */
public interface ActivityLifecycleDelegate {
    default void onCreate(Activity activity, Bundle savedInstanceState) {
    }

    default void onNewIntent(Activity activity, Intent intent) {
    }

    default void onStart(Activity activity) {
    }

    default void onRestart(Activity activity) {
    }

    default void onResume(Activity activity) {
    }

    default void onPause(Activity activity) {
    }

    default void onStop(Activity activity) {
    }

    default void onDestroy(Activity activity) {
    }

    default void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    default void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
    }

    default void onConfigurationChanged(Activity activity, Configuration newConfig) {
    }

    default void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
    }

    default void onSaveInstanceState(Activity activity, Bundle outState) {
    }

    default void onWindowFocusChanged(Activity activity, boolean hasFocus) {
    }
}
