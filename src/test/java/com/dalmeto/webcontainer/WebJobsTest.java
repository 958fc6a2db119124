package com.dalmeto.webcontainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.beltador.gamelib.DALREMEX;
import com.beltador.gamelib.ui.webview.NativeWebviewActivity;
import com.beltador.gamelib.ui.webview.WebviewActivity;
import com.beltador.gamelib.ui.webview.web.HttpsGameWebView;
import com.beltador.gamelib.ui.webview.web.WebDialogFragment;
import com.beltador.gamelib.ui.webview.web.WebViewLayout;
import com.dalmeto.sdk.core.XServiceManager;
import com.dalmeto.sdk.webapi.IWebService;
import com.dalmeto.webcontainer.activity.TranslucentWebActivity;
import com.dalmeto.webcontainer.activity.WebNewActivity;
import com.dalmeto.webcontainer.bridge.WebViewJsBridge;
import com.evrivel.unreal.SdkNativeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;

import enginehost.EngineHost;
import enginehost.HostRunner;
import enginehost.ShadowSdkNativeActivity;

/**
 * The web pages: the SDK's web views (legacy routes), the browser page, and the web container that
 * IWebService opens, with its JS bridge, file input and image saving. A WebView runs no JS here:
 * the tests call the bridge as a page would, and read what native evaluates in the page.
 */
@RunWith(HostRunner.class)
public class WebJobsTest {
    private static final String PAGE = "file:///android_asset/web/page.html";
    /**
     * Kept so stop() can destroy the game activity after each test.
     */
    private ActivityController<SdkNativeActivity> controller;
    private SdkNativeActivity game;

    @Before
    public void start() {
        // ANSWERS is static, so answers from earlier tests would still be in it.
        ShadowSdkNativeActivity.ANSWERS.clear();
        controller = Robolectric.buildActivity(SdkNativeActivity.class).setup();
        game = controller.get();
        // The SDK keeps the first live activity: an earlier test's one is still alive here.
        DALREMEX.getInstance().setActivity(game);
    }

    @After
    public void stop() {
        controller.pause().stop().destroy();
    }

    /**
     * Returns the content of the first answer after the call, whatever its url. get(seen) throws
     * when nothing came within 5 s.
     */
    private JSONObject route(String route, String json) throws InterruptedException {
        int seen = ShadowSdkNativeActivity.ANSWERS.size();
        game.AndroidThunkJava_Router(route, json);
        EngineHost.awaitAnswers(seen, 5000);
        return content(ShadowSdkNativeActivity.ANSWERS.get(seen));
    }

    private static JSONObject content(String answer) {
        return JSON.parseObject(JSON.parseObject(answer).getString("content"));
    }

    /** The last answer that reached the game on this url, or null. */
    private static String answerOn(String url) {
        List<String> answers = ShadowSdkNativeActivity.ANSWERS;
        // Walks from the end, so the newest matching answer wins.
        for (int i = answers.size() - 1; i >= 0; i--) {
            if (url.equals(JSON.parseObject(answers.get(i)).getString("url"))) {
                return answers.get(i);
            }
        }
        return null;
    }

