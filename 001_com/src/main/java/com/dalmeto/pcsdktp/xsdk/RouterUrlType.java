/*
 * Holds the router URI strings for product query, purchase and order completion.
 */
package com.dalmeto.pcsdktp.xsdk;

public interface RouterUrlType {
    String QUERY_PRODUCT = "papersdk://api/pay/productinfo";
    String PAY = "papersdk://api/pay/buy";
    String ORDER_COMPLETE = "papersdk://api/pay/ordercomplete";
}
