/*
 * Confirmation shown after the user declines email, whose only way out is its confirm button;
 * pressing it closes this dialog and then forwards to the listener set by setOnOkListener.
 */
package com.beltador.login.subscription;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.beltador.login.GlobalLoginSDK;
import com.beltador.login.R;
import com.beltador.login.config.UiConfig;
import com.beltador.login.util.GlobalUtilKt;
import com.beltador.login.util.ResourceHelper;
import com.dalmeto.sdk.util.dialog.XDialogKt;

public class SubscriptionDenyDialog extends Dialog {

    private TextView mTvOk;

    private View.OnClickListener mOkListener;

    public SubscriptionDenyDialog(Context context) {
        super(GlobalUtilKt.uiAdapt(context), R.style.GlobalCustomDialog);
        XDialogKt.defaultSetting(this);

        // Back and outside touches cannot close it, so the ok listener is the sole exit path.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        setContentView(R.layout.pppc_subscription_deny_dialog);

        mTvOk = findViewById(ResourceHelper.getId(getContext(), "pppc_confirm"));

        findViewById(ResourceHelper.getId(getContext(), "pppc_confirm")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (null != mOkListener) {
                    // The listener gets null rather than the clicked view, so it must not use its
                    // argument.
                    mOkListener.onClick(null);
                }
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // The button styling is read from the global UI config each time the dialog is shown.
        UiConfig config = GlobalLoginSDK.getUiConfig();
        mTvOk.setBackground(config.getButtonBackground());
        mTvOk.setTextColor(config.getLoginButtonColor());
    }

    public SubscriptionDenyDialog setOnOkListener(View.OnClickListener listener) {
        mOkListener = listener;
        return this;
    }
}
