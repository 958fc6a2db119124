/*
 * Covers the account routes and login dialogs end to end, through router calls on the activity,
 * clicks on views in the dialogs Robolectric records, and the GameServer account handler that
 * registers accounts and issues codes. Each test clears recorded answers, fixes the language,
 * builds the activity and requires game init to answer ret 0 before any account route. content
 * sends a route and returns the first answer on that route after the call. Dialog views are found
 * by resource id names at run time. The login history in LoginHistoryDao persists between tests,
 * so one test first deletes the other tests' accounts.
 */
package com.beltador.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.dalmeto.sdk.util.persis.XPref;
import com.dalmeto.sdk.util.widget.XEditLayout;
import com.evrivel.unreal.SdkNativeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import enginehost.EngineHost;
import enginehost.HostRunner;
import enginehost.ShadowSdkNativeActivity;
import gameserver.AccountHandler;
import gameserver.GameServer;

import com.torneto.pcsdktp.db.LoginHistoryDao;
import com.torneto.pcsdktp.history.GlobalLoginHistoryDialog;

/** The account routes and login screens as the engine and the player use them, against the server stand-in. */
@RunWith(HostRunner.class)
public class AccountRoutesTest {
    private SdkNativeActivity activity;

    @Before
    public void start() throws Exception {
        // ANSWERS is static, so clearing it keeps answers from earlier tests out of the counts.
        ShadowSdkNativeActivity.ANSWERS.clear();
        // The language is set before the activity is built, because tests compare toast texts.
        XPref.INSTANCE.setLanguageType(1);
        activity = Robolectric.buildActivity(SdkNativeActivity.class).setup().get();
        // Init must succeed first, since every account route below runs after it.
        assertEquals(0, content("papersdk://api/game/init", GameServer.GAME_PARAMS).getIntValue("ret"));
    }

    /** The content of the first answer on this route after the action. */
    private JSONObject awaitContent(String route, Runnable action) throws Exception {
        // Counting before the action lets answerOn ignore answers that were already there.
        int seen = ShadowSdkNativeActivity.ANSWERS.size();
        action.run();
        return EngineHost.answerOn(route, seen);
    }

    private JSONObject content(String route, String json) throws Exception {
        return awaitContent(route, () -> activity.AndroidThunkJava_Router(route, json));
    }

    private static View view(Dialog dialog, String id) {
        View root = dialog.getWindow().getDecorView();
        // Ids are resolved by name in the app's package, searched from the dialog window's decor
        // view.
        return root.findViewById(root.getResources().getIdentifier(id, "id", root.getContext().getPackageName()));
    }

    private static void type(Dialog dialog, String id, String text) {
        ((XEditLayout) view(dialog, id)).setText(text);
    }

    private static void click(Dialog dialog, String id) throws InterruptedException {
        // After the click, waits up to 1500 ms for whatever answers or dialogs the click sets off.
        view(dialog, id).performClick();
        EngineHost.awaitAnswers(Integer.MAX_VALUE, 1500);
    }

