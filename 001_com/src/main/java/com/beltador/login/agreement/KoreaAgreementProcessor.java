/*
 * Runs a Korea-specific consent panel with four checkboxes inside a login dialog. The constructor
 * shows the Korea block, hides another block depending on orientation, and gives all four
 * ImageViews one shared click listener. process() must run afterwards: it draws the checkbox
 * images, fills the explanation texts and colors from mUIConfig, and builds two lines with
 * tappable links to the service and privacy pages. The first checkbox works as "select all", and
 * every click reports whether all four are checked through checkedChange.
 */
package com.beltador.login.agreement;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.beltador.compat.util.UiUtil;
import com.beltador.login.GlobalLoginSDK;
import com.beltador.login.R;
import com.beltador.login.config.UiConfig;
import com.beltador.login.tlog.LoginStatistics;
import com.beltador.login.util.ResourceHelper;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.webapi.IWebService;

/**
 * Each checkbox keeps its state in its View selected flag; the class stores no separate booleans.
 */
public class KoreaAgreementProcessor extends AbsAgreementProcessor {

    private ImageView mAgreeOneIv;
    private ImageView mAgreeTwoIv;
    private ImageView mAgreeThreeIv;
    private ImageView mAgreeFourIv;

    //service协议地址
    private String protocol1 = "https://account.vendor.example/contract?key=userContract&lang=ko";
    //隐私协议地址
    private String protocol2 = "https://account.vendor.example/contract?key=privacyContract&lang=ko";

    /**
     * Set by the constructor before initView runs. It picks which block to hide and which icon set
     * setAgreeImageRes uses.
     */
    private boolean mScreenPortrait = true;//true表示竖屏

    /**
     * Field initializers such as mAgreeOnClickListener and the default colors run after
     * super(dialog) returns but before this body. So the listener already exists when initView
     * attaches it.
     */
    public KoreaAgreementProcessor(Dialog dialog, boolean mScreenPortrait) {
        super(dialog);

        this.mScreenPortrait = mScreenPortrait;
        initView();
    }

    /**
     * Shared by all four checkboxes. The clicked view is toggled first. If it is the first box,
     * the other three copy its new state. If it is any other box, the first box becomes the AND of
     * the other three. Example: boxes two and three are checked and four is clicked. Four becomes
     * selected, so one becomes selected too, and checkedChange(true) is reported.
     */
    private View.OnClickListener mAgreeOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            v.setSelected(!v.isSelected());
            if (v == mAgreeOneIv) {
                boolean isSelected = mAgreeOneIv.isSelected();
                if (isSelected) {
                    mAgreeTwoIv.setSelected(true);
                    mAgreeThreeIv.setSelected(true);
                    mAgreeFourIv.setSelected(true);
                } else {
                    mAgreeTwoIv.setSelected(false);
                    mAgreeThreeIv.setSelected(false);
                    mAgreeFourIv.setSelected(false);
                }

                // These repaints are needed because setSelected only changes state and does not
                // swap the image.
                setAgreeImageRes(mAgreeTwoIv);
                setAgreeImageRes(mAgreeThreeIv);
                setAgreeImageRes(mAgreeFourIv);

            } else {
                mAgreeOneIv.setSelected(mAgreeTwoIv.isSelected() && mAgreeThreeIv.isSelected() && mAgreeFourIv.isSelected());
                setAgreeImageRes(mAgreeOneIv);
            }

            // Repaints the clicked box itself, which neither branch above redraws.
            if (v instanceof ImageView) {
                setAgreeImageRes((ImageView) v);
            }

