/*
 * Hosts a full-screen WebView overlay that the static start method adds directly onto an
 * Activity's decor view. The overlay slides in from the bottom or the right, and slides out again
 * before removing itself. Launch settings come from both URL query parameters and a JSON
 * extraParams string parsed into OpenWebParams, and they drive the nav bar, status bar, colors,
 * progress bar and keep-screen-on. Pages call in through the IWebContainer methods reached from
 * the JS bridge, while keyboard, network, back-key and nav-bar events are pushed to the page with
 * callJs. Window state, listeners and the receiver taken on attach or init are given back on
 * detach.
 */
package com.dalmeto.webcontainer.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.dalmeto.webcontainer.R;
import com.dalmeto.webcontainer.bridge.IWebContainer;
import com.dalmeto.webcontainer.bridge.WebViewJsBridge;
import com.dalmeto.webcontainer.bridge.handler.MediaResourceHandler;
import com.dalmeto.webcontainer.depend.ISendToGame;
import com.dalmeto.webcontainer.depend.IShareCallback;
import com.dalmeto.webcontainer.depend.IShareUtil;
import com.dalmeto.webcontainer.depend.WebDepend;
import com.dalmeto.webcontainer.filechoose.FileChooseManager;
import com.dalmeto.webcontainer.handler.ImageHandler;
import com.dalmeto.webcontainer.model.OpenWebParams;
import com.dalmeto.webcontainer.utils.ConfigCallback;
import com.dalmeto.webcontainer.utils.EncoderKt;
import com.dalmeto.webcontainer.utils.NetworkConnectionBroadcast;
import com.dalmeto.webcontainer.utils.NetworkUtilsKt;
import com.dalmeto.webcontainer.utils.UIUtilsKt;
import com.dalmeto.webcontainer.utils.WebViewUtilsKt;
import com.dalmeto.webcontainer.windowhook.WebWindowCallbackDispatchKeyEvent;
import com.dalmeto.webcontainer.windowhook.WebWindowCallbackDispatchTouchEvent;
import com.dalmeto.webcontainer.windowhook.WebWindowCallbackHook;
import com.dalmeto.webcontainer.windowhook.WindowCallbackWrapper;

import java.io.InputStream;
import java.lang.ref.WeakReference;

import static com.dalmeto.webcontainer.bridge.CallJSKt.buildEmptyFailedMessage;
import static com.dalmeto.webcontainer.bridge.CallJSKt.buildOnSuccessMessage;
import static com.dalmeto.webcontainer.bridge.CallJSKt.callJs;
import static com.dalmeto.webcontainer.bridge.CallJSKt.onNativeEvent;
import static com.dalmeto.webcontainer.utils.EncoderKt.encode;
import static com.dalmeto.webcontainer.utils.NetworkUtilsKt.getNetworkType;
import static com.dalmeto.webcontainer.utils.NetworkUtilsKt.isNetworkAvailable;
import static com.dalmeto.webcontainer.utils.UIUtilsKt.clearChildrenTags;
import static com.dalmeto.webcontainer.utils.UIUtilsKt.configNavIcons;
import static com.dalmeto.webcontainer.utils.UIUtilsKt.filterNavArray;
import static com.dalmeto.webcontainer.utils.UIUtilsKt.getScreenSize;
import static com.dalmeto.webcontainer.utils.UIUtilsKt.safeParseColor;
import static com.dalmeto.webcontainer.utils.WebViewUtilsKt.configWebView;

/**
 * A FrameLayout that inflates view_web into itself and serves as the IWebContainer for the bridge;
 * several methods post to the UI thread so that bridge calls from other threads can reach the
 * views.
 */
public class WebViewLayout extends FrameLayout implements IWebContainer {

    /**
     * Set by start before the enter animation; finishWithAnim reads it again so the exit slides
     * along the same axis the view entered on.
     */
    boolean openFromRight = false;
    private WebView webView;
    private View rootContainerView;
    String url = null;
    private View netErrorView;
    private View netErrorRefreshView;
    private TextView tvTitle;
    private ProgressBar progressBar;
    private LinearLayout leftNavContainer;
    private LinearLayout rightNavContainer;
    private View leftIcon;
    private View refreshIcon;
    private View rightIcon;
    private View navBar;

    /**
     * Guards finishWithAnim so repeated back presses or clicks start only one exit animation.
     */
    private boolean finishing = false;
    /**
     * When true, the back key is handed to the page as an onPageBack event instead of closing the
     * container; set through setDisablePageBack.
     */
    private boolean disableBackKey = false;
    /**
     * Set by hideStatusBar from the window's fullscreen bit before that bit is forced on;
     * onDetachedFromWindow calls showStatusBar only when this is true.
     */
    private boolean needResumeStatusBar ;
    /**
     * Last value of heightDifference computed by the keyboard listener, in px; used to tell a new
     * keyboard from a resize and to detect hiding.
     */
    private int keyboardHeight = 0;
    /**
     * Starts as the unknown type, so the first broadcast that maps to any other type produces an
     * onNetworkStatusChange event.
     */
    private int networkType = NetworkUtilsKt.getNET_TYPE_UNKNOWN();

