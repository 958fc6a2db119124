/*
 * Runs the email-based password reset screen: the user enters an email, requests a verification
 * code, types a new password twice and submits. sendCode asks the user service for a code and, on
 * success, starts a one-second Handler countdown that keeps the send button disabled. reset
 * submits email, password and code and, on success, replaces this dialog with GlobalPaperDialog.
 * Text-change listeners on all four fields drive setButtonBg, losing focus re-runs checkPwd, and
 * the submit button runs the check methods in order, stopping at the first failure. The close and
 * return buttons leave the flow, either by reporting a cancel result or by reopening
 * GlobalPaperDialog with the typed email.
 */
package com.beltador.login;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.beltador.compat.SdkVersion;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.Plugin.PCAnalyse;
import com.beltador.gamelib.model.bean.AuthLoginResult;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.beltador.gamelib.utils.Results;
import com.beltador.gamelib.utils.ToastUtils;
import com.beltador.login.tlog.LoginStatistics;
import com.beltador.login.tlog.PageInfo;
import com.beltador.login.util.GlobalUtilKt;
import com.beltador.login.util.MatchUtils;
import com.beltador.login.util.ResourceHelper;
import com.beltador.login.xsdk.LoginOvCompat;
import com.dalmeto.bfflogin.api.ICallback;
import com.dalmeto.bfflogin.api.IUserService;
import com.dalmeto.bfflogin.api.LoginServiceManager;
import com.dalmeto.bfflogin.api.bean.SendCodeResult;
import com.dalmeto.sdk.risk.ErrorCode;
import com.dalmeto.sdk.util.widget.XEditLayout;

import kotlin.Unit;

@PageInfo(name = "paper_changepwdpage")
public class GlobalResetDialog extends BaseDialog {

    /**
     * Seconds left in the resend countdown. startCount lowers it once per tick and sets it back to
     * 60 when it reaches zero, so the next successful send starts a fresh countdown.
     */
    private int mCount = 60;
    private TextView mSendTV;
    private XEditLayout emailET, codeET, pwdET, confirmET;
    /**
     * Email handed in through setAccount. onAttachedToWindow copies it into emailET, and it stays
     * null when setAccount is never called.
     */
    private CharSequence account;
    private TextView mLogin;
    private final Handler mHandler = new Handler();
    private Runnable mCountRunnable;

