/*
 * Runs a server-driven Geetest captcha check and reports its outcome as JiYanEvent items. The
 * Builder collects request fields, and build calls create. If the SDK is absent, create emits one
 * empty event. Otherwise it first calls captchaInit. Only when that answer is neither an error nor
 * a pass does it store the raw response in data and resubscribe to this observable.
 * subscribeActual then sets up the SDK, and the JiYanObserver listener feeds data to it, posts the
 * user's answer to captchaVerify, and turns success, failure and close callbacks into events.
 */
package com.beltador.gamelib.utils.risk.geetest;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.geetest.sdk.GT3ConfigBean;
import com.geetest.sdk.GT3ErrorBean;
import com.geetest.sdk.GT3GeetestUtils;
import com.geetest.sdk.GT3Listener;
import com.geetest.sdk.GT3LoadImageView;
import com.geetest.sdk.utils.GT3ServiceNode;
import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.beltador.gamelib.model.api.UserApi;
import com.beltador.gamelib.model.bean.BaseSvrResult;
import com.beltador.gamelib.model.bean.result.CaptchaInitResult;
import com.beltador.gamelib.model.event.JiYanEvent;
import com.beltador.gamelib.utils.Results;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

import org.json.JSONException;

public class JiYanObservable extends Observable<JiYanEvent>
{
    /**
     * Builder to construct {@link JiYanObservable}
     */
    public static class Builder
    {
        /**
         * Default channel, used when setChannel is never called.
         */
        public static final String CHANNEL = "3";

        private final Context context;
        // 初始化接口参数
        private String channel = CHANNEL;
        private String nid;
        private String account;

        private String phone;
        private String extra;
        /**
         * handle stays 0 unless it is set. It is sent to both captchaInit and captchaVerify, while
         * extra goes only to captchaInit.
         */
        private int handle;
        // captchaInit 返回的数据，作为 api1 json 使用
        private String data;

        private Builder(Context context)
        {
            this.context = context;
        }

        /**
         * set channel
         *
         * @param channel channel
         * @return this builder
         */
        public Builder setChannel(String channel)
        {
            this.channel = channel;
            return this;
        }

        /**
         * set nid
         *
         * @param nid nid
         * @return this builder
         */
        public Builder setNid(String nid)
        {
            this.nid = nid;
            return this;
        }

        /**
         * set account
         *
         * @param account account
         * @return this builder
         */
        public Builder setAccount(String account)
        {
            this.account = account;
            return this;
        }

        /**
         * set phone
         *
         * @param phone phone
         * @return this builder
         */
        public Builder setPhone(String phone)
        {
            this.phone = phone;
            return this;
        }

        /**
         * set extra
         *
         * @param extra extra
         * @return this builder
         */
        public Builder setExtra(String extra)
        {
            this.extra = extra;
            return this;
        }

        /**
         * set data
         *
         * @param data data
         * @return this builder
         */
        public Builder setData(String data)
        {
            // When the captchaInit response requires a captcha, create replaces this value before
            // the captcha flow can read it.
            this.data = data;
            return this;
        }

        /**
         * set handle
         *
         * @param handle handle
         * @return this builder
         */
        public Builder setHandle(int handle)
        {
            this.handle = handle;
            return this;
        }

        /**
         * build {@link JiYanObservable}
         *
         * @return new instance
         */
        public Observable<JiYanEvent> build()
        {
            // The check for the Geetest SDK runs here, at build time.
            return new JiYanObservable(this).create();
        }
    }

    /**
     * create a new builder to configure
     *
     * @param context context
     * @return new builder instance
     */
    public static Builder builder(Context context)
    {
        return new Builder(context);
    }

    /**
     * Acts both as the SDK listener and as the Disposable handed to the downstream observer, so
     * disposing the subscription also tears down the SDK and any pending verify request.
     */
    static class JiYanObserver extends GT3Listener implements Disposable
    {
        /**
         * Handler bound to the main looper, so that utils.destory runs on the UI thread whichever
         * thread calls dispose.
         */
        private static final Handler H = new Handler(Looper.getMainLooper());

        private static void uiThread(Runnable r)
        {
            H.post(r);
        }

        private static void uiThread(Runnable r, long delayMillis)
        {
            H.postDelayed(r, delayMillis);
        }

        final JiYanObservable param;
        final Observer<? super JiYanEvent> observer;
        final GT3GeetestUtils utils;
        final GT3ConfigBean bean;
        CompositeDisposable disposable = new CompositeDisposable();
        boolean isDisposed;

        public JiYanObserver(JiYanObservable param,
                             Observer<? super JiYanEvent> observer,
                             GT3GeetestUtils utils,
                             GT3ConfigBean bean)
        {
            this.param = param;
            this.observer = observer;
            this.utils = utils;
            this.bean = bean;
        }

        @Override
        public void onDialogReady(String s)
        {
            super.onDialogReady(s);
        }

        /**
         * Called with the SDK's answer once the user solves the challenge; flattens its JSON into
         * string pairs and posts them to captchaVerify.
         */
        public void onDialogResult(String string)
        {
            JSONObject object = JSON.parseObject(string);
            HashMap<String, String> map = new HashMap<>();

            for (String key : object.keySet())
            {
                Object value = object.get(key);
                // Null fields are dropped; every other value, nested objects included, is stored
                // in its toString form.
                if (value == null) continue;
                map.put(key, value.toString());
            }

            // Cleared before each attempt, so onFailed reports a server result only from this
            // attempt.
            captchaVerifyResult = null;

            // The request runs on an io thread and its result is handled on the main thread, where
            // the SDK dialogs are shown. A network error ends the stream through onError.
            Disposable disposable = RetrofitClient.create(UserApi.class)
                    .captchaVerify(param.channel, param.nid, param.account, param.phone, map, param.handle)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            result ->
                            {
                                if (Results.isSuccess(result))
                                {
                                    utils.showSuccessDialog();
                                }
                                else
                                {
                                    // The server result is saved before the failure dialog is
                                    // shown, so onFailed can emit it instead of the SDK's own
                                    // error.
                                    captchaVerifyResult = result;
                                    utils.showFailedDialog();
                                }
                            }, observer::onError);
            // Tracked so that dispose cancels a verify request still in flight.
            this.disposable.add(disposable);
        }


