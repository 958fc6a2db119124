package com.beltador.oversea;

/**
 * A store purchase: the order, the store product and the role that pays.
 */
public class UPayParams {
    private String orderId;
    private String productId;
    private String roleId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }
}
