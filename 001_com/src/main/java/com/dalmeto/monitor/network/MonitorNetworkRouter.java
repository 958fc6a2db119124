/*
 * Hands one router API to the feedback SDK. When the request names the report API, accept forwards
 * its JSON to FeedbackSDK.userFeedback and returns true. One of the SDK's two callback methods
 * later answers the caller with a RouterResponse built from the result's ret and msg. Any other
 * API is declined by returning false.
 */
package com.dalmeto.monitor.network;

import com.beltador.feedbackv2.FeedbackSDK;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.dalmeto.sdk.core.api.Callback;
import com.dalmeto.sdk.core.api.IRouter;
import com.dalmeto.sdk.core.api.RouterRequest;
import com.dalmeto.sdk.core.api.RouterResponse;

public class MonitorNetworkRouter implements IRouter {

  private static final String API = "papersdk://api/reportUI/v2";

  private static final String API_AI_HELP = "papersdk://api/aiHelp/setLanguage";

  @Override
  public void preAccept(RouterRequest routerRequest) {

  }

  @Override
  public boolean accept(final RouterRequest routerRequest, final Callback callback) {
    if (API.equals(routerRequest.getApi())) {
      FeedbackSDK
          .userFeedback(routerRequest.getJson(), new FeedbackSDK.Callback() {
            @Override
            public void onMessage(BaseResult resultBean) {
              RouterResponse.Builder responseBuilder = new RouterResponse.Builder();
              responseBuilder.request(routerRequest);
              responseBuilder.ret(resultBean.getRet());
              responseBuilder.msg(resultBean.getMsg());
              callback.onResponse(responseBuilder.build());
            }

            @Override
            public void onAiHelpError(BaseResult baseResult) {
              // On the AI help error path the response is tied to a new request naming API_AI_HELP
              // instead of the original request, so its receiver sees that API rather than the
              // report API.
              RouterRequest.Builder requestBuilder = new RouterRequest.Builder();
              requestBuilder.api(API_AI_HELP);
              RouterResponse.Builder responseBuilder = new RouterResponse.Builder();
              responseBuilder.request(requestBuilder.build());
              responseBuilder.ret(baseResult.getRet());
              responseBuilder.msg(baseResult.getMsg());
              callback.onResponse(responseBuilder.build());
            }
          });

      // True only means the request was taken. The answer reaches callback solely when FeedbackSDK
      // calls onMessage or onAiHelpError.
      return true;
    }
    return false;
  }

  @Override
  public void postAccept(RouterResponse routerResponse) {

  }
}
