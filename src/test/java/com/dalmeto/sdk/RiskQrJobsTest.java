/*
 * Drives the SDK through AndroidThunkJava_Router as the engine would, and reads what comes back
 * from ShadowSdkNativeActivity.ANSWERS. That list is static and holds JSON strings, each with a
 * "url" and a "content" JSON string. Before a call, a test notes the list's size and then searches
 * only the answers added after it, so earlier answers cannot match. Server behaviour is set with
 * RiskHandler rules and QrSocketHandler messages, and the requests sent are read back from
 * GameServer.requests(). Each dialog is taken from ShadowDialog.getLatestDialog() and driven by
 * clicking its views.
 */
package com.dalmeto.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Dialog;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalmeto.sdk.risk.R;
import com.dalmeto.sdk.util.persis.XPref;
import com.evrivel.unreal.SdkNativeActivity;
import com.geetest.captcha.GTCaptcha4Client;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import enginehost.EngineHost;
import enginehost.HostRunner;
import enginehost.ShadowSdkNativeActivity;
import gameserver.GameServer;
import gameserver.QrSocketHandler;
import gameserver.Request;
import gameserver.RiskHandler;

/** Risk control, risk messages, the anti-cheat report and QR login, as the engine calls them. */
@RunWith(HostRunner.class)
public class RiskQrJobsTest {
    private SdkNativeActivity activity;

    @Before
    public void start() throws Exception {
        // ANSWERS is static, so without this it would still hold the previous test's answers.
        ShadowSdkNativeActivity.ANSWERS.clear();
        EngineHost.deviceOnline();
        XPref.INSTANCE.setLanguageType(1);
        activity = Robolectric.buildActivity(SdkNativeActivity.class).setup().get();
        // Every test needs the game initialised first; this answer is not checked.
        route("papersdk://api/game/init", GameServer.GAME_PARAMS, 10000);
    }

    /** Sends the route and runs the app for up to waitMs; the content of its answer, or null. */
    private JSONObject route(String route, String json, long waitMs) throws Exception {
        // Taken before the call, so the search starts at this call's first answer.
        int seen = ShadowSdkNativeActivity.ANSWERS.size();
        activity.AndroidThunkJava_Router(route, json);
        return answer(route, seen, waitMs);
    }

    /**
     * Waits, then returns the parsed content of the first answer from index seen onward whose url
     * is the route, passing over answers on other urls. It returns null when none came within
     * waitMs, and callers that read from the result then fail with a NullPointerException.
     */
    private static JSONObject answer(String route, int seen, long waitMs) throws Exception {
        EngineHost.awaitAnswers(seen, waitMs);
        for (int i = seen; i < ShadowSdkNativeActivity.ANSWERS.size(); i++) {
            JSONObject answer = JSON.parseObject(ShadowSdkNativeActivity.ANSWERS.get(i));
            if (route.equals(answer.getString("url"))) {
                // The content is a JSON string inside the answer, so it is parsed a second time.
                return JSON.parseObject(answer.getString("content"));
            }
        }
        return null;
    }

