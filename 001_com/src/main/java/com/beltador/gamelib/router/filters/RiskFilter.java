/*
 * Runs a risk check before certain account login requests are passed on to source.process.
 * Requests skip the check when the server config is missing, either risk flag is 0, the URL is not
 * in TYPE_MAP, or the provider is DEFAULT. Otherwise the chosen RiskControl supplies a token and
 * extra JSON, the riskInfo request runs on the io scheduler, and a nonzero handle in the reply
 * triggers a captcha flow built from the original message. The final result arrives on the main
 * thread: success forwards the request, and anything else, including an exception, is sent back to
 * Unity under the same url.
 */
package com.beltador.gamelib.router.filters;

import android.annotation.SuppressLint;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.model.api.UserApi;
import com.beltador.gamelib.model.bean.ServerConfig;
import com.beltador.gamelib.model.bean.result.RiskResult;
import com.beltador.gamelib.utils.Results;
import com.beltador.gamelib.utils.risk.geetest.JiYanObservable;
import com.beltador.gamelib.utils.risk.geetest.JiYanUtil;
import com.beltador.gamelib.utils.risk.smodel.RiskControl;
import com.talrarex.router.filter.RouterFilter;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class RiskFilter extends RouterFilter {
    private static final RiskResult RISK_PASS = new RiskResult();

    public static final int RISK_REGISTER = 1;
    public static final int RISK_LOGIN = 2;

    /**
     * Keys are exact router URLs, so a URL with any extra characters, such as a query string, gets
     * no check.
     */
    private static final Map<String, Integer> TYPE_MAP;
    static {
        Map<String, Integer> mTypeMap = new HashMap<>();
        mTypeMap.put("papersdk://api/account/passwordlogin", RISK_LOGIN);
        mTypeMap.put("papersdk://api/account/youth/passwordlogin", RISK_LOGIN);
        TYPE_MAP = Collections.unmodifiableMap(mTypeMap);
    }

    @SuppressLint("CheckResult")
    @Override
    public void process(String url, String message) {
        final ServerConfig config = DALREMEX.getInstance().getServerConfig();
        // A check switched off in the server config, or a config not yet loaded, means the request
        // goes straight on.
        if (config == null || config.getRiskCheck() == 0 || config.getRiskControl() == 0){
            source.process(url, message);
            return;
        }

        final Integer type = TYPE_MAP.get(url);
        final RiskControl.Provider provider = RiskControl.Provider.ofServerConfig();
        // Only mapped URLs whose provider is something other than DEFAULT go through the network
        // check.
        if (type == null || provider == RiskControl.Provider.DEFAULT){
            source.process(url, message);
            return;
        }

        // The message is expected to be a JSON object; the account and phone fields are read from
        // it for the request.
        final JSONObject params = JSON.parseObject(message);

        // A failing riskInfo request is replaced by the fresh RISK_PASS result, so it never
        // reaches the error callback and is judged by the next step like any reply.
        Flowable.just(RiskControl.getInstance(provider))
                .flatMap(control -> {
                    final String extra = control.getExtraJson();
                    final String token = control.getRiskToken();
                    return RetrofitClient
                            .create(UserApi.class)
                            .riskInfo(type,
                                    token,
                                    params.getString("account"),
                                    params.getString("phone"),
                                    extra);
                }).onErrorReturnItem(RISK_PASS)
                .toObservable()
                .flatMap(result -> {
                    // An error result skips the captcha and is passed on unchanged, so the
                    // subscriber sends it to Unity.
                    if (Results.isError(result))
                        return Observable.just(result);

                    // 需要
                    if (result.getHandle() != 0){
                        // The captcha needs the current activity and the same message parameters;
                        // the observable it builds supplies the result that decides whether the
                        // request goes on.
                        JiYanObservable.Builder jiYanBuilder = JiYanObservable.builder(DALREMEX.getInstance().getActivity());
                        JiYanUtil.setParameters(jiYanBuilder, message);
                        jiYanBuilder.setHandle(1);
                        return jiYanBuilder.build();
                    }

                    // 不需要
                    return Observable.just(Results.success());
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // Only a success result lets the original url and message through; otherwise
                    // the caller gets the result through sendCB2Unity instead.
                    if (Results.isSuccess(result))
                        source.process(url, message);
                    else
                        DALREMEX.getInstance().sendCB2Unity(url, result);
                }, e -> DALREMEX.getInstance().sendCB2Unity(url, Results.defaultError(e)));

    }
}