        public void onClosed(int i)
        {
            // Each callback checks the disposed flag, so nothing is emitted once the subscription
            // is gone.
            if (!isDisposed())
            {
                // Closing the dialog emits an error event with code -1 through onNext, not an
                // error signal, so the stream is not terminated.
                observer.onNext(Results.error(new JiYanEvent(), -1, "closed, num=" + i));
            }
        }

        public void onSuccess(String s)
        {
            if (!isDisposed())
            {
                observer.onNext(Results.success(new JiYanEvent(), "success"));
            }
        }

        /**
         * Last failed captchaVerify result, shared between the verify callback and onFailed.
         */
        private BaseSvrResult captchaVerifyResult;

        public void onFailed(GT3ErrorBean gt3ErrorBean)
        {
            if (!isDisposed())
            {
                // If the server rejected the answer, the event carries the server's result. If the
                // SDK failed on its own, it carries -1 and the text of the SDK error.
                if (captchaVerifyResult != null)
                {
                    observer.onNext(Results.assign(new JiYanEvent(), captchaVerifyResult));
                }
                else
                {
                    observer.onNext(Results.error(new JiYanEvent(), -1, gt3ErrorBean.toString()));
                }
            }
        }

        public void onButtonClick()
        {
            // If data cannot be parsed as a JSON object, msg stays null and is still passed to the
            // SDK as its api1 json.
            org.json.JSONObject msg = null;
            try
            {
                msg = new org.json.JSONObject(param.data);
            }
            catch (JSONException ignore)
            {
            }
            bean.setApi1Json(msg);
            // getGeetest must follow setApi1Json, so that the SDK starts the challenge with the
            // init response.
            utils.getGeetest();
        }

        public void onStatistics(String statisticsMsg)
        {
        }

        public void onReceiveCaptchaCode(int status)
        {
        }

        @Override
        public void dispose()
        {
            // The flag is set first so that callbacks arriving during teardown emit nothing;
            // destroying the SDK is posted to the main thread.
            isDisposed = true;
            uiThread(utils::destory);
            disposable.dispose();
        }

        @Override
        public boolean isDisposed()
        {
            return isDisposed;
        }
    }

    private Context context;
    private final String channel;
    private final String nid;
    private final String account;
    private final String phone;
    private final String extra;
    private final int handle;
    /**
     * Not final, because create fills it with the captchaInit response before it subscribes to
     * this observable.
     */
    private String data;
    private GT3GeetestUtils utils;
    private GT3ConfigBean bean;

    private JiYanObservable(Builder builder)
    {
        this.context = builder.context;
        this.channel = builder.channel;
        this.nid = builder.nid;
        this.account = builder.account;
        this.phone = builder.phone;
        this.extra = builder.extra;
        this.handle = builder.handle;
        this.data = builder.data;
    }

    private Observable<JiYanEvent> create()
    {
        // Without the Geetest SDK on the classpath, the check is skipped and a single empty event
        // is emitted, the same event a pass produces.
        if (!JiYanUtil.hasGeetestEnv())
        {
            return Observable.just(new JiYanEvent());
        }

        return RetrofitClient.create(UserApi.class)
                .captchaInit(channel, nid, account, phone, extra, handle)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(
                        s ->
                        {
                            CaptchaInitResult r = JSON.parseObject(s, CaptchaInitResult.class);
                            // An init response with an error yields one event carrying its result.
                            // A pass yields an empty event. Anything else starts the captcha.
                            if (Results.isError(r))
                            {
                                JiYanEvent e = new JiYanEvent();
                                Results.assign(e, r);
                                return Observable.just(e);
                            }
                            if (r.pass)
                            {
                                return Observable.just(new JiYanEvent());
                            }
                            // Must be set before the resubscription below, because onButtonClick
                            // later reads it through param.data.
                            data = s;
                            // Resubscribing to this same observable on the main thread makes
                            // subscribeActual, which builds the SDK views, run there.
                            return subscribeOn(AndroidSchedulers.mainThread());
                        }
                );
    }

    @Override
    protected void subscribeActual(Observer<? super JiYanEvent> observer)
    {
        // Runs once per subscriber, so each new subscription creates fresh utils and bean objects
        // and replaces the previous ones.
        utils = new GT3GeetestUtils(context);
        bean = new GT3ConfigBean();

        bean.setPattern(1);
        bean.setLang(null);
        bean.setCanceledOnTouchOutside(false);
        bean.setTimeout(5000);
        bean.setWebviewTimeout(5000);

        bean.setGt3ServiceNode(GT3ServiceNode.NODE_CHINA);

        GT3LoadImageView loadImageView = new GT3LoadImageView(context);
        loadImageView.setLoadViewWidth(48);
        loadImageView.setLoadViewHeight(48);
        bean.setLoadImageView(loadImageView);

        JiYanObserver jiYanObserver = new JiYanObserver(this, observer, utils, bean);
        // The listener is attached before utils.init(bean), so the configuration passed to init
        // already includes it.
        bean.setListener(jiYanObserver);

        utils.init(bean);
        // onSubscribe comes before startCustomFlow, so the downstream observer holds the
        // Disposable before any SDK callback can emit.
        observer.onSubscribe(jiYanObserver);
        utils.startCustomFlow();
    }
}
