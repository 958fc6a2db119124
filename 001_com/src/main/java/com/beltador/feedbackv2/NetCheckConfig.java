/*
 * Holds plain string settings bound from JSON by fastjson in FeedbackSDK, and read by
 * CheckListAdapter for the row colours. Each field is reached only through its getter and setter,
 * so the JSON key of a setting is its property name, for example diagnosisTitleColor. The
 * no-argument constructor fastjson needs is the implicit one; a config built directly leaves every
 * field null. Setters store any value, null included, with no check of format.
 */
package com.beltador.feedbackv2;

/**
 * Look and links of the network diagnosis screen; icons are file paths, colours #RRGGBB.
 */
public class NetCheckConfig {

    private String customerServiceLink;

    private String customerServiceEmail;

    private String basicBgIcon;

    private String basicCloseIcon;

    private String basicBackIcon;

    private String basicProgressIcon;

    private String basicTitleColor;

    private String checkTipTitleColor;

    private String checkButtonIcon;

    private String checkButtonTitleColor;

    private String checkingCopyIcon;

    private String checkingCopyTitleColor;

    private String checkingServiceColor;

    private String checkingLoadingIcon;

    private String checkingLoadingTipColor;

    private String diagnosisHeadTitleColor;

    private String diagnosisHeadIcon;

    private String diagnosisHeadBgColor;

    /**
     * Read by CheckListAdapter for each row's title; null or empty leaves the title colour
     * unchanged, and any other value goes to Color.parseColor, so it has to be a form that method
     * accepts, such as #AARRGGBB or a named colour like red.
     */
    private String diagnosisTitleColor;

    /**
     * Read by CheckListAdapter for the error text of failed rows, under the same rules as
     * diagnosisTitleColor.
     */
    private String diagnosisContentColor;

    /**
     * Each getter and setter pair carries one JSON key; rename both together, since fastjson
     * writes a key through the setter and reads it back through the getter.
     */
    public String getCustomerServiceLink() {
        return customerServiceLink;
    }

    public void setCustomerServiceLink(String customerServiceLink) {
        this.customerServiceLink = customerServiceLink;
    }

    public String getCustomerServiceEmail() {
        return customerServiceEmail;
    }

    public void setCustomerServiceEmail(String customerServiceEmail) {
        this.customerServiceEmail = customerServiceEmail;
    }

    public String getBasicBgIcon() {
        return basicBgIcon;
    }

    public void setBasicBgIcon(String basicBgIcon) {
        this.basicBgIcon = basicBgIcon;
    }

    public String getBasicCloseIcon() {
        return basicCloseIcon;
    }

    public void setBasicCloseIcon(String basicCloseIcon) {
        this.basicCloseIcon = basicCloseIcon;
    }

    public String getBasicBackIcon() {
        return basicBackIcon;
    }

    public void setBasicBackIcon(String basicBackIcon) {
        this.basicBackIcon = basicBackIcon;
    }

    public String getBasicProgressIcon() {
        return basicProgressIcon;
    }

    public void setBasicProgressIcon(String basicProgressIcon) {
        this.basicProgressIcon = basicProgressIcon;
    }

    public String getBasicTitleColor() {
        return basicTitleColor;
    }

    public void setBasicTitleColor(String basicTitleColor) {
        this.basicTitleColor = basicTitleColor;
    }

    public String getCheckTipTitleColor() {
        return checkTipTitleColor;
    }

    public void setCheckTipTitleColor(String checkTipTitleColor) {
        this.checkTipTitleColor = checkTipTitleColor;
    }

    public String getCheckButtonIcon() {
        return checkButtonIcon;
    }

    public void setCheckButtonIcon(String checkButtonIcon) {
        this.checkButtonIcon = checkButtonIcon;
    }

    public String getCheckButtonTitleColor() {
        return checkButtonTitleColor;
    }

    public void setCheckButtonTitleColor(String checkButtonTitleColor) {
        this.checkButtonTitleColor = checkButtonTitleColor;
    }

    public String getCheckingCopyIcon() {
        return checkingCopyIcon;
    }

    public void setCheckingCopyIcon(String checkingCopyIcon) {
        this.checkingCopyIcon = checkingCopyIcon;
    }

    public String getCheckingCopyTitleColor() {
        return checkingCopyTitleColor;
    }

    public void setCheckingCopyTitleColor(String checkingCopyTitleColor) {
        this.checkingCopyTitleColor = checkingCopyTitleColor;
    }

    public String getCheckingServiceColor() {
        return checkingServiceColor;
    }

    public void setCheckingServiceColor(String checkingServiceColor) {
        this.checkingServiceColor = checkingServiceColor;
    }

    public String getCheckingLoadingIcon() {
        return checkingLoadingIcon;
    }

    public void setCheckingLoadingIcon(String checkingLoadingIcon) {
        this.checkingLoadingIcon = checkingLoadingIcon;
    }

    public String getCheckingLoadingTipColor() {
        return checkingLoadingTipColor;
    }

    public void setCheckingLoadingTipColor(String checkingLoadingTipColor) {
        this.checkingLoadingTipColor = checkingLoadingTipColor;
    }

    public String getDiagnosisHeadTitleColor() {
        return diagnosisHeadTitleColor;
    }

    public void setDiagnosisHeadTitleColor(String diagnosisHeadTitleColor) {
        this.diagnosisHeadTitleColor = diagnosisHeadTitleColor;
    }

    public String getDiagnosisHeadIcon() {
        return diagnosisHeadIcon;
    }

    public void setDiagnosisHeadIcon(String diagnosisHeadIcon) {
        this.diagnosisHeadIcon = diagnosisHeadIcon;
    }

    public String getDiagnosisHeadBgColor() {
        return diagnosisHeadBgColor;
    }

    public void setDiagnosisHeadBgColor(String diagnosisHeadBgColor) {
        this.diagnosisHeadBgColor = diagnosisHeadBgColor;
    }

    /**
     * Returns the raw text; CheckListAdapter checks it for empty before parsing.
     */
    public String getDiagnosisTitleColor() {
        return diagnosisTitleColor;
    }

    public void setDiagnosisTitleColor(String diagnosisTitleColor) {
        this.diagnosisTitleColor = diagnosisTitleColor;
    }

    public String getDiagnosisContentColor() {
        return diagnosisContentColor;
    }

    public void setDiagnosisContentColor(String diagnosisContentColor) {
        this.diagnosisContentColor = diagnosisContentColor;
    }

}
