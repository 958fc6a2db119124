/*
 * Configures the shared RetrofitClient and post-processes its responses. setupRetrofitClient does
 * four things in order: it sets the request-log flag from debug mode, registers four interceptors,
 * installs ResponseConvert, and only then calls init with the base URL. ResponseConvert sees every
 * decoded body: a ConfigResult can seed the stored first-install time, and any other Result whose
 * ret is 2201 starts a fresh server config fetch.
 */
package com.beltador.gamelib.utils;

import android.content.Context;
import android.text.TextUtils;

import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.beltador.gamelib.PCPrefer;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.model.bean.ConfigResult;
import com.beltador.gamelib.model.bean.Result;
import com.beltador.gamelib.network.interceptor.JiYanRiskInterceptor;
import com.beltador.gamelib.network.interceptor.NetworkConnectionInterceptor;
import com.beltador.gamelib.network.interceptor.SignInterceptor;
import com.beltador.gamelib.network.interceptor.SmodleInterceptor;
import com.dalmeto.sdk.base.constant.ConfigName;

import okhttp3.ResponseBody;

public class RetrofitClientManager
{
    /**
     * volatile so a value written by setupRetrofitClient or setRecordRequestLog is seen by any
     * thread that reads isRecordRequestLog.
     */
    private static volatile boolean mRecordRequestLog;

    public static void setRecordRequestLog(boolean recordRequestLog)
    {
        mRecordRequestLog = recordRequestLog;
    }

    public static boolean isRecordRequestLog()
    {
        return mRecordRequestLog;
    }

    public static void setupRetrofitClient(Context context)
    {
        setRecordRequestLog(DALREMEX.getInstance().isDebugMode(context));

        // All interceptors are registered before init; the order they run in is decided inside
        // RetrofitClient.
        RetrofitClient.addInterceptor(new NetworkConnectionInterceptor());
        RetrofitClient.addInterceptor(new SignInterceptor());
        RetrofitClient.addInterceptor(new SmodleInterceptor());
        RetrofitClient.addInterceptor(new JiYanRiskInterceptor());

        RetrofitClient.setOnResponseConvert(new ResponseConvert());
        // The legacy server's address: the developer config's server url, else the built-in one.
        String serverUrl = ResUtils.getStringConfig(context, ConfigName.SERVER_URL);
        RetrofitClient.init(TextUtils.isEmpty(serverUrl) ? "https://api-test.gamesdk.example:12101" : serverUrl);
    }

    /**
     * 对请求返回的结果做通用的处理
     */
    private static class ResponseConvert implements RetrofitClient.OnResponseConvert
    {
        @Override
        public void convert(ResponseBody body, Object data)
        {
            // Runs before the Result check below because ConfigResult is excluded there but still
            // has to reach the timestamp logic.
            restoreFirstInstallTimestamp(data);

            // ConfigResult is left out, so a config response never triggers a config refetch of
            // its own, even when it carries ret 2201.
            if (data instanceof Result && !(data instanceof ConfigResult))
            {
                switch (((Result) data).getRet())
                {
                    // 服务端配置有变化，重新拉取配置
                    case 2201: DALREMEX.getInstance().fetchServerConfig(); break;
                }
            }
        }

        /**
         * Cached first-install time; 0 means it has not been read yet, and once it is nonzero the
         * preference is never read again.
         */
        private volatile static long installAt;
        private static void restoreFirstInstallTimestamp(Object data)
        {
            // On the first launch the preference is 0, so the server time from getTime() is
            // written, but installAt stays 0; the next ConfigResult then reads that stored time
            // into installAt and the method stops doing work.
            if (installAt == 0 && data instanceof ConfigResult) {
                installAt = PCPrefer.getLong(PCPrefer.APP_FIRST_INSTALL, 0);
                if (installAt == 0) {
                    PCPrefer.setLong(PCPrefer.APP_FIRST_INSTALL, ((ConfigResult) data).getTime());
                }
            }
        }
    }
}