    /** The login screen that youth/login opens when logged out; from the history screen, through "other account". */
    private Dialog openLoginScreen() throws Exception {
        // Logging out first makes youth/login with no arguments open a screen instead of reusing a
        // session.
        content("papersdk://api/account/logout", "{}");
        activity.AndroidThunkJava_Router("papersdk://api/account/youth/login", "{}");
        EngineHost.awaitAnswers(Integer.MAX_VALUE, 1500);
        // When an account is stored, the history dialog comes first, and other_account_tv moves on
        // to the full login screen.
        if (ShadowDialog.getLatestDialog() instanceof GlobalLoginHistoryDialog) {
            click(ShadowDialog.getLatestDialog(), "other_account_tv");
        }
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void thirdPartyLoginAnswersTheAccountUserInfoHasItAndBindToPaperTakesIt() throws Exception {
        // Logs in with accountType 6. userinfo must then report the same nid and token with region
        // "us", and bind/papertotp with that type answers 0.
        JSONObject login = content("papersdk://api/account/youth/login", "{\"accountType\":6}");
        assertEquals(login.toString(), 0, login.getIntValue("ret"));
        assertNotNull(login.getString("token"));
        JSONObject user = content("papersdk://cross/userinfo/get", "{}");
        assertEquals(0, user.getIntValue("ret"));
        assertEquals(login.getString("nid"), user.getString("nid"));
        assertEquals(login.getString("token"), user.getString("token"));
        assertEquals("us", user.getString("region"));
        JSONObject bind = content("papersdk://api/account/bind/papertotp", "{\"accountType\":6}");
        assertEquals(bind.toString(), 0, bind.getIntValue("ret"));
    }

    @Test
    public void loginScreenRefusesEmptyFieldsShowsTheServersMessageLogsInAndTheHistoryDeletesTheAccount() throws Exception {
        // Registered straight on the server, so the screen below has a real account to log into.
        AccountHandler.register("player@example.com", "secret12");
        Dialog paper = openLoginScreen();
        assertTrue(String.valueOf(paper), paper instanceof GlobalPaperDialog);
        // protocol_cons is pressed before login_btn; with both fields empty, the first press only
        // raises the email toast.
        click(paper, "protocol_cons");
        click(paper, "login_btn");
        assertEquals("Please enter your email", ShadowToast.getTextOfLatestToast());
        type(paper, "email_et", "player@example.com");
        // A wrong password reaches the server, and the server's error message comes back as the
        // toast.
        type(paper, "pwd_et", "wrong123");
        click(paper, "login_btn");
        // A second wait, so the server's reply has time to turn into the toast.
        EngineHost.awaitAnswers(Integer.MAX_VALUE, 1500);
        assertEquals("account or password error", ShadowToast.getTextOfLatestToast());
        type(paper, "pwd_et", "secret12");
        // A login made from the screen still answers on the youth/login route, so the engine gets
        // it like a routed login.
        JSONObject login = awaitContent("papersdk://api/account/youth/login", () -> view(paper, "login_btn").performClick());
        assertEquals(0, login.getIntValue("ret"));
        assertEquals("player@example.com", login.getString("email"));
        assertNotNull(login.getString("nid"));
        EngineHost.awaitAnswers(Integer.MAX_VALUE, 1000);
        // After a successful login, the welcome dialog is the latest one shown.
        assertTrue(String.valueOf(ShadowDialog.getLatestDialog()), ShadowDialog.getLatestDialog() instanceof GlobalWelcomeDialog);
        // After a logout the next login offers the last account: one press logs it in again.
        content("papersdk://api/account/logout", "{}");
        activity.AndroidThunkJava_Router("papersdk://api/account/youth/login", "{}");
        EngineHost.awaitAnswers(Integer.MAX_VALUE, 1500);
        Dialog history = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(history), history instanceof GlobalLoginHistoryDialog);
        // login_tv on the history dialog logs the stored account in again with the same nid.
        JSONObject again = awaitContent("papersdk://api/account/youth/login", () -> view(history, "login_tv").performClick());
        assertEquals(again.toString(), login.getString("nid"), again.getString("nid"));
        // Deleting the only stored account (the other tests' accounts gone first) leaves the full login screen.
        LoginHistoryDao.getAllAccount().stream().filter(h -> !h.getNid().equals(login.getString("nid")))
                .forEach(h -> LoginHistoryDao.deleteAccount(h.getNid()));
        content("papersdk://api/account/logout", "{}");
        activity.AndroidThunkJava_Router("papersdk://api/account/youth/login", "{}");
        EngineHost.awaitAnswers(Integer.MAX_VALUE, 1500);
        // more_account_iv then pc_global_ok deletes the offered account. The store then holds
        // nothing, and the full login screen follows.
        click(ShadowDialog.getLatestDialog(), "more_account_iv");
        click(ShadowDialog.getLatestDialog(), "pc_global_ok");
        assertTrue(LoginHistoryDao.INSTANCE.getAllAccount().isEmpty());
        assertNull(LoginHistoryDao.first("nid = ?", login.getString("nid")));
        assertTrue(String.valueOf(ShadowDialog.getLatestDialog()), ShadowDialog.getLatestDialog() instanceof GlobalPaperDialog);
    }

