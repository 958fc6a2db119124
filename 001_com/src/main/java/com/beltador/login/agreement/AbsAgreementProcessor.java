/*
 * Base for agreement processors bound to a login dialog: it keeps the dialog, its context and the
 * UI config, stores the protocol-checked flag, and forwards checked-state changes to an optional
 * listener. Subclasses fill in process() and setChecked(), and find their views through the
 * dialog.
 */
package com.beltador.login.agreement;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.beltador.login.GlobalLoginSDK;
import com.beltador.login.config.UiConfig;
import com.beltador.login.util.ResourceHelper;

public abstract class AbsAgreementProcessor implements IAgreementProcessor {
    protected Context mContext;
    protected Dialog mDialog;
    /**
     * Captured once when the instance is created and not re-read afterwards.
     */
    protected UiConfig mUIConfig = GlobalLoginSDK.getUiConfig();

    protected OnCheckedChangeListener mOnCheckedChangeListener;

    protected OnCheckedChangeListener mSubscriptionChangedListener;

    /**
     * Written both by checkedChange and by setProtocolsChecked, and read back by
     * isProtocolsChecked.
     */
    protected boolean mProtocolsChecked;

    protected AbsAgreementProcessor(Dialog dialog) {
        this.mDialog = dialog;
        this.mContext = dialog.getContext();
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.mOnCheckedChangeListener = listener;
    }

    /**
     * Records the new state; the listener is told only once one has been set.
     */
    protected void checkedChange(boolean checked) {
        mProtocolsChecked = checked;
        if (mOnCheckedChangeListener != null) {
            this.mOnCheckedChangeListener.onCheckedChange(checked);
        }
    }

    @Override
    public void process() {
    }

    @Override
    public void setChecked(boolean checked) {
    }

    @Override
    public void setSubscriptionChangedListener(OnCheckedChangeListener listener) {
        this.mSubscriptionChangedListener = listener;
    }

    @Override
    public boolean isProtocolsChecked() {
        return mProtocolsChecked;
    }

    /**
     * Stores the flag, then calls the overridable setChecked, which does nothing here, so a
     * subclass syncs its own state through it; the checked-change listener is not notified on this
     * path.
     */
    @Override
    public void setProtocolsChecked(boolean checked) {
        mProtocolsChecked = checked;
        setChecked(checked);
    }

    @Override
    public boolean isSubscriptionChecked() {
        return false;
    }

    /**
     * Turns the name into an id through ResourceHelper, using the dialog's context, before the
     * lookup.
     */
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