    /**
     * Exit restores originOrientation only when this string is non-empty.
     */
    private String orientation;
    private int originOrientation;

    private OpenWebParams openWebParams;

    /**
     * Window callback hook installed by windowHook; finishWithAnim removes it from the Activity
     * window once the exit animation ends.
     */
    WebWindowCallbackHook hook;

    private ImageHandler imageHandler;

    /**
     * Builds the layout, attaches it to the decor view with full-size params, then adjusts
     * margins, picks the animation direction and hooks the window. addView must come before
     * getLayoutParams so the cast to FrameLayout params finds the params just set.
     */
    public static void start(Activity activity, String url, String extraParams) {
        Uri uri = Uri.parse(url);
        Window window = activity.getWindow();
        WebViewLayout webViewLayout = new WebViewLayout(activity, url,extraParams);
        ViewGroup container = (ViewGroup) window.getDecorView();
        ViewGroup content = activity.findViewById(android.R.id.content);
        String showStatusBar = uri.getQueryParameter("showStatusBar");
        container.addView(webViewLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        String openFrom = uri.getQueryParameter("openFrom");
        String showNavBarParam = uri.getQueryParameter("showNavigationBar");
        OpenWebParams openWebParams = new Gson().fromJson(extraParams, OpenWebParams.class);
        // URL "0" hides the nav bar outright; otherwise OpenWebParams decides. For example,
        // showNavigationBar absent and an OpenWebParams with isShowNavigationBar false gives
        // needHideNavBar true.
        boolean needHideNavBar = "0".equals(showNavBarParam);
        if(openWebParams != null && !needHideNavBar) {
            needHideNavBar = !openWebParams.isShowNavigationBar();
        }
        // Mirrors the nav-bar rule the other way: a URL value of "0" only turns the status bar off
        // when no OpenWebParams says otherwise. For example, showStatusBar=0 together with
        // OpenWebParams.isShowStatusBar true ends as true.
        boolean needShowStatueBar = !"0".equals(showStatusBar);
        if(openWebParams != null && !needShowStatueBar) {
            needShowStatueBar = openWebParams.isShowStatusBar();
        }

        // The top margin leaves room for the status bar only when both bars are shown. That same
        // height is passed to the touch and key dispatchers, and stays 0 otherwise.
        LayoutParams layoutParams = (LayoutParams) webViewLayout.getLayoutParams();
        int statusBarHeight = 0;
        if (!needHideNavBar && needShowStatueBar) {
            layoutParams.topMargin = UIUtilsKt.getStatusBarHeightPx();
            statusBarHeight = UIUtilsKt.getStatusBarHeightPx();
        }
        // Bottom margin always reserves the navigation bar height reported by
        // getNavigationBarHeight, whatever the other parameters say.
        layoutParams.bottomMargin = UIUtilsKt.getNavigationBarHeight(activity);
        webViewLayout.setLayoutParams(layoutParams);
        boolean openRight = false;
        if ("2".equals(openFrom)) {
            // push from right
            openRight = true;
        }
        // URL openFrom=2 wins; otherwise pushStyle "2" in the extra params also selects the slide
        // from the right.
        if(openWebParams != null && !openRight) {
            openRight = "2".equals(openWebParams.getPushStyle());
        }
        webViewLayout.openFromRight = openRight;
        // Starts the view one full screen away (height for vertical, width for horizontal) and
        // animates it to 0 over 500 ms; finishWithAnim runs the reverse.
        if(!openRight) {
            ObjectAnimator.ofFloat(webViewLayout, "translationY", UIUtilsKt.getScreenSize(activity)[1], 0).setDuration(500).start();
        }else {
            ObjectAnimator.ofFloat(webViewLayout, "translationX", UIUtilsKt.getScreenSize(activity)[0], 0).setDuration(500).start();
        }
        // Runs after addView, so the attach listener created here sees the view already attached
        // and applies the fullscreen window state at once.
        windowHook(window, webViewLayout, statusBarHeight);
    }

    private static boolean isPortrait(Activity activity) {
        return (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
    }

    /**
     * Wires the layout into the window: creates the attach listener and installs touch and key
     * dispatchers, both given the status bar height used for the top margin.
     */
    private static void windowHook(Window window, WebViewLayout webLayout, int statusBarHeight) {
        // The instance is not kept, because its constructor registers itself on the view as both
        // attach and insets listener, and those registrations hold it.
        new WebViewOnAttachStateChangeListener(window, webLayout);
        // The hook is obtained for this window and keeps the touch and key dispatchers for it;
        // removeHook in finishWithAnim takes it off again.
        WebWindowCallbackHook hook = WebWindowCallbackHook.getInstance(window);
        hook.setDispatchTouchEvent(new WebWindowCallbackDispatchTouchEvent(webLayout, statusBarHeight));
        hook.setDispatchKeyEvent(new WebWindowCallbackDispatchKeyEvent(webLayout, statusBarHeight));
        // Stored so the exit path can call removeHook on the same instance.
        webLayout.hook = hook;
    }

    /**
     * Saves the window and view state on attach, forces an immersive fullscreen window while the
     * web layout is shown, and puts the saved state back on detach. Weak references keep the
     * listener from holding the window or view alive.
     */
    private static class WebViewOnAttachStateChangeListener implements OnAttachStateChangeListener, OnApplyWindowInsetsListener, WindowCallbackWrapper.OnWindowFocusChanged {
        private final WeakReference<Window> windowRef;
        private final WeakReference<View> viewRef;
        private int flag;
        private boolean fitsSystemWindows;
        private int layoutInDisplayCutoutMode;
        private int systemUiVisibility;

        /**
         * If the view is already attached when constructed, onViewAttachedToWindow is called
         * directly, because the attach callback would not fire again for it.
         */
        public WebViewOnAttachStateChangeListener(Window window, View content) {
            this.windowRef = new WeakReference<>(window);
            this.viewRef = new WeakReference<>(content);
            content.setOnApplyWindowInsetsListener(this);
            content.addOnAttachStateChangeListener(this);
            if (content.isAttachedToWindow()) {
                onViewAttachedToWindow(content);
            }
        }

        /**
         * Values read here (fitsSystemWindows, window flags, cutout mode, system UI visibility)
         * are read before being changed, so detach can write the originals back.
         */
        @Override
        public void onViewAttachedToWindow(View v) {
            fitsSystemWindows = v.getFitsSystemWindows();
            // Turning off fitsSystemWindows keeps system-bar insets from being applied as padding,
            // so the layout's own margins set in start decide the spacing.
            v.setFitsSystemWindows(false);
            Window window = windowRef.get();
            if (window == null) return;
            WindowManager.LayoutParams attributes = window.getAttributes();
            flag = attributes.flags;
            // Cutout mode exists only from API 28; below that, the saved and restored value stays
            // 0 and is never written.
            if (Build.VERSION.SDK_INT >= 28) {
                layoutInDisplayCutoutMode = attributes.layoutInDisplayCutoutMode;
                attributes.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            }
            // FLAG_FULLSCREEN together with the system UI flags below hides both the status and
            // navigation bars; IMMERSIVE_STICKY lets a swipe show them briefly without clearing
            // the flags.
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            systemUiVisibility = window.getDecorView().getSystemUiVisibility();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }

        /**
         * Runs once: the listener unregisters itself first, then restores fitsSystemWindows and
         * removes the insets listener so the view goes back to its default inset handling.
         */
        @Override
        public void onViewDetachedFromWindow(View v) {
            v.removeOnAttachStateChangeListener(this);
            v.setFitsSystemWindows(fitsSystemWindows);
            v.setOnApplyWindowInsetsListener(null);
            Window window = windowRef.get();
            if (window == null) return;
            WindowManager.LayoutParams attributes = window.getAttributes();
            // The saved flags replace the current ones as a whole, and the cutout mode is restored
            // too; setAttributes applies both in one call.
            attributes.flags = flag;
            if (Build.VERSION.SDK_INT >= 28) {
                attributes.layoutInDisplayCutoutMode = layoutInDisplayCutoutMode;
            }
            window.setAttributes(attributes);
            window.getDecorView().setSystemUiVisibility(systemUiVisibility);
        }

        /**
         * As the installed listener, this replaces the view's own inset handling; returning the
         * insets unchanged means nothing is consumed or applied as padding here.
         */
        @Override
        public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
            return insets;
        }

        /**
         * Only a gain of focus matters. It reapplies the same immersive flag set used on attach,
         * so the bars are hidden again after focus comes back.
         */
        @Override
        public void onWindowFocusChanged(boolean hasFocus) {
            if (!hasFocus) return;
            Window window = windowRef.get();
            if (window == null) return;
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        }
    }

    /**
     * XML-inflated instances have no URL or extra params, so init's tryLoadUrl returns early and
     * openWebParams stays null.
     */
    public WebViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WebViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public WebViewLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    String extraParams;
    /**
     * The constructor used by start. Fields must be assigned before init, because init reads url
     * and openWebParams while configuring views and loading the page.
     */
    public  WebViewLayout(Context context, String url, String extraParams) {
        super(context);
        this.extraParams = extraParams;
        // Parsed separately from the copy in start; a null extraParams yields null here, and every
        // use of openWebParams checks for null.
        openWebParams = new Gson().fromJson(this.extraParams,OpenWebParams.class);
        this.url = url;
        init();
    }

    /**
     * Event name sent to the page when the back key is pressed while back handling is delegated to
     * the page.
     */
    public static final String JS_COMMAND_PAGE_BACK = "onPageBack";

    /**
     * Consumes every back-key event. When back is delegated, only ACTION_UP sends onPageBack, so
     * one press produces one event; otherwise both DOWN and UP call finishWithAnim, and the
     * finishing flag turns the second call into a no-op.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if(disableBackKey){
                //点击返回键，交给H5处理返回逻辑。
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    String jsParams = "";
                    callJs(webView,onNativeEvent(JS_COMMAND_PAGE_BACK,jsParams),null);
                }
                // ACTION_DOWN is consumed too, so the Activity never sees a back press while
                // delegation is on.
                return  true;
            }
            finishWithAnim();
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Holds the pending file-chooser session between onShowFileChooser and the matching result in
     * onAcceptActivityResult.
     */
    private FileChooseManager fileChooseManager = new FileChooseManager();


    /**
     * Results with this code or REQUEST_SELECT_FILE are passed on to fileChooseManager.
     */
    private static final int REQUEST_CODE = 999;

    private static final int REQUEST_SELECT_FILE = 960;

    /**
     * Results with this code and RESULT_OK are read as image URIs, encoded to base64 and sent
     * through imageHandler.
     */
    private static final int WEIXIN_REQUEST_CODE = 950;

    /**
     * Teardown undoes init and the route settings in turn: receiver, keyboard listener, container
     * holder, status bar, keep-screen-on; then it tells the game side and destroys the WebView
     * last, after everything that might still call into it is gone.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pairs with registerReceiver in listenNetworkState, which runs on every init, so the
        // receiver is always registered here.
        getContext().unregisterReceiver(networkReceiver);
        Context ctx = getContext();
        // keyboardListener is only set when the context is an Activity, which matches this check.
        if (keyboardListener != null && ctx instanceof Activity) {
            ((Activity) ctx).getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
        }
        // Clears the weak holder set at the end of init so dependents stop finding this container.
        WebDepend.INSTANCE.setContainerHolder(null);
        if(needResumeStatusBar){
            showStatusBar();
        }
        // Clears FLAG_KEEP_SCREEN_ON under the same stayAwake condition that made
        // configViewWithRouteParams add it.
        if(openWebParams!=null && openWebParams.isStayAwake()){
            Context c = getContext();
            if (c instanceof Activity){
                ((Activity)c).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
        }
        ISendToGame sendToGame = WebDepend.INSTANCE.getSendToGame();
        if(sendToGame!=null){
            sendToGame.send("papersdk://view/webview/closed","");
        }
        // removeAllViews before destroy detaches any child views the WebView holds.
        if(webView!=null){
            webView.removeAllViews();
            webView.destroy();
        }
    }

    /**
     * Slides the view out over 500 ms along the entry axis, to the full screen width or height,
     * then detaches it and removes the window hook. Nav item tags are cleared first, and the
     * finishing flag makes later calls return at once.
     */
    private void finishWithAnim() {
        if (finishing) return;
        clearChildrenTags(leftNavContainer);
        clearChildrenTags(rightNavContainer);
        finishing = true;
        float width = getScreenSize(getContext())[0];
        float height = getScreenSize(getContext())[1];
        ObjectAnimator animator;
        // Both animations start at 0, so a view still mid-entry jumps to its resting place before
        // leaving.
        if(!openFromRight){
            animator = ObjectAnimator.ofFloat(this, "translationY", 0, height).setDuration(500);
        }else {
            animator = ObjectAnimator.ofFloat(this, "translationX", 0, width).setDuration(500);
        }
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Detach triggers onDetachedFromWindow and the attach listener's restore, so
                // window flags and resources are released only after the animation finishes.
                WebWindowCallbackHook.detachFromParent(WebViewLayout.this);
                Context c = getContext();
                if (c instanceof Activity) {
                    hook.removeHook(((Activity) c).getWindow());
                    // Orientation is restored only when an orientation string was set; otherwise
                    // the Activity keeps whatever orientation it now has.
                    if (!TextUtils.isEmpty(orientation)) {
                        ((Activity) c).setRequestedOrientation(originOrientation);
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * Order matters: the layout must be inflated before initViews looks up children, and initViews
     * configures the WebView before initData loads the URL.
     */
    private void init() {
        inflate(getContext(), R.layout.view_web, this);
        initViews();
        initData();
        listenKeyboard();
        listenNetworkState();
        // Published as a weak reference so this layout can still be collected;
        // onDetachedFromWindow sets it back to null.
        WebDepend.INSTANCE.setContainerHolder(new WeakReference<WebViewLayout>(this));
    }

    /**
     * Maps connectivity changes to the library's network constants and sends onNetworkStatusChange
     * only when the mapped value differs from the last one. For example, with the stored value
     * unknown and getNetworkType returning 1, the WIFI constant is stored and one event is sent; a
     * second Wi-Fi broadcast sends nothing.
     */
    private void listenNetworkState() {
        networkReceiver = new NetworkConnectionBroadcast(info -> {
            // The -2 start value is always overwritten by one of the two branches below.
            int type = -2;
            if(isNetworkAvailable(getContext())) {
                type = getNetworkType(getContext());
                // getNetworkType results 0 and 1 map to the mobile and Wi-Fi constants; any other
                // result maps to unknown.
                if(type==0){
                    type = NetworkUtilsKt.getNET_TYPE_MOBILE();
                }else if(type==1){
                    type = NetworkUtilsKt.getNET_TYPE_WIFI();
                }else {
                    type = NetworkUtilsKt.getNET_TYPE_UNKNOWN();
                }
            } else {
                type = NetworkUtilsKt.getNET_TYPE_UNREACHABLE();
            }
            if(this.networkType != type) {
                this.networkType = type;
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("network",networkType);
                String params = new Gson().toJson(jsonObject);
                callJs(webView,onNativeEvent("onNetworkStatusChange",params),null);
            }
        });
        // Registered on the context, not the view, so it must be unregistered in
        // onDetachedFromWindow.
        getContext().registerReceiver(networkReceiver,new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
    }

    private BroadcastReceiver networkReceiver;

    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;

    /**
     * Infers the soft keyboard from how much the decor view's visible frame shrinks. It is
     * attached only when the context is an Activity, because it needs the window's decor view.
     */
    private void listenKeyboard() {
        Context c = getContext();
        if (!(c instanceof Activity)) return;
        Activity activity = (Activity) c;
        // Runs on every global layout pass of the decor view, so it must cheaply tell whether the
        // keyboard state actually changed.
        keyboardListener = () -> {
            Rect r = new Rect();
            View decorView = activity.getWindow().getDecorView();
            decorView.getWindowVisibleDisplayFrame(r);
            // Despite the name, this is the visible frame height, not the keyboard height.
            int newKeyBoardHeight = r.bottom - r.top;
            int parentHeight = decorView.getHeight();
            // Keyboard size is decor height minus visible height minus the status bar. For
            // example, decor 2000 px, visible frame 1200 px and status bar 80 px give 720 px.
            int heightDifference = parentHeight - newKeyBoardHeight - UIUtilsKt.getStatusBarHeightPx();
            // Anything over 15% of the decor height counts as a keyboard; with decor 2000 px the
            // limit is 300 px, so 720 px counts and 200 px does not.
            if (heightDifference > 0.15 * parentHeight) {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("height", String.valueOf(UIUtilsKt.pxToDp(heightDifference,getContext())));
                String params = new Gson().toJson(jsonObject);
                // A keyboard already above the limit with a different height sends
                // onKeyboardHeightChange; otherwise, including a repeat of the same height,
                // onKeyboardWillShow is sent. The height goes out as a dp string.
                if(this.keyboardHeight > parentHeight*0.15 && this.keyboardHeight != heightDifference){
                    callJs(webView, onNativeEvent("onKeyboardHeightChange", params), null);
                }else {
                    callJs(webView, onNativeEvent("onKeyboardWillShow", params), null);
                }
            } else {
                // onKeyboardWillHide is sent only when the previous value was above the limit, so
                // small layout changes without a keyboard send nothing.
                if(this.keyboardHeight >  parentHeight*0.15  && this.keyboardHeight != heightDifference) {
                    callJs(webView, onNativeEvent("onKeyboardWillHide", ""), null);
                }
            }
            // Saved even when no event was sent, so the next layout pass compares against the
            // latest measure.
            this.keyboardHeight = heightDifference;
        };
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
    }

    /**
     * Looks up the inflated children and wires the exit and refresh buttons. Route params are
     * applied before URL params, so URL colors and visibility are set last; either source can hide
     * the nav bar, and neither shows it again.
     */
    private void initViews() {
        webView = findViewById(R.id.web_view);
        rootContainerView = findViewById(R.id.web_root);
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
        // The exit button starts the slide-out and then reports NavExit; callJs still reaches the
        // page because removal waits for the animation to end.
        rightIcon.setOnClickListener(v -> {
            finishWithAnim();
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("key","NavExit");
            String params = new Gson().toJson(jsonObject);
            callJs(webView,  onNativeEvent("onNavBarClick", params), null);
        });
        // Must run before configViewWithUrlParams, which sets the WebView background when bgColor
        // is given.
        initWebView();
        netErrorRefreshView.setOnClickListener(v -> {
            refresh();
        });
        configViewWithRouteParams();
        configViewWithUrlParams();
        // Created after the WebView is found; it receives the base64 image messages built in
        // onAcceptActivityResult.
        imageHandler = new ImageHandler(webView);
    }

    /**
     * Applies the three OpenWebParams switches; with no extra params nothing changes and the
     * layout's defaults stay.
     */
    private void configViewWithRouteParams() {
        if(openWebParams!=null){
            // Only hides; a shown nav bar is left as the layout set it.
            if(!openWebParams.isShowNavigationBar()){
                navBar.setVisibility(GONE);
            }
            if(!openWebParams.isShowStatusBar()){
                hideStatusBar();
            }
            if(openWebParams.isStayAwake()){
                Context c = getContext();
                if (c instanceof Activity){
                    ((Activity)c).getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
            }
        }
    }

    @Override
    public void hide() {
        rootContainerView.setVisibility(GONE);
    }

    @Override
    public void show() {
        rootContainerView.setVisibility(VISIBLE);
    }

    /**
     * Reads display options from the URL query string; nothing is changed when the URL is empty.
     */
    private void configViewWithUrlParams() {
        if (TextUtils.isEmpty(url)) return;
        Uri uri = Uri.parse(url);
        String showNavBarParam = uri.getQueryParameter("showNavigationBar");
        if ("0".equals(showNavBarParam)) {
            navBar.setVisibility(GONE);
        }
        String navTitleColorParam = uri.getQueryParameter("navTitleColor");
        if (!TextUtils.isEmpty(navTitleColorParam)) {
            tvTitle.setTextColor(safeParseColor(navTitleColorParam));
        }
        String navBgColorParam = uri.getQueryParameter("navBgColor");
        if (!TextUtils.isEmpty(navBgColorParam)) {
            navBar.setBackgroundColor(safeParseColor(navBgColorParam));
        }else {
            // Without navBgColor the nav bar always gets a white background, which getNavBarConfig
            // can later report.
            navBar.setBackgroundColor(safeParseColor("#ffffff"));
        }
        String showProgressParam = uri.getQueryParameter("showProgress");
        // The progress bar is shown only for showProgress=1; onProgressChanged updates it only
        // while it is visible.
        if ("1".equals(showProgressParam)) {
            progressBar.setVisibility(VISIBLE);
        }
        String progressColorParam = uri.getQueryParameter("progressColor");
        if (!TextUtils.isEmpty(progressColorParam)) {
            // The tint is applied only when the drawable is a LayerDrawable, and only to its
            // android.R.id.progress layer, leaving the track layer as it was.
            Drawable progressDrawable = progressBar.getProgressDrawable();
            if (progressDrawable instanceof LayerDrawable) {
                LayerDrawable layerDrawable = (LayerDrawable) progressDrawable;
                Drawable progressLayer = layerDrawable.findDrawableByLayerId(android.R.id.progress);
                // SRC_IN replaces the layer's color with the given one while keeping the layer's
                // shape and alpha.
                progressLayer.setColorFilter(new PorterDuffColorFilter(safeParseColor(progressColorParam), PorterDuff.Mode.SRC_IN));
                progressBar.setProgressDrawable(layerDrawable);
            }
        }
        String showStatusBarParam = uri.getQueryParameter("showStatusBar");
        if ("0".equals(showStatusBarParam)) {
            hideStatusBar();
        }
        String bgColorParam = uri.getQueryParameter("bgColor");
        // A page background color goes on the root view, and the WebView is made transparent so
        // that color shows through. The nav bar gets a new background here only when no navBgColor
        // was given.
        if (!TextUtils.isEmpty(bgColorParam)) {
            rootContainerView.setBackgroundColor(safeParseColor(bgColorParam));
            if(TextUtils.isEmpty(navBgColorParam)){
                navBar.setBackgroundColor(safeParseColor("00000000"));
            }
            webView.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Forces the Activity window into fullscreen and lays out into the display cutout on API 28
     * and above. needResumeStatusBar is computed before the flag is set, so it reflects the state
     * that existed before this call.
     */
    private void hideStatusBar() {
        Context c = getContext();
        if (!(c instanceof Activity)) return;
        int currentFlag = ((Activity) c).getWindow().getAttributes().flags;
        needResumeStatusBar = ((currentFlag & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 1024);
        Window window = ((Activity) c).getWindow();
        if (window == null) {
            return;
        }
        // Only FLAG_FULLSCREEN is changed; other window flags stay as they were.
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setSystemUiVisibility(0x00000004 | 0x00000100 | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The cutout mode exists only from Android P, so older versions keep their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }
        window.setAttributes(lp);

    }
    /**
     * Clears FLAG_FULLSCREEN and sets only LAYOUT_STABLE, which replaces any other system UI flags
     * set by hideStatusBar.
     */
    private void showStatusBar() {
        Context c = getContext();
        if (!(c instanceof Activity)) return;
        ((Activity) c).getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ((Activity) c).getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    private void initData() {
        tryLoadUrl(url);
    }

    /**
     * The page is loaded only when isHttps accepts the URL; otherwise a toast is shown and the
     * container slides out at once, and an empty URL loads nothing.
     */
    private void tryLoadUrl(String url) {
        //安全策略:只允许https
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (WebViewUtilsKt.isHttps(url)) {
            webView.loadUrl(url);
        }else {
            Toast.makeText(getContext(), getContext().getString(R.string.lib_web_httpurl), Toast.LENGTH_SHORT).show();
            finishWithAnim();
        }
    }

    /**
     * Configures the WebView through configWebView with callbacks for load errors and page finish,
     * installs the JS bridge, and adds a chrome client for progress, file choosing and video
     * posters.
     */
    private void initWebView() {
        configWebView(webView, new ConfigCallback() {
            @Override
            public void onError() {
                netErrorView.setVisibility(VISIBLE);
            }

            // Runs after every finished page, so the title follows navigation, and the click
            // listeners are set again each time. Default icons reappear only when the page has not
            // filled the matching nav container.
            @Override
            public void onPageFinished() {
                String title = webView.getTitle();
                tvTitle.setText(title);
                // The refresh icon shares the right side with custom right options; it is shown
                // only when the right container has no children.
                if (rightNavContainer.getChildCount() <= 0) {
                    refreshIcon.setVisibility(VISIBLE);
                }
                refreshIcon.setOnClickListener(v -> {
                    refresh();
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("key","NavRefresh");
                    String params = new Gson().toJson(jsonObject);
                    callJs(webView, onNativeEvent("onNavBarClick", params), null);
                });
                if (leftNavContainer.getChildCount() <= 0) {
                    leftIcon.setVisibility(VISIBLE);
                }
                // Back moves through WebView history first and closes the container only when
                // there is none; NavBack is reported in both cases.
                leftIcon.setOnClickListener(v -> {
                    if(webView.canGoBack()){
                        webView.goBack();
                    }else {
                        finishWithAnim();
                    }
                    JsonObject jsonObject = new JsonObject();
                    jsonObject.addProperty("key","NavBack");
                    String params = new Gson().toJson(jsonObject);
                    callJs(webView, onNativeEvent("onNavBarClick", params), null);
                });
            }
        });
        // Pages reach this container's IWebContainer methods through the object exposed as
        // androidBridge.
        webView.addJavascriptInterface(new WebViewJsBridge(this, webView), "androidBridge");
        webView.setWebChromeClient(new WebChromeClient() {

            // Progress only moves the bar while it is visible. At 100 or more the bar is hidden
            // and is not shown again by this code, so later loads show no progress.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                if (progressBar.getVisibility() == VISIBLE) {
                    progressBar.setProgress(newProgress);
                }
                // This check comes after the update, so the bar reaches 100 before it is hidden.
                if (newProgress >= 100) {
                    progressBar.setVisibility(GONE);
                }
            }

            // Only the first accept type decides. A non-empty type opens a fileChooseManager
            // session, and the result comes back through onAcceptActivityResult; an empty type
            // falls back to the WebView default.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                String mediaType = fileChooserParams.getAcceptTypes()[0];
                if(!TextUtils.isEmpty(mediaType)) {
                    fileChooseManager.openSession(mediaType);
                    return fileChooseManager.chooseFile(webView, fileChooserParams, filePathCallback);
                }
                return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
            }

            // A 1x1 bitmap replaces the WebView's default poster shown before a video plays.
            @Override
            public Bitmap getDefaultVideoPoster() {
                return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            }
        });
    }

    /**
     * Posted so bridge calls from other threads touch views on the UI thread; the nav containers
     * are emptied before the exit animation starts.
     */
    @Override
    public void close() {
        post(() -> {
            leftNavContainer.removeAllViews();
            rightNavContainer.removeAllViews();
            finishWithAnim();
        });
    }

    /**
     * Returns 1 for portrait and 2 otherwise, as computed by isScreenPortraitFromRotation; 0 when
     * the context is not an Activity.
     */
    @Override
    public int getOrientation() {
        Context c = getContext();
        if(c instanceof Activity){
            boolean portrait = UIUtilsKt.isScreenPortraitFromRotation((Activity) c);
            return portrait?1:2;
        }
        return 0;
    }

    @Override
    public void setOrientation(int orientation) {
    }

    /**
     * Converts the status bar's pixel height to dp and truncates it to int.
     */
    @Override
    public int getStatusBarHeight() {
        return (int) UIUtilsKt.pxToDp(UIUtilsKt.getStatusBarHeightPx(),getContext());
    }

    @Override
    public int getNavBarHeight() {
        return 45;
    }

    @Override
    public String getExtraParams() {
        return extraParams;
    }

    @Override
    public void showNavBar(boolean show)
    {
        post(() -> {
            if(show) {
                navBar.setVisibility(VISIBLE);
            }else {
                navBar.setVisibility(GONE);
            }
        });
    }

    @Override
    public void setNavBar(String title, String color, String bgColor)
    {
        post(() -> {
            if(!TextUtils.isEmpty(title)) {
                tvTitle.setText(title);
            }
            if(!TextUtils.isEmpty(color)){
                tvTitle.setTextColor(safeParseColor(color));
            }
            if(!TextUtils.isEmpty(bgColor)){
                navBar.setBackgroundColor(safeParseColor(bgColor));
            }
        });
    }

    /**
     * Reports the current title, title color and nav bar color as hex strings. Alpha is masked
     * off, so 0xFF336699 becomes "#336699"; bgColor is included only when the background is a
     * plain ColorDrawable.
     */
    @Override
    public JsonObject getNavBarConfig() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("title",(String) tvTitle.getText());
        int textColor = tvTitle.getCurrentTextColor();
        // Masking with 0xFFFFFF keeps RGB only, so the 6-digit format always fits.
        String strColor = String.format("#%06X", 0xFFFFFF & textColor);
        jsonObject.addProperty("titleColor",strColor);
        Drawable background = navBar.getBackground();

        if (background instanceof ColorDrawable) {
            int navBgInt = ((ColorDrawable) background).getColor();
            String bgColor = String.format("#%06X", 0xFFFFFF & navBgInt);
            jsonObject.addProperty("bgColor",bgColor);
        }
        return  jsonObject;
    }

    @Override
    public void setCanPullDown(boolean flag)
    {
    }

    /**
     * Read by dispatchKeyEvent at each back key, so the change applies to the next press.
     */
    @Override
    public void setDisablePageBack(boolean flag)
    {
        disableBackKey = flag;
    }

    /**
     * Posted to the UI thread. An empty filtered array changes nothing; otherwise the default back
     * and refresh icons are hidden and configNavIcons fills the left container.
     */
    @Override
    public void setLeftNavOption(JsonArray jsonArray)
    {
        post(() -> {
            JsonArray items = filterNavArray(jsonArray);
            if(!items.isEmpty()) {
                leftIcon.setVisibility(GONE);
                refreshIcon.setVisibility(GONE);
                configNavIcons(leftNavContainer, jsonArray, webView,true);
            }
        });
    }

    /**
     * Same as the left side, but it hides only the exit icon and builds into the right container
     * with false as the last argument.
     */
    @Override
    public void setRightNavOption(JsonArray jsonArray)
    {
        post(() -> {
            JsonArray items = filterNavArray(jsonArray);
            if(!items.isEmpty()) {
                rightIcon.setVisibility(GONE);
                configNavIcons(rightNavContainer, jsonArray, webView,false);
            }
        });
    }

    /**
     * Does nothing when no IShareUtil is registered. Otherwise both outcomes are reported back to
     * the page under the same handleId.
     */
    @Override
    public void share(String handleId, String shareInfo){
        IShareUtil shareUtil = WebDepend.INSTANCE.getShareUtil();
        if(shareUtil != null){
            // Gson serializes the String as a JSON string literal, so {"a":1} is passed on as
            // "{\"a\":1}".
            shareUtil.share(handleId, new Gson().toJson(shareInfo), new IShareCallback() {
                @Override
                public void onSuccess(String result) {
                    callJs(webView,buildOnSuccessMessage(result,handleId),null);
                }

                @Override
                public void onFailed() {
                    callJs(webView,buildEmptyFailedMessage(handleId,null),null);
                }
            });
        }
    }

    /**
     * Same as getExtraParams, except null becomes an empty string.
     */
    @Override
    public String getLaunchExtraParams() {
        if(extraParams!=null){
            return extraParams;
        }
        return "";
    }

    /**
     * Delivers a message from the game side to the page as a gameActivity event, after passing it
     * through encode.
     */
    @Override
    public void sendToWeb(String msg){
        callJs(webView,onNativeEvent("gameActivity", encode(msg)),null);
    }

    /**
     * Same back rule as the nav back icon, but it sends no NavBack event.
     */
    @Override
    public void back() {
        if(webView.canGoBack()){
            webView.goBack();
        }else {
            finishWithAnim();
        }
    }

    /**
     * Hides the error view and resets progress before reloading; it does not make a hidden
     * progress bar visible again.
     */
    @Override
    public void refresh() {
        netErrorView.setVisibility(GONE);
        progressBar.setProgress(0);
        webView.reload();
    }

    /**
     * Routes Activity results by request code, and only when the context is an Activity. Image
     * picks are handled here, while the two file-chooser codes are passed on to fileChooseManager.
     */
    @Override
    public void onAcceptActivityResult(int requestCode, int resultCode, Intent data) {
        Context c = getContext();
        if(c instanceof Activity){
            // Image picks are handled only on RESULT_OK; other result codes for this request are
            // ignored.
            if(requestCode == WEIXIN_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
                String dataStr = data.getDataString();
                Uri[] uris = null;
                ClipData clipData = data.getClipData();
                // Multiple selections come through ClipData; the single data URI is used only when
                // ClipData gives no URIs.
                if (null != clipData) {
                    uris = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        Uri uri = item.getUri();
                        uris[i] = uri;
                    }
                }
                if ((uris==null || uris.length==0) && !TextUtils.isEmpty(dataStr)) {
                    uris = new Uri[]{Uri.parse(dataStr)};
                }

                // Work starts only when there is a URI and a media handler id to answer; only the
                // first URI is read.
                if (uris!= null && uris.length >0 && !TextUtils.isEmpty(MediaResourceHandler.Companion.getMediaHandlerId())) {
                    Uri[] finalUris = uris;
                    Uri[] finalUris1 = uris;
                    // Stream reading and base64 compression run on a new thread to stay off the UI
                    // thread; results return through imageHandler or webView.post.
                    Thread t = new Thread(() -> {
                        try (InputStream ins = c.getContentResolver().openInputStream(finalUris[0])){
                            if(ins != null){
                                // The Message carries a Pair of the URI string and its base64 text
                                // under what 2333, for imageHandler to deliver.
                                String base64 = EncoderKt.base64Compress(ins);
                                Message msg = new Message();
                                msg.what = 2333;
                                msg.obj = new Pair<>(finalUris1[0].toString(),base64);
                                imageHandler.sendMessage(msg);
                                ins.close();

                            }

                        }catch (Exception e){
                            // Any failure, including a null stream from an exception, reports an
                            // empty failure to the page under the current media handler id, posted
                            // so callJs runs on the WebView's thread.
                            e.printStackTrace();
                            String failedHandleId = MediaResourceHandler.Companion.getMediaHandlerId();
                            webView.post(() -> callJs(webView, buildEmptyFailedMessage(failedHandleId, null), null));
                        }
                    });
                    t.start();
                }
            }else if(requestCode == REQUEST_SELECT_FILE || requestCode == REQUEST_CODE){
                fileChooseManager.onActivityResult(requestCode,resultCode,data);
            }
        }
    }

}
