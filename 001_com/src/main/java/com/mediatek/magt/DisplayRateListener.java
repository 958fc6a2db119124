/*
 * Watches display changes and keeps the VSyncController's cached refresh rate current. When the
 * controller's own display reports a new rate, the listener stores it and has the controller
 * recompute its vsync step count. Added and removed displays are ignored.
 */
package com.mediatek.magt;

import android.hardware.display.DisplayManager;
import android.util.Log;
import android.view.Display;

public final class DisplayRateListener implements DisplayManager.DisplayListener
{
    public final VSyncController manager;

    public final void onDisplayAdded(int displayId)
    {

    }

    public final void onDisplayRemoved(int displayId)
    {

    }

    public final void onDisplayChanged(int displayId)
    {
        Display display = manager.display;
        if (display != null)
        {
            if (display.getDisplayId() == displayId)
            {
                float newRate = manager.display.getRefreshRate();

                // This is an exact float compare, so an unchanged rate, or a change on another
                // display, leaves the step count alone.
                if (manager.refreshRate != newRate)
                {
                    Log.d("MAGTVSync",
                            String.format("Display Refresh Rate Changed: %.2f => %.2f Hz",
                                    manager.refreshRate, newRate));

                    manager.refreshRate = newRate;

                    // update steps
                    manager.updateVsyncSteps();
                }
            }
        }
    }

    public DisplayRateListener(VSyncController ctrl)
    {
        manager = ctrl;
    }
}
