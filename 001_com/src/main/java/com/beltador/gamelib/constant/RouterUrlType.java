package com.beltador.gamelib.constant;

public @interface RouterUrlType {

    @Deprecated
    String REGISTER_EMAIL = "papersdk://api/account/regemail";
    @Deprecated
    String REGISTER_PHONE = "papersdk://api/account/regphone";
    @Deprecated
    String PASSWORD_LOGIN = "papersdk://api/account/passwordlogin";
    @Deprecated
    String SEND_EMAIL_CODE = "papersdk://api/account/emailcode";
    @Deprecated
    String RESET_EMAIL_PWD = "papersdk://api/account/resetpass/email";
    @Deprecated
    String SEND_PHONE_CODE = "papersdk://api/account/phonecode";
    @Deprecated
    String RESET_PHONE_PWD = "papersdk://api/account/resetpass/phone";
    String OPEN_WEB = "papersdk://view/webview";
    String CLOSE_WEB = "papersdk://view/webview/closed";
    String JS_NOTIFICATION = "papersdk://view/webview/jsNotification";
    String WEB = "papersdk://web";
    String LOGOUT = "papersdk://api/account/logout";
    /**
     * 支付
     */
    String PAY = "papersdk://api/pay/buy";
    String QUERY_TRADE_STATUS = "papersdk://api/pay/tradeStatus";
    @Deprecated
    String LOGIN = "papersdk://api/account/login";
    @Deprecated
    String NETWORK_DIAGNOSIS = "papersdk://api/monitor/network/checkUI";
    String TLOG_JOIN = "papersdk://api/tlog/join";
    /**
     * The v2 route only adds a /v2 segment, so TLOG_JOIN is a prefix of TLOG_JOIN_V2; the same
     * holds for USER_REPORT and USER_REPORT_V2.
     */
    String TLOG_JOIN_V2 = "papersdk://api/tlog/join/v2";
    String TLOG_SEND = "papersdk://api/tlog/send";
    String TLOG_DEVICE = "papersdk://api/tlog/getdeviceinfo";
    String TLOG_INTERNAL = "papersdk://internal/tlog";
    String COPY_STRING = "papersdk://api/game/copystring";
    String LANGUAGES = "papersdk://api/game/language";

    /**
     * SYSTEM_LANGUAGE holds the same string as LANGUAGES, so a switch on route strings can list
     * only one of them as a case, since duplicate case labels do not compile; both names then
     * reach that one case.
     */
    String SYSTEM_LANGUAGE = "papersdk://api/game/language";
    String INIT = "papersdk://api/game/init";

    String EXIT = "papersdk://api/game/exit";
    String PERMISSION_CHECK = "papersdk://api/permission/check";
    String PERMISSION_REQUEST = "papersdk://api/permission/request";
    String PERMISSION_SHOULD_SHOW = "papersdk://api/permission/shouldshowrationale";
    String PERMISSION_SETTING = "papersdk://api/permission/opensettings";

    String UI_CONFIG = "papersdk://api/account/login/ui/config";

    String AA_LOGIN_VERIFYCODE = "papersdk://api/account/youth/regloginphone";
    String AA_LOGIN_PASSWORD = "papersdk://api/account/youth/passwordlogin";
    String AA_LOGIN = "papersdk://api/account/youth/login";
    String AA_FAST_LOGIN = "papersdk://api/account/youth/fastlogin";
    String AA_CHECK_LOGIN = "papersdk://api/account/youth/checklogin";
    String AA_PHONE_AUTO_CHECK = "papersdk://api/account/youth/phone/automatic/check";
    String AA_PHONE_AUTO_LOGIN = "papersdk://api/account/youth/phone/automatic/login";
    String AA_VERIFY_TOKEN = "papersdk://api/account/youth/verifytoken";
    String AA_REFRESH_TOKEN = "papersdk://api/account/youth/refreshtoken";
    String CB_REPORT_DURATION = "papersdk://api/youth/reportonline";


    String FACE_VERIFY = "papersdk://api/account/youth/faceverify";
    String CHECK_CHARGE = "papersdk://api/youth/checkcharge";
    String REPORT_CHARGE = "papersdk://api/youth/reportcharge";
    String REGISTER_ACCOUNT = "papersdk://api/account/register";
    String DATA_MIGRATE = "papersdk://api/account/migratedata";
    @Deprecated
    String VERIFY_CODE_LOGON = "papersdk://api/account/regloginphone";
    /**
     * GUEST_BIND_PAPER is a prefix of GUEST_BIND_PAPER_UI further down, so the two only separate
     * under exact matching.
     */
    String GUEST_BIND_PAPER = "papersdk://api/account/bind/guest";
    String GUEST_BIND_PHONE = "papersdk://api/account/bind/guesttophone";
    String GUEST_BIND_EMAIL = "papersdk://api/account/bind/guesttoemail";
    String TP_BIND_EMAIL = "papersdk://api/account/bind/tptoemail";
    String PAPER_BIND_TP = "papersdk://api/account/bind/papertotp";
    String QUERY_BIND = "papersdk://api/account/bind/info";
    String ACCOUNT_UNBINDTP = "papersdk://api/account/bind/unbindtp";
    String CURRENCY_DETAIL = "papersdk://api/pay/currency/detail";
    String OSS_UPLOAD = "papersdk://api/oss/upload";
    String SECURITY_GET = "papersdk://api/account/security/get";
    String SECURITY_SEND_CODE = "papersdk://api/account/security/code/send";
    String SECURITY_VERIFY_CODE = "papersdk://api/account/security/code/verify";
    String SECURITY_RESET_PASSWORD = "papersdk://api/account/security/resetpass";
    String SECURITY_BIND = "papersdk://api/account/security/bind/account";
    String SECURITY_BIND_SECURITY = "papersdk://api/account/security/bind/secuity";

