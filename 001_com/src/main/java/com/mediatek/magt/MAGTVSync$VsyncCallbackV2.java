/*
 * Vsync callback for API 33 and up, driven by Choreographer vsync callbacks instead of frame
 * callbacks. It keeps the same step cycle and tick fields as the legacy callback but works on the
 * controller's V2 state. It takes the frame interval from the spacing of the predicted frame
 * timelines rather than from the time between calls, and re-posts itself while the controller is
 * running.
 */
package com.mediatek.magt;

import android.util.Log;
import android.view.Choreographer;

public class MAGTVSync$VsyncCallbackV2 extends MAGTVSync$VsyncCallback implements Choreographer.VsyncCallback
{
    /**
     * This is set to the same controller as the superclass field that it hides.
     */
    final VSyncController controller;

    @Override
    public void onVsync(Choreographer.FrameData frameData)
    {
        try
        {
            VSyncState s = controller.vsyncStateV2;
            if (s == null) return;

            long intendedTimeNanos = frameData.getFrameTimeNanos() + 2000000L;

            Choreographer.FrameTimeline[] timelines = frameData.getFrameTimelines();
            // The interval is the gap between the first two expected presentation times. With
            // fewer than two timelines it is 0, so tickPeriod becomes 0 and the next-tick
            // estimates keep their old values.
            long duration = (timelines != null && timelines.length >= 2) ?
                    timelines[1].getExpectedPresentationTimeNanos() - timelines[0].getExpectedPresentationTimeNanos()
                    : 0;

            if (s.vsyncSteps > 0)
            {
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

            // register for next frame
            synchronized (controller.lock)
            {
                if (controller.running)
                {
                    // register for next frame
                    final Choreographer choreographer = Choreographer.getInstance();
                    if ((controller.callbackV2 != null) && (choreographer != null))
                        choreographer.postVsyncCallback(controller.callbackV2);
                }
            }

            if (MAGTService.logEnabled && MAGTService.traceEnabled)
            {
                Log.d("MAGTServiceClient", String.format("[VSync onVsync] %d->%d->%d (interval: %d, VSyncStep: %d/%d)",
                                s.prevTick, s.lastTick, s.nextTick, s.tickPeriod, s.stepIndex, s.vsyncSteps));
            }
        } catch (Exception ex) { ex.printStackTrace(); }
    }

    public MAGTVSync$VsyncCallbackV2(VSyncController ctrl)
    {
        super(ctrl);
        controller = ctrl;
    }
}
