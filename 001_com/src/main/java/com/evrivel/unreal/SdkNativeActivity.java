/*
 * Connects the native game layer to the XSdk router. Calls from the game through
 * AndroidThunkJava_Router or callSdkRouterApi are moved to the UI thread and handed to XSdk.route.
 * Results come back through sendResultToGame, which onCreate registers as the SDK's game callback,
 * and go on into nativeRouterCallback. Each lifecycle and result callback calls the superclass
 * first, then passes the same arguments, with this activity, to the delegate that XSdk supplies
 * when the instance is constructed.
 */
package com.evrivel.unreal;

import android.app.NativeActivity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;

import com.dalmeto.sdk.core.XSdk;
import com.dalmeto.sdk.core.api.IActivityCallback;

/**
 * <p>
 * 用户如果需要其他方法，请参考本方法添加，不允许直接修改原来的方法
 */
public class SdkNativeActivity extends NativeActivity {

    /**
     * Java回调游戏原生层
     */
    public native void nativeRouterCallback(String methodName);

    /**
     * 这个函数提供给游戏调用Java
     *
     * @param route
     * @param data
     */
    public void AndroidThunkJava_Router(String route, String data) {
        //在Ui线程调用
        runOnUiThread(() -> {
            // runOnUiThread runs the call at once when already on the main thread and otherwise
            // posts it, so XSdk.route always executes on the UI thread, whichever thread the game
            // calls from.
            XSdk.route(route, data);
        });
    }

    /**
     * 回调给游戏
     * @param data
     */
    public void sendResultToGame(String data) {
        // The whole result string is passed as the methodName argument of the native callback;
        // nothing is parsed here.
        nativeRouterCallback(data);
    }

    /**
     * Behaves exactly like AndroidThunkJava_Router: the same UI-thread hand-off and the same
     * XSdk.route call.
     */
    public void callSdkRouterApi(String route, String parameter) {
        runOnUiThread(() -> {
            XSdk.route(route, parameter);
        });
    }

    /**
     * 继承并进行委托调用
     */
    private final IActivityCallback delegate = XSdk.getActivityCallbacks();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback is registered before the delegate's onCreate, so a result sent during that
        // call already has a path back to the native layer.
        XSdk.setGameCallback(this::sendResultToGame);
        delegate.onCreate(this, savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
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
        // Forcing a focus notification here means that on every resume the delegate receives
        // onWindowFocusChanged(this, true) before its own onResume.
        onWindowFocusChanged(true);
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
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        delegate.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        delegate.onConfigurationChanged(this, newConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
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
        super.onWindowFocusChanged(hasFocus);
        delegate.onWindowFocusChanged(this, hasFocus);
    }

    @Override
    public Intent registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        // On API level 33 and above, only ConsoleCmdReceiver instances are registered with
        // RECEIVER_EXPORTED. Every other receiver, and every receiver on older versions, goes
        // through the plain two-argument overload.
        if (Build.VERSION.SDK_INT >= 33) {
            if (receiver instanceof ConsoleCmdReceiver) {
                return super.registerReceiver(receiver, filter, RECEIVER_EXPORTED);
            } else {
                return super.registerReceiver(receiver, filter);
            }
        } else {
            return super.registerReceiver(receiver, filter);
        }
    }
}
