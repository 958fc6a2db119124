/*
 * Takes the buy route through its refusals and the server's age checks, then the smaller pay and
 * youth-charge routes, with purchases that are never paid. Most steps read the answer through
 * content. The Japan buy is sent directly instead, because its answer only comes after the
 * birthday dialog has been worked.
 */
package com.dalmeto.pcsdktp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;

import com.alibaba.fastjson.JSONObject;
import com.dalmeto.pcsdktp.pay.SetBirthdayDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import enginehost.EngineHost;
import enginehost.HostRunner;
import enginehost.ShadowSdkNativeActivity;

/** The pay routes with the billing stand-in, which answers unpaid. */
@RunWith(HostRunner.class)
public class PayRoutesTest extends PayRouteBase {
    @Test
    public void buyCreatesTheOrderAndFollowsTheServersAgeCodes() throws Exception {
        // Before login the buy is refused with -1.
        assertEquals(-1, content(BUY, String.format(ITEM, "0.99", "US")).getIntValue("ret"));
        login();
        // An empty channelProductId fails the parameter check with -4.
        assertEquals(-4, content(BUY, "{\"channelProductId\":\"\"}").getIntValue("ret"));
        // The server creates the order; the billing stand-in takes no money.
        assertEquals(-2, content(BUY, String.format(ITEM, "0.99", "US")).getIntValue("ret"));
        assertTrue(serverGot("/v1/payment/order/create"));

        // In Japan the server needs the birthday first (1024): the dialog asks it, then the purchase goes on.
        activity.AndroidThunkJava_Router(BUY, String.format(ITEM, "160", "JP"));
        // Polls up to 100 rounds until the birthday dialog is the latest dialog, because the
        // server's answer arrives asynchronously.
        for (int i = 0; i < 100 && !(ShadowDialog.getLatestDialog() instanceof SetBirthdayDialog); i++) {
            EngineHost.awaitAnswers(Integer.MAX_VALUE, 100);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Views are looked up by resource name, because their ids live in the app's resources.
        dialog.findViewById(activity.getResources().getIdentifier("pppc_choose_date", "id", activity.getPackageName())).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.onClick(picker, DialogInterface.BUTTON_POSITIVE); // its default: 1 January, 18 years ago
        // The count is taken before the submit click, so answer returns the buy's answer that the
        // submit sets off, not an earlier one.
        int seen = ShadowSdkNativeActivity.ANSWERS.size();
        dialog.findViewById(activity.getResources().getIdentifier("pppc_button_submit", "id", activity.getPackageName())).performClick();
        assertEquals(-2, answer(BUY, seen).getIntValue("ret"));
        assertTrue(serverGot("/v1/user/birthday/set"));

        // Past the month's limit of an 18-year-old (1318): the limit answer.
        JSONObject limit = content(BUY, String.format(ITEM, "20000", "JP"));
        // -10 carries the age the server now knows and the month's money limit.
        assertEquals(-10, limit.getIntValue("ret"));
        assertEquals(18, limit.getIntValue("age"));
        assertEquals(10000, limit.getIntValue("monthMoney"));
    }

    @Test
    public void orderCompleteTradeStatusChargeChecksAndCurrencyDetail() throws Exception {
        JSONObject usd = content("papersdk://api/pay/currency/detail", "{\"code\":\"USD\"}");
        assertEquals("$", usd.getString("symbol"));
        assertEquals(0, usd.getIntValue("align"));
        assertEquals(-1, content("papersdk://api/pay/currency/detail", "{\"code\":\"ZZZ\"}").getIntValue("ret"));
        // ordercomplete needs an orderId: -4 without one, 0 with "1".
        assertEquals(-4, content("papersdk://api/pay/ordercomplete", "{}").getIntValue("ret"));
        assertEquals(0, content("papersdk://api/pay/ordercomplete", "{\"orderId\":\"1\"}").getIntValue("ret"));
        String role = "\"zoneId\":\"1\",\"roleId\":\"r1\"";
        // -1 before login.
        assertEquals(-1, content("papersdk://api/youth/checkcharge", "{" + role + ",\"preMoney\":\"1\"}").getIntValue("ret"));

        login();
        // Reports 1000 for a 17-year-old. A check for 9500 then passes the month's limit: ret 1318
        // with 9000 remaining, so the limit is 10000 (1000 + 9000).
        assertEquals(0, content("papersdk://api/youth/reportcharge", "{" + role + ",\"money\":\"1000\",\"age\":\"17\"}").getIntValue("ret"));
        JSONObject check = content("papersdk://api/youth/checkcharge", "{" + role + ",\"preMoney\":\"9500\",\"age\":\"17\"}");
        assertEquals(1318, check.getIntValue("ret"));
        assertEquals(9000, check.getIntValue("month_remain_money"));
        assertEquals(-4, content("papersdk://api/pay/tradeStatus", "{}").getIntValue("ret"));
        // Order 0 gets the server's code 1301 back as ret.
        assertEquals(1301, content("papersdk://api/pay/tradeStatus", "{\"orderId\":\"0\"}").getIntValue("ret"));
    }
}
