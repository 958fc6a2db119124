/*
 * Runs the Google Play in-app review flow and reports the result as a JSON BaseResult to the
 * caller's route through GlobalRouter. It first requests a ReviewInfo asynchronously, then
 * launches the review flow on the current activity. Request failures report -1 with the exception
 * message; completion of the launch reports 0 "success".
 */
package com.dalmeto.pcsdktp.review;

import com.alibaba.fastjson.JSON;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.dalmeto.pcsdktp.xsdk.GlobalRouter;

public class AppReviewV200 extends PlayStoreReview {
    @Override
    public void reviewFlow(final String route, String params) {
        // The params argument is not read here; only the route is used, to address the callback.
        final ReviewManager manager = ReviewManagerFactory.create(DALREMEX.getInstance().getApplication());
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(Task<ReviewInfo> task) {
                if (task.isSuccessful()) {
                    ReviewInfo reviewInfo = task.getResult();
                    // Even a successful task can yield no ReviewInfo, and that case is reported as
                    // an error.
                    if (reviewInfo == null) {
                        errorCallback(route, "ReviewInfo = null");
                        return;
                    }
                    // Needs the current activity from DALREMEX; the manager itself is built from the
                    // application.
                    Task<Void> flow = manager.launchReviewFlow(DALREMEX.getInstance().getActivity(), reviewInfo);
                    flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(Task<Void> task) {
                            // The launch task's own result is not inspected, so any completion is
                            // reported as code 0.
                            callback(route, 0, "success");
                        }
                    });
                } else {
                    Exception exception = task.getException();
                    // When the task fails without an exception, the generic message "exception" is
                    // sent.
                    if (exception != null) {
                        errorCallback(route, exception.getMessage());
                    } else {
                        errorCallback(route, "exception");
                    }
                }
            }
        });
    }

    private static void errorCallback(final String route, final String msg) {
        callback(route, -1, msg);
    }

    private static void callback(final String route, final int code, final String msg) {
        // The result is serialized to a JSON string before it is routed.
        GlobalRouter.callback(route, JSON.toJSONString(new BaseResult(code, msg)));
    }
}
