/*
 * Holds the image file paths, colour strings, URL, ordering array and protocol list for a
 * configurable UI, and checks most values in their setters. When a check fails, the setter throws
 * IllegalArgumentException before assigning, so the field keeps its previous value. Image setters
 * share paramsIllegal, which requires a path to an existing file that Drawable.createFromPath can
 * decode. Colour setters check a "#" prefix and the string length. setProtocolMap limits the
 * number of entries and the combined name length. Getters return the stored values unchanged, and
 * setters can be called in any order.
 */
package com.beltador.gamelib.model.bean;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import java.io.File;
import java.util.List;

public class UiConfigEntity {
    /**
     * Each String field holds either a file path or a colour string, and stays null until its
     * setter succeeds.
     */
    private String backIcon;
    private String exitIcon;
    private String phoneIcon;
    private String emailIcon;
    private String guestIcon;
    private String protocolColor;
    private String buttonColor;
    private String dialogBackground;
    private String buttonBackground;
    private String loginTipBackground;
    private String accountDeleteIcon;
    private String agreeIcon;
    private String disagreeIcon;
    private String unclickableButtonBackground;
    private String verifyCodeBackground;
    private String customerServiceIcon;
    private String customerServiceUrl;
    private String refreshIcon;
    /**
     * Stored as given by setAccountOrder with no checks, so it may be null or hold any values.
     */
    private int[] accountOrder;
    private String[] protocols;
    private String splitColor;
    private String paperIcon;
    private String facebookIcon;
    private String twitterIcon;
    private String largeLogoIcon;
    private String appleIcon;
    private String loginButtonColor;

    private String recentTextColor;
    private String recentBackgroundIcon;

    /**
     * Once set through setProtocolMap, this holds between one and three entries, each with a
     * non-empty name and url.
     */
    private List<ProtocolInfo> protocolMap;

    public String getBackIcon() {
        return backIcon;
    }

    public void setBackIcon(String backIcon) {
        // paramsIllegal returns "" when the path is usable and a message otherwise, so a non-empty
        // result becomes the exception text. Because the image is decoded here, each image setter
        // does file I/O and should not be called in a tight loop.
        String error = paramsIllegal("backIcon", backIcon);
        if (!TextUtils.isEmpty(error)) throw new IllegalArgumentException(error);
        this.backIcon = backIcon;
    }

    public String getExitIcon() {
        return exitIcon;
    }

    public void setExitIcon(String exitIcon) {
        String error = paramsIllegal("exitIcon", exitIcon);
        if (!TextUtils.isEmpty(error)) throw new IllegalArgumentException(error);
        this.exitIcon = exitIcon;
    }

    public String getPhoneIcon() {
        return phoneIcon;
    }

    public void setPhoneIcon(String phoneIcon) {
        String error = paramsIllegal("phoneIcon", phoneIcon);
        if (!TextUtils.isEmpty(error)) throw new IllegalArgumentException(error);
        this.phoneIcon = phoneIcon;
    }

    public String getEmailIcon() {
        return emailIcon;
    }

    public void setEmailIcon(String emailIcon) {
        String error = paramsIllegal("emailIcon", emailIcon);
        if (!TextUtils.isEmpty(error)) throw new IllegalArgumentException(error);
        this.emailIcon = emailIcon;
    }

    public String getGuestIcon() {
        return guestIcon;
    }

    public void setGuestIcon(String guestIcon) {
        String error = paramsIllegal("guestIcon", guestIcon);
        if (!TextUtils.isEmpty(error)) throw new IllegalArgumentException(error);
        this.guestIcon = guestIcon;
    }

    public String getProtocolColor() {
        return protocolColor;
    }

    public void setProtocolColor(String protocolColor) {
        // Only the leading "#" and the total length are tested: 7 fits "#RRGGBB", for example
        // "#FF0000", and 9 fits "#AARRGGBB", for example "#80FF0000". A null argument fails on
        // startsWith with a NullPointerException, not an IllegalArgumentException.
        if (!protocolColor.startsWith("#") || (protocolColor.length() != 7 && protocolColor.length() != 9)) {
            throw new IllegalArgumentException("protocolColor is illegal");
        }
        this.protocolColor = protocolColor;
    }

