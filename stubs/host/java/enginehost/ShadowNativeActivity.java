/*
 * NativeActivity loads the engine's native library and passes each lifecycle step to it. This
 * shadow skips that: each listed callback calls only Activity's own method, directly, so no native
 * code runs.
 */
package enginehost;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.NativeActivity;
import android.content.res.Configuration;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Engine stand-in, part of the host: NativeActivity loads the engine's native library and hands
 * each lifecycle step to it. There is no engine here, so each step runs Activity's own code only.
 */
@Implements(NativeActivity.class)
public class ShadowNativeActivity extends ShadowActivity {
    @RealObject
    private NativeActivity real;

    private ActivityReflector activity() {
        return reflector(ActivityReflector.class, real);
    }

    @Implementation
    protected void onCreate(Bundle savedInstanceState) {
        activity().onCreate(savedInstanceState);
    }

    @Implementation
    protected void onStart() {
        activity().onStart();
    }

    @Implementation
    protected void onResume() {
        activity().onResume();
    }

    @Implementation
    protected void onPause() {
        activity().onPause();
    }

    @Implementation
    protected void onStop() {
        activity().onStop();
    }

    @Implementation
    protected void onDestroy() {
        activity().onDestroy();
    }

    @Implementation
    protected void onSaveInstanceState(Bundle outState) {
        activity().onSaveInstanceState(outState);
    }

    @Implementation
    public void onConfigurationChanged(Configuration newConfig) {
        activity().onConfigurationChanged(newConfig);
    }

    @Implementation
    public void onWindowFocusChanged(boolean hasFocus) {
        activity().onWindowFocusChanged(hasFocus);
    }

    @Implementation
    public void onLowMemory() {
        activity().onLowMemory();
    }

    @ForType(Activity.class)
    interface ActivityReflector {
        @Direct
        void onCreate(Bundle savedInstanceState);

        @Direct
        void onStart();

        @Direct
        void onResume();

        @Direct
        void onPause();

        @Direct
        void onStop();

        @Direct
        void onDestroy();

        @Direct
        void onSaveInstanceState(Bundle outState);

        @Direct
        void onConfigurationChanged(Configuration newConfig);

        @Direct
        void onWindowFocusChanged(boolean hasFocus);

        @Direct
        void onLowMemory();
    }
}
