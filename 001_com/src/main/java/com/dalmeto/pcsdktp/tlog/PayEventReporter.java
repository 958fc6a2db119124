/*
 * Turns pay-flow milestones into tracker events: creating the order, opening the third-party
 * payment, its result, consuming the channel order, delivery, missed-order lookup and order
 * completion. Each public method fills a PayActionEvent.Builder with fixed page and component
 * names plus the caller's result code and text, then hands it to report. report flattens the
 * event, the current role level, the PayParams product data, any cached store price and the order
 * ids into one JSONObject. It sends that object as a "ClientPayEvent". The methods share no state,
 * so they can be called in any order.
 */
package com.dalmeto.pcsdktp.tlog;

import com.android.billingclient.api.ProductDetails;
import com.dalmeto.android.echotracker.api.EchoTracker;
import com.dalmeto.android.echotracker.api.params.TrackParams;
import com.dalmeto.bffpay.api.bean.PayParams;
import com.dalmeto.pcsdktp.pay.PayHelper;
import com.dalmeto.pcsdktp.xsdk.QueryProductHandler;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.util.gson.Gsons;
import com.dalmeto.user.api.IUserInfoService;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayEventReporter {
  /**
   * Records the order-creation step on the cashier page; platForm goes into the event's extra
   * field.
   */
  public static void createOrder(PayParams params, int code, String info, String platForm, String paymethod, String orderId, String ptReceiptId) {
    PayActionEvent.Builder builder = new PayActionEvent.Builder("pay", "cashier");
    builder.componentId("cashier_ordercreate")
           .actionName("router")
           .actionResult(code)
           .actionParam(info)
           .extra(platForm);
    report(params, builder.build(), paymethod, orderId, ptReceiptId);
  }

  /**
   * Packs code and info into a JSON object with keys code and info and sends it as extra, while
   * actionParam stays null. For example, code -12 with info "timeout" yields an extra holding both
   * values.
   */
  public static void jumpToThirdPayFailed(PayParams params, int code, String info, String paymethod, String orderId, String ptReceiptId) {
    Map<String, Object> map = new HashMap<>(4);
    map.put("code", code);
    map.put("info", info);
    jumpToThirdPay(params, code, null, Gsons.getJson(map), paymethod, orderId, ptReceiptId);
  }

  /**
   * Success is reported with actionResult 1 and no param or extra, so report leaves the
   * actionparam and extra keys out.
   */
  public static void jumpToThirdPaySuccess(PayParams params, String paymethod, String orderId, String ptReceiptId) {
    jumpToThirdPay(params, 1, null, null, paymethod, orderId, ptReceiptId);
  }

  /**
   * Shared by the success and failure variants above; component "cashier_3rd_request" with action
   * "open".
   */
  public static void jumpToThirdPay(PayParams params, int code, String info, String platForm, String paymethod, String orderId, String ptReceiptId) {
    PayActionEvent.Builder builder = new PayActionEvent.Builder("pay", "cashier");
    builder.componentId("cashier_3rd_request")
           .actionName("open")
           .actionResult(code)
           .actionParam(info)
           .extra(platForm);
    report(params, builder.build(), paymethod, orderId, ptReceiptId);
  }

  /**
   * Same packing as jumpToThirdPayFailed: the code and info JSON becomes the extra, and
   * actionParam is null.
   */
  public static void thirdPayFailed(PayParams params, int code, String info, String paymethod, String orderId, String ptReceiptId) {
    Map<String, Object> map = new HashMap<>(4);
    map.put("code", code);
    map.put("info", info);
    thirdPayResult(params, code, null, Gsons.getJson(map), paymethod, orderId, ptReceiptId);
  }

  /**
   * Unlike the failure path, the success info is kept as actionParam and extra stays empty.
   */
  public static void thirdPaySuccess(PayParams params, String info, String paymethod, String orderId, String ptReceiptId) {
    thirdPayResult(params, 1, info, null, paymethod, orderId, ptReceiptId);
  }

  public static void thirdPayResult(PayParams params, int code, String info, String platForm, String paymethod, String orderId, String ptReceiptId) {
    PayActionEvent.Builder builder = new PayActionEvent.Builder("pay", "cashier");
    builder.componentId("cashier_3rdresult_response")
          .actionName("router")
          .actionResult(code)
          .actionParam(info)
          .extra(platForm);
    report(params, builder.build(), paymethod, orderId, ptReceiptId);
  }

  /**
   * Passes no PayParams, so no product or price fields are reported; the pay method comes from
   * PayHelper.getChargeType() rather than from the caller.
   */
  public static void orderComplete(String orderId, String ptReceiptId) {
    PayActionEvent.Builder builder = new PayActionEvent.Builder("pay", "receiptgoods");
    builder.componentId("receiptgoods_api")
           .actionName("router")
           .actionResult(1);
    report(null, builder.build(), PayHelper.getChargeType(), orderId, ptReceiptId);
  }

  /**
   * Also sends null params, so only the event fields, role level, pay method and order ids appear.
   */
  public static void getMissOrder(int code, String info, String platForm, String paymethod, String orderId, String ptReceiptId) {
    PayActionEvent.Builder builder = new PayActionEvent.Builder("pay", "missorder");
    builder.componentId("missorder_request")
        .actionName("router")
        .actionResult(code)
        .actionParam(info)
        .extra(platForm);
    report(null, builder.build(), paymethod, orderId, ptReceiptId);
  }

  public static void consumeOrderSuccess(PayParams params, String info, String paymethod, String orderId, String ptReceiptId) {
    consumeOrder(params, 1, info, null, paymethod, orderId, ptReceiptId);
  }

  /**
   * Here info is kept as actionParam, while msg is what goes into the JSON extra under the key
   * "info", next to code.
   */
  public static void consumeOrderFailed(PayParams params, int code, String info, String msg, String paymethod, String orderId, String ptReceiptId) {
    Map<String, Object> map = new HashMap<>(4);
    map.put("code", code);
    map.put("info", msg);
    consumeOrder(params, code, info, Gsons.getJson(map), paymethod, orderId, ptReceiptId);
  }

  public static void consumeOrder(PayParams params, int code, String info, String platForm, String paymethod, String orderId, String ptReceiptId) {
    PayActionEvent.Builder builder = new PayActionEvent.Builder("pay", "consumerchannelorder");
    builder.componentId("consumerchannelorder_request")
        .actionName("router")
        .actionResult(code)
        .actionParam(info)
        .extra(platForm);
    report(params, builder.build(), paymethod, orderId, ptReceiptId);
  }

  public static void notifyDelivery(PayParams params, int code, String info, String platForm, String paymethod, String orderId, String ptReceiptId) {
    PayActionEvent.Builder builder = new PayActionEvent.Builder("pay", "cashier");
    builder.componentId("cashier_deliver_request")
        .actionName("router")
        .actionResult(code)
        .actionParam(info)
        .extra(platForm);
    report(params, builder.build(), paymethod, orderId, ptReceiptId);
  }

  /**
   * Builds the property object with putOpt, which skips null values, so absent fields are omitted
   * rather than sent as null. actionResult is an int and is always present. params may be null;
   * then the product, price and attachment keys are skipped.
   */
  public static void report(PayParams params, PayActionEvent payActionEvent, String paymethod, String orderId, String ptReceiptId) {

    try {
      JSONObject jsonObject = new JSONObject();
      // 页面id
      jsonObject.putOpt("pageid", payActionEvent.getPageId());
      // 页面名称
      jsonObject.putOpt("pagename", payActionEvent.getPageName());
      // 控件id
      jsonObject.putOpt("componentid", payActionEvent.getComponentId());
      // 动作
      jsonObject.putOpt("actionname", payActionEvent.getActionName());
      // 动作结果
      jsonObject.putOpt("actionresult", payActionEvent.getActionResult());
      // 动作参数
      jsonObject.putOpt("actionparam", payActionEvent.getActionParam());
      // 额外信息
      jsonObject.putOpt("extra", payActionEvent.getExtra());
      // 角色等级
      IUserInfoService userInfoService = XServiceManager.getServiceOrNull(IUserInfoService.class);
      // Level is added only when a user service is registered and has role info; getRoleInfo is
      // called again to read the level.
      if (userInfoService != null && userInfoService.getRoleInfo() != null) {
        jsonObject.putOpt("level", userInfoService.getRoleInfo().getRoleLevel());
      }
      // 商品id
      if (params != null) {
        jsonObject.putOpt("productid", params.getProductId());
        // Ptproductid
        jsonObject.putOpt("PtProductID", params.getChannelProductId());
        // 商家号
        jsonObject.putOpt("shopcode", params.getShelfId());

        jsonObject.putOpt("OriginalPrice", params.getMoney());
        jsonObject.putOpt("CurrencyType", params.getCurrency() );
        // 地域
        jsonObject.putOpt("area", params.getArea()); //country

        // Looks up cached store product details by the channel product id; price and pricecurrency
        // are added only when details are found.
        ProductDetails gpProductDetails = QueryProductHandler.get(params.getChannelProductId());
        if (gpProductDetails != null) {
          //商品价格
          jsonObject.putOpt("price",  QueryProductHandler.getGPPrice(gpProductDetails));
          //商品价格币种
          jsonObject.putOpt("pricecurrency", QueryProductHandler.getGPCurrency(gpProductDetails));

        }
        //回传字段
        jsonObject.putOpt("attachment", params.getAttachment());
      }

      // 充值方式
      jsonObject.putOpt("paymethod", paymethod);
      // 订单号
      jsonObject.putOpt("receiptid", orderId);

      // Keys are sent exactly as spelled, with mixed casing, so renaming one changes the property
      // name the tracker receives.
      jsonObject.putOpt("PtReceiptID", ptReceiptId);
      TrackParams.Builder trackBuilder = new TrackParams.Builder().setProperties(jsonObject);
      EchoTracker.getInstance()
                 .track("ClientPayEvent", trackBuilder.build());

    } catch (Exception e) {
      // Any exception from building the JSON or tracking is printed and swallowed, so callers in
      // the pay flow are not interrupted by reporting.
      e.printStackTrace();
    }
  }
}
