/*
 * Forwards the host activity's destroy and result callbacks to GFApi; the Activity argument is not
 * passed on.
 */
package com.dalmeto.pcsdktp.xsdk;

import android.app.Activity;
import android.content.Intent;

import com.beltador.oversea.GFApi;
import com.dalmeto.sdk.core.impl.SimpleActivityCallback;

public class GlobalActivityCallback extends SimpleActivityCallback {
  @Override
  public void onDestroy(Activity activity) {
    GFApi.onDestroy();
  }

  @Override
  public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    GFApi.onActivityResult(requestCode, resultCode, data);
  }

}
