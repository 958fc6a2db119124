/*
 * Registers link capture on activity creation and on each new intent: both times LinkDataManager
 * stores a link URI read from the activity's current intent.
 */
package com.beltador.gamelib.xsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.beltador.gamelib.utils.dlink.LinkDataManager;
import com.dalmeto.sdk.core.impl.SimpleActivityCallback;

public class LinkDataManagerActivityCallback extends SimpleActivityCallback {
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        LinkDataManager.saveLinkUriFromIntent(activity.getIntent());
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        LinkDataManager.saveLinkUriFromIntent(activity.getIntent());
    }
}