    public String getButtonColor() {
        return buttonColor;
    }

    public void setButtonColor(String buttonColor) {
        // This uses the same prefix and length rule as setProtocolColor.
        if (!buttonColor.startsWith("#") || (buttonColor.length() != 7 && buttonColor.length() != 9)) {
            throw new IllegalArgumentException("buttonColor is illegal");
        }
        this.buttonColor = buttonColor;
    }

    public String getDialogBackground() {
        return dialogBackground;
    }

    public void setDialogBackground(String dialogBackground) {
        // The ".9.png" check runs before paramsIllegal, so a path without that suffix is rejected
        // as "dialogBackground is illegal" even if the file is missing. A null argument throws
        // NullPointerException here, before paramsIllegal could report it.
        if (!dialogBackground.contains(".9.png")) {
            throw new IllegalArgumentException("dialogBackground is illegal");
        }
        String error = paramsIllegal("dialogBackground", dialogBackground);
        if (!TextUtils.isEmpty(error)) throw new IllegalArgumentException(error);
        this.dialogBackground = dialogBackground;
    }

    public String getButtonBackground() {
        return buttonBackground;
    }

    public void setButtonBackground(String buttonBackground) {
        String error = paramsIllegal("buttonBackground", buttonBackground);
        if (!TextUtils.isEmpty(error)) throw new IllegalArgumentException(error);
        this.buttonBackground = buttonBackground;
    }

    public String getLoginTipBackground() {
        return loginTipBackground;
    }

    public void setLoginTipBackground(String loginTipBackground) {
        // This uses the same ".9.png" then file check order as setDialogBackground.
        if (!loginTipBackground.contains(".9.png")) {
            throw new IllegalArgumentException("loginTipBackground is illegal");
        }
        String error = paramsIllegal("loginTipBackground", loginTipBackground);
        if (!TextUtils.isEmpty(error)) throw new IllegalArgumentException(error);
        this.loginTipBackground = loginTipBackground;
    }

    public String getAccountDeleteIcon() {
        return accountDeleteIcon;
    }

    public void setAccountDeleteIcon(String accountDeleteIcon) {
        String error = paramsIllegal("accountDeleteIcon", accountDeleteIcon);
        if (!TextUtils.isEmpty(error)) throw new IllegalArgumentException(error);
        this.accountDeleteIcon = accountDeleteIcon;
    }

    public String getAgreeIcon() {
        return agreeIcon;
    }

    public void setAgreeIcon(String agreeIcon) {
        String error = paramsIllegal("agreeIcon", agreeIcon);
        if (!TextUtils.isEmpty(error)) throw new IllegalArgumentException(error);
        this.agreeIcon = agreeIcon;
    }

    public String getDisagreeIcon() {
        return disagreeIcon;
    }

    public void setDisagreeIcon(String disagreeIcon) {
        String error = paramsIllegal("disagreeIcon", disagreeIcon);
        if (!TextUtils.isEmpty(error)) throw new IllegalArgumentException(error);
        this.disagreeIcon = disagreeIcon;
    }

    public String getUnclickableButtonBackground() {
        return unclickableButtonBackground;
    }

    public void setUnclickableButtonBackground(String unclickableButtonBackground) {
        String error = paramsIllegal("unclickableButtonBackground", unclickableButtonBackground);
        if (!TextUtils.isEmpty(error)) throw new IllegalArgumentException(error);
        this.unclickableButtonBackground = unclickableButtonBackground;
    }

    public String getVerifyCodeBackground() {
        return verifyCodeBackground;
    }

