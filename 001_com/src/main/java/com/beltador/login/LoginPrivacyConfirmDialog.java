/*
 * Presents a consent dialog the user must answer, with links to the user agreement and privacy
 * terms in a language picked from the region, the IP location or the system locale. initView wires
 * the deny and agree buttons to callbacks set by the caller, builds the link text through
 * setLinkSpan, then appends any suffix given earlier through appendContentSuffix. Deny calls its
 * callback and closes the dialog. Agree only calls its callback, so closing after agreement is
 * left to the caller.
 */
package com.beltador.login;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.beltador.compat.util.UiUtil;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;
import com.beltador.login.agreement.AbsAgreementProcessor;
import com.beltador.login.agreement.IAgreementProcessor;
import com.beltador.login.config.UiConfig;
import com.beltador.login.tlog.LoginStatistics;
import com.beltador.login.tlog.PageInfo;
import com.beltador.login.util.DeviceUtil;
import com.beltador.login.util.ResourceHelper;
import com.dalmeto.common.api.ICommonService;
import com.dalmeto.common.api.bean.IPLocation;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.webapi.IWebService;

import java.util.Arrays;
import java.util.Locale;

@PageInfo(name = "paper_privacy_dialog")
public class LoginPrivacyConfirmDialog extends BaseDialog {

    private IOnPrivacyAgreeCallback agreeCallback;
    private IOnPrivacyDenyCallback denyCallback;
    private String suffix;

    public LoginPrivacyConfirmDialog(Context context) {
        super(context);
        // The back press and outside touches cannot close it; only the deny button dismisses it
        // here.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }


    @Override
    public void initView() {
        super.initView();
        setContentView(R.layout.dialog_privacy_confirm_layout);
        View denyView = findViewById(R.id.tv_deny);
        denyView.setOnClickListener((v) -> {
            if (null != denyCallback) {
                denyCallback.onDeny();
            }
            dismiss();
        });

        View agreeView = findViewById(R.id.tv_agree);
        agreeView.setOnClickListener((v) -> {
            if (null != agreeCallback) {
                agreeCallback.onAgree();
            }
        });
        TextView privacyTv = findViewById(R.id.protocol_tv);
        setLinkSpan(privacyTv);
        // setLinkSpan replaces the text first, so the suffix lands after the links. It only shows
        // when appendContentSuffix ran before initView.
        if (suffix != null) {
            privacyTv.append(suffix);
        }
    }

    public void appendContentSuffix(String suffix) {
        this.suffix = suffix;
    }

    private void setLinkSpan(TextView privacyTv) {
        UiConfig uIConfig = GlobalLoginSDK.getUiConfig();
        String[] textColors = uIConfig.getExplanation4Color();
        // Uses the first configured explanation color, passing the current text color as the
        // fallback; with none configured, a fixed resource color is used.
        if (null != textColors && textColors.length > 0) {
            privacyTv.setTextColor(UiUtil.parseColor(textColors[0], privacyTv.getCurrentTextColor()));
        } else {
            privacyTv.setTextColor(mContext.getResources().getColor(R.color.pc_global_black777));
        }
        //设置超链接文字并可以点击
        String finalProtocol = "https://account.studio.example/contract?key=userContract&lang=";
        String finalProtocol1 = "https://account.studio.example/contract?key=privacyContract&lang=";
        String lang = "en";
        // cht marks the traditional Chinese case, which picks a different link text and shows only
        // the first link.
        boolean cht = false;
        String region = DALREMEX.getInstance().getRegion();
        // Language comes from the first source available: the SDK region, then the cached IP
        // location, then the system locale. It stays "en" when nothing matches. For example, a
        // region listed in Constants.JP_REGION gives "jp", so both links end in jp and both are
        // shown.
        if (!TextUtils.isEmpty(region)) {
            if (Arrays.asList(Constants.JP_REGION).contains(region)) {
                lang = "jp";
            } else if (Arrays.asList(Constants.KO_REGION).contains(region)) {
                lang = "ko";
            } else if (Arrays.asList(Constants.TW_REGION).contains(region)) {
                lang = "zh-CHT";
                cht = true;
            }
            PGLog.d("protocol follows region: " + lang);
        } else {
            ICommonService common = XServiceManager.getServiceOrNull(ICommonService.class);
            // This branch runs only when the common service exists and already holds a cached
            // location; no lookup is started here.
            if (common != null && common.getCachedIPLocation() != null) {
                IPLocation location = common.getCachedIPLocation();
                if ("CN".equalsIgnoreCase(location.getCountryIsoCode()) || "TW".equalsIgnoreCase(location.getCountryIsoCode())) {
                    lang = "zh-CHT";
                    cht = true;
                } else if ("JP".equalsIgnoreCase(location.getCountryIsoCode())) {
                    lang = "jp";
                } else if ("KR".equalsIgnoreCase(location.getCountryIsoCode())) {
                    lang = "ko";
                }
                PGLog.d("protocol follows ip: " + lang);
            } else {
                Locale locale = DeviceUtil.getSystemLocale();
                // A locale whose language is zh, ko or ja maps to the same codes as the other
                // branches. Any other language, or a null locale, keeps "en".
                if (locale != null) {
                    switch (locale.getLanguage()) {
                        case "zh":
                            lang = "zh-CHT";
                            cht = true;
                            break;
                        case "ko":
                            lang = "ko";
                            break;
                        case "ja":
                            lang = "jp";
                            break;
                        default:
                            break;
                    }
                }
                PGLog.d("protocol follows system lang: " + lang);
            }
        }
        // Both links get the same language code appended, after the selection above.
        finalProtocol += lang;
        finalProtocol1 += lang;

        String text = mContext.getString(ResourceHelper.getString(mContext, cht ? "pc_global_login_protocol_tw" : "pc_global_login_protocol_2"));
        SpannableString spanStrClick1 = new SpannableString(text);
        // Copied into new locals because the anonymous spans need effectively final values.
        String finalProtocol2 = finalProtocol;
        // The span covers the whole string, so the entire text is clickable. A tap opens the page
        // through the web service when one is registered and reports the click either way.
        spanStrClick1.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                IWebService web = XServiceManager.getServiceOrNull(IWebService.class);
                if (web != null) {
                    web.goWeb(mContext, finalProtocol2, "");
                }
                LoginStatistics.reportClick(LoginStatistics.getPageName(LoginPrivacyConfirmDialog.this), "policy", "policyInfo", LoginStatistics.getPolicyInfo(spanStrClick1, finalProtocol2));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(config.getProtocolLinkColor());
                UiUtil.setDefaultUnderline(ds);
            }
        }, 0, spanStrClick1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        text = mContext.getString(ResourceHelper.getString(mContext, "pc_global_login_protocol_3"));
        SpannableString spanStrMidOne = new SpannableString(text);

