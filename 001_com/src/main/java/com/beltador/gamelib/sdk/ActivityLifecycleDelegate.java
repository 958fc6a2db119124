/*
 * Each lifecycle method wraps its own call in a lambda and hands it to forEach. forEach runs it on
 * the current DALREMEX listener collection in that collection's iteration order. The collection is
 * fetched again on every event, so the delegate keeps no listener state of its own.
 */
package com.beltador.gamelib.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.callback.ActivityLifecycleListener;

import io.reactivex.functions.Consumer;

import java.util.Collection;

/**
 * Passes each lifecycle event to every listener registered with DALREMEX.
 */
class ActivityLifecycleDelegate implements ActivityLifecycleListener {

    private static Collection<ActivityLifecycleListener> getActivityLifeCycleListener() {
        return DALREMEX.getInstance().getActivityLifeCycleListener();
    }

    /**
     * RxJava's Consumer.accept declares Exception, so a failure is rethrown wrapped in
     * RuntimeException, and a listener that throws stops the event from reaching the listeners
     * after it.
     */
    private static void forEach(Consumer<ActivityLifecycleListener> consumer) {
        for (ActivityLifecycleListener l : getActivityLifeCycleListener()) {
            try {
                consumer.accept(l);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        // savedInstanceState is null on a first creation, and listeners get it as given.
        forEach(l -> l.onCreate(activity, savedInstanceState));
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        forEach(l -> l.onNewIntent(activity, intent));
    }

    @Override
    public void onDestroy(Activity activity) {
        forEach(l -> l.onDestroy(activity));
    }

    @Override
    public void onPause(Activity activity) {
        forEach(l -> l.onPause(activity));
    }

    @Override
    public void onResume(Activity activity) {
        forEach(l -> l.onResume(activity));
    }

    @Override
    public void onStart(Activity activity) {
        forEach(l -> l.onStart(activity));
    }

    @Override
    public void onRestart(Activity activity) {
        forEach(l -> l.onRestart(activity));
    }

    @Override
    public void onStop(Activity activity) {
        forEach(l -> l.onStop(activity));
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        // The same permissions and grantResults arrays go to every listener, so a change one
        // listener makes is seen by the next.
        forEach(l -> l.onRequestPermissionsResult(activity, requestCode, permissions, grantResults));
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        forEach(l -> l.onConfigurationChanged(activity, newConfig));
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        forEach(l -> l.onActivityResult(activity, requestCode, resultCode, data));
    }

    @Override
    public void onRestoreInstanceState(Activity activity, Bundle savedInstanceState) {
        forEach(l -> l.onRestoreInstanceState(activity, savedInstanceState));
    }

    @Override
    public void onSaveInstanceState(Activity activity, Bundle outState) {
        // outState is the bundle the framework saves, so values listeners put into it come back
        // later in onCreate and onRestoreInstanceState.
        forEach(l -> l.onSaveInstanceState(activity, outState));
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        forEach(l -> l.onWindowFocusChanged(activity, hasFocus));
    }
}