    @Test
    public void registerByEmailSendsACodeAfterThePrivacyConfirmationAndLogsIn() throws Exception {
        // register_now on the login screen opens the register dialog.
        click(openLoginScreen(), "register_now");
        Dialog register = ShadowDialog.getLatestDialog();
        assertTrue(register instanceof GlobalRegisterDialog);
        type(register, "email_et", "new@example.com");
        // Asking for a code first brings up a privacy confirmation; tv_agree accepts it, and only
        // then is the code sent.
        click(register, "code_tv");
        click(ShadowDialog.getLatestDialog(), "tv_agree");
        EngineHost.awaitAnswers(Integer.MAX_VALUE, 1500);
        // The test server hands the code back and the screen fills it in.
        assertFalse(((XEditLayout) view(register, "code_et")).getText().toString().isEmpty());
        type(register, "pwd_et", "secret12");
        type(register, "pwd_confirm_et", "secret12");
        // register_and_login answers on youth/login, and isnew 1 marks the newly created account.
        JSONObject login = awaitContent("papersdk://api/account/youth/login", () -> view(register, "register_and_login").performClick());
        assertEquals(login.toString(), 0, login.getIntValue("ret"));
        assertEquals(1, login.getIntValue("isnew"));
    }

    @Test
    public void checkLoginAddsTheAntiAddictionStateTokensRefreshAndLogoutClearsTheUser() throws Exception {
        JSONObject login = content("papersdk://api/account/youth/login", "{\"accountType\":5}");
        // checklogin takes the login answer as its input and adds a youthMsg with its own ret.
        JSONObject check = content("papersdk://api/account/youth/checklogin", login.toJSONString());
        assertEquals(0, check.getIntValue("ret"));
        assertEquals(0, check.getJSONObject("youthMsg").getIntValue("ret"));
        // The refresh_token from the login answer buys a new access_token.
        JSONObject refresh = content("papersdk://api/account/refreshtoken",
                "{\"refresh_token\":\"" + login.getString("refresh_token") + "\"}");
        assertEquals(0, refresh.getIntValue("ret"));
        assertNotNull(refresh.getString("access_token"));
        // Entering the game starts online timing: the first report's state is pushed at once.
        JSONObject pushed = awaitContent("papersdk://api/account/antiaddiction", () -> activity.AndroidThunkJava_Router(
                "papersdk://api/account/submitdata", "{\"dataType\":3,\"roleId\":\"r1\",\"zoneId\":\"z1\"}"));
        // The state pushed after submitdata with dataType 3 arrives on the antiaddiction route
        // with ret 0.
        assertEquals(pushed.toString(), 0, pushed.getIntValue("ret"));
        assertEquals(0, content("papersdk://api/account/logout", "{}").getIntValue("ret"));
        // After logout, userinfo answers without a nid.
        assertFalse(content("papersdk://cross/userinfo/get", "{}").containsKey("nid"));
    }

    @Test
    public void loginScreenFieldsAreTextEditors() throws Exception {
        Dialog paper = openLoginScreen();
        // The editor is the pppc_util_input child inside the XEditLayout, and it must report
        // itself as a text editor for an input method to attach to it.
        View input = view(paper, "email_et").findViewById(paper.getContext().getResources()
                .getIdentifier("pppc_util_input", "id", paper.getContext().getPackageName()));
        assertTrue(input.onCheckIsTextEditor());
    }

    @Test
    public void resetPasswordScreenSetsTheNewPasswordThatPasswordLoginTakes() throws Exception {
        AccountHandler.register("reset@example.com", "old12345");
        // forget_pwd on the login screen opens the reset dialog.
        click(openLoginScreen(), "forget_pwd");
        Dialog reset = ShadowDialog.getLatestDialog();
        assertTrue(String.valueOf(reset), reset instanceof GlobalResetDialog);
        type(reset, "email_et", "reset@example.com");
        // The code is requested before the new password is typed twice; submitting returns to the
        // login screen.
        click(reset, "code_tv");
        type(reset, "pwd_et", "new12345");
        type(reset, "pwd_confirm_et", "new12345");
        click(reset, "register_and_login");
        assertTrue(String.valueOf(ShadowDialog.getLatestDialog()), ShadowDialog.getLatestDialog() instanceof GlobalPaperDialog);
        // passwordlogin accepts the new password, while the old one is refused with 1002.
        JSONObject login = content("papersdk://api/account/passwordlogin",
                "{\"account\":\"reset@example.com\",\"password\":\"new12345\"}");
        assertEquals(login.toString(), 0, login.getIntValue("ret"));
        assertEquals(1002, content("papersdk://api/account/passwordlogin",
                "{\"account\":\"reset@example.com\",\"password\":\"old12345\"}").getIntValue("ret"));
    }

