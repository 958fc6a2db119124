/*
 * Plugs the login module into the SDK router by registering itself as an interceptor when
 * initialised. It consumes the UI-config route and parses that config on a background pool,
 * answering Unity with success or error -4. It only logs the youth login route and lets it
 * continue, and it never intercepts results.
 */
package com.beltador.login;

import android.content.Context;

import com.beltador.compat.BaseInitializer;
import com.beltador.compat.router.RouterCompat;
import com.beltador.compat.router.RouterInterceptor;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.utils.Results;
import com.beltador.login.tlog.LoginStatistics;
import com.dalmeto.bfflogin.uiconfig.UiConfigEntity;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class GlobalLoginInitializer extends BaseInitializer implements RouterInterceptor {

    /**
     * Two threads keep config parsing off the caller's thread.
     */
    private final Executor executor=Executors.newScheduledThreadPool(2);

    @Override
    public void onInit(Context context) {
        RouterCompat.addInterceptor(this);
    }

    @Override
    public boolean interceptOnEnter(String route, String params) {

        // Returning true consumes this route; its reply to Unity comes later from the executor
        // thread.
        if ("papersdk://api/account/login/ui/config".equals(route)) {
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        UiConfigEntity config = UiConfigEntity.fromJson(params);
                        GlobalLoginSDK.setUiConfig(config);
                        DALREMEX.getInstance().sendCB2Unity(route, Results.success());
                    } catch (Throwable e) {
                        // Any parse or store failure, including non-exceptions, is reported to
                        // Unity as code -4 with the message.
                        DALREMEX.getInstance().sendCB2Unity(route, Results.error(-4, e.getMessage()));
                    }
                }
            });
            return true;
        }else if("papersdk://api/account/youth/login".equals(route)){
            // This is statistics only; returning false below lets routing continue normally.
            LoginStatistics.reportUi("actionType","Router","extra",params);
        }

        return false;
    }

    @Override
    public boolean interceptOnResult(String route, String data) {
        return false;
    }
}