            checkedChange(isCheckedAll());
        }
    };

    /**
     * Checks all four flags directly, so it also stays correct after setChecked, which bypasses
     * the click logic.
     */
    private boolean isCheckedAll() {
        return mAgreeOneIv.isSelected() &&
                mAgreeTwoIv.isSelected() &&
                mAgreeThreeIv.isSelected() &&
                mAgreeFourIv.isSelected();
    }

    @Override
    public void process() {
        setAgreeImageRes(mAgreeOneIv);
        setAgreeImageRes(mAgreeTwoIv);
        setAgreeImageRes(mAgreeThreeIv);
        setAgreeImageRes(mAgreeFourIv);

        //显示详情
        setExplanationOneConfig();

        setPrivacyAgreement();
        setExtendInfoConfig();
        setExplanationFourConfig();
    }

    @Override
    public void setChecked(boolean checked) {
        mAgreeOneIv.setSelected(checked);
        mAgreeTwoIv.setSelected(checked);
        mAgreeThreeIv.setSelected(checked);
        mAgreeFourIv.setSelected(checked);
    }

    /**
     * Portrait uses the config's icon file paths only when both the agree and disagree paths are
     * non-empty; otherwise it uses the built-in mipmaps. Landscape always uses the built-in
     * checkbox drawables and ignores the config.
     */
    private void setAgreeImageRes(ImageView agree) {
        if (mScreenPortrait) {
            if (mUIConfig == null || TextUtils.isEmpty(mUIConfig.getConfig().getAgreeIcon()) || TextUtils.isEmpty(mUIConfig.getConfig().getDisagreeIcon())) {
                agree.setImageResource(agree.isSelected() ? R.mipmap.pc_login_agree_select : R.mipmap.pc_login_agree_normal);
            } else {
                agree.setImageDrawable(Drawable.createFromPath(agree.isSelected() ? mUIConfig.getConfig().getAgreeIcon() : mUIConfig.getConfig().getDisagreeIcon()));
            }
        } else {
            agree.setImageResource(agree.isSelected() ? R.drawable.global_checkbox_chosen : R.drawable.global_checkbox_empty);
        }
    }

    private void initView() {
        // The Korea block is always shown. Portrait hides "default_agreement", and landscape hides
        // "protocol_cons".
        findViewById(ResourceHelper.getId(mContext, "korea_agreement")).setVisibility(View.VISIBLE);
        if (mScreenPortrait) {
            //竖屏
            findViewById(ResourceHelper.getId(mContext, "default_agreement")).setVisibility(View.GONE);
        } else {
            //横屏
            findViewById(ResourceHelper.getId(mContext, "protocol_cons")).setVisibility(View.GONE);
        }
        //协议 - 同意cb
        mAgreeOneIv = (ImageView) findViewById("protocol_agree_one_iv");
        mAgreeTwoIv = (ImageView) findViewById("protocol_agree_two_iv");
        mAgreeThreeIv = (ImageView) findViewById("protocol_agree_three_iv");
        mAgreeFourIv = (ImageView) findViewById("protocol_agree_four_iv");

        mAgreeOneIv.setOnClickListener(mAgreeOnClickListener);
        mAgreeTwoIv.setOnClickListener(mAgreeOnClickListener);
        mAgreeThreeIv.setOnClickListener(mAgreeOnClickListener);
        mAgreeFourIv.setOnClickListener(mAgreeOnClickListener);
    }

    /**
     * Fallback colors used when a configured title or subtitle color cannot be parsed. They are
     * read during instance initialization, after the base constructor.
     */
    private int mTitleDefaultColor = getResource().getColor(R.color.pc_global_black777);
    private int mSubtitleDefaultColor = getResource().getColor(R.color.pc_global_black999);

    /**
     * In the config arrays, index 0 is for the title and index 1 for the subtitle. Missing entries
     * leave the layout's values in place. Example: a color array of length 1 recolors only the
     * title.
     */
    private void setExplanationOneConfig() {
        if (mUIConfig == null) {
            return;
        }

        TextView title = (TextView) findViewById("protocol_agree_one_title");
        TextView subtitle = (TextView) findViewById("protocol_agree_one_subtitle");
        String[] text = mUIConfig.getExplanation1Text();

        if (text != null && text.length > 0) {
            title.setText(text[0]);
            if (text.length > 1) {
                subtitle.setText(text[1]);
            }
        }

        String[] color = mUIConfig.getExplanation1Color();
        if (color != null && color.length > 0) {
            title.setTextColor(UiUtil.parseColor(color[0], mTitleDefaultColor));

            if (color.length > 1) {
                subtitle.setTextColor(UiUtil.parseColor(color[1], mSubtitleDefaultColor));
            }
        }
    }

    /**
     * Works the same way as setExplanationOneConfig, but for the fourth row and its explanation-4
     * arrays.
     */
    private void setExplanationFourConfig() {
        if (mUIConfig == null) {
            return;
        }

        TextView title = (TextView) findViewById("protocol_agree_four_title");
        TextView subtitle = (TextView) findViewById("protocol_agree_four_subtitle");
        String[] text = mUIConfig.getExplanation4Text();

        if (text != null && text.length > 0) {
            title.setText(text[0]);
            if (text.length > 1) {
                subtitle.setText(text[1]);
            }
        }

        String[] color = mUIConfig.getExplanation4Color();
        if (color != null && color.length > 0) {
            title.setTextColor(UiUtil.parseColor(color[0], mTitleDefaultColor));

            if (color.length > 1) {
                subtitle.setTextColor(UiUtil.parseColor(color[1], mSubtitleDefaultColor));
            }
        }
    }

    /**
     * Text and color change only when the config value is non-empty. An unparsable color falls
     * back to the c0c0c0 resource color.
     */
    private void setExtendInfoConfig() {
        if (mUIConfig == null) {
            return;
        }

        TextView tv = (TextView) findViewById("protocol_agree_bottom");
        if (!TextUtils.isEmpty(mUIConfig.getExtendText())) {
            tv.setText(mUIConfig.getExtendText());
        }

        if (!TextUtils.isEmpty(mUIConfig.getConfig().getExtendColor())) {
            tv.setTextColor(UiUtil.parseColor(mUIConfig.getConfig().getExtendColor(), getResource().getColor(R.color.pc_global_c0c0c0)));
        }
    }

    /**
     * 设置协议文案，协议地址优先使用配置中的地址
     */
    private void setPrivacyAgreement() {
        // Reads the SDK-wide UiConfig, not mUIConfig. One entry replaces only protocol1. Two or
        // more entries replace both URLs, and any extra entries are ignored. An empty or null
        // array keeps the built-in URLs.
        UiConfig uiConfig = GlobalLoginSDK.getUiConfig();
        if (uiConfig != null && uiConfig.getProtocols() != null && uiConfig.getProtocols().length > 0) {
            if (uiConfig.getProtocols().length == 1) {
                protocol1 = uiConfig.getProtocols()[0];
            } else {
                protocol1 = uiConfig.getProtocols()[0];
                protocol2 = uiConfig.getProtocols()[1];
            }
        }
        TextView mAgree2Tv = (TextView) findViewById("protocol_agree_two_title");
        if (mUIConfig != null) {
            // Plain text uses the configured common color, falling back to the view's current
            // color.
            mAgree2Tv.setTextColor(UiUtil.parseColor(mUIConfig.getConfig().getProtocolCommonColor(),
                    mAgree2Tv.getCurrentTextColor()));//设置普通文案颜色
        }
        SpannableString spanStrStart = new SpannableString(mContext.getString(ResourceHelper.getString(mContext, "pc_korea_register_protocol_prefix")));
        // Declared final because the click handler captures it for the statistics report.
        final SpannableString spanStrClick = new SpannableString(mContext.getString(ResourceHelper.getString(mContext, "pc_global_login_protocol_2")));
        spanStrClick.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                IWebService iWebService = XServiceManager.getServiceOrNull(IWebService.class);
                if (iWebService != null) {
                    // Reads protocol1 when the link is tapped, not when the span is built, so the
                    // URL is whatever the field holds at that moment. If no web service is
                    // registered, nothing opens, but the click is still reported.
                    iWebService.goWeb(mContext, protocol1, "");
                }

                LoginStatistics.reportClick(LoginStatistics.getPageName(mDialog), "policy", "policyInfo", LoginStatistics.getPolicyInfo(spanStrClick, protocol1));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Uses the configured protocol color when it is non-empty, otherwise opaque gray
                // 0xFF666666. The link is then underlined.
                ds.setColor(mUIConfig != null && !TextUtils.isEmpty(mUIConfig.getConfig().getProtocolColor()) ? Color.parseColor(mUIConfig.getConfig().getProtocolColor()) : 0xFF666666);
                UiUtil.setDefaultUnderline(ds);
            }
        }, 0, spanStrClick.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString spanStrEnd = new SpannableString(mContext.getString(ResourceHelper.getString(mContext, "pc_korea_register_protocol_suffix")));
        // Clears the text first so that running process() again rebuilds the line instead of
        // adding a second copy.
        mAgree2Tv.setText("");
        mAgree2Tv.append(spanStrStart);
        mAgree2Tv.append(spanStrClick);
        mAgree2Tv.append(spanStrEnd);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, so the
        // link would not respond.
        mAgree2Tv.setMovementMethod(LinkMovementMethod.getInstance());


        // Builds the third row the same way as the second, using the second set of prefix and
        // suffix strings and linking to protocol2.
        TextView mAgree3Tv = (TextView) findViewById("protocol_agree_three_title");
        if (mUIConfig != null) {
            mAgree3Tv.setTextColor(UiUtil.parseColor(mUIConfig.getConfig().getProtocolCommonColor(),
                    mAgree3Tv.getCurrentTextColor()));//设置普通文案颜色
        }
        SpannableString spanStrStart_2 = new SpannableString(mContext.getString(ResourceHelper.getString(mContext, "pc_korea_register_protocol_prefix_2")));
        final SpannableString spanStrClick_2 = new SpannableString(mContext.getString(ResourceHelper.getString(mContext, "pc_global_login_protocol_4")));
        spanStrClick_2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                IWebService iWebService = XServiceManager.getServiceOrNull(IWebService.class);
                if (iWebService != null) {
                    iWebService.goWeb(mContext, protocol2, "");
                }

                LoginStatistics.reportClick(LoginStatistics.getPageName(mDialog), "policy", "policyInfo", LoginStatistics.getPolicyInfo(spanStrClick_2, protocol2));
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(mUIConfig != null && !TextUtils.isEmpty(mUIConfig.getConfig().getProtocolColor()) ? Color.parseColor(mUIConfig.getConfig().getProtocolColor()) : 0xFF666666);
                UiUtil.setDefaultUnderline(ds);
            }
        }, 0, spanStrClick_2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString spanStrEnd_2 = new SpannableString(mContext.getString(ResourceHelper.getString(mContext, "pc_korea_register_protocol_suffix_2")));
        mAgree3Tv.setText("");
        mAgree3Tv.append(spanStrStart_2);
        mAgree3Tv.append(spanStrClick_2);
        mAgree3Tv.append(spanStrEnd_2);
        // Lets the protocol2 span receive taps, as for the second row.
        mAgree3Tv.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