    public GlobalResetDialog(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        super.initView();
        setContentView(ResourceHelper.getLayout(mContext, "pc_global_reset_pwd"));
        // Submit button: setButtonBg toggles its activated state and show() applies its colors.
        mLogin = findViewById(R.id.register_and_login);
        findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports a cancel result with code -2 on the login route before dismissing, so
                // whoever waits on that route gets an answer.
                LoginOvCompat.callback("papersdk://api/account/youth/login", new BaseResult(-2, "cancel"));
                // Router analytics are sent only when SdkVersion.gt passes for the given version
                // string.
                if (SdkVersion.gt("1.8.9")) {
                    PCAnalyse.getInstance().routerReport("Login", "fail", "cancel", 0, 0);
                }
                LoginStatistics.reportClick(getPageName(), "close");
                toast("pc_global_login_cancel");
                dismiss();
            }
        });
        findViewById(R.id.return_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the typed email back to GlobalPaperDialog so the user does not retype it,
                // then closes this dialog.
                new GlobalPaperDialog(mContext).setAccount(emailET.getText()).show();
                dismiss();
                LoginStatistics.reportClick(getPageName(), "return_lastpage");
            }
        });
        emailET = findViewById(ResourceHelper.getId(mContext, "email_et"));
        pwdET = findViewById(ResourceHelper.getId(mContext, "pwd_et"));
        codeET = findViewById(ResourceHelper.getId(mContext, "code_et"));
        confirmET = findViewById(ResourceHelper.getId(mContext, "pwd_confirm_et"));
        mSendTV = (TextView) findViewById(ResourceHelper.getId(mContext, "code_tv"));

        mSendTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The send button checks only the email, in the same order as checkEmail, so a
                // code can be requested before the password fields are filled.
                String email = emailET.getText().toString();
                if (TextUtils.isEmpty(email)) {
                    toast("pc_global_login_email_empty");
                    return;
                }
                if (!MatchUtils.isEmail(email)) {
                    toast("pc_global_login_email_error");
                    return;
                }
                LoginStatistics.reportClick(getPageName(), "send_code");
                sendCode();
            }
        });

        // Every field refreshes the submit button's look on each edit. Leaving any of them,
        // including the email and code fields, re-validates the password, which can raise a
        // password toast while other fields are still being filled.
        XEditLayout[] views = new XEditLayout[]{emailET, pwdET, codeET, confirmET};

        int length = views.length;
        for (int i = 0; i < length; i++) {
            XEditLayout item = views[i];
            item.onTextChanged(editable -> {
                setButtonBg();
                return Unit.INSTANCE;
            });
            item.onFocusChanged(focus -> {
                if (!focus) {
                    checkPwd();
                }
                return Unit.INSTANCE;
            });
        }

        findViewById(ResourceHelper.getId(mContext, "register_and_login"))
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The click is reported before validation, so it is logged even when a
                        // check below rejects the input.
                        String emailInfo = LoginStatistics.jsonString("account", emailET.getText(),
                                "code", codeET.getText());
                        LoginStatistics.reportClick(getPageName(), "confirm_change",
                                "emailInfo", emailInfo);
                        // The checks follow the screen order and stop at the first failure, so
                        // only one toast shows per tap; reset runs only when all four pass.
                        if (!checkEmail())
                            return;
                        if (!checkCode())
                            return;
                        if (!checkPwd())
                            return;
                        if (!checkConfirm())
                            return;
                        reset();
                    }
                });
    }

    /**
     * Reads the email again from the field rather than taking it as a parameter; the click handler
     * has already validated it. On code 0 the button is disabled before startCount so it cannot be
     * tapped again, and mockCaptcha receives codeET with the result. On failure the send label is
     * restored and the service's code and info become a toast.
     */
    private void sendCode() {
        String email = emailET.getText().toString();
        IUserService service = LoginServiceManager.getUserService();
        service.sendCode(email, "password",
                new ICallback<com.dalmeto.bfflogin.api.bean.BaseResult<SendCodeResult>>() {
            @Override
            public void callback(com.dalmeto.bfflogin.api.bean.BaseResult<SendCodeResult> result) {
                if (result.getCode() == 0) {
                    mSendTV.setEnabled(false);
                    GlobalUtilKt.mockCaptcha(codeET, result);
                    startCount();
                } else {
                    PGLog.d("send failed: " + result.getCode() + " " + result.getInfo());
                    mSendTV.setText(ResourceHelper.getString(mContext, "pc_global_login_send_code"));
                    GlobalUtilKt.responseToast(mContext, result.getCode(), result.getInfo());
                }
            }
        });
    }

    @Override
    public void setButtonBg() {
        super.setButtonBg();
        boolean enable = !TextUtils.isEmpty(emailET.getText().toString())
                && !TextUtils.isEmpty(pwdET.getText().toString())
                && !TextUtils.isEmpty(codeET.getText().toString())
                && !TextUtils.isEmpty(confirmET.getText().toString());
        mLogin.setActivated(enable);
    }


    /**
     * Runs a Runnable that reposts itself on mHandler. Trace: with mCount at 60, the first
     * run shows 60 plus the sending suffix and leaves 59. After the run that shows 1, mCount is 0,
     * so about a second later the next run restores the send label, re-enables the button and sets
     * mCount back to 60.
     */
    private void startCount() {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (mCount > 0) {
                    String sending = mCount + mContext.getString(ResourceHelper.getString(mContext, "pc_global_login_sending_code"));
                    mSendTV.setText(sending);
                    mCount--;
                    mSendTV.setEnabled(false);
                    // Posts this same Runnable again one second later; the chain ends through
                    // the else branch or when the dialog is detached.
                    mHandler.postDelayed(this, 1000);
                } else {
                    mSendTV.setText(mContext.getString(ResourceHelper.getString(mContext, "pc_global_login_send_code")));
                    mSendTV.setEnabled(true);
                    mCount = 60; //Reset count
                }
            }
        };
        mCountRunnable = runnable;
        mHandler.post(runnable);
    }

    private boolean checkEmail() {
        String email = emailET.getText().toString();
        if (TextUtils.isEmpty(email)) {
            toast("pc_global_login_email_empty");
            return false;
        }
        if (!MatchUtils.isEmail(email)) {
            toast("pc_global_login_email_error");
            return false;
        }
        return true;
    }

    private boolean checkCode() {
        String code = codeET.getText().toString();
        if (TextUtils.isEmpty(code)) {
            toast("pc_global_login_code_empty");
            return false;
        }
        return true;
    }

    /**
     * Checks run from broad to specific: empty, then length, then form, then content, each with
     * its own toast. The rules themselves are in MatchUtils. Also runs when any field loses focus.
     */
    private boolean checkPwd() {
        String pwd = pwdET.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            toast("pc_global_login_pwd_empty");
            return false;
        }
        if (!MatchUtils.pwdSizeLegal(pwd)) {
            toast("pc_global_login_pwd_error");
            return false;
        }
        if (!MatchUtils.pwdLegal(pwd)) {
            toast("pc_global_login_pwd_form_error_new");
            return false;
        }
        if (!MatchUtils.pwdContentLegal(pwd)) {
            toast("pc_global_login_pwd_contains_error");
            return false;
        }
        return true;
    }

    /**
     * After checking that the confirmation is not empty, compares it to the password with an
     * exact, case-sensitive equals.
     */
    private boolean checkConfirm() {
        String pwd = pwdET.getText().toString();
        String confirm = confirmET.getText().toString();
        if (TextUtils.isEmpty(confirm)) {
            toast("pc_global_login_confirm_empty");
            return false;
        }
        if (!confirm.equals(pwd)) {
            toast("pc_global_login_confirm_diff");
            return false;
        }
        return true;
    }

    private void reset() {
        // The loading indicator is shown before the request and hidden first thing in the
        // callback, whatever the outcome.
        showLoading();
        IUserService service = LoginServiceManager.getUserService();
        service.resetPassword(emailET.getText().toString(),
                pwdET.getText().toString(), codeET.getText().toString(),
                new ICallback<com.dalmeto.bfflogin.api.bean.BaseResult<Void>>() {
                    @Override
                    public void callback(com.dalmeto.bfflogin.api.bean.BaseResult<Void> result) {
                        dismissLoading();
                        if (result.getCode() == 0) {
                            gotoLoginPage();
                        } else {
                            PGLog.d("reset password failed: " + result.getCode() + " " + result.getInfo());
                            int code = result.getCode();
                            // A CHECK_CANCEL result returns silently. Codes -13 and -12 map to the
                            // timeout and network-error message keys, and any other code shows the
                            // server's info text in a centered toast.
                            if (ErrorCode.CHECK_CANCEL.getValue() == code) {
                                return;
                            }
                            switch (code) {
                                case -13:
                                    toast("pc_global_network_timeout");
                                    break;
                                case -12:
                                    toast("pc_global_network_error");
                                    break;
                                default:
                                    ToastUtils.dzCenterToast(mContext, result.getInfo());
                                    break;
                            }
                        }
                    }
                });
    }

    @Override
    public void show() {
        // Colors and drawables come from the shared config after super.show(), so mSendTV and
        // mLogin must already be found by then.
        super.show();
        mSendTV.setTextColor(config.getButtonColor());
        mSendTV.setBackground(config.getSendCodeDrawable());
        mLogin.setBackground(config.getButtonBackground());
        mLogin.setTextColor(config.getLoginButtonColor());
    }

    private void gotoLoginPage() {
        // After a successful reset the user lands on GlobalPaperDialog without a prefilled
        // account, unlike the return button, which passes the email along.
        new GlobalPaperDialog(mContext).show();
        dismiss();
    }

    /**
     * Maps a login outcome to a router report: "success", the ret code as text on a failed result,
     * or "fail" with the exception message. Returns early when both arguments are null or the
     * SdkVersion check fails, and any exception while reporting is only logged.
     */
    private void reportLoginEvent(AuthLoginResult authLoginResult, Throwable t) {
        if (authLoginResult == null && t == null) {
            return;
        }
        if (!SdkVersion.gt("1.8.9")) {
            return;
        }
        try {
            String result, log;
            if (authLoginResult != null) {
                if (Results.isSuccess(authLoginResult)) {
                    result = "success";
                } else {
                    result = String.valueOf(authLoginResult.getRet());
                }
                log = authLoginResult.getMsg();
            } else {
                result = "fail";
                log = t.getMessage();
            }
            PCAnalyse.getInstance().routerReport("Login", result, log, 2, 2);
        } catch (Exception e) {
            PGLog.e(e.toString());
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Prefills the email only when both the field and an account exist, so setAccount must be
        // called before the dialog is attached to take effect.
        if (emailET != null && account != null) {
            emailET.setText(account);
        }
        if (mCountRunnable != null && !mSendTV.isEnabled()) {
            mHandler.post(mCountRunnable);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacks(mCountRunnable);
    }

    /**
     * Returns this so it can be chained with show(), as the return button does with
     * GlobalPaperDialog.
     */
    public GlobalResetDialog setAccount(CharSequence account) {
        this.account = account;
        return this;
    }
}
