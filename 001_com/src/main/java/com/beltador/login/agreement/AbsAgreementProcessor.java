package com.beltador.login.agreement;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.beltador.login.GlobalLoginSDK;
import com.beltador.login.config.UiConfig;
import com.beltador.login.util.ResourceHelper;

/**
 * This is the base for processors that drive agreement views inside a dialog. Every lookup goes
 * through mDialog.
 */
public abstract class AbsAgreementProcessor implements IAgreementProcessor {
    protected Context mContext;
    protected Dialog mDialog;
    /**
     * The config is read once, when each instance is created.
     */
    protected UiConfig mUIConfig = GlobalLoginSDK.getUiConfig();

    protected OnCheckedChangeListener mOnCheckedChangeListener;

    protected AbsAgreementProcessor(Dialog dialog) {
        this.mDialog = dialog;
        this.mContext = dialog.getContext();
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.mOnCheckedChangeListener = listener;
    }

    /**
     * This is a no-op until a listener has been set.
     */
    protected void checkedChange(boolean checked) {
        if (mOnCheckedChangeListener != null) {
            this.mOnCheckedChangeListener.onCheckedChange(checked);
        }
    }

    protected <T extends View> T findViewById(String idStr) {
        return mDialog.findViewById(ResourceHelper.getId(mDialog.getContext(), idStr));
    }

    protected <T extends View> T findViewById(int id) {
        return mDialog.findViewById(id);
    }

    protected Resources getResource() {
        return mDialog.getContext().getResources();
    }
}