        text = mContext.getString(ResourceHelper.getString(mContext, "pc_global_login_protocol_4"));
        SpannableString spanStrClick2 = new SpannableString(text);
        String finalProtocol3 = finalProtocol1;
        spanStrClick2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                IWebService web = XServiceManager.getServiceOrNull(IWebService.class);
                if (web != null) {
                    web.goWeb(mContext, finalProtocol3, "");
                }
                LoginStatistics.reportClick(LoginStatistics.getPageName(LoginPrivacyConfirmDialog.this), "policy", "policyInfo", LoginStatistics.getPolicyInfo(spanStrClick2, finalProtocol3));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(config.getProtocolLinkColor());
                UiUtil.setDefaultUnderline(ds);
            }
        }, 0, spanStrClick2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Clears the layout's text before appending, so only the built spans remain.
        privacyTv.setText("");
        privacyTv.append(spanStrClick1);
        if (!cht) {
            // 台湾仅 "用户协议"可点
            privacyTv.append(spanStrMidOne);
            privacyTv.append(spanStrClick2);
        }
        // LinkMovementMethod routes taps to the ClickableSpan objects; without it the links would
        // draw but not respond.
        privacyTv.setMovementMethod(LinkMovementMethod.getInstance());
        privacyTv.setVisibility(View.VISIBLE);
    }

    /**
     * Callbacks may stay null, because the button handlers check for null before calling them.
     */
    public void setOnPrivacyAgreeCallback(IOnPrivacyAgreeCallback callback) {
        agreeCallback = callback;
    }

    public void setOnPrivacyDenyCallback(IOnPrivacyDenyCallback callback) {
        denyCallback = callback;
    }

    @Override
    protected IAgreementProcessor createAgreementProcessor() {
        return new AbsAgreementProcessor(this) {
        };
    }

    public interface IOnPrivacyAgreeCallback {
        void onAgree();
    }

    public interface IOnPrivacyDenyCallback {
        void onDeny();
    }
}
