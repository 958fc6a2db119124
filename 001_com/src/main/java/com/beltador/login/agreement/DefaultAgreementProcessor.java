/*
 * Shows the login dialog's agreement text as clickable links that open the user and privacy
 * contracts through the web service, and tracks whether the user has ticked the agree box. The
 * constructor switches which agreement view is visible. process() picks a language from the game
 * region, else from the cached IP location, else from the system locale, then builds the contract
 * URLs, may override them with configured ones, and assembles the spans. Tapping the agree area
 * flips mIsAgree, notifies the base listener through checkedChange and swaps the icon.
 */
package com.beltador.login.agreement;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltador.compat.SdkVersion;
import com.beltador.compat.util.UiUtil;
import com.beltador.eki_library.log.PGLog;
import com.beltador.gamelib.DALREMEX;
import com.beltador.login.Constants;
import com.beltador.login.GlobalLoginSDK;
import com.beltador.login.R;
import com.beltador.login.config.UiConfig;
import com.beltador.login.tlog.LoginStatistics;
import com.beltador.login.util.DeviceUtil;
import com.beltador.login.util.ResourceHelper;
import com.dalmeto.common.api.ICommonService;
import com.dalmeto.common.api.bean.IPLocation;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.webapi.IWebService;

import java.util.Arrays;
import java.util.Locale;

public class DefaultAgreementProcessor extends AbsAgreementProcessor {

    /**
     * The chosen language code is appended directly after the lang parameter of these base URLs.
     */
    private static final String PROTOCOL1_BASE = "https://account.vendor.example/contract?key=userContract&lang=";
    private static final String PROTOCOL2_BASE = "https://account.vendor.example/contract?key=privacyContract&lang=";

    /**
     * process() sets these fields to the base URLs plus the language code, and may then replace them
     * with configured URLs.
     */
    private String protocol1 = PROTOCOL1_BASE;
    private String protocol2 = PROTOCOL2_BASE;

    /**
     * Flipped by taps on protocol_cons and set by setChecked; process() also reads it to choose
     * the first icon it shows.
     */
    private boolean mIsAgree = false;

    public DefaultAgreementProcessor(Dialog dialog) {
        super(dialog);
        // Shows the default agreement layout and hides the landscape protocol text; either view
        // may be absent from the layout, hence the null checks.
        View defaultAgreement = findViewById(ResourceHelper.getId(mContext, "default_agreement"));
        View protocolTvLandscape = findViewById(ResourceHelper.getId(mContext, "protocol_tv_landscape"));
        if (defaultAgreement != null) {
            defaultAgreement.setVisibility(View.VISIBLE);
        }
        if (protocolTvLandscape != null) {
            protocolTvLandscape.setVisibility(View.GONE);
        }
    }

