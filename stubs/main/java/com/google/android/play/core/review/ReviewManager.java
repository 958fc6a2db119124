/*
 * Stand-in for the Play In-App Review library (an AAR). There is no Play Store here: asking for a
 * review flow fails with PLAY_STORE_NOT_FOUND, as it does on a device without the store.
 */
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

public interface ReviewManager {
    Task<ReviewInfo> requestReviewFlow();

    Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo);
}
