/*
 * Plain bean that fromJson fills from the game's JSON string through fastjson, which matches JSON
 * keys to the setters below. BaseUiConfig holds one as its config and offers drawableOr, which
 * loads a path with Drawable.createFromPath, and colorOrValue, which parses a color with
 * Color.parseColor. Each of them falls back to a built-in resource or default when the value is
 * null, empty or unusable. Most fields are plain values with no default; only the four explanation
 * arrays start non-null. The setters assign without checking anything.
 */
package com.dalmeto.bfflogin.uiconfig;

import com.alibaba.fastjson.JSON;
import com.dalmeto.bfflogin.uiconfig.type.ProtocolInfo;

import java.util.List;

/**
 * The login screens' look as the game sets it: icons and backgrounds are file paths, colors are
 * "#RRGGBB" or "#AARRGGBB" strings. A field left out keeps the built-in look.
 */
public class UiConfigEntity {

    /**
     * Like every icon and background field here, this is null until set. A null or empty path
     * makes BaseUiConfig.drawableOr use the given resource. So does a path that
     * Drawable.createFromPath cannot load, because its null result also falls through to the
     * default.
     */
    private String backIcon;
    private String dialogBackground;
    private String largeLogoIcon;
    private String exitIcon;
    /**
     * A color string such as "#FF8800" or "#80FF8800". BaseUiConfig.colorOrValue returns the
     * default for null or empty, and also when Color.parseColor throws, for example on "#F80" with
     * only three digits.
     */
    private String buttonColor;
    private String verifyCodeBackground;
    private String loginButtonColor;
    private String buttonBackground;
    private String unclickableButtonBackground;
    private String agreeIcon;
    private String disagreeIcon;
    private String protocolColor;
    private String protocolCommonColor;
    private String accountDeleteIcon;
    private String emailIcon;
    private String phoneIcon;
    private String guestIcon;
    private String facebookIcon;
    private String appleIcon;
    private String googleIcon;
    private String twitterIcon;
    private String loginTipBackground;
    private String extendText;
    private String extendColor;
    private String splitColor;
    private String recentBackgroundIcon;
    private String recentTextColor;
    private String customerServiceIcon;
    private String customerServiceUrl;
    private String refreshIcon;
    private String paperIcon;
    /**
     * No default: this stays null when the JSON leaves it out, unlike the explanation arrays
     * below, so readers must check for null before taking its length.
     */
    private String[] protocols;
    /**
     * Starts as an empty array, so a config without this key reads as length 0 rather than null; a
     * setter call with null still replaces it with null.
     */
    private String[] explanation1Text = new String[0];
    /**
     * Paired with explanation1Text by name only; nothing here keeps the two arrays the same
     * length, so index i of one may have no partner in the other.
     */
    private String[] explanation1Color = new String[0];
    private String[] explanation4Text = new String[0];
    private String[] explanation4Color = new String[0];
    /**
     * Null when not set; the int values are stored as given, with no check for range or
     * duplicates.
     */
    private int[] accountOrder;
    /**
     * Each element is a ProtocolInfo with a name and url. fastjson builds the list from a JSON
     * array of objects, using the element type of the setter, and the field stays null when the
     * key is missing.
     */
    private List<ProtocolInfo> protocolMap;

    /**
     * Parses the game's JSON; malformed JSON throws.
     */
    public static UiConfigEntity fromJson(String json) {
        // fastjson maps each JSON key onto the matching property's setter, so a key such as
        // "buttonColor" lands in setButtonColor, and keys with no matching property are ignored.
        UiConfigEntity entity = JSON.parseObject(json, UiConfigEntity.class);
        // parseObject can yield null instead of an object; this check turns that case into an
        // IllegalArgumentException, so the method never returns null.
        if (entity == null) {
            throw new IllegalArgumentException("ui config is empty");
        }
        return entity;
    }

    /**
     * Getters here return the raw stored string, so an empty string reaches BaseUiConfig unchanged
     * and is treated there like null.
     */
    public String getBackIcon() {
        return backIcon;
    }

    public void setBackIcon(String backIcon) {
        this.backIcon = backIcon;
    }

    public String getDialogBackground() {
        return dialogBackground;
    }

    public void setDialogBackground(String dialogBackground) {
        this.dialogBackground = dialogBackground;
    }

    public String getLargeLogoIcon() {
        return largeLogoIcon;
    }

    public void setLargeLogoIcon(String largeLogoIcon) {
        this.largeLogoIcon = largeLogoIcon;
    }

    public String getExitIcon() {
        return exitIcon;
    }

    public void setExitIcon(String exitIcon) {
        this.exitIcon = exitIcon;
    }

    public String getButtonColor() {
        return buttonColor;
    }

    public void setButtonColor(String buttonColor) {
        this.buttonColor = buttonColor;
    }

    public String getVerifyCodeBackground() {
        return verifyCodeBackground;
    }

    public void setVerifyCodeBackground(String verifyCodeBackground) {
        this.verifyCodeBackground = verifyCodeBackground;
    }

    public String getLoginButtonColor() {
        return loginButtonColor;
    }

    public void setLoginButtonColor(String loginButtonColor) {
        this.loginButtonColor = loginButtonColor;
    }

    public String getButtonBackground() {
        return buttonBackground;
    }

    public void setButtonBackground(String buttonBackground) {
        this.buttonBackground = buttonBackground;
    }

    public String getUnclickableButtonBackground() {
        return unclickableButtonBackground;
    }

    public void setUnclickableButtonBackground(String unclickableButtonBackground) {
        this.unclickableButtonBackground = unclickableButtonBackground;
    }

    public String getAgreeIcon() {
        return agreeIcon;
    }

