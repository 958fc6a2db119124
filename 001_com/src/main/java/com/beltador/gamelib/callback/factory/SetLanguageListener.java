/*
 * Re-applies the SDK language setting whenever an activity resumes, changes configuration, or
 * gains or loses window focus, each time after the base listener's handling.
 */
package com.beltador.gamelib.callback.factory;

import android.app.Activity;
import android.content.res.Configuration;

import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.callback.CommonActivityLifecycleListener;
import com.beltador.gamelib.utils.LanguageUtils;

class SetLanguageListener extends CommonActivityLifecycleListener {

    @Override
    public void onResume(Activity activity) {
        super.onResume(activity);
        // The language is applied to the activity held by the DALREMEX singleton, not to the
        // activity passed into the callback.
        LanguageUtils.setLanguage(DALREMEX.getInstance().getActivity(), false);
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        super.onConfigurationChanged(activity, newConfig);
        LanguageUtils.setLanguage(DALREMEX.getInstance().getActivity(), false);
    }

    @Override
    public void onWindowFocusChanged(Activity activity, boolean hasFocus) {
        super.onWindowFocusChanged(activity, hasFocus);
        LanguageUtils.setLanguage(DALREMEX.getInstance().getActivity(), false);
    }
}