    @Test
    public void existsFastLoginAndRenewalAnswerForTheAccount() throws Exception {
        AccountHandler.register("known@example.com", "secret12");
        // exists answers under result, not ret: 0 for a registered account and 1 for an unknown
        // one.
        assertEquals(0, content("papersdk://api/account/exists", "{\"account\":\"known@example.com\"}").getIntValue("result"));
        assertEquals(1, content("papersdk://api/account/exists", "{\"account\":\"none@example.com\"}").getIntValue("result"));
        JSONObject login = content("papersdk://api/account/youth/login", "{\"accountType\":6}");
        // The same JSON, carrying the type and the login's refresh_token, feeds both renewal and
        // fastlogin.
        String refresh = "{\"accountType\":6,\"refresh_token\":\"" + login.getString("refresh_token") + "\"}";
        JSONObject renewal = content("papersdk://api/account/renewal", refresh);
        assertEquals(renewal.toString(), 0, renewal.getIntValue("ret"));
        // renewal returns the token under the camel-case key refreshToken, unlike the login
        // answer's refresh_token.
        assertNotNull(renewal.getString("refreshToken"));
        JSONObject fast = content("papersdk://api/account/youth/fastlogin", refresh);
        assertEquals(fast.toString(), 0, fast.getIntValue("ret"));
        // fastlogin with the refresh token gives back the account of the first login, with the
        // same nid.
        assertEquals(login.getString("nid"), fast.getString("nid"));
    }

    @Test
    public void takeover3rdHandsOverAnotherThirdPartyAccountButNotTheCurrentOne() throws Exception {
        // Logs in with type 6 and then type 5, so 5 is the current account and 6 is another.
        content("papersdk://api/account/youth/login", "{\"accountType\":6}");
        content("papersdk://api/account/youth/login", "{\"accountType\":5}");
        JSONObject takeover = content("papersdk://api/takeovercode/takeover3rd", "{\"accountType\":6}");
        assertEquals(takeover.toString(), 0, takeover.getIntValue("ret"));
        assertNotNull(takeover.getString("account"));
        // Taking over the account type in use now is refused with -6.
        assertEquals(-6, content("papersdk://api/takeovercode/takeover3rd", "{\"accountType\":5}").getIntValue("ret"));
    }

    @Test
    public void serviceRoutesSendACodeRegisterWithItLogInAndAnswerTheRealNameInfo() throws Exception {
        // codeSentTo reads the code the server issued for this address, which regemail then
        // presents.
        JSONObject code = content("papersdk://api/account/emailcode", "{\"account\":\"mail@example.com\"}");
        assertEquals(code.toString(), 0, code.getIntValue("ret"));
        JSONObject login = content("papersdk://api/account/regemail", "{\"email\":\"mail@example.com\",\"password\":"
                + "\"secret12\",\"code\":\"" + AccountHandler.codeSentTo("mail@example.com") + "\"}");
        assertEquals(login.toString(), 0, login.getIntValue("ret"));
        // Registering by email also logs in, so userinfo reports the new nid.
        assertEquals(login.getString("nid"), content("papersdk://cross/userinfo/get", "{}").getString("nid"));
        JSONObject info = content("papersdk://api/account/realnameinfo", login.toJSONString());
        assertEquals(info.toString(), 0, info.getIntValue("ret"));
        assertNotNull(info.getJSONObject("youthMsg"));
        // Without the login data as input, realnameinfo answers 1001.
        assertEquals(1001, content("papersdk://api/account/realnameinfo", "{}").getIntValue("ret"));
    }
}
