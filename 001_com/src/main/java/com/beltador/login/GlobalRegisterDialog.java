/*
 * Runs an email registration dialog that collects an email, a password, a verification code and a
 * password confirmation, checks them, and registers the account through the user service. Asking
 * for a code and registering both pass through onAgreeProtocol first, and it may show a privacy
 * confirmation dialog. A successful code request disables the send button and starts a 60-second
 * countdown that runs on Handler posts and shares mCount. A successful registration stores the
 * subscription choice, hands the result to LoginHelper.loginSuccess, logs an event and dismisses
 * the dialog. initView must run before any other method because it assigns the field views.
 */
package com.beltador.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.beltador.compat.SdkVersion;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.Plugin.PCAnalyse;
import com.beltador.gamelib.model.bean.result.BaseResult;
import com.beltador.gamelib.utils.ToastUtils;
import com.beltador.login.agreement.DefaultAgreementProcessor;
import com.beltador.login.agreement.IAgreementProcessor;
import com.beltador.login.agreement.KoreaAgreementProcessor;
import com.beltador.login.subscription.SubscriptionPref;
import com.beltador.login.tlog.LoginStatistics;
import com.beltador.login.tlog.PageInfo;
import com.beltador.login.util.DeviceUtil;
import com.beltador.login.util.GlobalUtilKt;
import com.beltador.login.util.LoginHelper;
import com.beltador.login.util.MatchUtils;
import com.beltador.login.util.ResourceHelper;
import com.beltador.login.xsdk.LoginOvCompat;
import com.dalmeto.bfflogin.api.ICallback;
import com.dalmeto.bfflogin.api.IUserService;
import com.dalmeto.bfflogin.api.LoginServiceManager;
import com.dalmeto.bfflogin.api.bean.LoginResult;
import com.dalmeto.bfflogin.api.bean.SendCodeResult;
import com.dalmeto.common.api.ICommonService;
import com.dalmeto.compat.tlog.TLogCompat;
import com.dalmeto.compat.tlog.TLogConfig;
import com.dalmeto.login.common.LoginBridge;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.risk.ErrorCode;
import com.dalmeto.sdk.util.Windows;
import com.dalmeto.sdk.util.widget.XEditLayout;

import java.util.Arrays;
import java.util.Locale;

import kotlin.Unit;

@PageInfo(name = "paper_registerpage")
public class GlobalRegisterDialog extends BaseDialog {
    /**
     * Email to prefill, set through setAccount or restored from saved state; initView copies it
     * into emailET only when it is non-null.
     */
    private CharSequence account;
    private XEditLayout emailET, pwdET, codeET, confirmET;
    private TextView mSendTV;
    /**
     * Seconds left on the send-code countdown; one tick runs per second, and the value goes back
     * to 60 once it reaches 0.
     */
    private int mCount = 60;
    private final Handler mHandler = new Handler();
    private Runnable mCountRunnable;

    public GlobalRegisterDialog(Context context) {
        super(context);
    }

    @Override
    protected IAgreementProcessor createAgreementProcessor() {
        // Only the Korea processor receives the current orientation.
        return isKorea() ? new KoreaAgreementProcessor(this, isPortrait()) : new DefaultAgreementProcessor(this);
    }

    /**
     * Returns true on the first of three checks that passes: the SDK region is in KO_REGION, the
     * cached IP location's country code is "KR" ignoring case, or the system locale's language is
     * "ko". If the service or its cached location is null, the IP check is skipped.
     */
    private boolean isKorea() {
        String region = DALREMEX.getInstance().getRegion();
        if (Arrays.asList(Constants.KO_REGION).contains(region)) {
            return true;
        }
        ICommonService commonService = XServiceManager.getServiceOrNull(ICommonService.class);
        if (commonService != null && commonService.getCachedIPLocation() != null) {
            if ("KR".equalsIgnoreCase(commonService.getCachedIPLocation().getCountryIsoCode())) {
                return true;
            }
        }

        Locale locale = DeviceUtil.getSystemLocale();
        return locale != null && "ko".equals(locale.getLanguage());
    }

