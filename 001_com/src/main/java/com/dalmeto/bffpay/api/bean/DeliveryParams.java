/*
 * Carries eight String values and an open map of extra entries; all start null and are set one by
 * one through the setters before the object is handed on.
 */
package com.dalmeto.bffpay.api.bean;

import java.util.Map;

/**
 * Form fields of /v1/payment/order/deliver; the entries of map are sent as further fields.
 */
public class DeliveryParams {

    private String orderId;

    private String chargeType;

    private String extDetail;

    private String nid;

    private String token;

    private String roleId;

    /**
     * zoneId and serverId are kept apart; setting one does not fill the other.
     */
    private String zoneId;

    private String serverId;

    /**
     * Null until setMap is called. The map is stored by reference, so the caller can still add
     * entries after setting it, and its values may be of any type.
     */
    private Map<String,Object> map;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getChargeType() {
        return chargeType;
    }

    public void setChargeType(String chargeType) {
        this.chargeType = chargeType;
    }

    public String getExtDetail() {
        return extDetail;
    }

    public void setExtDetail(String extDetail) {
        this.extDetail = extDetail;
    }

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

    /**
     * Returns the same map object that was set, or null.
     */
    public Map<String,Object> getMap() {
        return map;
    }

    public void setMap(Map<String,Object> map) {
        this.map = map;
    }

}
