/*
 * Base dialog for pay screens: wraps the given context in a DesignContext scaled to DeviceUtil's
 * adapt width, applies the GlobalCustomDialog style, and owns a loading dialog that subclasses
 * show and hide. Subclasses override initView to build their views and onCancelPressed to react to
 * cancel. initView runs inside this constructor, before any subclass field initializers or
 * constructor body have run.
 */
package com.dalmeto.pcsdktp.pay;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.beltador.compat.SdkVersion;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.utils.LanguageUtils;
import com.beltador.gamelib.utils.ToastUtils;
import com.beltador.login.GlobalLoadingDialog;
import com.beltador.login.R;
import com.dalmeto.pcsdktp.utils.DeviceUtil;
import com.dalmeto.sdk.util.ui.DesignContext;
import com.dalmeto.sdk.util.ui.WidthAdapter;

public class PayBaseDialog extends Dialog {

    protected Context mContext;
    private GlobalLoadingDialog mLoadingDialog;

    public PayBaseDialog(Context context) {
        super(new DesignContext(context, new WidthAdapter(DeviceUtil.getAdaptWidth())), R.style.GlobalCustomDialog);
        // From SDK 1.8.8 on, the language setting is reapplied to the current activity before the
        // dialog is set up.
        if(SdkVersion.ge("1.8.8")) LanguageUtils.setLanguage(DALREMEX.getInstance().getActivity(),false);
        mContext = context;
        // Back cancels the dialog and reaches onCancelPressed through the listener below, while
        // touches outside do not dismiss it.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                onCancelPressed(dialog);
            }
        });
        // Created before initView so that subclasses may call showLoading from inside initView.
        mLoadingDialog = new GlobalLoadingDialog(context);
        initView();
    }

    protected void initView(){

    }

    protected void onCancelPressed(DialogInterface dialog) {

    }

    protected void toast(String msg) {
        if(SdkVersion.ge("1.8.8")) LanguageUtils.setLanguage(DALREMEX.getInstance().getActivity(),false);
        ToastUtils.dzCenterToast(mContext,   msg);
    }

    protected void showLoading() {
        if(mLoadingDialog != null) {
            mLoadingDialog.show();
        }
    }

    protected void dismissLoading() {
        if (mLoadingDialog != null) {
            mLoadingDialog.dismiss();
        }
    }
}
