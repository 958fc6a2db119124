/*
 * Shows a web page in a full-screen WebView under a native navigation bar, and implements
 * IWebContainer so calls from the page can change that bar, the orientation, back handling and
 * sharing. start() turns the url's query parameters and a JSON extra string into intent extras.
 * onCreate reads them back, applies window and view settings from the parsed OpenWebParams and
 * from the url, then loads the page after following Location headers on worker threads. Network,
 * orientation, keyboard and nav-bar events go to the page as CallJSKt.onNativeEvent calls. While
 * alive, the activity is held by WebDepend as a weak container reference.
 */
package com.dalmeto.webcontainer.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.beltador.gamelib.utils.LanguageUtils;
import com.dalmeto.permission.IPermissionGrantCallback;
import com.dalmeto.permission.TransferStation;
import com.dalmeto.sdk.util.persis.XPref;
import com.dalmeto.webcontainer.R;
import com.dalmeto.webcontainer.bridge.CallJSKt;
import com.dalmeto.webcontainer.bridge.IWebContainer;
import com.dalmeto.webcontainer.bridge.WebViewJsBridge;
import com.dalmeto.webcontainer.bridge.handler.MediaResourceHandler;
import com.dalmeto.webcontainer.depend.IFileUtil;
import com.dalmeto.webcontainer.depend.ISaveImageCallback;
import com.dalmeto.webcontainer.depend.ISendToGame;
import com.dalmeto.webcontainer.depend.IShareCallback;
import com.dalmeto.webcontainer.depend.IShareUtil;
import com.dalmeto.webcontainer.depend.IWebLifeCycle;
import com.dalmeto.webcontainer.depend.WebDepend;
import com.dalmeto.webcontainer.filechoose.FileChooseManager;
import com.dalmeto.webcontainer.handler.ImageHandler;
import com.dalmeto.webcontainer.model.OpenWebParams;
import com.dalmeto.webcontainer.model.ShareObject;
import com.dalmeto.webcontainer.utils.ConfigCallback;
import com.dalmeto.webcontainer.utils.EncoderKt;
import com.dalmeto.webcontainer.utils.GsonUtilsKt;
import com.dalmeto.webcontainer.utils.NetworkConnectionBroadcast;
import com.dalmeto.webcontainer.utils.NetworkUtilsKt;
import com.dalmeto.webcontainer.utils.UIUtilsKt;
import com.dalmeto.webcontainer.utils.WebViewUtilsKt;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

public class WebNewActivity extends Activity implements IWebContainer {

    /**
     * Intent extra keys shared by start() and initArguments; both sides must use the same key for
     * a value to arrive.
     */
    public static final String PARAM_URL = "param_url";
    public static final String PARAM_ORIENTATION = "orientation";
    public static final String PARAM_EXTRA = "param_extra";

    /**
     * Event name for sendToWeb, whose command is encoded before it is wrapped as a native event.
     */
    public static final String JS_GAME_ACTIVITY = "gameActivity";

    /**
     * Each of these names is the first argument to CallJSKt.onNativeEvent, so the page must listen
     * under exactly these strings.
     */
    public static final String JS_NETWORK_CHANGE = "onNetworkStatusChange";

    public static final String JS_ORIENTATION_CHANGE = "onOrientationChange";

    public static final String JS_COMMAND_NAV_CLICK = "onNavBarClick";

    public static final String JS_COMMAND_KEYBOARD_HIDE = "onKeyboardWillHide";

    public static final String JS_COMMAND_KEYBOARD_HEIGHT_CHANGE = "onKeyboardHeightChange";

    public static final String JS_COMMAND_KEYBOARD_SHOW = "onKeyboardWillShow";

    private WebView webView;

    private View netErrorView;

    private View netErrorRefreshView;

    private TextView tvTitle;

    private ProgressBar progressBar;

    private View navBar;

    private LinearLayout leftNavContainer;

    private LinearLayout rightNavContainer;

    private View leftIcon;

    private View refreshIcon;

    private View rightIcon;

    /**
     * When true, the back key is passed to the page as onPageBack instead of closing the activity;
     * the page sets it through setDisablePageBack.
     */
    private boolean disablePageBack = false;


    /**
     * Last keyboard height in pixels worked out by listenKeyboard, kept so the next layout pass
     * can tell show, height change and hide apart.
     */
    private int keyboardHeight = 0;

    /**
     * Last network type sent to the page; it starts as unknown, so the first broadcast that finds
     * any other type is sent.
     */
    private int networkType = NetworkUtilsKt.getNET_TYPE_UNKNOWN();

    /**
     * Keeps the file chooser session from onShowFileChooser until onActivityResult forwards
     * request codes 960 and 999 back to it.
     */
    private FileChooseManager fileChooseManager = new FileChooseManager();

