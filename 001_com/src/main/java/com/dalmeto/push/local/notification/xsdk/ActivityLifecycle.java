package com.dalmeto.push.local.notification.xsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalmeto.push.firebase.util.TrackUtils;
import com.dalmeto.push.local.notification.util.PushUtils;
import com.dalmeto.sdk.base.log.BaseLog;
import com.dalmeto.sdk.core.impl.SimpleActivityCallback;

/**
 * Tracks a notification click, local or remote, on both launch paths: a new activity, read from its own intent, and
 * an existing one receiving a new intent.
 */
public class ActivityLifecycle extends SimpleActivityCallback {
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState) {
        super.onCreate(activity, savedInstanceState);
        BaseLog.d("onCreate " + activity);
        PushUtils.notificationClickEvent(activity.getIntent());
        TrackUtils.notificationClickEvent(activity.getIntent());
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        super.onNewIntent(activity, intent);
        BaseLog.d("onNewIntent " + activity);
        PushUtils.notificationClickEvent(intent);
        TrackUtils.notificationClickEvent(intent);
    }
}