    /**
     * Code 2206 shows a tips dialog, and closing it answers -1001. Code 2204 asks for a code sent
     * to the account, then repeats the request. Code 2203 goes through the captcha and repeats it.
     */
    @Test
    public void riskCodesShowTheirDialogs() throws Exception {
        String patches = "papersdk://api/gameconfig/patchlist";
        // The rule answers the server path that the patch list route calls with this code and
        // info.
        RiskHandler.rule("/v1/accessories/gameconfig/patchlist_v2", 2206, "Denied for this device", null);
        int seen = ShadowSdkNativeActivity.ANSWERS.size();
        activity.AndroidThunkJava_Router(patches, "{}");
        // The route does not answer while the dialog is open, so this only runs the app for up to
        // 3 s to let the dialog show.
        EngineHost.awaitAnswers(seen, 3000);
        Dialog deny = ShadowDialog.getLatestDialog();
        assertTrue(deny.isShowing());
        assertEquals("Denied for this device", ((TextView) deny.findViewById(R.id.pppc_risk_tips)).getText().toString());
        deny.findViewById(R.id.pppc_risk_close).performClick();
        // This still searches from the same seen, so it finds the answer sent after the close.
        assertEquals(-1001, answer(patches, seen, 5000).getIntValue("ret"));

        // The code dialog: the middle of the account, the code sent to it, then the request again.
        RiskHandler.rule("/v1/accessories/gameconfig/patchlist_v2", 2204, "verify", risk("n1", "138", "00"));
        seen = ShadowSdkNativeActivity.ANSWERS.size();
        activity.AndroidThunkJava_Router(patches, "{}");
        EngineHost.awaitAnswers(seen, 3000);
        Dialog code = ShadowDialog.getLatestDialog();
        ((EditText) code.findViewById(R.id.pppc_risk_acc_mid)).setText("1234");
        code.findViewById(R.id.pppc_risk_get_code).performClick();
        EngineHost.awaitAnswers(seen, 2000);
        // The get-code request joins the known parts around the typed middle: "138" + "1234" +
        // "00" gives "138123400". The last recorded request is the one this click sent.
        assertEquals("138123400", GameServer.requests().get(GameServer.requests().size() - 1).params.getString("phone"));
        ((EditText) code.findViewById(R.id.pppc_risk_code)).setText(RiskHandler.sentCode("n1"));
        code.findViewById(R.id.pppc_risk_next).performClick();
        assertEquals(0, answer(patches, seen, 5000).getIntValue("ret"));
        assertFalse(code.isShowing());

        // The captcha: the result that the player's solving gives is checked by the server, then the request again.
        GTCaptcha4Client.RESULT = "{\"captcha_id\":\"c\",\"lot_number\":\"l\",\"pass_token\":\"p\",\"gen_time\":\"1\",\"captcha_output\":\"o\"}";
        // There are no phone parts here, so the phone list is empty.
        RiskHandler.rule("/v1/accessories/gameconfig/patchlist_v2", 2203, "captcha", risk("n2"));
        assertEquals(0, route(patches, "{}", 5000).getIntValue("ret"));
        assertTrue(paths().contains("/v1/risk/captcha/g/check"));
    }

    @Test
    public void riskMessagesArriveOverTheSocketAfterLoginUntilLogout() throws Exception {
        // The channel name is built from the nid in the login answer.
        String channel = "sdk_" + login().getString("nid");
        // The subscription: the receipt from the server, then the socket's subscribe.
        for (int i = 0; i < 50 && QrSocketHandler.publish(channel, "risk", "{}") == 0; i++) {
            // Integer.MAX_VALUE is a count the answers never reach, so this just runs the app for
            // the full 100 ms.
            EngineHost.awaitAnswers(Integer.MAX_VALUE, 100);
        }
        // Kept so the check below can tell a new dialog from one already shown.
        Dialog before = ShadowDialog.getLatestDialog();
        QrSocketHandler.publish(channel, "risk", "{\"code\":2206,\"info\":\"Denied by message\"}");
        EngineHost.awaitAnswers(Integer.MAX_VALUE, 2000);
        Dialog deny = ShadowDialog.getLatestDialog();
        assertTrue(deny != before && deny.isShowing());
        assertEquals("Denied by message", ((TextView) deny.findViewById(R.id.pppc_risk_tips)).getText().toString());
        deny.findViewById(R.id.pppc_risk_close).performClick();

        assertEquals(0, route("papersdk://api/account/logout", "{}", 5000).getIntValue("ret"));
        QrSocketHandler.publish(channel, "risk", "{\"code\":2206,\"info\":\"After logout\"}");
        EngineHost.awaitAnswers(Integer.MAX_VALUE, 2000);
        // The latest dialog is still the one closed above, so the message after logout opened
        // nothing.
        assertTrue(ShadowDialog.getLatestDialog() == deny);
    }

    /**
     * Reporting answers -1 until the player is logged in. Risk code 2210 on a request then ends
     * the login, which shows when the QR route answers -1 again.
     */
    @Test
    public void antiCheatReportNeedsLoginAndRiskCode2210LogsOut() throws Exception {
        String report = "papersdk://api/antiCheate/reportData";
        assertEquals(-1, route(report, "{}", 3000).getIntValue("ret"));
        login();
        assertEquals(0, route(report, "{}", 3000).getIntValue("ret"));

        RiskHandler.rule("/v1/accessories/gameconfig/patchlist_v2", 2210, "logged in elsewhere", null);
        route("papersdk://api/gameconfig/patchlist", "{}", 5000);
        assertEquals(-1, route("papersdk://api/qrcode/login", "{}", 3000).getIntValue("ret"));
    }