    public void setVerifyCodeBackground(String verifyCodeBackground) {
        String error = paramsIllegal("verifyCodeBackground", verifyCodeBackground);
        if (!TextUtils.isEmpty(error)) throw new IllegalArgumentException(error);
        this.verifyCodeBackground = verifyCodeBackground;
    }

    public String getLargeLogoIcon() {
        return largeLogoIcon;
    }

    public void setLargeLogoIcon(String largeLogoIcon) {
        String error = paramsIllegal("largeLogoIcon", largeLogoIcon);
        if (!TextUtils.isEmpty(error)) throw new IllegalArgumentException(error);
        this.largeLogoIcon = largeLogoIcon;
    }

    public String getCustomerServiceIcon() {
        return customerServiceIcon;
    }

    public void setCustomerServiceIcon(String customerServiceIcon) {
        String error = paramsIllegal("customerServiceIcon", customerServiceIcon);
        if (!TextUtils.isEmpty(error)) throw new IllegalArgumentException(error);
        this.customerServiceIcon = customerServiceIcon;
    }

    public String getCustomerServiceUrl() {
        return customerServiceUrl;
    }

    public void setCustomerServiceUrl(String customerServiceUrl) {
        // Unlike the icon setters, this stores the value with no check, so null or empty values
        // are accepted.
        this.customerServiceUrl = customerServiceUrl;
    }

    public String getRefreshIcon() {
        return refreshIcon;
    }

    public void setRefreshIcon(String refreshIcon) {
        String error = paramsIllegal("refreshIcon", refreshIcon);
        if (!TextUtils.isEmpty(error)) throw new IllegalArgumentException(error);
        this.refreshIcon = refreshIcon;
    }

    public int[] getAccountOrder() {
        return accountOrder;
    }

    public void setAccountOrder(int[] accountOrder) {
        // The array reference is kept as passed, so later changes the caller makes to it are
        // visible through getAccountOrder.
        this.accountOrder = accountOrder;
    }

    public String[] getProtocols() {
        return protocols;
    }

    public void setProtocols(String[] protocols) {
        // No check is applied, and the array is kept by reference like accountOrder.
        this.protocols = protocols;
    }

    public String getSplitColor() {
        return splitColor;
    }

    public void setSplitColor(String splitColor) {
        // This uses the same "#" plus length 7 or 9 rule as the other colour setters.
        if (!splitColor.startsWith("#") || (splitColor.length() != 7 && splitColor.length() != 9)) {
            throw new IllegalArgumentException("splitColor is illegal");
        }
        this.splitColor = splitColor;
    }

    public String getPaperIcon() {
        return paperIcon;
    }

    public void setPaperIcon(String paperIcon) {
        String error = paramsIllegal("paperIcon", paperIcon);
        if (!TextUtils.isEmpty(error)) throw new IllegalArgumentException(error);
        this.paperIcon = paperIcon;
    }

    public String getFacebookIcon() {
        return facebookIcon;
    }

    public void setFacebookIcon(String facebookIcon) {
        String error = paramsIllegal("facebookIcon", facebookIcon);
        if (!TextUtils.isEmpty(error)) throw new IllegalArgumentException(error);
        this.facebookIcon = facebookIcon;
    }

    public String getTwitterIcon() {
        return twitterIcon;
    }

    public void setTwitterIcon(String twitterIcon) {
        String error = paramsIllegal("twitterIcon", twitterIcon);
        if (!TextUtils.isEmpty(error)) throw new IllegalArgumentException(error);
        this.twitterIcon = twitterIcon;
    }

    public String getAppleIcon() {
        return appleIcon;
    }

    public void setAppleIcon(String appleIcon) {
        String error = paramsIllegal("appleIcon", appleIcon);
        if (!TextUtils.isEmpty(error)) throw new IllegalArgumentException(error);
        this.appleIcon = appleIcon;
    }

    public String getLoginButtonColor() {
        return loginButtonColor;
    }

