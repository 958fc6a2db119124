/*
 * Shows a short welcome banner at the top center of the screen that greets the signed-in account
 * and closes itself two seconds after show().
 */
package com.beltador.login;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltador.login.config.UiConfig;
import com.beltador.login.util.AccountUtilKt;
import com.beltador.login.util.IconUtilKt;
import com.dalmeto.sdk.util.Windows;
import com.dalmeto.sdk.util.dialog.XDialog;
import com.dalmeto.sdk.util.i18n.I18n;
import com.dalmeto.sdk.util.ui.UiAdapt;

public class GlobalWelcomeDialog extends XDialog {

    private final UiConfig config = GlobalLoginSDK.getUiConfig();
    private TextView mAccountTV;
    private ImageView mAccountType;

    public GlobalWelcomeDialog(Context context) {
        // The context is wrapped with the locale and UI adaptation before the dialog is built, so
        // the strings below come from that localized context.
        super(UiAdapt.adapt(I18n.createLocaleContext(context)), R.style.GlobalTransparentDialog);
        setWindowGravity(Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The window neither takes focus nor receives touches, so input passes to whatever is
        // underneath. Together with setCancelable(false), this leaves the timed dismiss as the
        // only way shown here to close it.
        Windows.addFlag(getWindow(), WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        setContentView(R.layout.pc_global_tip);
        setCancelable(false);
        findViewById(R.id.base_cons).setBackground(config.getLoginTipBackground());
        mAccountTV = findViewById(R.id.login_account_tv);
        mAccountType = findViewById(R.id.account_type_iv);
    }

    /**
     * With a non-empty extraInfo the text becomes the masked account, a comma and the welcome
     * string; otherwise only the welcome string shows. The icon is set from type in both cases.
     */
    public GlobalWelcomeDialog setAccount(String extraInfo, int type) {
        String displayText = getContext().getString(R.string.pc_global_login_welcome);
        if (!TextUtils.isEmpty(extraInfo)) {
            displayText = AccountUtilKt.dimAccount(extraInfo, type, false)
                    + getContext().getString(R.string.pc_global_login_comma)
                    + getContext().getString(R.string.pc_global_login_welcome);
        }
        IconUtilKt.setAccountIcon(mAccountType, type);
        mAccountTV.setText(displayText);
        return this;
    }

    @Override
    public void show() {
        super.show();
        // Dismissal is scheduled from show(), so each call posts its own two-second timer.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 2000);
    }
}
