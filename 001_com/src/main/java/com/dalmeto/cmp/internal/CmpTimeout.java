/*
 * Schedules a delayed check on the main thread that closes any consent-layer activity still open
 * after the timeout, reports a timeout error for it and cleans up the SDK web view. listen is
 * called once the layer is opened, and cancelTimeout removes every check still queued.
 */
package com.dalmeto.cmp.internal;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.utils.PcActivityManager;
import com.dalmeto.cmp.CustomCmpManager;

import java.lang.ref.WeakReference;

import net.norrorel.sdk.common.CmpError;
import net.norrorel.sdk.consentlayer.model.CmpConfig;
import net.norrorel.sdk.consentlayer.ui.consentLayer.CmpApi;
import net.norrorel.sdk.consentlayer.ui.consentLayer.CmpConsentLayerActivity;

//传统CMP后台超时检查
public class CmpTimeout
{

    static final Handler handler;
    static final Object TOKEN;

    static {
        handler = new Handler(Looper.getMainLooper());
        TOKEN = new Object();
    }

    public static void listen(long millis) {
	    // The runnable becomes the message callback and TOKEN its obj, so cancelTimeout removes
	    // exactly these messages and no others posted to the main-looper handler.
	    final Message message = Message.obtain(handler, CmpTimeout::finishCmpActivity);
	    message.obj = TOKEN;
	    handler.sendMessageDelayed(message, millis);
    }

    public static void listen()
    {
	    listen(CmpConfig.INSTANCE.getTimeout());
    }

    private static void finishCmpActivity() {
        if (CmpUtil.CmpState.isOpen()) return;

        // Scans every tracked activity. Cleared weak references give null and fail the instanceof
        // test, and activities already finishing are skipped, so the error fires once per layer
        // actually closed.
        for (WeakReference<? extends Activity> activityRef : PcActivityManager.getActivityReferences()) {
            final Activity activity = activityRef.get();
            if (activity instanceof CmpConsentLayerActivity
                    && !activity.isFinishing())
            {
                activity.finish();
                CustomCmpManager.triggerErrorCallback(CmpError.TimeoutError.INSTANCE, "timeout");
                PGLog.d("force CmpConsentLayerActivity finished because of timeout");
            }
        }

        CmpApi.INSTANCE.cleanupWebView();
    }

    public static void cancelTimeout()
    {
        handler.removeCallbacksAndMessages(TOKEN);
    }
}