    public void setLoginButtonColor(String loginButtonColor) {
        // This uses the same colour format rule: for example, "#FFFFFF" passes, and "#FFF" fails
        // on length.
        if (!loginButtonColor.startsWith("#") || (loginButtonColor.length() != 7 && loginButtonColor.length() != 9)) {
            throw new IllegalArgumentException("loginButtonColor is illegal");
        }
        this.loginButtonColor = loginButtonColor;
    }

    public String getRecentTextColor() {
        return recentTextColor;
    }

    public void setRecentTextColor(String recentTextColor) {
        // This uses the same colour format rule, and null throws NullPointerException.
        if (!recentTextColor.startsWith("#") || (recentTextColor.length() != 7 && recentTextColor.length() != 9)) {
            throw new IllegalArgumentException("recentTextColor is illegal");
        }
        this.recentTextColor = recentTextColor;
    }

    public String getRecentBackgroundIcon() {
        return recentBackgroundIcon;
    }

    public void setRecentBackgroundIcon(String recentBackgroundIcon) {
        // This is the last image setter and uses the shared paramsIllegal check.
        String error = paramsIllegal("recentBackgroundIcon", recentBackgroundIcon);
        if (!TextUtils.isEmpty(error)) throw new IllegalArgumentException(error);
        this.recentBackgroundIcon = recentBackgroundIcon;
    }

    public List<ProtocolInfo> getProtocolMap() {
        return protocolMap;
    }

    public void setProtocolMap(List<ProtocolInfo> protocolMap) {
        // Null and empty lists get the same message, and the null check must come first so that
        // size() is never called on null.
        if (protocolMap == null || protocolMap.size() == 0) {
            throw new IllegalArgumentException("protocolMap is null");
        }
        // At most three entries are accepted; a list of four is rejected before any entry is
        // inspected.
        if (protocolMap.size() > 3) {
            throw new IllegalArgumentException("protocolMap's size is more than 3");
        }
        // The names are concatenated to measure their combined length. Separators are not counted.
        String nameStr = "";
        for (ProtocolInfo entity : protocolMap) {
            // The loop stops at the first entry with an empty name or url, so later entries are
            // not checked and the field is left untouched.
            if (TextUtils.isEmpty(entity.getName())) {
                throw new IllegalArgumentException("protocol name is empty");
            }
            if (TextUtils.isEmpty(entity.getUrl())) {
                throw new IllegalArgumentException("protocol url is empty");
            }
            // With entity names "Terms" (5), "Privacy Policy" (14) and "Refund Rules" (12),
            // nameStr reaches 31 characters.
            nameStr += entity.getName();
        }

        // The limit applies to the combined length: the 31-character example above is rejected,
        // and dropping "Terms" leaves 26, which passes. An entry with a null name throws inside
        // the loop, so it never reaches this check.
        if (nameStr.length() > 30) {
            throw new IllegalArgumentException("protocol name's is more than 30");
        }
        // The list is stored only after every check has passed, and it is kept by reference rather
        // than copied.
        this.protocolMap = protocolMap;
    }

    // Returns an error message for an unusable image path, or "" if the file exists and decodes as a drawable.
    private String paramsIllegal(String field, String icon) {
        try {
            // The empty check comes first, so toLowerCase never runs on null. The literal text
            // "null" in any letter case, such as "NULL", is also rejected with the field name in
            // the message.
            if (TextUtils.isEmpty(icon) || "null".equals(icon.toLowerCase())) {
                return field + " is illegal";
            }
            // The value is treated as a filesystem path: a relative path resolves against the
            // process working directory, and resource names or URLs will not be found.
            File file = new File(icon);
            // A missing file is reported using the path itself, not the field name, so the message
            // shows what was looked up.
            if (!file.exists()) {
                return icon + " can not find";
            }
            // An existing file that cannot be decoded, for example because it is unreadable or not
            // an image, yields null here and is reported as restricted access.
            if (Drawable.createFromPath(icon) == null) {
                return icon + " restricted access";
            }
            return "";
        } catch (Exception e) {
            return field + " " + e.getMessage();
        }
    }
}