    private String shareHandleId = "";

    private ShareObject shareObject = null;

    /**
     * Keys for icon buttons are kept here rather than in the view tag, because Glide uses the tag
     * of an ImageView it loads into.
     */
    private Map<View, String> navIconTagMap = new HashMap<>();

    protected String url;

    /**
     * Read from the "openFrom" extra; when false, finish() plays the slide-down exit that matches
     * the slide-up entry from start().
     */
    private boolean openFromRight;
    private String extraParams;
    /**
     * Null when the extra params are null or empty, because Gson returns null for them; every
     * reader checks for null first.
     */
    protected OpenWebParams openWebParams;
    private BroadcastReceiver networkReceiver;

    /**
     * Gets message 2333 from onActivityResult, carrying a Pair of the picked uri string and its
     * base64 content.
     */
    private ImageHandler imageHandler;

    protected View rootView;

    /**
     * A bgColor query parameter opens the translucent container; openFrom=2 in the url
     * or pushStyle 2 in the extra params slides the page in from the right,
     * otherwise it slides up from the bottom.
     */
    public static void start(Context context, String url, String extraParams) {
        Uri uri = Uri.parse(url);
        String openFrom = uri.getQueryParameter("openFrom");
        String bgColor = uri.getQueryParameter("bgColor");
        Intent intent;
        // Any non-empty bgColor query parameter selects the translucent activity; the extras below
        // are the same for both classes.
        if (TextUtils.isEmpty(bgColor)) {
            intent = new Intent(context, WebNewActivity.class);
        } else {
            intent = new Intent(context, TranslucentWebActivity.class);
        }
        intent.putExtra(WebNewActivity.PARAM_URL, url);
        // Example: url "...?openFrom=2" with extra "{}" gives non-null params and isFromRight
        // true; a null extra gives null params, so only openFrom is checked.
        OpenWebParams openWebParams = new Gson().fromJson(extraParams, OpenWebParams.class);
        boolean isFromRight = false;
        if (openWebParams != null) {
            if ("2".equals(openFrom) || "2".equals(openWebParams.getPushStyle())) {
                isFromRight = true;
            }
        } else {
            if ("2".equals(openFrom)) {
                isFromRight = true;
            }
        }
        intent.putExtra("openFrom", isFromRight);
        // The colour is stored with a leading "#", so "80000000" becomes "#80000000" and is parsed
        // with safeParseColor in initViews.
        if (!TextUtils.isEmpty(bgColor)) {
            intent.putExtra("bgColor", "#" + bgColor);
        }
        intent.putExtra(WebNewActivity.PARAM_EXTRA, extraParams);
        int orientation = UIUtilsKt.getCurrentOrientation(context);
        intent.putExtra(WebNewActivity.PARAM_ORIENTATION, orientation);
        context.startActivity(intent);
        // Only the bottom entry is overridden here and only when the context is an Activity; the
        // right-side entry keeps the default transition.
        if (!isFromRight) {
            if (context instanceof Activity) {
                ((Activity) context).overridePendingTransition(R.anim.web_slide_bottom_in, R.anim.web_silent);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dependencies are injected before any view or bridge code runs, because later steps read
        // WebDepend.
        checkDepend();
        setContentView(R.layout.activity_web);
        // Sticky immersive mode hides the system navigation bar and lets it reappear briefly on a
        // swipe.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        // Order matters: initViews reads url and openWebParams set here, initData needs the
        // configured webView, and the listeners below call into webView.
        initArguments();
        initViews();
        initData();
        listenKeyboard();
        listenNetworkState();
        // A weak reference, so the static holder does not keep a finished activity in memory;
        // onDestroy clears it.
        WebDepend.INSTANCE.setContainerHolder(new WeakReference<IWebContainer>(this));
        LanguageUtils.setLanguage(this, XPref.INSTANCE.getLanguageType());
    }

    /**
     * The isInjected flag lives in the shared WebDepend object, so injection runs once however
     * many containers are opened.
     */
    private void checkDepend(){
        if (!WebDepend.INSTANCE.isInjected()){
            WebDepend.INSTANCE.injectWebDepend(this);
            WebDepend.INSTANCE.setInjected(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        IWebLifeCycle lifeCycle = WebDepend.INSTANCE.getLifeCycle();
        if (lifeCycle != null) {
            lifeCycle.onResume();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in listenNetworkState from onCreate.
        unregisterReceiver(networkReceiver);
        ISendToGame sendToGame = WebDepend.INSTANCE.getSendToGame();
        if (sendToGame != null) {
            // Tells the game side that the web view closed, with an empty payload, before the
            // WebView is destroyed.
            sendToGame.send("papersdk://view/webview/closed", "");
        }
        if (webView != null) {
            // Child views are removed first, then destroy() frees the WebView's native resources.
            webView.removeAllViews();
            webView.destroy();
        }
        WebDepend.INSTANCE.setContainerHolder(null);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        IWebLifeCycle lifeCycle = WebDepend.INSTANCE.getLifeCycle();
        if (lifeCycle != null){
            lifeCycle.onRequestPermissionsResult(requestCode,permissions,grantResults);
        }
        // For request code 1121 the waiting callback gets 0 when the first permission is granted,
        // -1 when it is denied, and -2 when the permissions array is empty.
        switch (requestCode) {
            case 1121: {
                IPermissionGrantCallback permissionCallback = TransferStation.INSTANCE.getPermissionCallback();
                // If request is cancelled, the result arrays are empty.
                if (permissionCallback != null) {
                    if (permissions.length > 0) {
                        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
                        permissionCallback.result(granted ? 0 : -1);
                    } else {
                        permissionCallback.result(-2);

                    }
                }
                //重设为空
                TransferStation.INSTANCE.setPermissionCallback(null);
            }
            break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        //横竖屏切换时清除导航栏子控件的tag
        UIUtilsKt.clearChildrenTags(leftNavContainer);
        // Tags are cleared before super and before the page is told of the new orientation.
        UIUtilsKt.clearChildrenTags(rightNavContainer);
        super.onConfigurationChanged(newConfig);
        JsonObject jsonObject = new JsonObject();
        // Configuration.orientation is 1 for portrait and 2 for landscape, so a turn to landscape
        // sends {"orientation":2}.
        jsonObject.addProperty("orientation", newConfig.orientation);
        String arg = new Gson().toJson(jsonObject);
        CallJSKt.callJs(webView, CallJSKt.onNativeEvent(JS_ORIENTATION_CHANGE, arg), null);
        // The chosen language is applied again, since a configuration change can reset resources
        // to the system locale.
        LanguageUtils.setLanguage(this, XPref.INSTANCE.getLanguageType());
    }


    @Override
    public void finish() {
        super.finish();
        // Custom nav views keep their key in a tag, so tags are cleared when the page closes.
        UIUtilsKt.clearChildrenTags(leftNavContainer);
        UIUtilsKt.clearChildrenTags(rightNavContainer);
        if (!openFromRight) {
            overridePendingTransition(R.anim.web_silent, R.anim.web_slide_bottom_out);
        }
    }

    private void listenNetworkState() {
        // Maps the current connectivity to one of four types: mobile, wifi, unknown for other
        // connected types, or unreachable.
        networkReceiver = new NetworkConnectionBroadcast(info -> {
            int currentType;
            if (NetworkUtilsKt.isNetworkAvailable(WebNewActivity.this)) {
                int type = NetworkUtilsKt.getNetworkType(WebNewActivity.this);
                if (type == ConnectivityManager.TYPE_MOBILE) {
                    currentType = NetworkUtilsKt.getNET_TYPE_MOBILE();
                } else if (type == ConnectivityManager.TYPE_WIFI) {
                    currentType = NetworkUtilsKt.getNET_TYPE_WIFI();
                } else {
                    currentType = NetworkUtilsKt.getNET_TYPE_UNKNOWN();
                }
            } else {
                currentType = NetworkUtilsKt.getNET_TYPE_UNREACHABLE();
            }
            // Only changes are sent. Example: wifi to no connection sets the unreachable type and
            // sends {"network": that value}; a repeat broadcast with no change sends nothing.
            if (networkType != currentType) {
                networkType = currentType;
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("network", networkType);
                String arg = new Gson().toJson(jsonObject);
                CallJSKt.callJs(webView, CallJSKt.onNativeEvent(JS_NETWORK_CHANGE, arg), null);
            }

        });
        IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(networkReceiver, filter);
    }

    private void initArguments() {
        Intent intent = getIntent();
        // Written by start() as a boolean, defaulting to a bottom-style open when absent.
        openFromRight = intent.getBooleanExtra("openFrom", false);
        url = intent.getStringExtra(PARAM_URL);
        extraParams = intent.getStringExtra(PARAM_EXTRA);
        // Parsed from the JSON extra; the url's own query parameters then override some of its
        // fields.
        openWebParams = new Gson().fromJson(extraParams, OpenWebParams.class);
        injectOpenWebParams();
    }

    /**
     * Query values can only turn showStatusBar, stayAwake and showNavigationBar off with "0"; they
     * never turn them on. isLogin is copied as it is, even when null.
     */
    private void injectOpenWebParams() {
        if (openWebParams == null) {
            return;
        }
        Uri uri = Uri.parse(url);
        if (uri != null) {
            openWebParams.setIsLogin(uri.getQueryParameter("isLogin"));
            String showStatusBar = uri.getQueryParameter("showStatusBar");
            if (!TextUtils.isEmpty(showStatusBar)) {
                if ("0".equals(showStatusBar)) {
                    openWebParams.setShowStatusBar(false);
                }
            }
            String stayAwake = uri.getQueryParameter("stayAwake");
            if (!TextUtils.isEmpty(stayAwake)) {
                if ("0".equals(stayAwake)) {
                    openWebParams.setStayAwake(false);
                }
            }
            String showNavigationBar = uri.getQueryParameter("showNavigationBar");
            if (!TextUtils.isEmpty(showNavigationBar)) {
                if ("0".equals(showNavigationBar)) {
                    openWebParams.setShowNavigationBar(false);
                }
            }
            String orientation = uri.getQueryParameter("orientation");
            if (!TextUtils.isEmpty(orientation)) {
                // Orientation "1" means portrait; any other non-empty value, such as "landscape",
                // becomes 2, the landscape code used by setOrientation.
                if ("1".equals(orientation)) {
                    openWebParams.orientation = 1;
                } else {
                    openWebParams.orientation = 2;
                }
            }
        }
    }

    @Override
    public String getLaunchExtraParams() {
        // Gives the bridge an empty string rather than null when no extra was passed.
        return extraParams != null ? extraParams : "";
    }

    @Override
    public void sendToWeb(String command) {
        CallJSKt.callJs(webView, CallJSKt.onNativeEvent(JS_GAME_ACTIVITY, EncoderKt.encode(command)), null);
    }

    private void initViews() {
        webView = findViewById(R.id.web_view);
        rootView = findViewById(R.id.web_root);
        netErrorView = findViewById(R.id.paper_layout_network_error);
        netErrorRefreshView = findViewById(R.id.paper_btn_refresh);
        tvTitle = findViewById(R.id.web_nav_title);
        progressBar = findViewById(R.id.web_progress_bar);
        leftNavContainer = findViewById(R.id.web_nav_left_container);
        rightNavContainer = findViewById(R.id.web_nav_right_container);
        leftIcon = findViewById(R.id.paper_back);
        refreshIcon = findViewById(R.id.web_refresh);
        rightIcon = findViewById(R.id.paper_exit);
        navBar = findViewById(R.id.web_nav_bar);
        // finish() only schedules destruction, so the webView is still live for the NavExit event
        // sent after it.
        rightIcon.setOnClickListener(v -> {
            finish();
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("key", "NavExit");
            String arg = new Gson().toJson(jsonObject);
            CallJSKt.callJs(webView, CallJSKt.onNativeEvent(JS_COMMAND_NAV_CLICK, arg), null);
        });
        String bgColor = getIntent().getStringExtra("bgColor");
        if (!TextUtils.isEmpty(bgColor)) {
            // The root takes the colour and the WebView is made transparent, so the colour shows
            // through a page with no background.
            rootView.setBackgroundColor(UIUtilsKt.safeParseColor(bgColor));
            webView.setBackgroundColor(Color.TRANSPARENT);
        }
        netErrorRefreshView.setOnClickListener(v -> {
            refresh();
        });
        // Url parameters are applied after the route params, so nav colours and progress settings
        // from the url are in place before loading.
        initWebView();
        configViewWithRouteParams();
        configViewWithUrlParams();
        // Created after initWebView, so the handler wraps the configured WebView.
        imageHandler = new ImageHandler(webView);
    }

    private void initWebView() {
        WebViewUtilsKt.configWebView(webView, new ConfigCallback() {
            @Override
            public void onError() {
            }

            @Override
            public void onPageFinished() {
                // The title is taken from the loaded document on each finished page.
                String title = webView.getTitle();
                tvTitle.setText(title);
                // The default back and refresh icons show only while the page has not put its own
                // left options in the container.
                if (leftNavContainer.getChildCount() <= 0) {
                    leftIcon.setVisibility(View.VISIBLE);
                    refreshIcon.setVisibility(View.VISIBLE);
                }
                // Back goes through WebView history first and closes the activity only when there
                // is none; the page gets NavBack in either case.
                leftIcon.setOnClickListener(v -> {
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("key", "NavBack");
                    String arg = new Gson().toJson(jsonObject);
                    CallJSKt.callJs(webView, CallJSKt.onNativeEvent(JS_COMMAND_NAV_CLICK, arg), null);
                });
                refreshIcon.setOnClickListener(v -> {
                    refresh();
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("key", "NavRefresh");
                    String arg = new Gson().toJson(jsonObject);
                    CallJSKt.callJs(webView, CallJSKt.onNativeEvent(JS_COMMAND_NAV_CLICK, arg), null);
                });
            }
        });
        webView.addJavascriptInterface(new WebViewJsBridge(this, webView), "androidBridge");
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress is tracked only while the bar is visible, which means showProgress=1
                // was in the url; at 100 the bar is hidden, and refresh does not show it again.
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.setProgress(newProgress);
                }
                if (newProgress >= 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public Bitmap getDefaultVideoPoster() {
                // A 1x1 bitmap, transparent when created, replaces the WebView's default poster
                // image for videos.
                return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // The first accept type opens a FileChooseManager session; the chosen files come
                // back through onActivityResult codes 960 or 999.
                String acceptType = fileChooserParams.getAcceptTypes()[0];
                if (!TextUtils.isEmpty(acceptType)) {
                    fileChooseManager.openSession(acceptType);
                    return fileChooseManager.chooseFile(webView, fileChooserParams, filePathCallback);
                } else {
                    return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                }
            }
        });
        webView.setOnLongClickListener(v -> {
            WebView.HitTestResult result = ((WebView) v).getHitTestResult();
            // Only long presses on images open the save dialog; returning true consumes the press,
            // and false lets the WebView handle other targets.
            if (result.getType() == WebView.HitTestResult.IMAGE_TYPE ||
                    result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                new AlertDialog.Builder(WebNewActivity.this)
                        .setItems(new String[]{getString(R.string.lib_web_save)}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // For image hit types, getExtra holds the image url; without it
                                // there is nothing to save.
                                if (TextUtils.isEmpty(result.getExtra())) {
                                    return;
                                }
                                IFileUtil fileUtil = WebDepend.INSTANCE.getFileUtil();
                                if (fileUtil != null) {
                                    fileUtil.saveImage(WebNewActivity.this, result.getExtra(), new ISaveImageCallback() {
                                        @Override
                                        public void onSuccess(String url) {

                                        }

                                        @Override
                                        public void onFailed(Throwable t) {

                                        }
                                    });
                                }
                            }
                        })
                        .show();
                return true;
            }
            return false;
        });
    }

    private void configViewWithRouteParams() {

        if (openWebParams != null) {
            // stayAwake keeps the screen on only while this window is shown.
            if (openWebParams.isStayAwake()) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            if (!openWebParams.isShowStatusBar()) {
                hideStatusBar();
            }
            if (!openWebParams.isShowNavigationBar()) {
                navBar.setVisibility(View.GONE);
                UIUtilsKt.translucentStatusBar(this, false);
            }
            // Orientation 0 means the params set no preference, so the current orientation is
            // kept.
            if (openWebParams.orientation != 0) {
                setOrientation(openWebParams.orientation);
            }
        }
    }

    private void hideStatusBar() {
        Window window = getWindow();
        if (window == null) {
            return;
        }
        // Sets the fullscreen window flag together with layout flags so content is drawn under the
        // hidden status and navigation bars.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View decorView = window.getDecorView();
        int systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(systemUiVisibility);
        WindowManager.LayoutParams lp = window.getAttributes();
        // From Android P, content may also extend into the display cutout on the short edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        window.setAttributes(lp);
    }

    /**
     * Reads the url directly, so showStatusBar=0 and showNavigationBar=0 take effect even when
     * openWebParams is null.
     */
    private void configViewWithUrlParams() {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        String showStatusBar = uri.getQueryParameter("showStatusBar");
        if ("0".equals(showStatusBar)) {
            hideStatusBar();
        }
        String showNavigationBar = uri.getQueryParameter("showNavigationBar");
        if ("0".equals(showNavigationBar)) {
            navBar.setVisibility(View.GONE);
            UIUtilsKt.translucentStatusBar(this, false);
        }
        String titleColor = uri.getQueryParameter("navTitleColor");
        if (!TextUtils.isEmpty(titleColor)) {
            // Colours go through safeParseColor, so a value in a form the colour parser accepts,
            // such as "#FF0000", is expected.
            tvTitle.setTextColor(UIUtilsKt.safeParseColor(titleColor));
        }
        String navBgColor = uri.getQueryParameter("navBgColor");
        if (!TextUtils.isEmpty(navBgColor)) {
            navBar.setBackgroundColor(UIUtilsKt.safeParseColor(navBgColor));
        }
        String showProgress = uri.getQueryParameter("showProgress");
        if ("1".equals(showProgress)) {
            progressBar.setVisibility(View.VISIBLE);
        }
        String progressColor = uri.getQueryParameter("progressColor");
        if (!TextUtils.isEmpty(progressColor)) {
            Drawable drawable = progressBar.getProgressDrawable();
            if (drawable instanceof LayerDrawable) {
                LayerDrawable layerDrawable = (LayerDrawable) drawable;
                // Only the progress layer is tinted with SRC_IN, which keeps the layer's shape and
                // replaces its colour; the background layer is unchanged.
                Drawable progressDrawable = layerDrawable.findDrawableByLayerId(android.R.id.progress);
                progressDrawable.setColorFilter(new PorterDuffColorFilter(UIUtilsKt.safeParseColor(progressColor), PorterDuff.Mode.SRC_IN));
                progressBar.setProgressDrawable(layerDrawable);
            }

        }
    }

    private void initData() {
        // Loading goes through tryLoadUrl so that Location headers are followed before the WebView
        // sees the url.
        tryLoadUrl(url);
    }

    //拦截302 返回协议
    private void tryLoadUrl(String u) {
        if (WebViewUtilsKt.isHttp(u) || WebViewUtilsKt.isHttps(u)) {
            WeakReference<Activity> reference = new WeakReference<>(this);
            new Thread(() -> {
                try {
                    URLConnection urlConnection = new URL(u).openConnection();
                    String header;
                    try {
                        header = urlConnection.getHeaderField("location");
                    } finally {
                        if (urlConnection instanceof HttpURLConnection) {
                            ((HttpURLConnection) urlConnection).disconnect();
                        }
                    }
                    if (header == null) {
                        if (reference.get() != null) {
                            webView.post(() -> {
                                // Skips loading when the activity has been collected or is
                                // finishing by the time the UI thread runs this.
                                if (reference.get() == null || reference.get().isFinishing()) {
                                    return;
                                }
                                // A final plain http url is not loaded: a toast is shown and the
                                // activity closes. Only https reaches loadUrl.
                                if (WebViewUtilsKt.isHttp(u)) {
                                    Toast.makeText(this, getString(R.string.lib_web_httpurl), Toast.LENGTH_SHORT).show();
                                    finish();
                                } else {
                                    webView.loadUrl(u);
                                }

                            });
                        }

                    } else {
                        tryLoadUrl(header);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }).start();
        } else {
            // Other schemes, such as file or custom ones, are loaded directly on the UI thread
            // without a redirect check.
            runOnUiThread(() -> webView.loadUrl(u));
        }
    }

    private void listenKeyboard() {
        // Runs on every layout pass. Keyboard height is the decor view height minus the visible
        // frame height minus the status bar. Example: 2000 minus 1100 minus 80 gives 820, above
        // 0.15 × 2000 = 300, so the keyboard counts as open.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            int keyboardHeight;
            Rect rect = new Rect();
            View rootView = getWindow().getDecorView();
            rootView.getWindowVisibleDisplayFrame(rect);
            int displayHeight = rect.bottom - rect.top;
            int height = rootView.getMeasuredHeight();
            keyboardHeight = height - displayHeight - UIUtilsKt.getStatusBarHeightPx();
            if (keyboardHeight > 0.15 * height) {
                JsonObject jsonObject = new JsonObject();
                // The height is sent to the page in dp, as a string.
                jsonObject.addProperty("height", String.valueOf(UIUtilsKt.pxToDp(keyboardHeight, this)));
                String arg = new Gson().toJson(jsonObject);
                // onKeyboardHeightChange is sent only when the previous height was already above
                // the threshold and the value has changed; every other pass above the threshold
                // sends onKeyboardWillShow.
                if (this.keyboardHeight > 0.15 * height && this.keyboardHeight != keyboardHeight) {
                    CallJSKt.callJs(webView, CallJSKt.onNativeEvent(JS_COMMAND_KEYBOARD_HEIGHT_CHANGE, arg), null);
                } else {
                    CallJSKt.callJs(webView, CallJSKt.onNativeEvent(JS_COMMAND_KEYBOARD_SHOW, arg), null);
                }
            } else {
                // A hide is sent when the new height is below the threshold and the previous one
                // was positive and different.
                if (this.keyboardHeight > 0 && this.keyboardHeight != keyboardHeight) {
                    CallJSKt.callJs(webView, CallJSKt.onNativeEvent(JS_COMMAND_KEYBOARD_HIDE, ""), null);
                }
            }
            // The local value is saved into the field after every pass, so the next comparison
            // uses this pass's result.
            this.keyboardHeight = keyboardHeight;
        });
    }


    @Override
    public void close() {
        // Runs on the UI thread, so it can be called from a non-UI thread; custom nav views are
        // removed before the page closes.
        runOnUiThread(() -> {
            leftNavContainer.removeAllViews();
            rightNavContainer.removeAllViews();
            finish();
        });
    }

    @Override
    public void back() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void refresh() {
        // Hides the network error view and resets the progress bar before reloading.
        netErrorView.setVisibility(View.GONE);
        progressBar.setProgress(0);
        webView.reload();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Picked media is read from ClipData items, or from the data string when there are none.
        // Only the first uri is read, and only while MediaResourceHandler has a handler id.
        if (requestCode == 950) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Uri[] results = null;
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }
                if ((results == null || results.length == 0) && !TextUtils.isEmpty(dataString)) {
                    results = new Uri[]{Uri.parse(dataString)};
                }
                if (results != null && results.length > 0) {
                    if (!TextUtils.isEmpty(MediaResourceHandler.Companion.getMediaHandlerId())) {
                        Uri[] finalResults = results;
                        Uri[] finalResults1 = results;
                        // The stream is read and base64-compressed off the UI thread. The result
                        // goes to imageHandler as message 2333 with the uri string and content,
                        // and the stream is always closed.
                        Thread thread = new Thread(() -> {
                            try {
                                InputStream inputStream = getContentResolver().openInputStream(finalResults[0]);
                                if (inputStream != null) {
                                    try {
                                        String content = EncoderKt.base64Compress(inputStream);
                                        Message message = new Message();
                                        message.what = 2333;
                                        message.obj = new Pair<>(finalResults1[0].toString(), content);
                                        imageHandler.sendMessage(message);
                                    } finally {
                                        inputStream.close();
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                // On failure, the page gets an empty failed message with the
                                // handler id, posted to the WebView's thread.
                                String failedHandleId = MediaResourceHandler.Companion.getMediaHandlerId();
                                webView.post(() -> CallJSKt.callJs(webView, CallJSKt.buildEmptyFailedMessage(failedHandleId, null), null));
                            }
                        });
                        thread.start();
                    }
                }
            }
        } else if (requestCode == 960 || requestCode == 999) {
            // The file chooser session from onShowFileChooser takes these request codes.
            fileChooseManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAcceptActivityResult(int ids, int resultCode, Intent data) {

    }

    @Override
    public int getOrientation() {
        // Uses 1 for portrait and 2 for landscape, the same codes that setOrientation accepts.
        boolean isPortrait = UIUtilsKt.isScreenPortraitFromRotation(this);
        return isPortrait ? 1 : 2;
    }

    @Override
    public int getStatusBarHeight() {
        // The status bar height is given to the page in dp, not pixels.
        return (int) UIUtilsKt.pxToDp(UIUtilsKt.getStatusBarHeightPx(), this);
    }

    @Override
    public int getNavBarHeight() {
        // A fixed value that does not change when the nav bar is hidden.
        return 45;
    }

    @Override
    public String getExtraParams() {
        return extraParams;
    }

    @Override
    public void onBackPressed() {
        if (disablePageBack) {
            // The page decides what back means; the activity stays open.
            CallJSKt.callJs(webView, CallJSKt.onNativeEvent("onPageBack", ""), null);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void hide() {

    }

    @Override
    public void show() {

    }

    @Override
    public void setOrientation(int orientation) {
        // Values other than 1 and 2 are ignored, so the current requested orientation stays.
        if (orientation == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (orientation == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void showNavBar(boolean isShow) {
        runOnUiThread(() -> {
            // Showing the bar also hides the system navigation bar and paints the status bar
            // black; hiding it makes the status bar translucent.
            if (isShow) {
                navBar.setVisibility(View.VISIBLE);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                getWindow().setStatusBarColor(Color.BLACK);
            } else {
                navBar.setVisibility(View.GONE);
                UIUtilsKt.translucentStatusBar(this, false);
            }
        });
    }

    @Override
    public void setCanPullDown(boolean canPullDown) {

    }

    @Override
    public void setNavBar(String title, String textColor, String navColor) {
        runOnUiThread(() -> {
            // Empty arguments keep the current title, text colour or background.
            if (!TextUtils.isEmpty(title)) {
                tvTitle.setText(title);
            }
            if (!TextUtils.isEmpty(textColor)) {
                tvTitle.setTextColor(UIUtilsKt.safeParseColor(textColor));
            }
            if (!TextUtils.isEmpty(navColor)) {
                navBar.setBackgroundColor(UIUtilsKt.safeParseColor(navColor));
            }
        });
    }

    @Override
    public JsonObject getNavBarConfig() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("title", (String) tvTitle.getText());
        // Alpha is masked off, so 0xFF3366CC becomes "#3366CC".
        int selectTextColor = tvTitle.getCurrentTextColor() & 0xffffff;
        String hexColor = String.format("#%06X", selectTextColor);
        jsonObject.addProperty("titleColor", hexColor);
        Drawable navBackground = navBar.getBackground();
        // bgColor is reported only when the background is a plain ColorDrawable, as
        // setBackgroundColor makes it.
        if (navBackground instanceof ColorDrawable) {
            int color = ((ColorDrawable) navBackground).getColor();
            hexColor = String.format("#%06X", 0xFFFFFF & color);
            jsonObject.addProperty("bgColor", hexColor);
        }
        return jsonObject;
    }

    @Override
    public void setDisablePageBack(boolean disablePageBack) {
        this.disablePageBack = disablePageBack;
    }

    @Override
    public void setLeftNavOption(JsonArray array) {
        runOnUiThread(() -> {
            // The default back and refresh icons are hidden, and onPageFinished does not show them
            // again while the container has children.
            leftIcon.setVisibility(View.GONE);
            refreshIcon.setVisibility(View.GONE);
            configNavIcons(leftNavContainer, array, webView, true);
        });
    }

    @Override
    public void setRightNavOption(JsonArray array) {
        runOnUiThread(() -> {
            // The default exit icon is hidden, and the page's options take its place.
            rightIcon.setVisibility(View.GONE);
            configNavIcons(rightNavContainer, array, webView, false);
        });
    }

    private void configNavIcons(ViewGroup container, JsonArray array, WebView webView, boolean isLeft) {
        // Replaces all earlier options. Elements that are not objects, and types other than
        // "button" and "icon", are skipped.
        container.removeAllViews();
        for (JsonElement jsonElement : array) {
            JsonObject jsonObject = GsonUtilsKt.safeAsJsonObject(jsonElement);
            if (jsonObject != null) {
                String type = GsonUtilsKt.safeAsString(jsonObject.get("type"));
                String key = GsonUtilsKt.safeAsString(jsonObject.get("key"));
                String content = GsonUtilsKt.safeAsString(jsonObject.get("content"));
                String icon = GsonUtilsKt.safeAsString(jsonObject.get("icon"));
                String color = GsonUtilsKt.safeAsString(jsonObject.get("color"));

                if ("button".equals(type)) {
                    TextView tv = new TextView(this);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    tv.setText(content);
                    if (!TextUtils.isEmpty(color)) {
                        tv.setTextColor(UIUtilsKt.safeParseColor(color));
                    }
                    // For buttons the key is kept in the view tag and read back on click.
                    tv.setTag(key);
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("key", (String) tv.getTag());
                            String arg = new Gson().toJson(jsonObject);
                            CallJSKt.callJs(webView, CallJSKt.onNativeEvent(JS_COMMAND_NAV_CLICK, arg), null);
                        }
                    });
                    container.addView(tv);
                    // LinearLayout sets layout params in addView, so they are read after adding;
                    // the cast works because both nav containers are LinearLayouts.
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv.getLayoutParams();
                    if (isLeft) {
                        // A 10dp margin on the outer side spaces left options from the left edge
                        // and right options from the right edge.
                        layoutParams.leftMargin = UIUtilsKt.dpInt(10, this);
                    } else {
                        layoutParams.rightMargin = UIUtilsKt.dpInt(10, this);
                    }
                    tv.setLayoutParams(layoutParams);
                } else if ("icon".equals(type)) {
                    ImageView iv = new ImageView(this);
                    // Icons are fixed at 30dp square, and Glide loads the icon url into them as a
                    // bitmap.
                    int size = UIUtilsKt.dpInt(30, this);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);
                    if (isLeft) {
                        layoutParams.leftMargin = UIUtilsKt.dpInt(10, this);
                    } else {
                        layoutParams.rightMargin = UIUtilsKt.dpInt(10, this);
                    }
                    iv.setLayoutParams(layoutParams);
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            JsonObject jsonObject1 = new JsonObject();
                            jsonObject1.addProperty("key", navIconTagMap.get(iv));
                            String arg = new Gson().toJson(jsonObject1);
                            CallJSKt.callJs(webView, CallJSKt.onNativeEvent(JS_COMMAND_NAV_CLICK, arg), null);
                        }
                    });
                    Glide.with(this).asBitmap().load(icon).into(iv);
                    navIconTagMap.put(iv, key);
                    container.addView(iv);
                }
            }
        }
    }

    @Override
    public void share(String handleId, String json) {
        IShareUtil shareUtil = WebDepend.INSTANCE.getShareUtil();
        // The parsed share object and handle id are stored on the activity before the share
        // starts.
        ShareObject shareObject = new Gson().fromJson(json, ShareObject.class);
        shareHandleId = handleId;
        this.shareObject = shareObject;
        if (shareUtil != null) {
            // Success and failure go back to the page tagged with the same handleId. Without a
            // share util, nothing is sent back.
            shareUtil.share(handleId, json, new IShareCallback() {

                @Override
                public void onSuccess(String json) {
                    CallJSKt.callJs(webView, CallJSKt.buildOnSuccessMessage(json, handleId), null);
                }

                @Override
                public void onFailed() {
                    CallJSKt.callJs(webView, CallJSKt.buildEmptyFailedMessage(handleId, null), null);
                }
            });
        }
    }


}
