/*
 * Passes activity-result and permission-result callbacks from a host activity's lifecycle listener
 * down to the fragments of that activity's framework FragmentManager. Both overrides fetch the
 * list through the static getFragments helpers. Each fragment that is currently added gets the
 * same request code and payload.
 */
package com.beltador.gamelib.callback.factory;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;

import com.beltador.gamelib.callback.CommonActivityLifecycleListener;

import java.util.List;

public class DispatchFragmentResultListener extends CommonActivityLifecycleListener {

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        List<Fragment> fragmentList = getFragments(activity);
        for (Fragment fragment : fragmentList) {
            if (fragment.isAdded()) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        //分发给fragment
        List<Fragment> fragmentList = getFragments(activity);
        for (Fragment fragment : fragmentList) {
            if (fragment.isAdded()) {
                fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Reads the android.app FragmentManager, whose getFragments() needs API level 26; fragments
     * held by a support-library manager are not in this list.
     */
    public static List<Fragment> getFragments(Activity activity) {
        FragmentManager fragmentManager = activity.getFragmentManager();
        return getFragments(fragmentManager);
    }


    public static List<Fragment> getFragments(FragmentManager fragmentManager) {
        return fragmentManager.getFragments();
    }

}
