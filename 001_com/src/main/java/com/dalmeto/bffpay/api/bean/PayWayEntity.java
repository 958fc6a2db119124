/*
 * One selectable payment option. It mixes a wire value, chargeType, with display and selection
 * state such as icon, suggestion, selection, visibility and tag. Only chargeType carries a
 * SerializedName; the other fields keep their own names as keys under Gson.
 */
package com.dalmeto.bffpay.api.bean;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.annotations.SerializedName;

public class PayWayEntity {
    /**
     * The key is all lower case, "chargetype", so the JSON key "chargeType" would not fill this
     * field.
     */
    @SerializedName("chargetype")
    private String chargeType;
    private int iconId;

    /**
     * The getters and setters drop the "is" prefix (setSuggest, setSelect), but Gson keys follow
     * the field names "isSuggest" and "isSelect".
     */
    private boolean isSuggest;
    private boolean isSelect;
    private boolean show;
    /**
     * A fastjson JSONObject held inside a Gson-annotated bean, so under Gson its mapping depends
     * on how that library treats this type.
     */
    private JSONObject extra;
    private String name;
    private boolean showTag;
    private String tagContent;

    public int getIconId() {
        return iconId;
    }

    public void setIconId(int iconId) {
        this.iconId = iconId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isSuggest() {
        return isSuggest;
    }

    public void setSuggest(boolean suggest) {
        isSuggest = suggest;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public String getChargeType() {
        return chargeType;
    }

    public void setChargeType(String chargeType) {
        this.chargeType = chargeType;
    }

    public JSONObject getExtra() {
        return extra;
    }

    public void setExtra(JSONObject extra) {
        this.extra = extra;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public boolean isShowTag() {
        return showTag;
    }

    public void setShowTag(boolean showTag) {
        this.showTag = showTag;
    }

    public String getTagContent() {
        return tagContent;
    }

    public void setTagContent(String tagContent) {
        this.tagContent = tagContent;
    }
}
