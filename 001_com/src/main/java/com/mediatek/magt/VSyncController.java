/*
 * Holds the vsync tick state that the frame callbacks fill in, and decides how many display vsyncs
 * make one app frame. The constructor creates one state and callback pair: the V2 pair on API 33
 * and up, or the legacy pair otherwise. initDisplay reads the default display's refresh rate and
 * listens for changes. start resets the tick fields, sets running, computes the step count and
 * posts the first callback on the main looper; the callback then re-posts itself each frame until
 * stop clears running under the lock.
 */
package com.mediatek.magt;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Choreographer;
import android.view.Display;
import android.view.WindowManager;

public final class VSyncController
{
    /**
     * Each constructor call sets this, so it refers to the last controller built.
     */
    public static VSyncController instance = null;

    public VSyncState vsyncStateLegacy = null;

    public VSyncState vsyncStateV2 = null;

    public Display display = null;
    public float refreshRate = 0.0f;
    public boolean running = false;

    public MAGTVSync$VsyncCallbackV2 callbackV2 = null;

    public MAGTVSync$VsyncCallback callback = null;

    public final Object lock = new Object();

    public final void initDisplay(Context context)
    {
        try
        {
            WindowManager windowManager = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
            display = (windowManager != null) ? windowManager.getDefaultDisplay() : null;
            if (display != null)
            {
                refreshRate = display.getRefreshRate();
                Log.d("MAGTVSync", String.format("Display Refresh Rate: %f Hz", refreshRate));
            }

            // A null handler makes the listener run on the calling thread's looper.
            DisplayManager displayManager = (DisplayManager) context.getSystemService(context.DISPLAY_SERVICE);
            if (displayManager != null)
                displayManager.registerDisplayListener(new DisplayRateListener(this), null);

        } catch (Exception ex) { ex.printStackTrace(); }
    }

    public final void stop()
    {
        synchronized (lock)
        {
            // Later callbacks see running as false and do not re-post, which ends the chain.
            running = false;
        }

        // release steps
        VSyncState s = (Build.VERSION.SDK_INT >= 33) ? vsyncStateV2 : vsyncStateLegacy;
        // Zero steps makes the callbacks skip their tick updates.
        s.vsyncSteps = 0;
    }

    public final void updateVsyncSteps()
    {
        VSyncState s = (Build.VERSION.SDK_INT >= 33) ? vsyncStateV2 : vsyncStateLegacy;
        // This does nothing until start() has marked this state as started.
        if (!s.started)
            return;

        int prev = s.vsyncSteps;

        if (refreshRate > 0.0f && s.appFps > 0)
        {
            // Example: 120 Hz over 60 fps gives 2.0, so every second vsync is a tick, while 90 Hz
            // over 60 fps gives 1.5, so steps become 0. The cast truncates, so only ratios at an
            // integer or less than 0.001 above one are kept.
            float steps = (refreshRate / (float)s.appFps);

            int intSteps = (int)steps;
            if (Math.abs(steps - intSteps) < 0.001f) // #steps are integralable
                s.vsyncSteps = intSteps;
            else
                s.vsyncSteps = 0; // invalid steps (e.g. not integralable)

            Log.d("MAGTServiceClient", String.format("Refresh Rate %.2f (Display: %.2f/ App: %d) => steps = %d",
                    steps, refreshRate, s.appFps, s.vsyncSteps));
        }
        else
        {
            s.vsyncSteps = 0; // reset steps
            Log.d("MAGTServiceClient",
                    String.format("ResetTime Skips (Display: %.2f/ App: %d) => steps = %d",
                            refreshRate, s.appFps, s.vsyncSteps));
        }

        // One or more steps enables skipping. A move from 2 to 3 steps keeps skipping enabled but
        // still counts as a change through prev.
        boolean skipEnabled = (s.vsyncSteps >= 1); // true => skip
        if (skipEnabled != s.skipEnabled || prev != s.vsyncSteps) // changed!
        {
            s.skipEnabled = skipEnabled;

            if (!skipEnabled)
            {
                s = (vsyncStateV2 != null) ? vsyncStateV2 : vsyncStateLegacy;
                if (s != null)
                {
                    // When skipping turns off, the app fps and a cleared skip flag are sent
                    // through MAGTServiceAPI.setOption at once. When skipping turns on or the step
                    // count changes, only skipPending is set.
                    MAGTServiceAPI.setOption(1003, s.appFps);
                    MAGTServiceAPI.setOption(1004, s.skipEnabled ? 1 : 0);

                    s.skipPending = false;
                }
            }
            else
            {
                s.skipPending = true;
            }
        }
    }

    public final void registerFrameCallback(Looper main)
    {
        try
        {
            if (main == null)
            {
                Log.e("MAGTServiceClient", "No Looper available to register");
                return;
            }

            // Choreographer.getInstance is per thread and needs a looper, so the registration runs
            // on the given looper's thread, which start() sets to the main one.
            Handler handler = new Handler(main);
            handler.post(() -> {
                synchronized (lock)
                {
                    // stop() may run before this posted task, in which case nothing is registered.
                    if (!running)
                        return;

                    try
                    {
                        final Choreographer choreographer = Choreographer.getInstance();
                        if (choreographer != null)
                        {
                            if (Build.VERSION.SDK_INT >= 33)
                            {
                                final MAGTVSync$VsyncCallbackV2 cb2 = callbackV2;
                                if (cb2 != null)
                                {
                                    choreographer.postVsyncCallback(cb2);
                                    return;
                                }
                            }

                            choreographer.postFrameCallback(callback);
                        }
                    } catch (Exception ex) { ex.printStackTrace(); }
                }
            });
        } catch (Exception ex) { ex.printStackTrace(); }
    }

    public final void start()
    {
        VSyncState s, sl;
        synchronized (lock)
        {
            s = vsyncStateV2;
            if (s != null)
            {
                s.baseTime = 0;
                s.nextTick2 = 0; //next2
                s.nextTick = 0; //next
                s.lastTick = 0; //last
                s.prevTick = 0; //prev
                s.tickPeriod = 0; //period
                s.stepIndex = 0;
            }

            sl = vsyncStateLegacy;
            if (sl != null)
            {
                sl.baseTime = 0;
                sl.nextTick2 = 0; //next2
                sl.nextTick = 0; //next
                sl.lastTick = 0; //last
                sl.prevTick = 0; //prev
                sl.tickPeriod = 0; //period
                sl.stepIndex = 0;
            }

            running = true;
        }

        // started must be set before updateVsyncSteps, which returns early otherwise. running must
        // be set before registerFrameCallback, whose posted task exits when running is false.
        if (Build.VERSION.SDK_INT >= 33)
            s.started = true; // start
        else
            sl.started = true; // start

        updateVsyncSteps();

        registerFrameCallback(Looper.getMainLooper());

        Log.d("MAGTServiceClient", "StartVSyncUpdate");
    }

    public VSyncController()
    {
        instance = this;

        if (Build.VERSION.SDK_INT >= 33)
        {
            vsyncStateV2 = new VSyncState();

            // setup v2
            callbackV2 = new MAGTVSync$VsyncCallbackV2(this);
        }
        else
        {
            vsyncStateLegacy = new VSyncState();

            // setup legacy
            callback = new MAGTVSync$VsyncCallback(this);
        }
    }
}
