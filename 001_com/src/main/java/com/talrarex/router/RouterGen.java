package com.talrarex.router;

import com.beltador.gamelib.PCRouter;
import com.beltador.gamelib.cross.CrossApiRouter;
import com.beltador.gamelib.operations.OperationsRouter;
import com.beltador.gamelib.permission.PermissionRouter;
import com.beltador.gamelib.proguard.EmulatorDetectUtils;
import com.beltador.gamelib.router.filters.NewThreadFilter;
import com.beltador.gamelib.router.filters.PayFilter;
import com.beltador.gamelib.ui.webview.WebManager;
import com.beltador.gamelib.utils.download.DownloadService;
import com.beltador.gamelib.utils.download.Downloader;
import com.beltador.gamelib.utils.tlog.log.qos.Qos;
import com.talrarex.router.filter.RouterFilter;
import com.talrarex.router.filter.RouterSource;

/**
 * Has only static members and no instance state, so callers use RouterGen.router without creating
 * an object.
 */
public class RouterGen {

    /**
     * Routes one request: url picks the handler and params is forwarded as an opaque string, never
     * parsed here. Handlers differ in what they receive. Some get url and params, most get only
     * params, sdkInfo and isNotificationEnable get only url, and logout, hasLocalGuest, isGuest,
     * exit, openNotificationSetting and deviceLog get nothing. Any argument a handler does not
     * take is dropped. The method is void, so any reply must come from the handler itself.
     */
    public static void router(String url, String params) {
        // A Java switch on a String throws NullPointerException for a null url before any case is
        // tried, so callers must pass a non-null URL. Duplicate case labels do not compile, so
        // each URL has exactly one handler. Every case ends in break, so the order of the cases
        // never changes which handler runs.
        switch (url) {
        case "papersdk://api/account/refreshtoken":
            PCRouter.refreshToken(params);
            break;
        case "papersdk://api/account/bind/papertotp":
            PCRouter.bindThirdPartyAccount(params);
            break;
        case "papersdk://api/download/download":
            Downloader.downloadFile(url, params);
            break;
        case "papersdk://api/account/regloginphone":
            PCRouter.codeLogin(params);
            break;
        case "papersdk://cross/tlog/join/v2":
            CrossApiRouter.tlogJoinV2(url, params);
            break;
        case "papersdk://api/account/bind/guest/ui":
            PCRouter.guestBindUi(params);
            break;
        case "papersdk://api/account/exists":
            PCRouter.accountExit(params);
            break;
        case "papersdk://api/account/login/ui/config":
            PCRouter.setUiConfig(params);
            break;
        case "papersdk://api/takeovercode/create":
            PCRouter.createTakeoverCode(params);
            break;
        case "papersdk://api/sdkInfo":
            // Only url is passed here, so any params sent with this route are ignored.
            PCRouter.sdkInfo(url);
            break;
        case "papersdk://api/aiHelp/openUI":
            PCRouter.aiHelpOpen(params);
            break;
        case "papersdk://api/tlog/join/v2":
            Qos.joinJson(url, params);
            break;
        case "papersdk://api/account/resetpass/email":
            PCRouter.resetEmailPwd(params);
            break;
        case "papersdk://api/account/resetpass/phone":
            PCRouter.resetPhonePwd(params);
            break;
        case "papersdk://api/account/logout":
            // logout takes no arguments, so params is dropped for this route.
            PCRouter.logout();
            break;
        case "papersdk://api/account/antiaddiction/test":
            PCRouter.addictionTest(params);
            break;
        case "papersdk://api/debug/openlog":
            PCRouter.logcat(url, params);
            break;
        case "papersdk://api/tlog/join":
            Qos.joinLog(url, params);
            break;
        case "papersdk://api/tlog/send":
            Qos.sendLog(url, params);
            break;
        case "papersdk://api/aiHelp/initAndStartMsgCountListener":
            PCRouter.aihelpInit(params);
            break;
        case "papersdk://api/account/resetpass":
            PCRouter.resetPassword(params);
            break;
        case "papersdk://api/account/security/resetpass":
            PCRouter.resetSafePass(params);
            break;
        case "papersdk://api/account/emailcode":
            PCRouter.sendEmailCode(params);
            break;
        case "papersdk://api/account/migratedata":
            PCRouter.migrateData(params);
            break;
        case "papersdk://api/account/bind/realname":
            PCRouter.addRealInfo(params);
            break;
        case "papersdk://api/permission/request":
            PCRouter.requestPermission(url, params);
            break;
        case "papersdk://view/webview/close":
            WebManager.closeWebView(url, params);
            break;
        case "papersdk://api/account/security/get":
            PCRouter.getSafeAccount(params);
            break;
        case "papersdk://internal/tlog":
            Qos.internal(url, params);
            break;
        case "papersdk://api/account/bind/unbindtp":
            PCRouter.guestBindTp(params);
            break;
        case "papersdk://api/notification/isenabled":
            // As with sdkInfo, only url is forwarded and params is discarded.
            PCRouter.isNotificationEnable(url);
            break;
        case "papersdk://view/webview2":
            WebManager.openWebDialog(url, params);
            break;
        case "papersdk://cross/userinfo/get":
            CrossApiRouter.getUserInfo(url, params);
            break;
        case "papersdk://api/account/haslocalguest":
            PCRouter.hasLocalGuest();
            break;
        case "papersdk://web":
            PCRouter.openUrl(params);
            break;
        case "papersdk://api/permission/check":
            PCRouter.checkPermission(url, params);
            break;
        case "papersdk://api/download/clearNotification":
            DownloadService.clearNotification(url, params);
            break;
        case "papersdk://api/share/install":
            PCRouter.appInstall(url, params);
            break;
        case "papersdk://api/game/language":
            PCRouter.setLanguage(url, params);
            break;
        case "papersdk://api/permission/compliancerequest":
            PCRouter.permissionComplianceRequest(url, params);
            break;
        case "papersdk://api/account/renewal":
            PCRouter.renewal(url, params);
            break;
        case "papersdk://api/account/bind/tptoemail":
            PCRouter.thirdPartyBindEmail(params);
            break;
        case "papersdk://view/webview/jsNotification":
            PCRouter.defaultCallback(url, params);
            break;
        case "papersdk://api/account/bind/guesttoemail":
            PCRouter.bindEmailAccount(params);
            break;
        case "papersdk://api/pay/tradeStatus":
            PCRouter.queryTrade(params);
            break;
        case "papersdk://api/account/submitdata":
            PCRouter.submitExtraData(params);
            break;
        case "papersdk://api/account/bind/guesttophone":
            PCRouter.bindPhone(params);
            break;
        case "papersdk://api/takeovercode/takeover":
            PCRouter.useTakeoverCode(params);
            break;
        case "papersdk://api/account/youth/refreshtoken":
            // Instead of a direct call, this case builds a chain. RouterFilter.create wraps an
            // anonymous RouterSource, filterBy attaches a NewThreadFilter, and process starts the
            // chain with the outer url and params. How and when aaRefreshToken is reached is left
            // to the filter and the chain. This case does nothing after process returns except
            // break.
            RouterFilter.create(new RouterSource() {
                @Override
                public void process(String url, String params) {
                    // The url and params here are the source's own parameters, which shadow the
                    // method's. They hold whatever the chain passes to process, not necessarily
                    // the values router was given.
                    PCRouter.aaRefreshToken(url, params);
                }
            }).filterBy(new NewThreadFilter()).process(url, params);
            break;
        case "papersdk://api/account/youth/regloginphone":
            // Uses the same filtered pattern as the youth refresh-token route, here for
            // aaVerifyCodeLogin.
            RouterFilter.create(new RouterSource() {
                @Override
                public void process(String url, String params) {
                    PCRouter.aaVerifyCodeLogin(url, params);
                }
            }).filterBy(new NewThreadFilter()).process(url, params);
            break;
        case "papersdk://api/account/login":
            PCRouter.login(params);
            break;
        case "papersdk://api/account/verifytoken":
            PCRouter.verifyToken(params);
            break;
        case "papersdk://api/account/passwordlogin":
            PCRouter.accountLogin(params);
            break;
        case "papersdk://api/account/security/code/send":
            PCRouter.sendSafeCode(params);
            break;
        case "papersdk://api/share/follow":
            PCRouter.follow(params);
            break;
        case "papersdk://api/download/list/suspend":
            Downloader.pause(url, params);
            break;
        case "papersdk://view/webview":
            // The plain webview route is handled by PCRouter rather than WebManager and receives
            // both url and params.
            PCRouter.openWebUrl(url, params);
            break;
        case "papersdk://api/account/youth/faceverify":
            PCRouter.faceVerify(params);
            break;
        case "papersdk://api/account/phonecode":
            PCRouter.getPhoneCode(params);
            break;
        case "papersdk://api/account/security/bind/secuity":
            PCRouter.bindSafeAccountByCurrent(params);
            break;
        case "papersdk://api/download/keepAlive/test":
            DownloadService.notifyTest(url, params);
            break;
        case "papersdk://api/account/bind/info":
            PCRouter.queryBindInfo(params);
            break;
        case "papersdk://api/pay/buy":
            // This is the only route built with PayFilter instead of NewThreadFilter. The chain,
            // not this case, decides how PCRouter.pay is reached.
            RouterFilter.create(new RouterSource() {
                @Override
                public void process(String url, String params) {
                    // Only params reaches pay; the url the source receives is not used.
                    PCRouter.pay(params);
                }
            }).filterBy(new PayFilter()).process(url, params);
            break;
        case "papersdk://api/pay/currency/detail":
            PCRouter.currencyDetail(url, params);
            break;
        case "papersdk://api/cloudpush/tags":
            PCRouter.pushTag(params);
            break;
        case "papersdk://api/notification/removeAll":
            PCRouter.cancelAllLocalPush(params);
            break;
        case "papersdk://api/download/list/download":
            Downloader.downloadFiles(url, params);
            break;
        case "papersdk://api/youth/checkcharge":
            PCRouter.checkCharge(url, params);
            break;
        case "papersdk://api/game/copystring":
            PCRouter.copyString(params);
            break;
        case "papersdk://api/account/youth/phone/automatic/check":
            PCRouter.phoneAutoCheck(url, params);
            break;
        case "papersdk://api/account/useragreement":
            PCRouter.onUserAgreement(params);
            break;
        case "papersdk://api/share/wakeup":
            PCRouter.openApp(params);
            break;
        case "papersdk://api/account/youth/phone/automatic/login":
            PCRouter.aaPhoneAutoLogin(url, params);
            break;
        case "papersdk://api/permission/opensettings":
            PCRouter.openSettings(url, params);
            break;
        case "papersdk://api/app/review":
            PCRouter.appReview(url, params);
            break;
        case "papersdk://api/reportUI":
            PCRouter.feedbackUpload(url, params);
            break;
        case "papersdk://api/pay/ordercomplete":
            PCRouter.orderComplete(params);
            break;
        case "papersdk://api/pay/productinfo":
            PCRouter.queryProductInfo(params);
            break;
        case "papersdk://api/takeovercode/index":
            PCRouter.getTakeoverCode(params);
            break;
        case "papersdk://api/track/appsflyer/deeplink":
            PCRouter.deeplink(params);
            break;
        case "papersdk://api/account/regemail":
            PCRouter.regEmail(params);
            break;
        case "papersdk://api/account/register":
            PCRouter.registerAccount(params);
            break;
        case "papersdk://cross/deviceinfo/get":
            CrossApiRouter.getDeviceInfo(url, params);
            break;
        case "papersdk://api/account/regphone":
            PCRouter.registerPhone(params);
            break;
        // isGuest, like hasLocalGuest, gets no arguments. Whatever it reports must reach the
        // caller through the handler, since router returns nothing.
        case "papersdk://api/account/isguest":
            PCRouter.isGuest();
            break;
        case "papersdk://api/account/verifycode":
            PCRouter.verifyCode(params);
            break;
        case "papersdk://api/account/youth/verifytoken":
            // Same NewThreadFilter chain as the other youth token and login routes, here ending in
            // aaVerifyToken.
            RouterFilter.create(new RouterSource() {
                @Override
                public void process(String url, String params) {
                    PCRouter.aaVerifyToken(url, params);
                }
            }).filterBy(new NewThreadFilter()).process(url, params);
            break;
        case "papersdk://api/account/login/invalid":
            PCRouter.registerLoginInvalidListener(params);
            break;
        // deviceLog takes no arguments, so both url and params are dropped for this route.
        case "papersdk://api/tlog/getdeviceinfo":
            Qos.deviceLog();
            break;
        case "papersdk://api/account/bind/realname/ui":
            PCRouter.realNameUi(params);
            break;
        case "papersdk://view/webview/hide":
            WebManager.hideWeb(url, params);
            break;
        case "papersdk://view/webview/show":
            WebManager.showWeb(url, params);
            break;
        case "papersdk://view/webview/toJs":
            WebManager.toJs(url, params);
            break;
        case "papersdk://api/monitor/network/checkUI":
            PCRouter.networkDiagnosisUi(url, params);
            break;
        case "papersdk://api/download/list/query":
            Downloader.queryFiles(url, params);
            break;
        case "papersdk://api/notification/register":
            PCRouter.registerLocalPush(params);
            break;
        case "papersdk://api/account/security/bind/account":
            PCRouter.bindSafeAccount(params);
            break;
        case "papersdk://api/notification/removeWithIds":
            PCRouter.cancelLocalPush(params);
            break;
        case "papersdk://api/game/exit":
            // exit receives nothing, so any params sent with the request are dropped.
            PCRouter.exit();
            break;
        case "papersdk://api/game/init":
            PCRouter.initConfig(params);
            break;
        case "papersdk://view/webview/js":
            WebManager.executeJs(url, params);
            break;
        case "papersdk://api/account/youth/passwordlogin":
            PCRouter.aaPasswordLogin(url, params);
            break;
        case "papersdk://api/account/code":
            PCRouter.senCode(params);
            break;
        case "papersdk://api/account/youth/fastlogin":
            // Another NewThreadFilter chain; the source forwards its own url and params to
            // aaFastLogin.
            RouterFilter.create(new RouterSource() {
                @Override
                public void process(String url, String params) {
                    PCRouter.aaFastLogin(url, params);
                }
            }).filterBy(new NewThreadFilter()).process(url, params);
            break;
        case "papersdk://api/aiHelp/updateUserInfo":
            PCRouter.aihelpUpdateInfo(params);
            break;
        case "papersdk://api/account/realnameinfo":
            PCRouter.getRNInfo(params);
            break;
        case "papersdk://api/test/logswitch":
            PCRouter.logSwitch(params);
            break;
        case "papersdk://api/takeovercode/guestlogin":
            PCRouter.takeoverGuestLogin(params);
            break;
        case "papersdk://api/reportUI/v2":
            PCRouter.feedbackV2(url, params);
            break;
        case "papersdk://api/download/query":
            Downloader.queryFile(url, params);
            break;
        case "papersdk://api/account/antiaddiction":
            PCRouter.antiAddiction(params);
            break;
        case "papersdk://api/account/youth/login":
            PCRouter.aaLogin(url, params);
            break;
        case "papersdk://api/account/bind/guest":
            PCRouter.bindPaper(params);
            break;
        case "papersdk://api/push/nightarea":
            PCRouter.setPushNightArea(params);
            break;
        case "papersdk://cross/http/request/send":
            CrossApiRouter.sendHttpRequest(url, params);
            break;
        case "papersdk://api/takeovercode/takeover3rd":
            PCRouter.takeoverTP(params);
            break;
        case "papersdk://api/account/security/code/verify":
            PCRouter.verifySafeCode(params);
            break;
        case "papersdk://api/device/isEmulator":
            // Emulator detection goes through the same NewThreadFilter chain, but its source
            // ignores both url and params. Any outcome of emulatorDetect is not returned through
            // router.
            RouterFilter.create(new RouterSource() {
                @Override
                public void process(String url, String params) {
                    EmulatorDetectUtils.emulatorDetect();
                }
            }).filterBy(new NewThreadFilter()).process(url, params);
            break;
        case "papersdk://api/oss/upload":
            PCRouter.uploadOss(url, params);
            break;
        case "papersdk://api/download/keepAlive":
            DownloadService.notify(url, params);
            break;
        case "papersdk://api/operations/resource_entry":
            OperationsRouter.resourceEntry(url, params);
            break;
        case "papersdk://api/youth/reportcharge":
            PCRouter.reportCharge(params);
            break;
        case "papersdk://api/permission/request/test":
            PermissionRouter.requestPermission(url, params);
            break;
        case "papersdk://api/game/update":
            PCRouter.updateGameRegion(url, params);
            break;
        case "papersdk://api/push/switch":
            PCRouter.setPushSwitch(params);
            break;
        case "papersdk://api/notification/setting":
            PCRouter.openNotificationSetting();
            break;
        case "papersdk://api/account/youth/checklogin":
            PCRouter.checkLogin(url, params);
            break;
        case "papersdk://api/share":
            PCRouter.share(params);
            break;
        case "papersdk://api/track":
            PCRouter.trackEvent(params);
            break;
        case "papersdk://api/download/list/delete":
            Downloader.delete(url, params);
            break;
        case "papersdk://api/permission/shouldshowrationale":
            PCRouter.shouldShowRationale(url, params);
            break;
        case "papersdk://api/aiHelp/setLanguage":
            PCRouter.aihelpLanguage(params);
            break;
            default:
                PCRouter.routerError(url, params);
            break;
        }

    }

    private static void defaultRouter(String url, String params) {
        System.out.println("processor to router: " + url + " not found!");
    }
}
