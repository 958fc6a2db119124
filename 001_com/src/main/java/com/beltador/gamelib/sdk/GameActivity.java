/*
 * Game host Activity that forwards each lifecycle callback, with itself as the activity argument,
 * to one listener from Sdk.proxyListener. In onCreate it registers itself and sendResultToGame
 * with DALREMEX. callSdkRouterApi is its entry point for router apis. Where a method calls super,
 * the framework handles the event before the listener sees it.
 */
package com.beltador.gamelib.sdk;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.beltador.gamelib.PCRouter;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.callback.ActivityLifecycleListener;

public class GameActivity extends Activity {

    /**
     * Set as the DALREMEX listener in onCreate; a message is only printed to standard output.
     */
    public void sendResultToGame(String message) {
        System.out.println(message);
    }

    /**
     * Runs at construction, before onCreate, so one listener exists per activity instance before
     * any callback arrives.
     */
    private final ActivityLifecycleListener delegate = Sdk.proxyListener();

    public void callSdkRouterApi(String api, String param) {
        // Posted to the main thread, so the router api can be called from any thread.
        runOnUiThread(() -> PCRouter.router(api,param));
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // DALREMEX holds this activity and the result listener before the listener gets onCreate,
        // so code in that callback can already use them.
        DALREMEX.getInstance().setActivity(this);
        DALREMEX.getInstance().setListener(this::sendResultToGame);
        delegate.onCreate(this, savedInstanceState);
    }

    /**
     * Forwarded without calling super; getIntent still returns the launching intent unless
     * setIntent is called.
     */
    @Override
    protected void onNewIntent(Intent intent){
        delegate.onNewIntent(this, intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        delegate.onDestroy(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        delegate.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        delegate.onResume(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        delegate.onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        delegate.onRestart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        delegate.onStop(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        delegate.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        delegate.onConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        delegate.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        delegate.onRestoreInstanceState(this, savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        delegate.onSaveInstanceState(this, outState);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        delegate.onWindowFocusChanged(this, hasFocus);
    }
}
