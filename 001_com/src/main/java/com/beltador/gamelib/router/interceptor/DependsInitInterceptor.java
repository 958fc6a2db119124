/*
 * Holds back calls to the listed account, share, track and pay APIs until the init route has
 * produced a usable result. The init call clears the previous result before routing; the init
 * result seen in intercept is stored and, when successful or carrying code -101, also recorded in
 * the static success flag and timestamp. A dependent call made while the stored result is missing
 * or failed gets a -14 error sent to Unity and returns true.
 */
package com.beltador.gamelib.router.interceptor;

import com.alibaba.fastjson.JSON;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.beltador.gamelib.model.bean.result.CallBackEntity;
import com.beltador.gamelib.utils.Results;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class DependsInitInterceptor extends NoneInterceptor {

    public static final String INIT = "papersdk://api/game/init";
    public static final int NO_GOOGLRPLAY = -101;

    private final String[] dependApis = new String[]{
      "papersdk://api/account/login",
      "papersdk://api/account/youth/login",
      "papersdk://api/account/youth/phone/automatic/check",
      "papersdk://api/account/youth/phone/automatic/login",
      "papersdk://api/account/logout",
      "papersdk://api/game/exit",
      "papersdk://api/share",
      "papersdk://api/track",
      "papersdk://api/pay/buy",
      "papersdk://api/pay/productinfo"
    };

    private final Set<String> apiSet = new HashSet<>(Arrays.asList(dependApis));
    /**
     * Per instance and replaced by each init result, while the static flag below is only ever set
     * to true in this class.
     */
    private volatile BaseResult initResult;
    private volatile String initContent;
    private static volatile boolean initSuccess;
    private static volatile long initSuccessTimeMillis;

    public static long getInitSuccessTimeMillis() {
        return initSuccessTimeMillis;
    }

    public static boolean isInitSuccess() {
        return initSuccess;
    }

    @Override
    public boolean interceptBeforeRoute(String url, String content) {
        if (INIT.equals(url)) {
            // Cleared so dependent calls fail again until the new init result arrives, even if an
            // earlier init succeeded.
            initResult = null;
            initContent = null;
            return super.interceptBeforeRoute(url, content);
        }
        if (shouldCheckInitDepends(url, content)) {
            return initializeCheck(url);
        }
        return super.interceptBeforeRoute(url, content);
    }

    private boolean shouldCheckInitDepends(String url, String content) {
        return apiSet.contains(url);
    }

    @Override
    public boolean intercept(String url, String content) {
        if (INIT.equals(url)) {
            // 解析init时结果
            initResult = JSON.parseObject(content, BaseResult.class);
            initContent = content;
            // Example: ret -101 counts as usable, so initSuccess is set and dependent calls pass
            // even though the result is not a success.
            if (Results.isSuccess(initResult) || Results.hasSameCode(initResult, NO_GOOGLRPLAY)) {
                initSuccessTimeMillis = System.currentTimeMillis();
                initSuccess = true;
            }
        }
        return super.intercept(url, content);
    }

    /**
     * Returns false to let the call through when the stored init succeeded or returned -101;
     * otherwise the error says init was never called if no result is stored, or carries the stored
     * result as JSON.
     */
    private boolean initializeCheck(String from) {
        if (Results.isSuccess(initResult)) {
            return false;
        }
        if (Results.getRet(initResult) == NO_GOOGLRPLAY) {
            return false;
        }
        BaseResult fb = new BaseResult();
        if (initResult == null) {
            Results.error(fb, -14, "未调用初始化接口");
        } else {
            Results.error(fb, -14, JSON.toJSONString(initResult));
        }
        CallBackEntity entity = new CallBackEntity();
        entity.setUrl(from);
        entity.setContent(JSON.toJSONString(fb));
        // Unlike CheckLoginInterceptor, url and content are wrapped together in one CallBackEntity
        // JSON string.
        DALREMEX.getInstance().sendCB2Unity(JSON.toJSONString(entity));
        return true;
    }
}