    /**
     * One code is authorized from the authorize screen. A second code is cancelled there, and
     * closing the scanner then answers -2.
     */
    @Test
    public void qrLoginScansAuthorizesAndCancels() throws Exception {
        String qr = "papersdk://api/qrcode/login";
        assertEquals(-1, route(qr, "{}", 3000).getIntValue("ret"));
        login();
        // Granted before the route so the scanner can open the camera without asking.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        // Registers a new code with the client name and system shown on the authorize screen, and
        // returns the text to put in the QR image.
        String code = QrSocketHandler.newQrCode("PC client", "Windows");
        int seen = ShadowSdkNativeActivity.ANSWERS.size();
        activity.AndroidThunkJava_Router(qr, "{}");
        Dialog auth = scan(seen, code);
        assertTrue(((TextView) auth.findViewById(com.dalmeto.sdk.scanlogin.R.id.pppc_scanlogin_info)).getText().toString().contains("PC client"));
        auth.findViewById(com.dalmeto.sdk.scanlogin.R.id.pppc_scanlogin_login).performClick();
        assertEquals(0, answer(qr, seen, 5000).getIntValue("ret"));
        assertEquals("authorized", QrSocketHandler.state(code));

        code = QrSocketHandler.newQrCode("PC client", "Windows");
        seen = ShadowSdkNativeActivity.ANSWERS.size();
        activity.AndroidThunkJava_Router(qr, "{}");
        // Taken before scan(), which returns the authorize dialog that opens over the scanner.
        Dialog scanner = ShadowDialog.getLatestDialog();
        auth = scan(seen, code);
        auth.findViewById(com.dalmeto.sdk.scanlogin.R.id.pppc_scanlogin_back).performClick();
        EngineHost.awaitAnswers(seen, 2000);
        assertEquals("canceled", QrSocketHandler.state(code));
        scanner.findViewById(com.dalmeto.sdk.scanlogin.R.id.pppc_scanlogin_back).performClick();
        assertEquals(-2, answer(qr, seen, 3000).getIntValue("ret"));
        route("papersdk://api/account/logout", "{}", 5000);
    }

    /** The scan screen open, the camera sees the QR code's text; the authorize screen that opens. */
    private static Dialog scan(int seen, String text) throws Exception {
        EngineHost.awaitAnswers(seen, 2000);
        Dialog scanner = ShadowDialog.getLatestDialog();
        ViewGroup view = scanner.findViewById(com.dalmeto.sdk.scanlogin.R.id.pppc_scanlogin_scan);
        SurfaceView surface = (SurfaceView) view.getChildAt(0);
        // As Android does once the window shows: focus, and the preview's surface.
        scanner.onWindowFocusChanged(true);
        for (SurfaceHolder.Callback callback : Shadows.shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(surface.getHolder());
        }
        // qrScan$delegate holds a kotlin.Lazy, and getValue() gives the scanner object, creating
        // it on first use.
        Field delegate = scanner.getClass().getDeclaredField("qrScan$delegate");
        delegate.setAccessible(true);
        Object qrScan = ((kotlin.Lazy<?>) delegate.get(scanner)).getValue();
        Field field = qrScan.getClass().getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(qrScan);
        // The frame is built at the preview size, which is what the preview callback delivers.
        Camera.Size size = camera.getParameters().getPreviewSize();
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size.width, size.height);
        // This is a YUV 4:2:0 buffer: width × height luminance bytes plus half that again for
        // colour. For example, 640 × 480 gives 307200 + 153600 = 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                // Only the luminance plane is written: a set module is black (0) and any other
                // pixel is white (255, stored as the byte -1).
                frame[y * size.width + x] = (byte) (matrix.get(x, y) ? 0 : 255);
            }
        }
        Shadows.shadowOf(camera).invokePreviewCallback(frame);
        // Tries up to 50 times, 100 ms apart, until a dialog other than the scanner is on top; if
        // none shows, the scanner itself is returned.
        for (int i = 0; i < 50 && ShadowDialog.getLatestDialog() == scanner; i++) {
            EngineHost.awaitAnswers(Integer.MAX_VALUE, 100);
        }
        return ShadowDialog.getLatestDialog();
    }

    /** Logs in through the game's login route (a third-party account that the sign-in stand-in signs in); its answer. */
    private JSONObject login() throws Exception {
        JSONObject login = route("papersdk://api/account/youth/login", "{\"accountType\":6}", 10000);
        assertEquals(0, login.getIntValue("ret"));
        return login;
    }

    /**
     * Builds a rule's risk data: the nonce, and the phone parts as a list in the given order.
     */
    private static Map<String, Object> risk(String nonce, String... phone) {
        Map<String, Object> risk = new HashMap<>();
        risk.put("nonce", nonce);
        risk.put("phone", Arrays.asList(phone));
        return risk;
    }

    /**
     * Lists the paths of all requests GameServer has recorded, in the order requests() gives them.
     */
    private static List<String> paths() {
        List<String> paths = new ArrayList<>();
        for (Request request : GameServer.requests()) paths.add(request.path);
        return paths;
    }
}
