/*
 * Frame callback for devices below API 33 that turns Choreographer frame times into a coarser tick
 * grid in the controller's legacy state. Each frame advances a step counter, and every vsyncSteps
 * frames it records a tick and predicts the next two from the time since the previous call. While
 * the controller is running it posts itself again, because each posted frame callback fires only
 * once.
 */
package com.mediatek.magt;

import android.util.Log;
import android.view.Choreographer;

public class MAGTVSync$VsyncCallback implements Choreographer.FrameCallback
{
    final VSyncController controller;
    private long lastTime;

    @Override
    public void doFrame(long timeStampNanos)
    {
        try
        {
            VSyncState s = controller.vsyncStateLegacy;
            if (s == null) return;

            long intendedTimeNanos = timeStampNanos + 2000000L;
            long duration = timeStampNanos - lastTime;
            lastTime = timeStampNanos;

            if (s.vsyncSteps > 0)
            {
                // For example, with vsyncSteps 2 on a 120 Hz display the duration is about 8.33
                // ms, so a tick is taken on every second frame and tickPeriod becomes about 16.67
                // ms.
                s.stepIndex = ((s.stepIndex + 1) % s.vsyncSteps);
                if (s.stepIndex == 0)
                {
                    s.prevTick = s.lastTick; // PrevTick
                    s.lastTick = intendedTimeNanos; // LastTick
                    s.tickPeriod = (duration * (long)s.vsyncSteps); // VSyncPeriod

                    if ((s.tickPeriod > 0))
                    {
                        s.nextTick = (s.lastTick + s.tickPeriod); // est. next
                        s.nextTick2 = (s.nextTick + s.tickPeriod); // est. next 2
                    }
                }
            }

            // Checking running under the lock lets stop() end the re-posting chain.
            synchronized (controller.lock)
            {
                if (controller.running)
                {
                    // register for next frame
                    final Choreographer choreographer = Choreographer.getInstance();
                    if ((controller.callback != null) && (choreographer != null))
                        choreographer.postFrameCallback(controller.callback);
                }
            }

            if (MAGTService.logEnabled && MAGTService.traceEnabled)
            {
                Log.d("MAGTServiceClient", String.format("[VSync doFrame] %d->%d->%d (interval: %d, VSyncStep: %d/%d)",
                                s.prevTick, s.lastTick, s.nextTick, s.tickPeriod, s.stepIndex, s.vsyncSteps));
            }
        } catch (Exception ex) { ex.printStackTrace(); }
    }

    public MAGTVSync$VsyncCallback(VSyncController ctrl)
    {
        controller = ctrl;
        lastTime = 0;
    }
}
