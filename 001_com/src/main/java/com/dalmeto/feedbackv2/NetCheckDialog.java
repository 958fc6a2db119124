/*
 * Runs a configurable network diagnosis in a dialog, then lets the user copy the log or reach
 * customer service. The start button reads the stored client config and picks a list of NetCheck
 * groups for the current zone. It hands that list to the CheckListAdapter, then posts one Runnable
 * per sub-check and a final Completion onto a single background HandlerThread, so checks run one
 * at a time in list order. Each check writes its status and error text into its NetSub and appends
 * to the shared mLog through print(), which posts list refreshes and scrolls to the main-thread
 * handler. The mode field drives all view visibility through setMode(), and registered network
 * callbacks switch it to NET_ERROR on loss and back to INITIAL on recovery; show() only displays
 * the dialog once setConfig() has supplied a config, and dismiss() tears down the thread and the
 * callbacks.
 */
package com.dalmeto.feedbackv2;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.util.IOUtils;
import com.beltador.compat.SdkVersion;
import com.beltador.compat.concurrent.SDKExecutorSupplier;
import com.beltador.eki_library.log.PGLog;
import com.beltador.feedbackv2.CheckListAdapter;
import com.beltador.feedbackv2.ConfigChangeCons;
import com.beltador.feedbackv2.FeedbackSDK;
import com.beltador.feedbackv2.NetCheckConfig;
import com.beltador.feedbackv2.R;
import com.beltador.feedbackv2.ResourceHelper;
import com.beltador.gamelib.PCPrefer;
import com.beltador.gamelib.model.bean.GameData;
import com.beltador.gamelib.model.bean.NetworkMonitor;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.beltador.gamelib.model.bean.result.NetCheck;
import com.beltador.gamelib.model.bean.result.NetSub;
import com.beltador.gamelib.utils.GameUtil;
import com.beltador.gamelib.utils.ToastUtils;
import com.beltador.gamelib.utils.netdiagnosis.Cdn;
import com.beltador.trace.PingResult;
import com.beltador.trace.Trace;
import com.dalmeto.compat.tlog.TLogApi;
import com.dalmeto.compat.tlog.TLogCompat;
import com.dalmeto.sdk.aihelpapi.IAIHelpService;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.webapi.IWebService;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;

public class NetCheckDialog extends Dialog {

    /**
     * Keys into the stored client config: "ret" must be 0 and "config" holds the object searched
     * first for a netDiagnosis3 list, then for netDiagnosis2; each netDiagnosis3 entry carries its
     * own netDiagnosis list.
     */
    private static final String KEY_CONFIG = "config";
    private static final String KEY_RET = "ret";
    private static final String KEY_NET_DIAGNOSIS = "netDiagnosis";
    private static final String KEY_NET_DIAGNOSIS_2 = "netDiagnosis2";
    private static final String KEY_NET_DIAGNOSIS_3 = "netDiagnosis3";

    /**
     * Each netDiagnosis3 entry is matched against the game's zone id through this key.
     */
    private static final String KEY_ZONE_ID = "zoneId";

    /**
     * Created lazily by the first start press and quit by dismiss(); mBackgroundHandler is bound
     * to its Looper, so all checks share one queue.
     */
    private HandlerThread mHandlerThread;
    /**
     * Decides what the service button does and which copy/service button pair setMode() shows; set
     * by setLink() or taken from the config in setConfig().
     */
    private String serviceLink;
    private Context mContext;
    private ConstraintLayout mReturnCons;
    private ConstraintLayout mCheckCons;
    private TextView mHintTV;
    private RecyclerView mCheckRV;
    private TextView mStartTV;
    private ImageView mCheckingIV;
    private TextView mCheckingTV;
    private TextView mCopyTV;
    private TextView mServiceTV;
    private ScrollView mNetErrorSC;
    private TextView mNoUrlCopyTV;
    private TextView mNoUrlServiceTV;

    private CheckListAdapter adapter;

    /**
     * Written on the main thread, either directly or through runnables posted to mHandler, and
     * applied to the views only by setMode().
     */
    @Mode
    private int mCurrentMode = Mode.INITIAL;
    /**
     * Background checks and network callbacks post all view work here, because views may only be
     * touched on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Source of the device identifiers, network status and proxy status used by the checks and by
     * the log upload.
     */
    TLogApi api = TLogCompat.getApi(SDKExecutorSupplier.getInstance().forBackgroundTasks());

    private FeedbackSDK.Callback mCallback;
    private NetCheckConfig mCheckConfig;
    private Handler mBackgroundHandler;
    /**
     * Non-null exactly while a callback is registered; show() and stopNetWorkChecking() rely on
     * that to avoid registering twice or unregistering nothing.
     */
    private ConnectivityManager.NetworkCallback mNetworkCallback;
    /**
     * Every print() call appends to this log, from the background thread, and both copy buttons
     * put the whole text on the clipboard, so lines from earlier runs stay in it.
     */
    private String mLog = "";

    /**
     * INITIAL shows the start button; the start button moves to CHECKING; Completion moves
     * CHECKING to OVER; no network, an empty check list or a lost network moves to NET_ERROR; the
     * return button or a recovered network moves NET_ERROR back to INITIAL.
     */
    @IntDef({Mode.INITIAL, Mode.CHECKING, Mode.OVER, Mode.NET_ERROR})
    @Retention(RetentionPolicy.SOURCE)
    private @interface Mode {
        int INITIAL = 0;
        int CHECKING = 1;
        int OVER = 2;
        int NET_ERROR = 3;
    }