    public void setAgreeIcon(String agreeIcon) {
        this.agreeIcon = agreeIcon;
    }

    public String getDisagreeIcon() {
        return disagreeIcon;
    }

    public void setDisagreeIcon(String disagreeIcon) {
        this.disagreeIcon = disagreeIcon;
    }

    public String getProtocolColor() {
        return protocolColor;
    }

    public void setProtocolColor(String protocolColor) {
        this.protocolColor = protocolColor;
    }

    public String getProtocolCommonColor() {
        return protocolCommonColor;
    }

    public void setProtocolCommonColor(String protocolCommonColor) {
        this.protocolCommonColor = protocolCommonColor;
    }

    public String getAccountDeleteIcon() {
        return accountDeleteIcon;
    }

    public void setAccountDeleteIcon(String accountDeleteIcon) {
        this.accountDeleteIcon = accountDeleteIcon;
    }

    public String getEmailIcon() {
        return emailIcon;
    }

    public void setEmailIcon(String emailIcon) {
        this.emailIcon = emailIcon;
    }

    public String getPhoneIcon() {
        return phoneIcon;
    }

    public void setPhoneIcon(String phoneIcon) {
        this.phoneIcon = phoneIcon;
    }

    public String getGuestIcon() {
        return guestIcon;
    }

    public void setGuestIcon(String guestIcon) {
        this.guestIcon = guestIcon;
    }

    public String getFacebookIcon() {
        return facebookIcon;
    }

    public void setFacebookIcon(String facebookIcon) {
        this.facebookIcon = facebookIcon;
    }

    public String getAppleIcon() {
        return appleIcon;
    }

    public void setAppleIcon(String appleIcon) {
        this.appleIcon = appleIcon;
    }

    public String getGoogleIcon() {
        return googleIcon;
    }

    public void setGoogleIcon(String googleIcon) {
        this.googleIcon = googleIcon;
    }

    public String getTwitterIcon() {
        return twitterIcon;
    }

    public void setTwitterIcon(String twitterIcon) {
        this.twitterIcon = twitterIcon;
    }

    public String getLoginTipBackground() {
        return loginTipBackground;
    }

    public void setLoginTipBackground(String loginTipBackground) {
        this.loginTipBackground = loginTipBackground;
    }

    public String getExtendText() {
        return extendText;
    }

    public void setExtendText(String extendText) {
        this.extendText = extendText;
    }

    public String getExtendColor() {
        return extendColor;
    }

    public void setExtendColor(String extendColor) {
        this.extendColor = extendColor;
    }

    public String getSplitColor() {
        return splitColor;
    }

    public void setSplitColor(String splitColor) {
        this.splitColor = splitColor;
    }

    public String getRecentBackgroundIcon() {
        return recentBackgroundIcon;
    }

    public void setRecentBackgroundIcon(String recentBackgroundIcon) {
        this.recentBackgroundIcon = recentBackgroundIcon;
    }

    public String getRecentTextColor() {
        return recentTextColor;
    }

    public void setRecentTextColor(String recentTextColor) {
        this.recentTextColor = recentTextColor;
    }

    public String getCustomerServiceIcon() {
        return customerServiceIcon;
    }

    public void setCustomerServiceIcon(String customerServiceIcon) {
        this.customerServiceIcon = customerServiceIcon;
    }

    /**
     * Returned unchecked; this class does no URL parsing.
     */
    public String getCustomerServiceUrl() {
        return customerServiceUrl;
    }

    public void setCustomerServiceUrl(String customerServiceUrl) {
        this.customerServiceUrl = customerServiceUrl;
    }

    public String getRefreshIcon() {
        return refreshIcon;
    }

    public void setRefreshIcon(String refreshIcon) {
        this.refreshIcon = refreshIcon;
    }

    public String getPaperIcon() {
        return paperIcon;
    }

    public void setPaperIcon(String paperIcon) {
        this.paperIcon = paperIcon;
    }

    /**
     * Returns the stored array itself, not a copy, so writes into it change this entity.
     */
    public String[] getProtocols() {
        return protocols;
    }

    /**
     * Keeps the caller's array, so later changes the caller makes to it show through here.
     */
    public void setProtocols(String[] protocols) {
        this.protocols = protocols;
    }

    /**
     * Never null unless a setter or the parser stored null; check its length, not only null,
     * before use.
     */
    public String[] getExplanation1Text() {
        return explanation1Text;
    }

    public void setExplanation1Text(String[] explanation1Text) {
        this.explanation1Text = explanation1Text;
    }

    public String[] getExplanation1Color() {
        return explanation1Color;
    }

    public void setExplanation1Color(String[] explanation1Color) {
        this.explanation1Color = explanation1Color;
    }

    public String[] getExplanation4Text() {
        return explanation4Text;
    }

    public void setExplanation4Text(String[] explanation4Text) {
        this.explanation4Text = explanation4Text;
    }

    public String[] getExplanation4Color() {
        return explanation4Color;
    }

    public void setExplanation4Color(String[] explanation4Color) {
        this.explanation4Color = explanation4Color;
    }

    /**
     * Returns null when no order was set; callers must handle that before iterating.
     */
    public int[] getAccountOrder() {
        return accountOrder;
    }

    public void setAccountOrder(int[] accountOrder) {
        this.accountOrder = accountOrder;
    }

    /**
     * Returns the live list, so adding or removing entries through it changes the entity.
     */
    public List<ProtocolInfo> getProtocolMap() {
        return protocolMap;
    }

    public void setProtocolMap(List<ProtocolInfo> protocolMap) {
        this.protocolMap = protocolMap;
    }
}
