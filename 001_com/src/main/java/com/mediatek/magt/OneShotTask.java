/*
 * Timer task that asks its tracker to update state once, then cancels itself so that any repeating
 * schedule stops.
 */
package com.mediatek.magt;

import java.util.TimerTask;

public final class OneShotTask extends TimerTask
{
    public final ActivityLifecycleTracker owner;

    public OneShotTask(ActivityLifecycleTracker tr)
    {
        owner = tr;
    }

    public final void run()
    {
        // update
        owner.updateState();

        // cancel self, one shot
        this.cancel();
    }
}