    /**
     * The layout and the adapter's orientation are chosen once here from the current orientation;
     * callers attach a callback and config afterwards and then call show().
     */
    public NetCheckDialog(Context context) {
        super(context, R.style.PcNcDialog);
        mContext = context;
        setContentView(ResourceHelper.getLayout(context, isLandscape() ?
                "dialog_net_check_land" : "dialog_net_check_port")); //设置布局文件
        setCanceledOnTouchOutside(true); //点击外部区域可取消
        setOnCancelListener(new OnCancelListener() { //取消时反馈结果
            @Override
            public void onCancel(DialogInterface dialog) {
                // Fires on back press or an outside touch, which is enabled just above, and
                // reports code -2 "cancel".
                if (mCallback != null) {
                    mCallback.onMessage(new BaseResult(-2, "cancel"));
                }
            }
        });
        View close = findViewById(ResourceHelper.getId(mContext, "close_cons"));
        close.setOnClickListener(new View.OnClickListener() { //关闭
            @Override
            public void onClick(View v) {
                // dismiss() does not trigger the cancel listener, so the close button reports -2
                // "cancel" itself.
                dismiss();
                if (mCallback != null) {
                    mCallback.onMessage(new BaseResult(-2, "cancel"));
                }
            }
        });
        mReturnCons = findViewById(ResourceHelper.getId(mContext, "return_cons")); //返回主界面的按钮
        mCheckCons = findViewById(ResourceHelper.getId(mContext, "check_cons"));
        mHintTV = findViewById(ResourceHelper.getId(mContext, "check_hint")); //诊断提示
        mCheckRV = findViewById(ResourceHelper.getId(mContext, "check_rv")); //检测中项目显示列表
        mStartTV = findViewById(ResourceHelper.getId(mContext, "start_check_button")); //开始诊断
        mCheckingIV = findViewById(ResourceHelper.getId(mContext, "checking_iv")); //指示诊断进行中的菊花
        mCheckingTV = findViewById(ResourceHelper.getId(mContext, "checking_tv")); //诊断进行中...
        mCopyTV = findViewById(ResourceHelper.getId(mContext, "copy_button")); //拷贝
        mServiceTV = findViewById(ResourceHelper.getId(mContext, "service_button")); //客服
        mNetErrorSC = findViewById(ResourceHelper.getId(mContext, "net_error_sc")); //网络错误
        mNoUrlCopyTV = findViewById(ResourceHelper.getId(mContext, "copy_button_2"));
        mNoUrlServiceTV = findViewById(ResourceHelper.getId(mContext, "service_button_2"));
        // Visible only in NET_ERROR; going back to INITIAL shows the start button again without
        // rechecking connectivity.
        mReturnCons.setOnClickListener(new View.OnClickListener() { //返回initial
            @Override
            public void onClick(View v) {
                mCurrentMode = Mode.INITIAL;
                setMode();
            }
        });
        // Being offline goes straight to NET_ERROR. Otherwise the mode switches to CHECKING before
        // the config is read, so a missing config dismisses with -1 "not init", and an empty or
        // unparsable check list falls back to NET_ERROR.
        mStartTV.setOnClickListener(v -> {
            if (!isNetConnection()) {
                mCurrentMode = Mode.NET_ERROR;
                setMode();
                return;
            } else {
                mCurrentMode = Mode.CHECKING;
                setMode();
            }
            JSONObject configJSONObject = getConfigJSONObject();
            if (configJSONObject == null) {
                dismiss();
                if (mCallback != null) {
                    mCallback.onMessage(new BaseResult(-1, "not init"));
                }
                return;
            }
            List<NetCheck> netCheckList = getNetworkDiagnosisData(configJSONObject);
            if (netCheckList == null || netCheckList.isEmpty()) {
                mCurrentMode = Mode.NET_ERROR;
                setMode();
                return;
            }
            initHandlerThread();
            // Clears runnables left from an earlier run, so a second start does not mix old checks
            // with the new list.
            mBackgroundHandler.removeCallbacksAndMessages(null);
            // The adapter must hold the new list before startCheck(), because startCheck() builds
            // its runnables from adapter.getData().
            adapter.setData(netCheckList);
            startCheck();
        });
        // Copies the accumulated mLog and then posts a log upload to the background thread so the
        // upload's work stays off the main thread; mBackgroundHandler is non-null here because
        // this button is only visible in OVER, which a run reaches after initHandlerThread().
        mCopyTV.setOnClickListener(new View.OnClickListener() { //拷贝结果到剪切板
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("diagnosis_result", mLog);
                cm.setPrimaryClip(clipData);
                // 提示复制成功，并在后台上传日志
                String tips = mContext.getString(ResourceHelper.getString(mContext, "pc_nc_copy_success"));
                ToastUtils.dzCenterToast(mContext, tips);
                mBackgroundHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        UploadLogFile.start(context, api.deviceId2(), api.oaid(),
                                api.androidId(), api.gaid());
                    }
                });
            }
        });
        // The copy button of the no-link pair copies the same log but starts no upload.
        mNoUrlCopyTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("diagnosis_result", mLog);
                cm.setPrimaryClip(clipData);
                String tips = mContext.getString(ResourceHelper.getString(mContext, "pc_nc_copy_success"));
                ToastUtils.dzCenterToast(mContext, tips);
            }
        });
        // With no serviceLink, the IAIHelpService customer-service entry opens, or
        // onAiHelpError(-1) is reported when that service is not registered. With a link,
        // IWebService opens it with a JSON param carrying the url and orientation 1, or -1 "web
        // not support" is reported.
        mServiceTV.setOnClickListener(v -> {
            if (TextUtils.isEmpty(serviceLink)) {
                IAIHelpService aiHelpService = XServiceManager.getServiceOrNull(IAIHelpService.class);
                if (aiHelpService != null) {
                    aiHelpService.customerService();
                } else {
                    mCallback.onAiHelpError(new BaseResult(-1, "not support"));
                }
                return;
            }
            IWebService webService = XServiceManager.getServiceOrNull(IWebService.class);
            JSONObject param = new JSONObject();
            param.put("url", serviceLink);
            param.put("orientation", 1);
            if (webService != null) {
                webService.goWeb(mContext, serviceLink, JSON.toJSONString(param));
            } else {
                mCallback.onMessage(new BaseResult(-1, "web not support"));
            }
        });
        mCheckRV.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new CheckListAdapter(isLandscape());
        mCheckRV.setAdapter(adapter);
        // Applies the initial INITIAL mode before the dialog is first shown.
        setMode();
        // Network callbacks are registered at construction, and again when shown after a dismissal.
        startNetWorkChecking();
    }

    /**
     * Receives the outcomes: -2 for cancel, close or config change, -1 for a missing config or an
     * unsupported service, and onAiHelpError for a missing help service.
     */
    public void setCallback(FeedbackSDK.Callback callback) {
        this.mCallback = callback;
    }

    /**
     * Reads the client config saved in PCPrefer and returns its "config" object only when the
     * stored JSON has ret == 0. It returns null when nothing is stored, when ret differs, or when
     * parsing throws; for example {"ret":0,"config":{...}} yields the inner object and {"ret":1}
     * yields null.
     */
    private JSONObject getConfigJSONObject() {
        try {
            String value = PCPrefer.getString(PCPrefer.CLIENT_CONFIG, "");
            if (TextUtils.isEmpty(value)) {
                return null;
            }
            JSONObject nativeConfig = JSON.parseObject(value);
            if (nativeConfig.getIntValue(KEY_RET) == 0) {
                return nativeConfig.getJSONObject(KEY_CONFIG);
            }
        } catch (Exception e) {
            PGLog.e("getConfigJSONObject", e);
        }
        return null;
    }

    /**
     * A non-empty netDiagnosis3 array wins, using the entry whose zoneId equals the game's zone id
     * or else its first entry; otherwise netDiagnosis2 is used if present; otherwise the result is
     * null. Any exception during parsing, such as the chosen entry lacking a netDiagnosis array,
     * is logged and returns null.
     */
    private List<NetCheck> getNetworkDiagnosisData(JSONObject configJSONObject) {
        try {
            if (Utils.isMapEmpty(configJSONObject)) {
                return null;
            }
            JSONArray diagnosis3JSONArray = configJSONObject.getJSONArray(KEY_NET_DIAGNOSIS_3);
            if (diagnosis3JSONArray != null && !diagnosis3JSONArray.isEmpty()) {
                GameData gameData = GameUtil.getInstance().getGameData();
                if (gameData != null) {
                    String noticeZoneID = gameData.getZoneId();
                    for (int i = 0; i < diagnosis3JSONArray.size(); i++) {
                        JSONObject item = diagnosis3JSONArray.getJSONObject(i);
                        if (Utils.isMapEmpty(item)) {
                            continue;
                        }
                        int zoneId = item.getIntValue(KEY_ZONE_ID);
                        // The int zoneId is turned back into text before the comparison, so a game
                        // zone "12" matches an entry with zoneId 12 but "012" does not.
                        if (noticeZoneID.equalsIgnoreCase(String.valueOf(zoneId))) {
                            return JSON.parseArray(item.getJSONArray(KEY_NET_DIAGNOSIS).toJSONString(),
                                    NetCheck.class);
                        }
                    }
                }
                // Reached when no entry matched or no game data exists; the first entry then
                // serves as the default list.
                return JSON.parseArray(diagnosis3JSONArray.getJSONObject(0).getJSONArray(KEY_NET_DIAGNOSIS).toJSONString(),
                        NetCheck.class);
            } else if (configJSONObject.containsKey(KEY_NET_DIAGNOSIS_2)) {
                // Older configs carry a single list under netDiagnosis2 with no zone selection.
                return JSON.parseArray(configJSONObject.getJSONArray(KEY_NET_DIAGNOSIS_2).toJSONString(),
                        NetCheck.class);
            }
        } catch (Exception e) {
            PGLog.e("getNetworkDiagnosisDate", e);
        }
        return null;
    }

    /**
     * Creates the background thread only when none exists, so repeated runs reuse it until
     * dismiss() quits it. A single Looper keeps posted checks strictly sequential, and Completion,
     * posted last, runs after all of them.
     */
    private void initHandlerThread() {
        if (mHandlerThread == null) {
            mHandlerThread = new HandlerThread("NetworkDiagnosis");
            mHandlerThread.start();
            mBackgroundHandler = new Handler(mHandlerThread.getLooper());
        }
    }

    /**
     * Drops pending checks before quitting so none run after dismissal; clearing mHandlerThread
     * lets the next start build a fresh thread.
     */
    private void quitHandlerThread() {
        if (mHandlerThread != null) {
            mBackgroundHandler.removeCallbacksAndMessages(null);
            mHandlerThread.quit();
            mHandlerThread = null;
        }
    }

    /**
     * Wires the config-change listener, sizes the root view, prepares the help service when no
     * link is set, and then applies the optional NetCheckConfig theming before showing. It returns
     * without showing when the help service is missing while no link is set, or when setConfig()
     * was never called.
     */
    @Override
    public void show() {
        ConfigChangeCons layout = findViewById(ResourceHelper.getId(mContext, "base_cons"));
        // A change reported by ConfigChangeCons closes the dialog and reports -2 "config change";
        // the portrait or landscape layout picked in the constructor is never swapped.
        layout.setListener(new ConfigChangeCons.OnConfigChange() {
            @Override
            public void change() {
                dismiss();
                if (mCallback != null) {
                    mCallback.onMessage(new BaseResult(-2, "config change"));
                }
            }
        });
        ViewGroup.LayoutParams layoutParams = layout.getLayoutParams();
        layoutParams.width = getDialogWidth();
        layout.setLayoutParams(layoutParams);
        // Without a link the service button relies on IAIHelpService, so it is initialized here;
        // setMode() later shows the copy/service pair only if isInit() returns true.
        if (TextUtils.isEmpty(serviceLink)) {
            IAIHelpService aiHelpService = XServiceManager.getServiceOrNull(IAIHelpService.class);
            if (aiHelpService == null) {
                mCallback.onAiHelpError(new BaseResult(-1, "缺少aihelp配置，请联系平台"));
                return;
            }
            if (!aiHelpService.isInit()) {
                aiHelpService.customerServiceInit();
            }
        }

        // Each theming entry below is applied only when it is non-empty and its view exists. Icon
        // entries are file paths loaded with Drawable.createFromPath, and colors are strings
        // parsed by Color.parseColor, which throws IllegalArgumentException on an unknown format.
        if (mCheckConfig == null) return;
        if (adapter != null) {
            adapter.setConfig(mCheckConfig);
        }

        if (!TextUtils.isEmpty(mCheckConfig.getBasicBgIcon())) {
            layout.setBackground(Drawable.createFromPath(mCheckConfig.getBasicBgIcon()));
        }

        ImageView closeIV = findViewById(ResourceHelper.getId(mContext, "close_iv"));
        if (!TextUtils.isEmpty(mCheckConfig.getBasicCloseIcon()) && closeIV != null) {
            closeIV.setImageDrawable(Drawable.createFromPath(mCheckConfig.getBasicCloseIcon()));
        }

        ImageView returnIV = findViewById(ResourceHelper.getId(mContext, "return_iv"));
        if (!TextUtils.isEmpty(mCheckConfig.getBasicBackIcon()) && returnIV != null) {
            returnIV.setImageDrawable(Drawable.createFromPath(mCheckConfig.getBasicBackIcon()));
        }

        ImageView splitIV = findViewById(ResourceHelper.getId(mContext, "title_split"));
        if (!TextUtils.isEmpty(mCheckConfig.getBasicProgressIcon()) && splitIV != null) {
            splitIV.setImageDrawable(Drawable.createFromPath(mCheckConfig.getBasicProgressIcon()));
        }

        TextView titleTV = findViewById(ResourceHelper.getId(mContext, "title_tv"));
        if (!TextUtils.isEmpty(mCheckConfig.getBasicTitleColor()) && titleTV != null) {
            titleTV.setTextColor(Color.parseColor(mCheckConfig.getBasicTitleColor()));
        }

        if (!TextUtils.isEmpty(mCheckConfig.getCheckTipTitleColor()) && mHintTV != null) {
            mHintTV.setTextColor(Color.parseColor(mCheckConfig.getCheckTipTitleColor()));
        }

        if (!TextUtils.isEmpty(mCheckConfig.getCheckButtonIcon()) && mStartTV != null) {
            mStartTV.setBackground(Drawable.createFromPath(mCheckConfig.getCheckButtonIcon()));
        }
        if (!TextUtils.isEmpty(mCheckConfig.getCheckButtonTitleColor()) && mStartTV != null) {
            mStartTV.setTextColor(Color.parseColor(mCheckConfig.getCheckButtonTitleColor()));
        }

        if (!TextUtils.isEmpty(mCheckConfig.getCheckingCopyIcon()) && mCopyTV != null) {
            mCopyTV.setBackground(Drawable.createFromPath(mCheckConfig.getCheckingCopyIcon()));
        }
        if (!TextUtils.isEmpty(mCheckConfig.getCheckingCopyTitleColor()) && mCopyTV != null) {
            mCopyTV.setTextColor(Color.parseColor(mCheckConfig.getCheckingCopyTitleColor()));
        }
        // The copy button of the no-link pair takes the same icon and text color as the main copy
        // button.
        if (!TextUtils.isEmpty(mCheckConfig.getCheckingCopyIcon()) && mNoUrlCopyTV != null) {
            mNoUrlCopyTV.setBackground(Drawable.createFromPath(mCheckConfig.getCheckingCopyIcon()));
        }
        if (!TextUtils.isEmpty(mCheckConfig.getCheckingCopyTitleColor()) && mNoUrlCopyTV != null) {
            mNoUrlCopyTV.setTextColor(Color.parseColor(mCheckConfig.getCheckingCopyTitleColor()));
        }

        if (!TextUtils.isEmpty(mCheckConfig.getCheckingServiceColor()) && mServiceTV != null) {
            mServiceTV.setTextColor(Color.parseColor(mCheckConfig.getCheckingServiceColor()));
        }
        if (!TextUtils.isEmpty(mCheckConfig.getCheckingServiceColor()) && mNoUrlServiceTV != null) {
            mNoUrlServiceTV.setTextColor(Color.parseColor(mCheckConfig.getCheckingServiceColor()));
        }

        if (!TextUtils.isEmpty(mCheckConfig.getCheckingLoadingIcon()) && mCheckingIV != null) {
            mCheckingIV.setImageDrawable(Drawable.createFromPath(mCheckConfig.getCheckingLoadingIcon()));
        }

        if (!TextUtils.isEmpty(mCheckConfig.getCheckingLoadingTipColor()) && mCheckingTV != null) {
            mCheckingTV.setTextColor(Color.parseColor(mCheckConfig.getCheckingLoadingTipColor()));
        }

        TextView error1TV = findViewById(ResourceHelper.getId(mContext, "error_tv_1"));
        if (!TextUtils.isEmpty(mCheckConfig.getDiagnosisHeadTitleColor()) && error1TV != null) {
            error1TV.setTextColor(Color.parseColor(mCheckConfig.getDiagnosisHeadTitleColor()));
        }

        if (!TextUtils.isEmpty(mCheckConfig.getDiagnosisHeadIcon()) && error1TV != null) {
            error1TV.setCompoundDrawablesWithIntrinsicBounds(Drawable.createFromPath(
                            this.mCheckConfig.getDiagnosisHeadIcon()),
                    null, null, null);
        }

        // The head background becomes a rounded rectangle of the configured color, with 13dp
        // converted to pixels and rounded; for example, density 3.0 gives 3.0 * 13 + 0.5 = 39.5,
        // which the cast turns into 39 px.
        if (!TextUtils.isEmpty(mCheckConfig.getDiagnosisHeadBgColor()) && error1TV != null) {
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setColor(Color.parseColor(mCheckConfig.getDiagnosisHeadBgColor()));
            // 13dp 圆角
            gradientDrawable.setCornerRadius((int) (mContext.getResources().getDisplayMetrics().density * 13.0F + 0.5F));
            error1TV.setBackground(gradientDrawable);
        }

        TextView error2TV = findViewById(ResourceHelper.getId(mContext, "error_tv_2"));
        TextView error3TV = findViewById(ResourceHelper.getId(mContext, "error_tv_3"));
        TextView error4TV = findViewById(ResourceHelper.getId(mContext, "error_tv_4"));
        TextView error5TV = findViewById(ResourceHelper.getId(mContext, "error_tv_5"));
        // Error rows 2 and 4 take the title color, and rows 3 and 5 take the content color.
        if (!TextUtils.isEmpty(mCheckConfig.getDiagnosisTitleColor())) {
            if (error2TV != null)
                error2TV.setTextColor(Color.parseColor(mCheckConfig.getDiagnosisTitleColor()));
            if (error4TV != null)
                error4TV.setTextColor(Color.parseColor(mCheckConfig.getDiagnosisTitleColor()));
        }
        if (!TextUtils.isEmpty(mCheckConfig.getDiagnosisContentColor())) {
            if (error3TV != null)
                error3TV.setTextColor(Color.parseColor(mCheckConfig.getDiagnosisContentColor()));
            if (error5TV != null)
                error5TV.setTextColor(Color.parseColor(mCheckConfig.getDiagnosisContentColor()));
        }

        // Registers network callbacks again only when dismiss() removed them, so a first show()
        // after construction does not register a second callback.
        if (mNetworkCallback == null) startNetWorkChecking();
        super.show();
    }

    /**
     * The width comes from the shorter screen side: landscape multiplies it by 1.42133... and caps
     * the result at the screen width, and portrait multiplies it by 0.89333.... On a 1080 x 2340
     * px screen, landscape gives (int)(1080 * 1.42133...) = 1535 and portrait gives (int)(1080 *
     * 0.89333...) = 964; on a 1100 x 1000 landscape screen, 1421 is capped to 1100.
     */
    private int getDialogWidth() {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int min = Math.min(dm.heightPixels, dm.widthPixels);
        int width;
        if (isLandscape()) {
            width = (int) (min * 1.4213333333333333);
            width = Math.min(width, dm.widthPixels);
        } else {
            width = (int) (min * 0.8933333333333333);
        }
        return width;
    }

    /**
     * Both teardown helpers return early when their state is already cleared, so a second
     * dismiss() changes nothing further.
     */
    @Override
    public void dismiss() {
        // Dismissal also stops the diagnosis thread and the network callbacks. Calling dismiss() does not fire the cancel
        // listener, which is why callers report "cancel" themselves.
        super.dismiss();
        quitHandlerThread();
        stopNetWorkChecking();
    }

    /**
     * Clearing the field afterwards is what tells show() to register again.
     */
    private void stopNetWorkChecking() {
        if (mNetworkCallback == null) return;
        ConnectivityManager connManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager != null) {
            connManager.unregisterNetworkCallback(mNetworkCallback);
        }
        mNetworkCallback = null;
    }

    /**
     * Judges only the currently active network: no active network, or a null context, counts as
     * offline.
     */
    public boolean isNetConnection() {
        if (mContext != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) mContext
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * Loss of a network posts NET_ERROR to the main thread in any mode, even during a check, and a
     * later Completion keeps that mode. A network becoming available posts INITIAL only when the
     * mode is already NET_ERROR, so a running or finished check is not reset.
     */
    private void startNetWorkChecking() {
        ConnectivityManager connManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connManager == null) return;
        // Above Android N the callback follows the system default network; otherwise it uses a
        // request built with no extra criteria, so loss of any network that request matches
        // triggers NET_ERROR.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
            connManager.registerDefaultNetworkCallback(mNetworkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onLost(Network network) {
                    super.onLost(network);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mCurrentMode = Mode.NET_ERROR;
                            setMode();
                        }
                    });
                }

                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    if (mCurrentMode == Mode.NET_ERROR) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mCurrentMode = Mode.INITIAL;
                                setMode();
                            }
                        });
                    }
                }
            });
        } else {
            connManager.registerNetworkCallback(new NetworkRequest.Builder().build(), mNetworkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onLost(Network network) {
                    super.onLost(network);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mCurrentMode = Mode.NET_ERROR;
                            setMode();
                        }
                    });
                }

                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    if (mCurrentMode == Mode.NET_ERROR) {
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mCurrentMode = Mode.INITIAL;
                                setMode();
                            }
                        });
                    }
                }
            });
        }

    }

    /**
     * Every NetSub of every group becomes one Runnable chosen by subtype, posted in list order,
     * followed by one Completion. A subtype outside 0 to 8 gets no runnable, so its row keeps
     * whatever status it had.
     */
    private void startCheck() {
        List<NetCheck> data = adapter.getData();
        for (NetCheck netCheck : data) {
            for (NetSub netSub : netCheck.parentclass.subclass) {
                Runnable run = null;
                switch (netSub.subtype) {
                    case 0:
                        run = new Signal(netSub);
                        break;
                    case 1:
                        run = new Proxy(netSub);
                        break;
                    case 2:
                        run = new DnsCheck(netSub);
                        break;
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        // Subtypes 3 to 8 share one rule: monitorType TELNET times a TCP connect,
                        // CDN makes an HTTP request, and any other value pings.
                        if (netSub.monitorType == NetworkMonitor.MonitorType.TELNET.value) {
                            run = new Telnet(netSub);
                        } else if (netSub.monitorType == NetworkMonitor.MonitorType.CDN.value) {
                            run = new HttpRequest(netSub);
                        } else {
                            run = new Ping(netSub);
                        }
                        break;
                    default:
                        break;
                }
                if (run != null) {
                    mBackgroundHandler.post(run);
                }
            }
        }
        mBackgroundHandler.post(new Completion());
    }

    /**
     * NET_ERROR shows only the return button and the error scroll view; INITIAL shows the hint and
     * the start button; CHECKING shows the list and the spinner; OVER shows the list and one
     * copy/service button pair. It touches views, so background code posts to mHandler before
     * calling it.
     */
    private void setMode() {
        boolean aihelpInit = false;
        IAIHelpService aiHelpService = XServiceManager.getServiceOrNull(IAIHelpService.class);
        if (aiHelpService != null) {
            aihelpInit = aiHelpService.isInit();
        }
        mReturnCons.setVisibility(mCurrentMode == Mode.NET_ERROR ? View.VISIBLE : View.GONE);
        mCheckCons.setVisibility(mCurrentMode == Mode.NET_ERROR ? View.GONE : View.VISIBLE);
        mHintTV.setVisibility(mCurrentMode == Mode.INITIAL ? View.VISIBLE : View.GONE);
        mCheckRV.setVisibility(mCurrentMode == Mode.CHECKING || mCurrentMode == Mode.OVER ?
                View.VISIBLE : View.GONE);
        mStartTV.setVisibility(mCurrentMode == Mode.INITIAL ? View.VISIBLE : View.GONE);
        mCheckingIV.setVisibility(mCurrentMode == Mode.CHECKING ? View.VISIBLE : View.GONE);
        mCheckingTV.setVisibility(mCurrentMode == Mode.CHECKING ? View.VISIBLE : View.GONE);
        // The pair with a working service action appears when a link exists or IAIHelpService
        // reports isInit(); otherwise the no-link pair appears, whose service text shows a contact
        // email instead.
        mCopyTV.setVisibility(mCurrentMode == Mode.OVER && (!TextUtils.isEmpty(serviceLink) || aihelpInit) ? View.VISIBLE : View.GONE);
        mServiceTV.setVisibility(mCurrentMode == Mode.OVER && (!TextUtils.isEmpty(serviceLink) || aihelpInit) ? View.VISIBLE : View.GONE);
        mNoUrlCopyTV.setVisibility(mCurrentMode == Mode.OVER && TextUtils.isEmpty(serviceLink) && !aihelpInit ? View.VISIBLE : View.GONE);
        mNoUrlServiceTV.setVisibility(mCurrentMode == Mode.OVER && TextUtils.isEmpty(serviceLink) && !aihelpInit ? View.VISIBLE : View.GONE);
        mNetErrorSC.setVisibility(mCurrentMode == Mode.NET_ERROR ? View.VISIBLE : View.GONE);
        // The email comes from the config when non-empty, and otherwise from the
        // pc_nc_service_email string; it is formatted into pc_nc_service_tips in every mode.
        mNoUrlServiceTV.setText(mContext.getString(
                ResourceHelper.getString(mContext, "pc_nc_service_tips"),
                mCheckConfig != null && !TextUtils.isEmpty(mCheckConfig.getCustomerServiceEmail()) ?
                        mCheckConfig.getCustomerServiceEmail() : mContext.getString(ResourceHelper.getString(mContext, "pc_nc_service_email"))));

        if (mCurrentMode == Mode.NET_ERROR) {
            // Row 4 and its divider are shown only when the pc_nc_linked string is non-empty, so a
            // blank string hides that row.
            boolean showBtn = !TextUtils.isEmpty(mContext.getString(ResourceHelper.getString(mContext, "pc_nc_linked")));
            findViewById(ResourceHelper.getId(mContext, "error_tv_4")).setVisibility(showBtn ? View.VISIBLE : View.GONE);
            View split = findViewById(ResourceHelper.getId(mContext, "error_split"));
            if (split != null) {
                split.setVisibility(showBtn ? View.VISIBLE : View.GONE);
            }
        }

        // The spinner turns a full circle every 1500 ms around its centre at constant speed and
        // repeats until any other mode clears the animation.
        if (mCurrentMode == Mode.CHECKING) {
            RotateAnimation rotateAnimation = new RotateAnimation(0, 360,
                    Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(1500);
            rotateAnimation.setRepeatCount(Animation.INFINITE);
            rotateAnimation.setInterpolator(new LinearInterpolator());
            mCheckingIV.startAnimation(rotateAnimation);
        } else {
            mCheckingIV.clearAnimation();
        }
    }

    private void print(String format, Object... args) {
        print(false, format, args);
    }

    /**
     * Appends one formatted line to mLog. With update true it also posts an adapter refresh to the
     * main thread, because checks change NetSub status on the background thread and only a refresh
     * makes that visible; calls with update false only log.
     */
    private void print(boolean update, String format, Object... args) {
        mLog = mLog + "\n" + String.format(format, args);
        if (update) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Checks call this from the background thread, so the scroll is posted to the main thread.
     */
    private void smoothScrollToPosition(int index) {
        mHandler.post(() -> {
            mCheckRV.smoothScrollToPosition(index);
        });
    }

    /**
     * Runs after a completed check. When the list is non-empty and the SdkVersion.ge check passes,
     * it loads an optional class by name and invokes its static startDiagnosis(String, List) with
     * api.uuid() and the adapter data. A missing class or method, or any exception it throws, is
     * caught and printed, so the dialog still ends in OVER.
     */
    private void handleALiYunNetworkDiagnosis() {
        if (adapter.getData().isEmpty()) {
            return;
        }
        try {
            if (SdkVersion.ge("2.0.5")) {
                Class<?> clz = Class.forName("com.dalremex.aliyun_log.AliyunLogSDK");
                Method startDiagnosisMethod = clz.getMethod("startDiagnosis", String.class,
                        List.class);
                String userReportId = api.uuid();
                print(false, "userReportId:%s, deviceID:%s", userReportId, api.deviceId2());
                startDiagnosisMethod.invoke(null, userReportId, adapter.getData());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posted last on the background queue, so it runs only after every earlier check has returned,
     * and then hops to the main thread.
     */
    private class Completion implements Runnable {

        @Override
        public void run() {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A NET_ERROR set by a lost network during the run is kept rather than
                    // replaced by OVER.
                    if (mCurrentMode == Mode.NET_ERROR) return;
                    mCurrentMode = Mode.OVER;
                    setMode();
                    handleALiYunNetworkDiagnosis();
                }
            });
        }
    }

    /**
     * Subtype 0 fails with the low-signal and local-method texts when api.networkStatus() returns
     * 0; any other value passes.
     */
    private class Signal implements Runnable {

        private NetSub sub;

        public Signal(NetSub sub) {
            this.sub = sub;
        }

        /**
         * Like every check, it scrolls the list to its own row first and writes its status on the
         * background thread; print(true, ...) makes the change visible.
         */
        @Override
        public void run() {
            smoothScrollToPosition(adapter.getChildPos(sub));
            sub.opStatus = NetSub.OpState.CHECKING;
            print(true, "start signal check");
            if (api.networkStatus() == 0) {
                sub.opStatus = NetSub.OpState.FAILED;
                sub.errorMsg = mContext.getString(ResourceHelper.getString(mContext,
                        "pc_nc_local_low")) +
                        mContext.getString(ResourceHelper.getString(mContext,
                        "pc_nc_local_method"));
            } else {
                sub.opStatus = NetSub.OpState.SUCCESS;
            }
            print(true, "net status = %d end\n\n", api.networkStatus());
        }
    }

    /**
     * Subtype 1 fails with the proxy texts when api.proxy() returns 1; any other value passes.
     */
    private class Proxy implements Runnable {

        private NetSub sub;

        public Proxy(NetSub sub) {
            this.sub = sub;
        }

        @Override
        public void run() {
            smoothScrollToPosition(adapter.getChildPos(sub));
            sub.opStatus = NetSub.OpState.CHECKING;
            print(true, "start proxy check");
            if (api.proxy() == 1) {
                sub.opStatus = NetSub.OpState.FAILED;
                sub.errorMsg = mContext.getString(ResourceHelper.getString(mContext, "pc_nc_has_proxy")) +
                        mContext.getString(ResourceHelper.getString(mContext, "pc_nc_proxy_method"));
            } else {
                sub.opStatus = NetSub.OpState.SUCCESS;
            }
            print(true, "proxy status = %d end\n\n", api.proxy());
        }
    }

    /**
     * Subtype 2 resolves sub.dest with InetAddress.getByName, and any exception marks it FAILED
     * with the DNS texts.
     */
    private class DnsCheck implements Runnable {

        private NetSub sub;

        public DnsCheck(NetSub sub) {
            this.sub = sub;
        }

        @Override
        public void run() {
            smoothScrollToPosition(adapter.getChildPos(sub));
            // An empty dest is skipped and counted as SUCCESS, so a misconfigured row never
            // reports failure.
            if (TextUtils.isEmpty(sub.dest)) {
                sub.opStatus = NetSub.OpState.SUCCESS;
                print(true, "dns config error, skip\n\n");
                return;
            }
            sub.opStatus = NetSub.OpState.CHECKING;
            print("start dns check");
            try {
                InetAddress ip = InetAddress.getByName(sub.dest);
                sub.opStatus = NetSub.OpState.SUCCESS;
                print(true, "dns ip%s end\n\n", ip);
            } catch (Exception e) {
                sub.opStatus = NetSub.OpState.FAILED;
                sub.errorMsg =
                        mContext.getString(ResourceHelper.getString(mContext, "pc_nc_dns_error"))
                        + mContext.getString(ResourceHelper.getString(mContext, "pc_nc_dns_method"));
                print(true, "dns error = %s end\n\n", e.getMessage());
            }
        }
    }

    /**
     * Times a TCP connect to dest:port with a 30-second timeout. An empty host or port 0 is
     * skipped as SUCCESS, and connect errors or timeouts fail with the gate-delay texts; the
     * socket is closed in every case.
     */
    private class Telnet implements Runnable {

        private NetSub sub;

        public Telnet(NetSub sub) {
            this.sub = sub;
        }

        @Override
        public void run() {
            smoothScrollToPosition(adapter.getChildPos(sub));
            if (TextUtils.isEmpty(sub.dest) || sub.port == 0) {
                sub.opStatus = NetSub.OpState.SUCCESS;
                print(true, "game gate check config error, skip\n\n");
                return;
            }
            sub.opStatus = NetSub.OpState.CHECKING;
            Socket socket = new Socket();
            SocketAddress remoteAddr = new InetSocketAddress(sub.dest, sub.port);
            print(true, "%d  telnet %s %d", sub.type, sub.dest, sub.port);
            try {
                long start = System.currentTimeMillis();
                socket.connect(remoteAddr, 30 * 1000);
                long cost = System.currentTimeMillis() - start;
                // A connect that succeeds but takes longer than 800 ms still fails: 950 ms logs
                // "success 950ms" yet marks the row FAILED, while 120 ms passes.
                if (cost > 800) {
                    sub.opStatus = NetSub.OpState.FAILED;
                    sub.errorMsg = mContext.getString(ResourceHelper.getString(mContext, "pc_nc_game_gate_delay_error"))
                            + mContext.getString(ResourceHelper.getString(mContext, "pc_nc_local_method"));
                } else {
                    sub.opStatus = NetSub.OpState.SUCCESS;
                }
                print(true, "success %dms\n\n", cost);
            } catch (Exception e) {
                sub.opStatus = NetSub.OpState.FAILED;
                sub.errorMsg = mContext.getString(ResourceHelper.getString(mContext, "pc_nc_game_gate_delay_error"))
                        + mContext.getString(ResourceHelper.getString(mContext, "pc_nc_local_method"));
                print(true, "game gate check failed %s   end\n\n", e);
            } finally {
                IOUtils.close(socket);
            }
        }
    }

    /**
     * Sends 4 ICMP pings through Trace.ping, which reports each reply to onReceived before
     * returning the summary.
     */
    private class Ping implements Runnable, Trace.OnRecvIcmp {

        private NetSub sub;

        public Ping(NetSub sub) {
            this.sub = sub;
        }

        /**
         * Reply lines only go into mLog; the list refreshes on the next print(true, ...).
         */
        @Override
        public void onReceived(int len, String ip, int seq, int ttl, double millitime) {
            print("%d bytes from (%s): icmp_seq=%d ttl=%d time=%.2f ms", len, ip, seq, ttl,
                    millitime);
        }

        @Override
        public void run() {
            smoothScrollToPosition(adapter.getChildPos(sub));
            if (TextUtils.isEmpty(sub.dest)) {
                sub.opStatus = NetSub.OpState.SUCCESS;
                print(true, "%d ping config error, skip\n\n", sub.subtype);
                return;
            }
            sub.opStatus = NetSub.OpState.CHECKING;
            print(true, "start %d ping check ping %s -c 4", sub.subtype, sub.dest);
            PingResult result = Trace.ping(sub.dest, this, 4);
            print("--- %s ping statistics ---", result.getHost());
            print("%s(%s) avg=%.2fms, min=%.2fms, max=%.2fms, loss=%d%%\n", sub.dest, result.getIp(),
                    result.getTime(), result.getMin(), result.getMax(), result.getLost());
            // Any lost packet or a time value, logged as avg, above 800 ms fails: loss 0 with
            // 820.5 ms fails and loss 0 with 35 ms passes. Only subtypes 3, 4, 5 and 7 get failure
            // text; 6 and 8 fail with no errorMsg.
            if (result.getLost() > 0 || result.getTime() > 800.0) {
                sub.opStatus = NetSub.OpState.FAILED;
                switch (sub.subtype) {
                    case 3:
                        sub.errorMsg = mContext.getString(ResourceHelper.getString(mContext, "pc_nc_public_net_error"))
                                + mContext.getString(ResourceHelper.getString(mContext, "pc_nc_public_method"));
                        break;
                    case 4:
                        sub.errorMsg = mContext.getString(ResourceHelper.getString(mContext, "pc_nc_account_system_error"))
                                + mContext.getString(ResourceHelper.getString(mContext, "pc_nc_local_method"));
                        break;
                    case 5:
                        sub.errorMsg = mContext.getString(ResourceHelper.getString(mContext, "pc_nc_cdn_link_error"))
                                + mContext.getString(ResourceHelper.getString(mContext, "pc_nc_local_method"));
                        break;
                    case 7:
                        sub.errorMsg = mContext.getString(ResourceHelper.getString(mContext, "pc_nc_game_gate_check_error"))
                                + mContext.getString(ResourceHelper.getString(mContext, "pc_nc_local_method"));
                        break;
                    default: break;
                }
            } else {
                sub.opStatus = NetSub.OpState.SUCCESS;
            }
            print(true, "ping check end\n\n");
        }
    }

    /**
     * Times a GET or POST to sub.dest and fails on any status other than 200 or on a slow
     * response; an empty dest is skipped as SUCCESS.
     */
    private class HttpRequest implements Runnable {

        private NetSub sub;

        public HttpRequest(NetSub sub) {
            this.sub = sub;
        }

        @Override
        public void run() {
            smoothScrollToPosition(adapter.getChildPos(sub));
            if (TextUtils.isEmpty(sub.dest)) {
                sub.opStatus = NetSub.OpState.SUCCESS;
                print(true, "cdn download config error, skip\n\n");
                return;
            }
            HttpURLConnection conn = null;
            try {
                HttpUrl httpUrl = HttpUrl.parse(sub.dest);
                // An unparsable dest, for which HttpUrl.parse returns null, is skipped as SUCCESS
                // just like an empty one.
                if (httpUrl == null) {
                    sub.opStatus = NetSub.OpState.SUCCESS;
                    print(true, "cdn download config error, skip\n\n");
                    return;
                }
                // method == 1: GET 请求
                if (sub.method == 1 && sub.params != null) {
                    // For method 1 each params pair is appended to the query string as
                    // already-encoded text; a null params map leaves the URL unchanged.
                    HttpUrl.Builder builder = httpUrl.newBuilder();
                    for (String k : sub.params.keySet()) {
                        builder.addEncodedQueryParameter(k, sub.params.get(k));
                    }
                    httpUrl = builder.build();
                }
                sub.opStatus = NetSub.OpState.CHECKING;
                print(true, "%d  %d %s http request start", sub.type, sub.method, httpUrl.url());
                final long start = System.nanoTime();
                // open the connection
                conn = (HttpURLConnection) httpUrl.url().openConnection();
                if (conn == null) {
                    sub.opStatus = NetSub.OpState.FAILED;
                    sub.errorMsg = mContext.getString(ResourceHelper.getString(mContext, "pc_nc_cdn_download_error"))
                            + mContext.getString(ResourceHelper.getString(mContext, "pc_nc_local_method"));
                    print(true, "connection error  end.");
                    return;
                }
                // method == 2: POST 请求
                conn.setRequestMethod(sub.method == 1 ? "GET" : "POST");
                // Every method other than 1 is sent as POST, but only method 2 writes a body:
                // sub.params formatted by Cdn.urlParamsFormat with "UTF-8", written as the bytes
                // of that string.
                if (sub.method == 2) {
                    conn.setDoInput(true);
                    conn.setDoOutput(true);
                    OutputStream outputStream = conn.getOutputStream();
                    String body = Cdn.urlParamsFormat(sub.params, "UTF-8");
                    print(body);
                    outputStream.write(body.getBytes());
                    IOUtils.close(outputStream);
                }
                print("");
                // On 200 the body is read to the end into a reused 8 KB buffer and discarded, so
                // the timing covers the whole download. read_length is compared with
                // Content-Length only in the log, and a missing or non-numeric header just prints
                // a stack trace.
                if (conn.getResponseCode() == 200) {
                    //读取网络数据流
                    InputStream is = conn.getInputStream();
                    byte[] buff = new byte[8192];
                    int len = 0;
                    long read_length = 0;
                    try {
                        while ((len = is.read(buff)) != -1) {
                            read_length += len;
                        }
                    } finally {
                        IOUtils.close(is);
                    }
                    try {
                        long content_length = Long.parseLong(conn.getHeaderField("content-length"));
                        print("content-length=%d, read-length=%d", content_length, read_length);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    IOUtils.close(is);
                }
                // HttpURLConnection lists the status line under a null key, which is printed
                // without a "key: " prefix; a header with exactly one value prints it alone, and
                // any other prints the whole list.
                Map<String, List<String>> headerFields = conn.getHeaderFields();
                for (String k : headerFields.keySet()) {
                    String key = k == null ? "" : k + ": ";
                    List<String> value = headerFields.get(k);
                    if (value != null && value.size() == 1) {
                        print("%s%s", key, value.get(0));
                    } else {
                        print("%s%s", key, value);
                    }
                }
                final long end = System.nanoTime();
                final long duration = end - start;
                // The time runs from just before the connection opens until after the headers are
                // logged; 1,250,000,000 ns is 1250 ms and fails even with a 200 response.
                if (conn.getResponseCode() != 200 || duration / 1e6f > 800) {
                    sub.opStatus = NetSub.OpState.FAILED;
                    sub.errorMsg = mContext.getString(ResourceHelper.getString(mContext, "pc_nc_cdn_download_error"))
                            + mContext.getString(ResourceHelper.getString(mContext, "pc_nc_local_method"));
                } else {
                    sub.opStatus = NetSub.OpState.SUCCESS;
                }
                print(true, "duration: %.2fms  end\n\n", duration / 1e6f);
                conn.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
                sub.opStatus = NetSub.OpState.FAILED;
                sub.errorMsg = mContext.getString(ResourceHelper.getString(mContext, "pc_nc_cdn_download_error"))
                        + mContext.getString(ResourceHelper.getString(mContext, "pc_nc_local_method"));
                print(true, "http exception: %s  end\n\n", e.getMessage());
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }
    }

    /**
     * serviceLink also decides which button pair OVER shows. setConfig() overwrites it with the
     * config's link, so call setLink() after setConfig() to override it.
     */
    public NetCheckDialog setLink(String link) {
        this.serviceLink = link;
        return this;
    }

    /**
     * Keeps the theming and contact data that show() and setMode() read; config must be non-null,
     * since its link is read at once.
     */
    public NetCheckDialog setConfig(NetCheckConfig config) {
        this.mCheckConfig = config;
        this.serviceLink = config.getCustomerServiceLink();
        return this;
    }

    /**
     * Read at construction for the layout and the adapter, and again by getDialogWidth() on each
     * show().
     */
    private boolean isLandscape() {
        return mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

}
