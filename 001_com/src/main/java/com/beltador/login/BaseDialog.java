/*
 * A base login dialog. It applies a shared UiConfig's background and icons to whichever standard
 * views a layout has, and reports page views, closes and agreement checkbox changes to
 * LoginStatistics. Subclasses supply views through initView, styling through setButtonBg and may
 * replace createAgreementProcessor. onCreate calls these in a fixed order. Cancelling also sends a
 * cancel BaseResult through LoginOvCompat. show() stamps the time that getStayTime measures from.
 */
package com.beltador.login;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.beltador.gamelib.model.bean.result.BaseResult;
import com.beltador.login.agreement.DefaultAgreementProcessor;
import com.beltador.login.agreement.IAgreementProcessor;
import com.beltador.login.agreement.OnCheckedChangeListener;
import com.beltador.login.config.UiConfig;
import com.beltador.login.tlog.LoginStatistics;
import com.beltador.login.tlog.PageInfo;
import com.beltador.login.util.GlobalUtilKt;
import com.beltador.login.util.ResourceHelper;
import com.beltador.login.xsdk.LoginOvCompat;
import com.dalmeto.sdk.log.XLog;
import com.dalmeto.sdk.util.Toasts;
import com.dalmeto.sdk.util.dialog.XDialogKt;

import kotlin.Lazy;
import kotlin.LazyKt;

public class BaseDialog extends Dialog {
    /**
     * Read once, when the dialog is constructed, so later changes to the global config do not
     * reach an existing dialog.
     */
    protected final UiConfig config = GlobalLoginSDK.getUiConfig();
    /**
     * The annotation is read from the runtime subclass, not BaseDialog, and only on first use; an
     * unannotated subclass yields null, which getPageName turns into an empty name.
     */
    private final Lazy<PageInfo> pageInfoLazy = LazyKt.lazy(() -> {
        return getClass().getAnnotation(PageInfo.class);
    });
    protected Context mContext;
    protected IAgreementProcessor mAgreementProcessor;
    private GlobalLoadingDialog mLoadingDialog;
    protected long mCreateTime;

    public BaseDialog(Context context) {
        super(GlobalUtilKt.uiAdapt(context), R.style.GlobalCustomDialog);
        XDialogKt.defaultSetting(this);
        mContext = getContext();
        // Back press cancels and so fires the listener below, but a touch outside the dialog does
        // nothing.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        this.setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                LoginOvCompat.callback("papersdk://api/account/youth/login",new BaseResult(-2,"cancel"));
                LoginStatistics.reportClick(getPageName(),"close");
            }
        });
        // Built from the constructor argument, not from the adapted context that the dialog itself
        // uses.
        mLoadingDialog = new GlobalLoadingDialog(context);
        XLog.e("orientation=" + getContext().getResources().getConfiguration().orientation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs first so the views that setConfig and setButtonBg look up already exist.
        initView();
        setConfig();
        setButtonBg();
        // setButtonBg has already run once above, while mAgreementProcessor was still null, so an
        // override must handle a null processor on that first call.
        mAgreementProcessor = createAgreementProcessor();
        mAgreementProcessor.process();
        mAgreementProcessor.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChange(boolean isChecked) {
                LoginStatistics.reportClick(getPageName(),"check_agree","extra", LoginStatistics.jsonString("agree_type",isChecked ? "1":"0"));
                // Each checkbox change calls setButtonBg again, letting subclasses restyle buttons
                // from the new agreement state.
                setButtonBg();
            }
        });
        mAgreementProcessor.setSubscriptionChangedListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChange(boolean isChecked) {
                LoginStatistics.reportClick(getPageName(),"subscribeButton","extra",isChecked ? "1":"0");
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        LoginStatistics.reportPage(getPageName());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Re-applied on every focus gain, such as returning from another window, not just once
            // at construction.
            XDialogKt.defaultSetting(this, false);
        }
    }

    public String getPageName() {
        PageInfo pageInfo = pageInfoLazy.getValue();

        return pageInfo == null ? "" : pageInfo.name();
    }

    protected IAgreementProcessor createAgreementProcessor() {
        return new DefaultAgreementProcessor(this);
    }

    public void initView() {

    }

    public void setButtonBg() {

    }

    protected void toast(String str) {
        Toasts.toast(getContext(), ResourceHelper.getString(mContext, str));
    }

    protected void showLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.show();
        }
    }

    protected void dismissLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }

    @Override
    public void show() {
        // Stamped before showing and reset on every show, so stay time counts only from the latest
        // show.
        mCreateTime = System.currentTimeMillis();
        super.show();
        XDialogKt.contentCenter(this, false);
    }

    protected long getStayTime() {
        // Truncated to whole seconds, for example 2500 ms since show gives 2; before any show
        // mCreateTime is 0, so the result is seconds since the epoch.
        return (System.currentTimeMillis() - mCreateTime) / 1000;
    }

    /**
     * Every view is optional, and a layout lacking an id simply skips that setting.
     */
    protected void setConfig() {
        View layout = findViewById(R.id.base_cons);
        if (layout != null) {
            layout.setBackground(config.getBackground());
        }
        ImageView lLogoIV = findViewById(R.id.logo_large_iv);
        if (lLogoIV != null) {
            lLogoIV.setImageDrawable(config.getLargeLogoIcon());
        }
        ImageView returnIV = findViewById(R.id.return_iv);
        if (returnIV != null) {
            returnIV.setImageDrawable(config.getBackIcon());
        }
        ImageView closeIV = findViewById(R.id.close_iv);
        if (closeIV != null) {
            closeIV.setImageDrawable(config.getExitIcon());
        }
    }
}