    @Deprecated
    String REFRESH_TOKEN = "papersdk://api/account/refreshtoken";
    String SEND_CODE = "papersdk://api/account/code";
    String VERIFY_CODE = "papersdk://api/account/verifycode";
    String HAS_LOCAL_GUEST = "papersdk://api/account/haslocalguest";
    String GUEST_BIND_PAPER_UI = "papersdk://api/account/bind/guest/ui";
    @Deprecated
    String VERIFY_TOKEN = "papersdk://api/account/verifytoken";
    String REAL_NAME_UI = "papersdk://api/account/bind/realname/ui";
    String REAL_NAME_VERIFY = "papersdk://api/account/bind/realname";
    String ANTI_ADDICTION = "papersdk://api/account/antiaddiction";
    String ANTI_ADDICTION_TEST = "papersdk://api/account/antiaddiction/test";
    String NOTIFICATION_ENABLE = "papersdk://api/notification/isenabled";
    String NOTIFICATION_SETTING = "papersdk://api/notification/setting";
    String LOCAL_PUSH_REGISTER = "papersdk://api/notification/register";
    String LOCAL_PUSH_CANCEL = "papersdk://api/notification/removeWithIds";
    String LOCAL_PUSH_CANCEL_ALL = "papersdk://api/notification/removeAll";
    String PUSH_SWITCH = "papersdk://api/push/switch";
    String PUSH_SET_NIGHT = "papersdk://api/push/nightarea";
    String GET_REAL_NAME = "papersdk://api/account/realnameinfo";
    String APPSFLYER_DEEPLINK = "papersdk://api/track/appsflyer/deeplink";
    String APP_REVIEW = "papersdk://api/app/review";
    String SHARE = "papersdk://api/share";
    String APP_INSTALL = "papersdk://api/share/install";
    String FOLLOW = "papersdk://api/share/follow";
    String OPEN_APP = "papersdk://api/share/wakeup";
    String USER_REPORT = "papersdk://api/reportUI";
    String USER_REPORT_V2 = "papersdk://api/reportUI/v2";
    String ORDER_COMPLETER = "papersdk://api/pay/ordercomplete";
    String TRACK_EVENT = "papersdk://api/track";
    /**
     * The four aiHelp routes keep mixed-case segments, so a case-sensitive comparison must use
     * them exactly as written.
     */
    String AIHELP_INIT = "papersdk://api/aiHelp/initAndStartMsgCountListener";
    String AIHELP_LANGUAGE = "papersdk://api/aiHelp/setLanguage";
    String AIHELP_OPEN = "papersdk://api/aiHelp/openUI";
    String AIHELP_UPDATE_USER = "papersdk://api/aiHelp/updateUserInfo";
    String USER_AGREEMENT = "papersdk://api/account/useragreement";
    String UPDATE_GAME_REGION = "papersdk://api/game/update";
    String SDK_INFO = "papersdk://api/sdkInfo";
    String QUERY_PRODUCT = "papersdk://api/pay/productinfo";
    String SUBMIT_GAME_DATA = "papersdk://api/account/submitdata";
    String DOWNLOAD_FILE_QUERY = "papersdk://api/download/query";
    String DOWNLOAD_FILE = "papersdk://api/download/download";
    String DOWNLOAD_LIST_QUERY = "papersdk://api/download/list/query";
    String DOWNLOAD_LIST = "papersdk://api/download/list/download";
    String DOWNLOAD_DELETE = "papersdk://api/download/list/delete";
    String DOWNLOAD_PAUSE = "papersdk://api/download/list/suspend";
    String IS_EMULATOR = "papersdk://api/device/isEmulator";
    String RESET_PASSWORD = "papersdk://api/account/resetpass";
    String OPERATIONS_RESOURCE_ENTRY = "papersdk://api/operations/resource_entry";
    String IS_GUEST = "papersdk://api/account/isguest";
    String ACCOUNT_EXIT = "papersdk://api/account/exists";
    String RENEWAL = "papersdk://api/account/renewal";
    String TAKE_OVER_CODE_SHOW = "papersdk://api/takeovercode/index";
    String TAKE_OVER_CODE_CREATE = "papersdk://api/takeovercode/create";
    String TAKE_OVER_CODE_USE = "papersdk://api/takeovercode/takeover";
    String TAKE_OVER_CODE_TP = "papersdk://api/takeovercode/takeover3rd";
    String TAKEOVER_LOGIN = "papersdk://api/takeovercode/guestlogin";
    String PERMISSION_COMPLIANCE_REQUEST = "papersdk://api/permission/compliancerequest";
    String LOG_SWITCH = "papersdk://api/test/logswitch";
    String LOGCAT_VIEWER = "papersdk://api/debug/openlog";
    String LOGIN_INVALID = "papersdk://api/account/login/invalid";
    String PUSH_TAG = "papersdk://api/cloudpush/tags";

}
