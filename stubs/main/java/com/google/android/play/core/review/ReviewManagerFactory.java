/*
 * Stand-in for the Play In-App Review library (an AAR). There is no Play Store here: asking for a
 * review flow fails with PLAY_STORE_NOT_FOUND, as it does on a device without the store.
 */
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class ReviewManagerFactory {
    public static ReviewManager create(Context context) {
        return new ReviewManager() {
            @Override
            public Task<ReviewInfo> requestReviewFlow() {
                TaskCompletionSource<ReviewInfo> source = new TaskCompletionSource<>();
                source.setException(new ReviewException(ReviewException.PLAY_STORE_NOT_FOUND));
                return source.getTask();
            }

            @Override
            public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
                TaskCompletionSource<Void> source = new TaskCompletionSource<>();
                source.setResult(null);
                return source.getTask();
            }
        };
    }
}
