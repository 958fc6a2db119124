/*
 * Asks a just-logged-in user whether to receive email and reports each way out through one
 * callback; setParams must run before show so the handlers see the login result and callback.
 * Agree sends choice 2 and closes at once. Deny sends choice 1 and opens a SubscriptionDenyDialog,
 * leaving this dialog open until that dialog's confirm button closes it. Back or outside cancel
 * runs the callback without sending a choice, and since dismiss does not trigger the cancel
 * listener the callback fires once per path.
 */
package com.beltador.login.subscription;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.beltador.login.BaseDialog;
import com.beltador.login.R;
import com.beltador.login.tlog.LoginStatistics;
import com.beltador.login.tlog.PageInfo;
import com.beltador.login.util.ResourceHelper;
import com.dalmeto.bfflogin.api.IUserService;
import com.dalmeto.bfflogin.api.LoginServiceManager;
import com.dalmeto.bfflogin.api.bean.LoginResult;

@PageInfo(name = "subscriptionPage")
public class SubscriptionAskDialog extends BaseDialog {

    private TextView mTvEmail;
    private TextView mTvAgree;
    private TextView mTvDeny;

    private LoginResult mLoginResult;
    private ISubscriptionCallback mCallback;

    public interface ISubscriptionCallback {
        void callback();
    }

    public SubscriptionAskDialog(Context context) {
        super(context);
    }

    /**
     * Returns this so it can be chained before show; the callback is read on every exit and the
     * login result whenever a choice is sent.
     */
    public SubscriptionAskDialog setParams(LoginResult loginResult, ISubscriptionCallback callback) {
        mLoginResult = loginResult;
        mCallback = callback;
        return this;
    }

    @Override
    public void initView() {
        setContentView(R.layout.pppc_subscription_ask_dialog);

        // -1 is MATCH_PARENT for both width and height, so the dialog window fills the screen.
        getWindow().setLayout(-1, -1);

        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (null != mCallback) {
                    mCallback.callback();
                }
            }
        });

        mTvEmail = findViewById(ResourceHelper.getId(mContext, "pc_subscription_email"));
        mTvAgree = findViewById(ResourceHelper.getId(mContext, "pc_subscription_agree"));
        mTvDeny = findViewById(ResourceHelper.getId(mContext, "pc_subscription_deny"));

        // Leaves the layout's default text when there is no login result or its email is empty.
        if (null != mLoginResult && !TextUtils.isEmpty(mLoginResult.getEmail())) {
            mTvEmail.setText(mLoginResult.getEmail());
        }

        findViewById(ResourceHelper.getId(mContext, "pc_subscription_agree")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subscribe(2);
                LoginStatistics.reportClick(getPageName(), "agreeButton");
                dismiss();
                if (null != mCallback) {
                    mCallback.callback();
                }
            }
        });

        findViewById(ResourceHelper.getId(mContext, "pc_subscription_deny")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The deny choice is sent before the confirmation appears, so it is recorded even
                // though the user still has to press confirm.
                subscribe(1);
                LoginStatistics.reportClick(getPageName(), "unagreeButton");
                SubscriptionDenyDialog denyDialog = new SubscriptionDenyDialog(getContext());
                denyDialog.setOnOkListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismiss();
                        if (null != mCallback) {
                            mCallback.callback();
                        }
                    }
                });
                denyDialog.show();
            }
        });
    }

    /**
     * Sends the choice with the account nid and token, passing null where a result listener could
     * go, then marks the nid in SubscriptionPref whatever the choice, so both agree and deny mark
     * the account as asked.
     */
    private void subscribe(int subscription) {
        IUserService service = LoginServiceManager.getUserService();
        service.subscribeByEmail(mLoginResult.getNid(), mLoginResult.getToken(), subscription, null);
        SubscriptionPref.add(mLoginResult.getNid());
    }

    @Override
    public void show() {
        super.show();
        // Colors come from config on each show: agree takes the login-button background and text
        // color, while deny only takes the button text color.
        mTvAgree.setBackground(config.getButtonBackground());
        mTvAgree.setTextColor(config.getLoginButtonColor());

        mTvDeny.setTextColor(config.getButtonColor());
    }
}