    /**
     * If protocol_tv is not found, this returns before building links or wiring the agree box.
     */
    @Override
    public void process() {
        // process default agreement
        TextView tv1 = (TextView) findViewById(ResourceHelper.getId(mContext, "protocol_tv"));

        if (null == tv1) {
            return;
        }

        // Scrolling is set first so the three-line box can scroll; later it is replaced by
        // LinkMovementMethod, which still scrolls and also makes the spans clickable.
        tv1.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv1.setMaxLines(3);
        // The view's current text color is passed as the fallback for the configured common color.
        tv1.setTextColor(UiUtil.parseColor(mUIConfig.getConfig().getProtocolCommonColor(), tv1.getCurrentTextColor()));
        // The language defaults to en; isTw selects the single-link layout further down.
        String lang = "en";
        boolean isTw = false;
        // A non-empty region takes priority, and the IP and locale sources are then skipped; a
        // region in none of the three lists keeps en.
        String region = DALREMEX.getInstance().getRegion();
        if (!TextUtils.isEmpty(region)) {
            if (Arrays.asList(Constants.JP_REGION).contains(region)) {
                lang = "jp";
            } else if (Arrays.asList(Constants.KO_REGION).contains(region)) {
                lang = "ko";
            } else if (Arrays.asList(Constants.TW_REGION).contains(region)) {
                lang = "zh-CHT";
                isTw = true;
            }
            PGLog.d("protocol follows region: " + lang);
        } else {
            // With no region, a cached IP location is used; CN and TW both map to zh-CHT, and any
            // other country keeps en.
            ICommonService commonService = XServiceManager.getServiceOrNull(ICommonService.class);
            if (commonService != null && commonService.getCachedIPLocation() != null) {
                IPLocation ipLocation = commonService.getCachedIPLocation();
                if ("CN".equalsIgnoreCase(ipLocation.getCountryIsoCode()) || "TW".equalsIgnoreCase(ipLocation.getCountryIsoCode())) {
                    lang = "zh-CHT";
                    isTw = true;
                } else if ("JP".equalsIgnoreCase(ipLocation.getCountryIsoCode())) {
                    lang = "jp";
                } else if ("KR".equalsIgnoreCase(ipLocation.getCountryIsoCode())) {
                    lang = "ko";
                }
                PGLog.d("protocol follows ip: " + lang);
            } else {
                // The last resort is the system locale: ja maps to jp, ko stays ko, and zh maps to
                // zh-CHT. A null locale or any other language keeps en. For example, with no
                // region, no cached location and a zh locale, lang becomes zh-CHT and isTw is set.
                Locale sysLoc = DeviceUtil.getSystemLocale();
                if (sysLoc != null) {
                    switch (sysLoc.getLanguage()) {
                        case "ja":
                            lang = "jp";
                            break;
                        case "ko":
                            lang = "ko";
                            break;
                        case "zh":
                            lang = "zh-CHT";
                            isTw = true;
                            break;
                    }
                }
                PGLog.d("protocol follows system lang: " + lang);
            }
        }
        // For example, lang jp makes each URL end in lang=jp.
        this.protocol1 = PROTOCOL1_BASE + lang;
        this.protocol2 = PROTOCOL2_BASE + lang;
        // When the version check passes, configured protocols replace the built URLs: one entry
        // replaces only protocol1, two or more replace both, and any extra entries are ignored.
        if (SdkVersion.ge("1.7.7")) {
            UiConfig entity = GlobalLoginSDK.getUiConfig();
            if (entity != null && entity.getProtocols() != null && entity.getProtocols().length > 0) {
                if (entity.getProtocols().length == 1) {
                    protocol1 = entity.getProtocols()[0];
                } else {
                    protocol1 = entity.getProtocols()[0];
                    protocol2 = entity.getProtocols()[1];
                }
            }
        }
        // user agreement
        final boolean finalIsTw = isTw;
        // The lead-in text comes first, then the first link text, which uses the TW string
        // resource when isTw is set.
        final String startStr = mContext.getString(ResourceHelper.getString(mContext, "pc_global_login_protocol_1"));
        SpannableString spanStrStart = new SpannableString(startStr);
        final String clickStr1 = mContext.getString(ResourceHelper.getString(mContext, finalIsTw
                ? "pc_global_login_protocol_tw" : "pc_global_login_protocol_2"));
        final SpannableString spanStrClick1 = new SpannableString(clickStr1);
        // The span covers the whole link text. A click opens the protocol1 field as it stands at
        // click time, and the click is reported even when no web service is available.
        spanStrClick1.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PGLog.d("protocol1: " + protocol1);
                IWebService service = XServiceManager.getServiceOrNull(IWebService.class);
                if (service != null) {
                    service.goWeb(mContext, protocol1, "");
                }
                LoginStatistics.reportClick(LoginStatistics.getPageName(mDialog),
                        "policy", "policyInfo", LoginStatistics.getPolicyInfo(spanStrClick1, protocol1));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The link color comes from the configured protocol color when that is non-empty,
                // and otherwise from a fixed default.
                ds.setColor(mUIConfig != null && !TextUtils.isEmpty(mUIConfig.getConfig().getProtocolColor())
                        ? Color.parseColor(mUIConfig.getConfig().getProtocolColor()) : 0xff666666);
                UiUtil.setDefaultUnderline(ds);
            }
        }, 0, spanStrClick1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // 隐私协议
        if (finalIsTw) {
            // The TW layout shows only the first link and returns early, so the agree icon and its
            // click listener are never set up.
            tv1.setText("");
            tv1.append(spanStrStart);
            tv1.append(spanStrClick1);
            tv1.setMovementMethod(LinkMovementMethod.getInstance());
            tv1.setVisibility(View.VISIBLE);
            return;
        }

        // This is the plain text placed between the two links.
        SpannableString spanStrMidOne = new SpannableString(mContext.getString(ResourceHelper.getString(mContext, "pc_global_login_protocol_3")));

        final String clickStr2 = mContext.getString(ResourceHelper.getString(mContext, "pc_global_login_protocol_4"));
        final SpannableString spanStrClick2 = new SpannableString(clickStr2);
        // This works like the first span but opens protocol2.
        spanStrClick2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                PGLog.d("protocol2: " + protocol2);
                IWebService service = XServiceManager.getServiceOrNull(IWebService.class);
                if (service != null) {
                    service.goWeb(mContext, protocol2, "");
                }
                LoginStatistics.reportClick(LoginStatistics.getPageName(mDialog),
                        "policy", "policyInfo", LoginStatistics.getPolicyInfo(spanStrClick2, protocol2));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mUIConfig != null && !TextUtils.isEmpty(mUIConfig.getConfig().getProtocolColor())
                        ? Color.parseColor(mUIConfig.getConfig().getProtocolColor()) : 0xff666666);
                UiUtil.setDefaultUnderline(ds);
            }
        }, 0, spanStrClick2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Clearing first lets append build the text in order: lead-in, first link, middle text,
        // second link.
        tv1.setText("");
        tv1.append(spanStrStart);
        tv1.append(spanStrClick1);
        tv1.append(spanStrMidOne);
        tv1.append(spanStrClick2);
        tv1.setMovementMethod(LinkMovementMethod.getInstance());
        tv1.setVisibility(View.VISIBLE);

        // For the first icon, configured file paths are used only when both the agree and disagree
        // paths are set; otherwise the bundled mipmaps are used. Which icon shows follows
        // mIsAgree, so a setChecked call made before process() is reflected.
        if (mUIConfig != null && !TextUtils.isEmpty(mUIConfig.getConfig().getAgreeIcon())
                && !TextUtils.isEmpty(mUIConfig.getConfig().getDisagreeIcon())) {
            ((ImageView)findViewById(ResourceHelper.getId(mContext, "protocol_agree_iv")))
                    .setBackground(Drawable.createFromPath(mIsAgree ? mUIConfig.getConfig().getAgreeIcon() : mUIConfig.getConfig().getDisagreeIcon()));
        } else {
            ((ImageView)findViewById(ResourceHelper.getId(mContext, "protocol_agree_iv")))
                    .setBackgroundResource(mIsAgree ? R.mipmap.pc_login_agree_select : R.mipmap.pc_login_agree_normal);
        }
        // Each tap flips mIsAgree, records it in the base flag and notifies the listener through
        // checkedChange, then shows the matching icon. Here each icon falls back to its mipmap on
        // its own, whether or not the other path is set.
        findViewById(ResourceHelper.getId(mContext, "protocol_cons")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mIsAgree = !mIsAgree;
                checkedChange(mIsAgree);

                if (mIsAgree) {
                    if (mUIConfig != null && !TextUtils.isEmpty(mUIConfig.getConfig().getAgreeIcon())) {
                        ((ImageView)findViewById(ResourceHelper.getId(mContext, "protocol_agree_iv")))
                                .setBackground(Drawable.createFromPath(mUIConfig.getConfig().getAgreeIcon()));
                    } else {
                        ((ImageView)findViewById(ResourceHelper.getId(mContext, "protocol_agree_iv")))
                                .setBackgroundResource(R.mipmap.pc_login_agree_select);
                    }
                } else {
                    if (mUIConfig != null && !TextUtils.isEmpty(mUIConfig.getConfig().getDisagreeIcon())) {
                        ((ImageView)findViewById(ResourceHelper.getId(mContext, "protocol_agree_iv")))
                                .setBackground(Drawable.createFromPath(mUIConfig.getConfig().getDisagreeIcon()));
                    } else {
                        ((ImageView)findViewById(ResourceHelper.getId(mContext, "protocol_agree_iv")))
                                .setBackgroundResource(R.mipmap.pc_login_agree_normal);
                    }
                }
            }
        });
    }

    /**
     * This changes only mIsAgree: the icon already shown is not redrawn, and the next tap toggles
     * from this value.
     */
    @Override
    public void setChecked(boolean checked) {
        this.mIsAgree = checked;
    }
}