    private static void idle() {
        // Runs the tasks posted to the main looper, such as page loads and evaluated scripts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page's onNativeMessage for this handleId, its data url-decoded. */
    private static JSONObject reply(WebView web, String handleId) throws Exception {
        // Polls for up to 5 s. Each round runs the main looper, reads only the latest evaluated
        // script, then sleeps 10 ms.
        long deadline = System.currentTimeMillis() + 5000;
        while (true) {
            idle();
            String js = shadowOf(web).getLastEvaluatedJavascript();
            if (js != null && js.contains("onNativeMessage(") && js.contains("\"handleId\":\"" + handleId + "\"")) {
                // The script has the form onNativeMessage('<json>'), so the JSON lies between the
                // first "('" and the last "')".
                JSONObject message = JSON.parseObject(js.substring(js.indexOf("('") + 2, js.lastIndexOf("')")));
                String data = message.getString("data");
                // The page's data arrives URL-encoded; a missing or empty value is left as it is.
                if (data != null && !data.isEmpty()) {
                    message.put("data", JSON.parse(URLDecoder.decode(data, "UTF-8")));
                }
                return message;
            }
            if (System.currentTimeMillis() > deadline) {
                fail("no answer to " + handleId + ", last script: " + js);
            }
            Thread.sleep(10);
        }
    }

    private static Intent nextStarted() {
        // The activities started through the application, in order; each call takes the next one.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private ActivityController<WebNewActivity> openContainer(String extra) {
        // The extra goes with the page to the container. The intent must name WebNewActivity, and
        // the activity is then built from that same intent.
        XServiceManager.getService(IWebService.class).goWeb(game, PAGE, extra);
        Intent intent = nextStarted();
        assertEquals(WebNewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WebNewActivity.class, intent).setup();
    }

    private static WebView webOf(Activity page) {
        WebView web = page.findViewById(R.id.web_view);
        // Setting up the activity posts the page load, which idling runs before callers check the
        // URL.
        idle();
        return web;
    }

    @Test
    public void httpsWebViewHandsAUrlItCannotCheckToTheWebViewToShowTheError() throws Exception {
        HttpsGameWebView web = new HttpsGameWebView(game);
        game.addContentView(web, new ViewGroup.LayoutParams(100, 100));
        // A mistyped port: the redirect check cannot even open it.
        String url = "https://127.0.0.1:x/page";
        web.loadUrl(url);
        // Each round sleeps 100 ms, leaving time for work on other threads, then idles the main
        // looper to run what they posted; this waits at most about 5 s.
        for (int i = 0; i < 50 && shadowOf(web).getLastLoadedUrl() == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The url reaches the WebView unchanged, so the WebView shows the error itself.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void sdkWebViewsOpenAndTheirRoutesActOnThePage() throws Exception {
        assertEquals(0, route("papersdk://view/webview", "{\"url\":\"" + PAGE + "\",\"showNavigationBar\":true}").getIntValue("ret"));
        Intent intent = nextStarted();
        assertEquals(WebviewActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<WebviewActivity> full = Robolectric.buildActivity(WebviewActivity.class, intent).setup();
        // WebviewActivity's content view is the WebViewLayout, and its WebView loaded the page.
        assertEquals(PAGE, shadowOf(((WebViewLayout) shadowOf(full.get()).getContentView()).getWebView()).getLastLoadedUrl());
        full.pause().stop().destroy();

        assertEquals(0, route("papersdk://view/webview2", "{\"url\":\"" + PAGE + "\"}").getIntValue("ret"));
        // webview2 shows a dialog fragment in the game activity, found by using its class name as
        // the tag.
        DialogFragment dialog = (DialogFragment) game.getFragmentManager().findFragmentByTag(WebDialogFragment.class.getName());
        WebViewLayout layout = (WebViewLayout) dialog.getView();
        WebView web = layout.getWebView();
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());

        // toJs passes handleId, ret, msg and data on to the page; reply() finds the message by
        // handleId 5.
        route("papersdk://view/webview/toJs", "{\"handleId\":\"5\",\"ret\":0,\"msg\":\"m\",\"data\":{\"a\":1}}");
        assertEquals(1, reply(web, "5").getJSONObject("data").getIntValue("a"));
        // The js route runs the script in the page with a "javascript:" prefix.
        route("papersdk://view/webview/js", "{\"script\":\"f(1)\"}");
        idle();
        assertEquals("javascript:f(1)", shadowOf(web).getLastEvaluatedJavascript());
        // A command that no handler knows answers its error.
        layout.handle("{\"handleId\":\"6\",\"method\":\"nothing\",\"args\":{}}");
        assertEquals(-9, reply(web, "6").getIntValue("ret"));

        // Hide and show take effect only once the looper runs, hence idle() before each check.
        route("papersdk://view/webview/hide", "{}");
        idle();
        assertEquals(View.GONE, layout.getVisibility());
        route("papersdk://view/webview/show", "{}");
        idle();
        assertEquals(View.VISIBLE, layout.getVisibility());
        assertEquals(0, route("papersdk://view/webview/close", "{}").getIntValue("ret"));
        idle();
        // Closing also sends a closed answer on its own url.
        assertEquals(0, content(answerOn("papersdk://view/webview/closed")).getIntValue("ret"));
        // A second close finds no web view open and answers -1.
        assertEquals(-1, route("papersdk://view/webview/close", "{}").getIntValue("ret"));
    }

    @Test
    public void anSdkWebViewClosesWhenTheGameIsRecreated() throws Exception {
        route("papersdk://view/webview2", "{\"url\":\"" + PAGE + "\"}");
        // After recreating the game activity, the new instance holds no web dialog fragment.
        controller.recreate();
        idle();
        assertNull(controller.get().getFragmentManager().findFragmentByTag(WebDialogFragment.class.getName()));
    }

    @Test
    public void webRouteOpensTheBrowserPageWithItsTitle() throws Exception {
        assertEquals(0, route("papersdk://web", "{\"url\":\"" + PAGE + "\",\"title\":\"Help\"}").getIntValue("ret"));
        Intent intent = nextStarted();
        assertEquals(NativeWebviewActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(NativeWebviewActivity.class, intent).setup().get();
        WebViewLayout layout = (WebViewLayout) shadowOf(page).getContentView();
        assertEquals(PAGE, shadowOf(layout.getWebView()).getLastLoadedUrl());
        // The title from the route's JSON is shown in the page's header.
        assertEquals("Help", ((TextView) layout.findViewById(com.beltador.gamelib.R.id.paper_title)).getText().toString());
    }

    @Test
    public void containerBridgeCommandsAnswerThePage() throws Exception {
        // A bgColor query parameter makes goWeb start TranslucentWebActivity instead; that intent
        // is only checked, not built.
        XServiceManager.getService(IWebService.class).goWeb(game, PAGE + "?bgColor=00000080", "");
        assertEquals(TranslucentWebActivity.class.getName(), nextStarted().getComponent().getClassName());

        ActivityController<WebNewActivity> controller = openContainer("{}");
        WebView web = webOf(controller.get());
        assertEquals(PAGE, shadowOf(web).getLastLoadedUrl());
        // The bridge object is registered on the WebView under the name androidBridge.
        WebViewJsBridge bridge = (WebViewJsBridge) shadowOf(web).getJavascriptInterface("androidBridge");

        // canIUse answers 1 for a method the bridge knows and 0 for an unknown one.
        bridge.handle("{\"handleId\":\"1\",\"method\":\"canIUse\",\"args\":{\"api\":\"getNetworkType\"}}");
        assertEquals(1, reply(web, "1").getJSONObject("data").getIntValue("result"));
        bridge.handle("{\"handleId\":\"2\",\"method\":\"canIUse\",\"args\":{\"api\":\"nothing\"}}");
        assertEquals(0, reply(web, "2").getJSONObject("data").getIntValue("result"));
        bridge.handle("{\"handleId\":\"3\",\"method\":\"getNetworkType\",\"args\":{}}");
        assertTrue(reply(web, "3").getJSONObject("data").containsKey("status"));
        bridge.handle("{\"handleId\":\"4\",\"method\":\"setNavBar\",\"args\":{\"title\":\"T\",\"titleColor\":\"#FF0000\",\"bgColor\":\"#00FF00\"}}");
        assertEquals(0, reply(web, "4").getIntValue("ret"));
        bridge.handle("{\"handleId\":\"5\",\"method\":\"getNavBar\",\"args\":{}}");
        // getNavBar gives back the title and colours set just before.
        JSONObject nav = reply(web, "5").getJSONObject("data");
        assertEquals("T", nav.getString("title"));
        assertEquals("#FF0000", nav.getString("titleColor"));
        assertEquals("#00FF00", nav.getString("bgColor"));
        bridge.handle("{\"handleId\":\"6\",\"method\":\"setClipboard\",\"args\":{\"text\":\"hi\"}}");
        // The reply is awaited so the clipboard is set before it is read.
        reply(web, "6");
        bridge.handle("{\"handleId\":\"7\",\"method\":\"getClipboard\",\"args\":{}}");
        assertEquals("hi", reply(web, "7").getJSONObject("data").getString("text"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        bridge.handle("{\"handleId\":\"8\",\"method\":\"psCheckPermission\",\"args\":{\"permission\":\"android.permission.CAMERA\"}}");
        // The response is 1 because the permission was granted just before.
        assertEquals(1, reply(web, "8").getJSONObject("data").getIntValue("response"));
        bridge.handle("{\"handleId\":\"9\",\"method\":\"psLoginSession\",\"args\":{}}");
        // With no login, the session call answers "not login.".
        assertEquals("not login.", reply(web, "9").getJSONObject("data").getString("msg"));

        bridge.handle("{\"handleId\":\"10\",\"method\":\"psJsNotification\",\"args\":{\"a\":1}}");
        reply(web, "10");
        EngineHost.awaitAnswers(0, 2000);
        // psJsNotification answers the page and also sends an answer to the game on the
        // jsNotification url.
        assertEquals(0, content(answerOn("papersdk://view/webview/jsNotification")).getIntValue("ret"));

        bridge.handle("{\"handleId\":\"11\",\"method\":\"psWebClose\",\"args\":{}}");
        idle();
        // psWebClose finishes the container, and destroying it sends the closed answer to the
        // game.
        assertTrue(controller.get().isFinishing());
        controller.pause().stop().destroy();
        EngineHost.awaitAnswers(0, 2000);
        assertEquals(0, content(answerOn("papersdk://view/webview/closed")).getIntValue("ret"));
    }

    private static WebChromeClient.FileChooserParams accepting(String type) {
        // Open mode for one file of the given type, without capture; createIntent gives a
        // GET_CONTENT for that type.
        return new WebChromeClient.FileChooserParams() {
            @Override public int getMode() { return MODE_OPEN; }
            @Override public String[] getAcceptTypes() { return new String[]{type}; }
            @Override public boolean isCaptureEnabled() { return false; }
            @Override public CharSequence getTitle() { return null; }
            @Override public String getFilenameHint() { return null; }
            @Override public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType(type); }
        };
    }

    /** The next activity that the page started for a result. */
    private static Intent forResult(ShadowActivity shadow, List<Uri[]> answers) throws InterruptedException {
        // Polls for up to 5 s, running the main looper each round.
        long deadline = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < deadline) {
            idle();
            ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
            // A negative requestCode marks a start without a result, which is skipped. Sleeping
            // only on an empty queue lets a skipped start be followed at once by the next one.
            if (next != null && next.requestCode >= 0) {
                return next.intent;
            }
            if (next == null) {
                Thread.sleep(10);
            }
        }
        // The message includes the answers so far, so a page that got an answer instead of a start
        // shows it.
        throw new AssertionError("nothing started for a result; page answered " + answers);
    }

    @Test
    public void fileInputsAnswerThePageOnceAndImagesSave() throws Exception {
        // Granted up front so the camera and album choices go on without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        WebNewActivity page = openContainer("{}").get();
        WebView web = webOf(page);
        WebChromeClient chrome = shadowOf(web).getWebChromeClient();
        ShadowActivity shadow = shadowOf(page);
        List<Uri[]> answers = new ArrayList<>();
        // Each answer the page gets is added to answers. Each step removes its answer, so an extra
        // answer would still be in the list later.
        ValueCallback<Uri[]> callback = answers::add;
        // One picked content URI, reused as the result of every picker.
        Uri picked = Uri.parse("content://media/external/images/media/7");

        // A plain file: the system picker, its result goes to the page.
        assertTrue(chrome.onShowFileChooser(web, callback, accepting("*/*")));
        idle();
        Intent picker = forResult(shadow, answers);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The picker's result goes back to the container activity, which passes the URI on to the
        // page.
        shadow.receiveResult(picker, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, answers.remove(0)[0]);

        // An image: the camera, writing to a file of the web FileProvider.
        chrome.onShowFileChooser(web, callback, accepting("image/*"));
        // For images a choice dialog shows; item 0 starts the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        idle();
        Intent camera = forResult(shadow, answers);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri photo = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo goes to a file shared through the web FileProvider, whose authority is the
        // package name plus ".web.fileprovider".
        assertEquals(page.getPackageName() + ".web.fileprovider", photo.getAuthority());
        // The camera result carries no intent, so the page gets the output URI that was given to
        // the camera.
        shadow.receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(photo, answers.remove(0)[0]);

        // An image from the album.
        chrome.onShowFileChooser(web, callback, accepting("image/*"));
        // Item 1 opens the album, which is a GET_CONTENT picker.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        Intent album = forResult(shadow, answers);
        assertEquals(Intent.ACTION_GET_CONTENT, album.getAction());
        shadow.receiveResult(album, Activity.RESULT_OK, new Intent().setData(picked));
        assertEquals(picked, answers.remove(0)[0]);

        // A file input of the SDK's dialog page: the game activity's result reaches it.
        route("papersdk://view/webview2", "{\"url\":\"" + PAGE + "\"}");
        WebView dialogWeb = ((WebViewLayout) game.getFragmentManager()
                .findFragmentByTag(WebDialogFragment.class.getName()).getView()).getWebView();
        // This file input belongs to the dialog page, so the game activity starts the picker and
        // must receive its result.
        shadowOf(dialogWeb).getWebChromeClient().onShowFileChooser(dialogWeb, callback, accepting("application/pdf"));
        Intent gamePicker = forResult(shadowOf(game), answers);
        shadowOf(game).receiveResult(gamePicker, Activity.RESULT_OK, new Intent().setData(picked));
        // The result reaches the page only once the looper runs.
        idle();
        assertEquals(picked, answers.remove(0)[0]);

        // Cancelling the choice answers once, with nothing.
        chrome.onShowFileChooser(web, callback, accepting("image/*"));
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        // Cancels the dialog, so no activity is started.
        choice.cancel();
        idle();
        // Every earlier answer was removed, so this single entry is the cancel's answer, and it is
        // null.
        assertEquals(1, answers.size());
        assertNull(answers.get(0));

        // Saving an image that the page gives as base64, to the device's pictures.
        WebViewJsBridge bridge = (WebViewJsBridge) shadowOf(web).getJavascriptInterface("androidBridge");
        bridge.handle("{\"handleId\":\"s\",\"method\":\"psSaveImage\",\"args\":{\"img\":\"data:image/png;base64,"
                + "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==\"}}");
        // A state of 0 is the answer after the image is saved.
        assertEquals(0, reply(web, "s").getJSONObject("data").getIntValue("state"));
    }
}
