/*
 * Runs the Play in-app review in two asynchronous steps: request a ReviewInfo, then launch the
 * review flow with it on the current activity. Every outcome is reported to Unity through the
 * callback named by onInAppReviewFinishCb, as a success or an error result.
 */
package com.beltador.oversea.googleplay;

import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.utils.Results;

public class AppReviewV110 extends PlayStoreReview {
    @Override
    public void reviewFlow(final String onInAppReviewFinishCb, String onInAppReviewFailCb) {
        final ReviewManager manager = ReviewManagerFactory.create(DALREMEX.getInstance().getApplication());
        // The inherited helper's result is cast to a Play Core task so a completion listener can
        // be attached.
        Task<ReviewInfo> request = (Task<ReviewInfo>) requestReviewFlow(manager);
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(Task<ReviewInfo> task) {
                if (task.isSuccessful()) {
                    ReviewInfo reviewInfo = task.getResult();
                    // A successful task with no ReviewInfo is reported as an error, and the flow
                    // is not launched.
                    if (null == reviewInfo) {
                        DALREMEX.getInstance().sendCB2Unity(onInAppReviewFinishCb, Results.defaultError("ReviewInfo = null"));
                        return;
                    }

                    Task<Void> flow = (Task<Void>) launchReviewFlow(manager, DALREMEX.getInstance().getActivity(), reviewInfo);
                    flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            // Success is sent on any completion of the launch task, without
                            // checking that task's result.
                            DALREMEX.getInstance().sendCB2Unity(onInAppReviewFinishCb, Results.success());
                        }
                    });
                } else {
                    Exception exception = task.getException();
                    // A ReviewException is reported by its message, any other failure by the
                    // exception object itself.
                    if (exception instanceof ReviewException){
                        DALREMEX.getInstance().sendCB2Unity(onInAppReviewFinishCb, Results.defaultError(exception.getMessage()));
                    }else {
                        DALREMEX.getInstance().sendCB2Unity(onInAppReviewFinishCb, Results.defaultError(exception));
                    }
                }
            }
        });
    }
}
