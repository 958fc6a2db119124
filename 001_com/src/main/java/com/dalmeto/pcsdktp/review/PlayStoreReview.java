/*
 * Provides the entry point for the Play review: requestReview always runs AppReviewV200 and only
 * logs exceptions thrown synchronously while starting it. The reflective helpers call
 * ReviewManager methods by name and wrap any lookup or invocation failure in a RuntimeException.
 * Their unchecked casts mean a wrong T fails only at the caller's assignment.
 */
package com.dalmeto.pcsdktp.review;

import android.app.Activity;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;

public abstract class PlayStoreReview {

    public abstract void reviewFlow(final String route, final String params);
    public static void requestReview(final String route, final String params) {
        try {
            new AppReviewV200().reviewFlow(route, params);
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    protected static <T> T requestReviewFlow(ReviewManager manager) {
        try {
            return (T)ReviewManager.class.getMethod("requestReviewFlow").invoke(manager);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    protected static <T> T launchReviewFlow(ReviewManager manager, Activity act, ReviewInfo reviewInfo) {
        try {
            return (T)ReviewManager.class.getMethod("launchReviewFlow", Activity.class, ReviewInfo.class).invoke(manager, act, reviewInfo);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
