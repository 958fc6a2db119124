package com.dalmeto.sdk.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.dalmeto.sdk.util.internal.InternalActivityLifecycleCallback;
import com.dalmeto.sdk.util.ui.DesignContext;
import com.dalmeto.sdk.util.ui.TrimAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicInteger;

import enginehost.HostRunner;

/** The app's foreground stage, as the anti-cheat reads it, and the UI adaptation of a context. */
@RunWith(HostRunner.class)
public class AppsTest {

    @Test
    public void theAppGoesToTheBackgroundWhenItsActivityStopsAfterAPauseAndResume() throws Exception {
        // The stage callback lives for the process, and earlier tests leave their activities started.
        Field count = InternalActivityLifecycleCallback.class.getDeclaredField("activatedCount");
        count.setAccessible(true);
        ((AtomicInteger) count.get(InternalActivityLifecycleCallback.INSTANCE)).set(0);

        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        controller.pause().resume();
        assertTrue(Apps.getFrontStage());
        controller.pause().stop();
        assertTrue(Apps.getBackStage());
    }

    @Test
    public void trimAdaptationWorksOnTheApplication() {
        Application app = RuntimeEnvironment.getApplication();
        // The default screen is narrower than the trim width, so it is left as it is.
        assertEquals(app.getResources().getDisplayMetrics().widthPixels,
                new DesignContext(app, new TrimAdapter(400)).getResources().getDisplayMetrics().widthPixels);
    }
}
