/*
 * Lets a caller register a callback that receives an activity's permission request results:
 * request code, permissions and grant results.
 */
package com.dalmeto.permission.depend;

import android.app.Activity;

public interface ILifeCycleHelper {
    interface ILifeCycleCallback {
        void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
    }

    void registerListener(ILifeCycleCallback listener);
}