    @Override
    public void initView() {
        super.initView();

        setContentView(R.layout.pc_global_register);

        findViewById(R.id.close_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends a -2 "cancel" result to the youth login route before the dialog closes.
                LoginOvCompat.callback("papersdk://api/account/youth/login", new BaseResult(-2, "cancel"));
                // The router report only goes out when SdkVersion.gt("1.8.9") returns true.
                if (SdkVersion.gt("1.8.9")) {
                    PCAnalyse.getInstance().routerReport("Login", "fail", "cancel", 0, 0);
                }

                LoginStatistics.reportClick(getPageName(), "close");
                toast("pc_global_login_cancel");

                dismiss();
            }
        });
        findViewById(ResourceHelper.getId(mContext, "return_iv")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back to GlobalPaperDialog and carries the email typed so far into it.
                new GlobalPaperDialog(mContext).setAccount(emailET.getText()).show();
                dismiss();
                LoginStatistics.reportClick(getPageName(), "return_lastpage");
            }
        });

        emailET = findViewById(ResourceHelper.getId(mContext, "email_et"));
        pwdET = findViewById(ResourceHelper.getId(mContext, "pwd_et"));
        codeET = findViewById(ResourceHelper.getId(mContext, "code_et"));
        confirmET = findViewById(ResourceHelper.getId(mContext, "pwd_confirm_et"));
        mSendTV = findViewById(ResourceHelper.getId(mContext, "code_tv"));
        mSendTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String email = emailET.getText().toString();
                if (TextUtils.isEmpty(email)) {
                    toast("pc_global_login_email_empty");
                } else if (!MatchUtils.isEmail(email)) {
                    toast("pc_global_login_email_error");
                } else {
                    // The send_code click is only reported once the agreement is accepted, because
                    // the report sits inside the agree action.
                    onAgreeProtocol(() -> {
                        LoginStatistics.reportClick(getPageName(), "send_code");
                        sendCode();
                    }, () -> toast("pc_global_please_agree_protocol"));
                }
            }
        });

        // Each change to any of the four fields re-checks whether the register button is enabled.
        // Losing focus on any field, including email or code, runs checkPwd, so a password toast
        // can appear when the user leaves a different field.
        for (XEditLayout editLayout : new XEditLayout[]{emailET, pwdET, codeET, confirmET}) {
            editLayout.onTextChanged(t -> {
                setButtonBg();
                return Unit.INSTANCE;
            });
            editLayout.onFocusChanged(hasFocus -> {
                if (!hasFocus) {
                    checkPwd();
                }
                return Unit.INSTANCE;
            });
        }

        findViewById(ResourceHelper.getId(mContext, "register_and_login")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account and the code are logged before validation, so clicks with bad input
                // are still reported.
                String info=LoginStatistics.jsonString("account", emailET.getText(), "code", codeET.getText());
                LoginStatistics.reportClick(getPageName(), "paper_register_login", "emailInfo",info);

                // The && chain stops at the first failing check, so only that check's toast is
                // shown. Refusing the agreement does nothing here.
                if (checkEmail() && checkCode() && checkPwd() && checkConfirm()) {
                    onAgreeProtocol(() -> register(), () -> {
                    });
                }
            }
        });

        mSendTV.setTextColor(config.getButtonColor());
        mSendTV.setBackground(config.getSendCodeDrawable());
        findViewById(ResourceHelper.getId(mContext, "register_and_login")).setBackground(config.getButtonBackground());
        ((TextView) findViewById(ResourceHelper.getId(mContext, "register_and_login"))).setTextColor(config.getLoginButtonColor());

        // The prefill runs after the views are looked up, so a value given to setAccount before
        // show() is applied.
        if (emailET != null && account != null) {
            emailET.setText(account);
        }
    }

    private void sendCode() {
        String email = emailET.getText().toString();

        IUserService userService = LoginServiceManager.getUserService();
        // Asks for a "register" code. On success the button is disabled until the countdown ends
        // and codeET goes to mockCaptcha along with the result. On failure the server's message is
        // shown unless the user cancelled the check, and the button label is reset but the button
        // stays enabled.
        userService.sendCode(email, "register", new ICallback<com.dalmeto.bfflogin.api.bean.BaseResult<SendCodeResult>>() {
            @Override
            public void callback(com.dalmeto.bfflogin.api.bean.BaseResult<SendCodeResult> result) {
                if (result.getCode() == 0) {
                    mSendTV.setEnabled(false);
                    GlobalUtilKt.mockCaptcha(codeET, result);
                    startCount();
                } else {
                    if (ErrorCode.CHECK_CANCEL.getValue() != result.getCode()) {
                        ToastUtils.dzCenterToast(mContext, result.getInfo());
                    }
                    mSendTV.setText(ResourceHelper.getString(mContext, "pc_global_login_send_code"));
                }
            }
        });
    }

    @Override
    public void setButtonBg() {
        // Only checks that all four fields are non-empty; format checks happen when the button is
        // clicked.
        super.setButtonBg();
        ((TextView) findViewById(ResourceHelper.getId(mContext, "register_and_login"))).setEnabled(!TextUtils.isEmpty(emailET.getText().toString()) &&
                !TextUtils.isEmpty(pwdET.getText().toString()) &&
                !TextUtils.isEmpty(codeET.getText().toString()) &&
                !TextUtils.isEmpty(confirmET.getText().toString()));
    }

    /**
     * The first tick runs at once through post, and each later tick posts itself again after 1000
     * ms. At 0 the tick restores the button's colour, label and enabled state and resets mCount
     * for the next request.
     */
    private void startCount() {
        mCountRunnable = new Runnable() {
            @Override
            public void run() {
                if (mCount > 0) {
                    // The remaining seconds go in front of the sending text, so the first tick
                    // shows 60 followed by the resource string.
                    String time = mCount + mContext.getString(ResourceHelper.getString(mContext, "pc_global_login_sending_code"));
                    mSendTV.setText(time);
                    mCount--;
                    mHandler.postDelayed(this, 1000L);
                } else {
                    mSendTV.setTextColor(config.getButtonColor());
                    mSendTV.setText(mContext.getString(ResourceHelper.getString(mContext, "pc_global_login_send_code")));
                    mSendTV.setEnabled(true);
                    mCount = 60;
                }
            }
        };
        mHandler.post(mCountRunnable);
    }

    private boolean checkEmail() {
        String email = emailET.getText().toString();
        if (TextUtils.isEmpty(email)) {
            toast("pc_global_login_email_empty");
            return false;
        } else if (!MatchUtils.isEmail(email)) {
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
     * Checks run in order: empty, length, format, content. Only the first one that fails shows a
     * toast and returns false.
     */
    private boolean checkPwd() {
        String pwd = pwdET.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            toast("pc_global_login_pwd_empty");
            return false;
        } else if (!MatchUtils.pwdSizeLegal(pwd)) {
            toast("pc_global_login_pwd_error");
            return false;
        } else if (!MatchUtils.pwdLegal(pwd)) {
            toast("pc_global_login_pwd_form_error_new");
            return false;
        } else if (!MatchUtils.pwdContentLegal(pwd)) {
            toast("pc_global_login_pwd_contains_error");
            return false;
        }
        return true;
    }

    private boolean checkConfirm() {
        String pwd = pwdET.getText().toString();
        String confirm = confirmET.getText().toString();
        if (TextUtils.isEmpty(confirm)) {
            toast("pc_global_login_confirm_empty");
            return false;
        } else if (!confirm.equals(pwd)) {
            toast("pc_global_login_confirm_diff");
            return false;
        }

        return true;
    }

    /**
     * The loading indicator is dismissed at the start of the callback whether the result succeeds
     * or fails. The subscription argument is 2 when the subscription box is checked and 1 when it
     * is not.
     */
    private void register() {
        showLoading();
        IUserService userService = LoginServiceManager.getUserService();
        userService.registerByEmail(emailET.getText().toString(), pwdET.getText().toString(), codeET.getText().toString(), DALREMEX.getInstance().getAssembledRegion(), LoginBridge.getDevicePush(), mAgreementProcessor.isSubscriptionChecked() ? 2 : 1, new ICallback<com.dalmeto.bfflogin.api.bean.BaseResult<LoginResult>>() {
            @Override
            public void callback(com.dalmeto.bfflogin.api.bean.BaseResult<LoginResult> result) {
                dismissLoading();
                // Success needs both a code of 0 and non-null data; a 0 code with no data takes
                // the failure branch.
                if (result.getCode() == 0 && result.getData() != null) {
                    LoginResult loginResult = result.getData();
                    // Attaches a JSON extra holding the email as userName to the result before it
                    // is passed to loginSuccess.
                    JSONObject jo = new JSONObject();
                    jo.put("userName", emailET.getText().toString());
                    loginResult.setExtra(jo.toJSONString());
                    // Records the new account's nid in SubscriptionPref before login completes.
                    SubscriptionPref.add(loginResult.getNid());
                    LoginHelper.loginSuccess(mContext, loginResult);

                    TLogCompat.newBuilder("SDKRouterEvent")
                            .setParameter("eventValue7", "Regitser")
                            .setParameter("eventResult", "success")
                            .setParameter("eventValue1", 2)
                            .setParameter("eventValue2", 2)
                            .setParameter("openId", String.valueOf(result.getData().getNid()))
                            .cache(true)
                            .setCacheType(TLogConfig.TLogType_SdkRouterEvent)
                            .create()
                            .reportTLog();
                    dismiss();
                } else {
                    PGLog.d("register failed: " + result.getCode() + " " + result.getInfo());
                    if (ErrorCode.CHECK_CANCEL.getValue() != result.getCode()) {
                        // Codes -13 and -12 map to local network messages and 1007 to "email
                        // exists"; any other code shows the server's info text. A cancelled check
                        // shows no toast and sends no report.
                        switch (result.getCode()) {
                            case -13:
                                toast("pc_global_network_timeout");
                                break;
                            case -12:
                                toast("pc_global_network_error");
                                break;
                            case 1007:
                                toast("pc_global_login_email_exist");
                                break;
                            default:
                                ToastUtils.dzCenterToast(mContext, result.getInfo());
                                break;
                        }
                        if (SdkVersion.gt("1.8.9")) {
                            PCAnalyse.getInstance().routerReport("Regitser", "fail", String.valueOf(result.getCode()), 2, 2);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mCountRunnable != null && !mSendTV.isEnabled()) {
            mHandler.post(mCountRunnable);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacks(mCountRunnable);
    }

    private boolean isPortrait() {
        return Windows.isPortrait(getWindow());
    }

    public GlobalRegisterDialog setAccount(CharSequence account) {
        this.account = account;
        return this;
    }

    @Override
    public Bundle onSaveInstanceState() {
        Bundle bundle = super.onSaveInstanceState();
        // Saves the current email text under "account" so the account field can be rebuilt after
        // recreation.
        bundle.putString("account", emailET.getText().toString());
        return bundle;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // account is set before the superclass restore runs, so the value is in place for anything
        // that restore triggers.
        account = savedInstanceState.getString("account", null);
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Runs onAgree straight away once the protocols are marked checked. Otherwise it shows a
     * privacy confirmation dialog, which in Korea adds an over-14 notice.
     */
    private void onAgreeProtocol(final Runnable onAgree, final Runnable onDeny) {
        if (!mAgreementProcessor.isProtocolsChecked()) {
            LoginPrivacyConfirmDialog loginPrivacyConfirmDialog = new LoginPrivacyConfirmDialog(mContext);
            if (isKorea()) {
                loginPrivacyConfirmDialog.appendContentSuffix(mContext.getString(R.string.pc_over_14_year_old));
            }
            // Agreeing marks the protocols as checked, so later send or register clicks skip this
            // dialog. It then runs the pending action and reports agree_type 1.
            loginPrivacyConfirmDialog.setOnPrivacyAgreeCallback(() -> {
                loginPrivacyConfirmDialog.dismiss();
                mAgreementProcessor.setProtocolsChecked(true);
                onAgree.run();
                LoginStatistics.reportClick(getPageName(), "check_agree", "extra", LoginStatistics.jsonString("agree_type", "1"));
            });
            // Refusing runs onDeny and reports agree_type 0; this callback does not dismiss the
            // confirmation dialog.
            loginPrivacyConfirmDialog.setOnPrivacyDenyCallback(() -> {
                onDeny.run();
                LoginStatistics.reportClick(getPageName(), "check_agree", "extra", LoginStatistics.jsonString("agree_type", "0"));
            });
            loginPrivacyConfirmDialog.show();
        } else {
            onAgree.run();
        }
    }

}
