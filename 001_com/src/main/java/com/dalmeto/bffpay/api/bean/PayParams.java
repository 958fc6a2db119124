/*
 * Mutable holder for the values of an order create request: nineteen String fields and one int
 * count, each set separately by the caller. Nothing here validates, trims or links them, so each
 * value is stored exactly as set.
 */
package com.dalmeto.bffpay.api.bean;

/**
 * Form fields of /v1/payment/order/create.
 */
public class PayParams {

    /**
     * nid and token are plain strings with no format check; an unset one stays null.
     */
    private String nid;

    private String token;

    private String roleId;

    private String chargeType;

    /**
     * zoneId, serverId, area and storeArea are independent fields; none is derived from another.
     */
    private String zoneId;

    private String serverId;

    /**
     * productId and channelProductId are separate values; setting one leaves the other null.
     */
    private String productId;

    /**
     * The amount kept as text, for example "6.99". No parsing happens here, so its format and its
     * match with currency are for the caller to keep.
     */
    private String money;

    private String channelProductId;

    private String productName;

    /**
     * The currency code as a free string; nothing ties it to a CurrencyDetail entry.
     */
    private String currency;

    /**
     * extDetail, extra, gameExtra and attachment are each free strings; this class does not parse,
     * merge or size-check them.
     */
    private String extDetail;

    private String extra;

    private String channelParam;

    private String shelfId;

    private String area;

    private String attachment;

    private String gameExtra;

    private String storeArea;

    /**
     * The only primitive field: when setNum is never called, getNum returns 0, not null.
     */
    private int num;

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getChargeType() {
        return chargeType;
    }

    public void setChargeType(String chargeType) {
        this.chargeType = chargeType;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getChannelProductId() {
        return channelProductId;
    }

    public void setChannelProductId(String channelProductId) {
        this.channelProductId = channelProductId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getExtDetail() {
        return extDetail;
    }

    public void setExtDetail(String extDetail) {
        this.extDetail = extDetail;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getChannelParam() {
        return channelParam;
    }

    public void setChannelParam(String channelParam) {
        this.channelParam = channelParam;
    }

    public String getShelfId() {
        return shelfId;
    }

    public void setShelfId(String shelfId) {
        this.shelfId = shelfId;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getAttachment() {
        return attachment;
    }

    public void setAttachment(String attachment) {
        this.attachment = attachment;
    }

    public String getGameExtra() {
        return gameExtra;
    }

    public void setGameExtra(String gameExtra) {
        this.gameExtra = gameExtra;
    }

    public String getStoreArea() {
        return storeArea;
    }

    public void setStoreArea(String storeArea) {
        this.storeArea = storeArea;
    }

    public int getNum() {
        return num;
    }

    /**
     * Accepts any int, including 0 or negative values; no check is done here.
     */
    public void setNum(int num) {
        this.num = num;
    }

}
