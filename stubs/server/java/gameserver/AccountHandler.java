package gameserver;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Game-server stand-in, account part: the BFF user service (password, third-party,
 * token and phone logins, codes, email register, password reset, binds, login check, real name,
 * online reports, push device bind) and the legacy user API's token, takeover and guest paths.
 * Accounts live in memory for the process: an email account is made by registering, a third-party
 * or phone account at its first login. A code is the account's last four digits of a counter and is
 * also handed back in the answer, as a test server does. Every player is an adult with no time
 * limit. Refresh tokens are JWTs, as the client reads them to renew one. A sent code is logged, as
 * the mail or text would bring it.
 */
public class AccountHandler implements Handler {
    /** A login: the fields of LoginResult. */
    static final class Account {
        final String nid;
        String account;
        String password;
        int type;
        String token;
        String refreshToken;
        long online;

        Account(String nid, String account, String password, int type) {
            this.nid = nid;
            this.account = account;
            this.password = password;
            this.type = type;
        }
    }

    private static final AtomicLong NIDS = new AtomicLong(100000);
    private static final Map<String, Account> BY_ACCOUNT = new ConcurrentHashMap<>();
    private static final Map<String, Account> BY_NID = new ConcurrentHashMap<>();
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    /** Every token given out stays valid for its account. */
    private static final Map<String, Account> TOKENS = new ConcurrentHashMap<>();

    /** Makes an email account, as registering does; tests start from it. */
    public static Account register(String email, String password) {
        Account account = new Account(String.valueOf(NIDS.incrementAndGet()), email, password, 1);
        BY_ACCOUNT.put(email, account);
        BY_NID.put(account.nid, account);
        return account;
    }

    /** The code last sent to the account, as its owner reads it from the mail or text. */
    public static String codeSentTo(String account) {
        return CODES.get(account);
    }

    @Override
    public String answer(Request request) throws Exception {
        JSONObject p = request.params.isEmpty() ? new JSONObject(new HashMap<>(request.fields)) : request.params;
        switch (request.path) {
            case "/v1/user/login": {
                Account account = BY_ACCOUNT.get(String.valueOf(p.getString("account")));
                if (account == null || !account.password.equals(p.getString("password"))) {
                    return request.bffAnswer(1002, "account or password error", null);
                }
                return request.bffAnswer(login(account, false));
            }
            case "/v1/user/3rd/login":
                return request.bffAnswer(login(accountOf(p.getIntValue("account_type") + ":" + p.getString("third_openid"),
                        p.getIntValue("account_type")), false));
            case "/v1/user/mobile/register":
                if (!codeMatches(p.getString("mobile"), p.getString("code"))) {
                    return request.bffAnswer(1003, "code error", null);
                }
                return request.bffAnswer(login(accountOf(p.getString("mobile"), 4), false));
            case "/v1/user/mobile/oneclick/login":
                return request.bffAnswer(login(accountOf("oneclick:" + p.getString("vendor_token"), 4), false));
            case "/v1/user/login/token/refresh": {
                Account account = byRefreshToken(p.getString("refresh_token"));
                return account == null ? request.bffAnswer(1004, "refresh token expired", null)
                        : request.bffAnswer(login(account, false));
            }
            case "/v1/user/account/send/code":
            case "/v1/user/exists/send/code": {
                String code = String.format("%04d", NIDS.incrementAndGet() % 10000);
                CODES.put(String.valueOf(p.getString("account")), code);
                System.err.println("[game-server] code " + code + " sent to " + p.getString("account"));
                return request.bffAnswer(Collections.singletonMap("code", code));
            }
            case "/v1/user/email/register": {
                String email = p.getString("email");
                if (BY_ACCOUNT.containsKey(email)) {
                    return request.bffAnswer(1005, "email exists", null);
                }
                if (!codeMatches(email, p.getString("code"))) {
                    return request.bffAnswer(1003, "code error", null);
                }
                return request.bffAnswer(login(register(email, p.getString("password")), true));
            }
            case "/v1/user/password/reset": {
                Account account = BY_ACCOUNT.get(String.valueOf(p.getString("account")));
                if (account == null || !codeMatches(account.account, p.getString("code"))) {
                    return request.bffAnswer(1003, account == null ? "account not exists" : "code error", null);
                }
                account.password = p.getString("password");
                return request.bffAnswer(0, "success", null);
            }
            case "/v1/user/account/exists":
                return request.bffAnswer(Collections.singletonMap("result",
                        BY_ACCOUNT.containsKey(String.valueOf(p.getString("account"))) ? 0 : 1));
            case "/v1/user/bind/guest/status":
                return BY_ACCOUNT.containsKey(String.valueOf(p.getString("account")))
                        ? request.bffAnswer(1005, "account bound", null) : request.bffAnswer(0, "success", null);
            case "/v1/user/login/check":
            case "/v1/user/real/get":
            case "/v1/user/real/add": {
                Account account = byToken(p);
                return account == null ? request.bffAnswer(1001, "token invalid", null)
                        : request.bffAnswer(Collections.singletonMap("youth_msg", youthMsg(account)));
            }
            case "/v1/user/youth/report/online": {
                Account account = byToken(p);
                if (account == null) {
                    return request.bffAnswer(1001, "token invalid", null);
                }
                account.online += p.getLongValue("delta");
                return request.bffAnswer(Collections.singletonMap("youth_msg", youthMsg(account)));
            }
            case "/v1/user/bind/phone": {
                Account account = byToken(p);
                if (account == null || !codeMatches(p.getString("phone"), p.getString("code"))) {
                    return request.bffAnswer(1003, account == null ? "token invalid" : "code error", null);
                }
                rename(account, p.getString("phone"), 4);
                return request.bffAnswer(Collections.singletonMap("phone", p.getString("phone")));
            }
            case "/v1/user/3rd/bind/account": {
                Account account = byToken(p);
                if (account == null || !codeMatches(p.getString("account"), p.getString("code"))) {
                    return request.bffAnswer(1003, account == null ? "token invalid" : "code error", null);
                }
                return request.bffAnswer(0, "success", null);
            }
            case "/v1/user/birthday/set":
            case "/v1/user/email/subscribe":
                return byToken(p) == null ? request.bffAnswer(1001, "token invalid", null)
                        : request.bffAnswer(0, "success", Collections.emptyMap());
            // The legacy user API: {ret, msg, ...}.
            case "/v1/user/token/refresh": {
                Account account = byRefreshToken(p.getString("refresh_token"));
                if (account == null) {
                    return Request.legacyAnswer(1004, "refresh token expired", null);
                }
                account.token = UUID.randomUUID().toString();
                TOKENS.put(account.token, account);
                Map<String, Object> data = new HashMap<>();
                data.put("access_token", account.token);
                data.put("expired_in", 7200);
                return Request.legacyAnswer(0, "success", data);
            }
            case "/v1/user/token/renewal": {
                Account account = byRefreshToken(p.getString("refresh_token"));
                if (account == null) {
                    return Request.legacyAnswer(1004, "refresh token expired", null);
                }
                account.refreshToken = refreshToken(account);
                return Request.legacyAnswer(0, "success", Collections.singletonMap("refreshToken", account.refreshToken));
            }
            case "/v1/user/3rd/takeover/check": {
                Account account = BY_ACCOUNT.get(p.getString("accountType") + ":" + p.getString("openid"));
                return account == null ? Request.legacyAnswer(1006, "none account", null)
                        : Request.legacyAnswer(0, "success", Collections.singletonMap("nid", account.nid));
            }
            case "/v1/user/3rd/takeover": {
                Account account = BY_ACCOUNT.get(p.getString("accountType") + ":" + p.getString("openid"));
                if (account == null) {
                    return Request.legacyAnswer(1006, "none account", null);
                }
                Map<String, Object> data = new HashMap<>();
                data.put("account", account.account);
                data.put("password", account.password);
                return Request.legacyAnswer(0, "success", data);
            }
            case "/v1/user/guest/bind3rd": {
                Account guest = byToken(p);
                if (guest == null) {
                    return Request.legacyAnswer(1001, "token invalid", null);
                }
                Map<String, Object> data = new HashMap<>();
                data.put("account", guest.account);
                data.put("suffix", guest.nid.substring(guest.nid.length() - 4));
                return Request.legacyAnswer(0, "success", data);
            }
            case "/v1/push/device/bind":
                return byToken(p) == null ? Request.legacyAnswer(1001, "token invalid", null) : Request.legacyAnswer(0, "success", null);
            case "/v1/youth/login/check":
            case "/v1/youth/online/report": {
                Account account = byToken(p);
                if (account == null) {
                    return Request.legacyAnswer(1001, "token invalid", null);
                }
                account.online += p.getLongValue("online");
                return Request.legacyAnswer(0, "success", youthMsg(account));
            }
            default:
                return null;
        }
    }

    private static Account accountOf(String name, int type) {
        Account account = BY_ACCOUNT.get(name);
        if (account == null) {
            account = new Account(String.valueOf(NIDS.incrementAndGet()), name, UUID.randomUUID().toString(), type);
            BY_ACCOUNT.put(name, account);
            BY_NID.put(account.nid, account);
        }
        return account;
    }

    private static void rename(Account account, String name, int type) {
        BY_ACCOUNT.remove(account.account);
        account.account = name;
        account.type = type;
        BY_ACCOUNT.put(name, account);
    }

    private static boolean codeMatches(String account, String code) {
        return code != null && code.equals(CODES.get(String.valueOf(account)));
    }

    private static Account byToken(JSONObject p) {
        Account account = TOKENS.get(String.valueOf(p.getString("token")));
        return account != null && account.nid.equals(p.getString("nid")) ? account : null;
    }

    private static Account byRefreshToken(String refreshToken) {
        for (Account account : BY_NID.values()) {
            if (refreshToken != null && refreshToken.equals(account.refreshToken)) {
                return account;
            }
        }
        return null;
    }

    /** A refresh token as the client's Jwt reads it: base64 head and payload, expiring in 30 days. */
    private static String refreshToken(Account account) {
        JSONObject payload = new JSONObject(true);
        payload.put("sub", account.nid);
        payload.put("jti", UUID.randomUUID().toString());
        payload.put("exp", System.currentTimeMillis() / 1000 + TimeUnit.DAYS.toSeconds(30));
        Base64.Encoder base64 = Base64.getEncoder();
        // The token only looks like a JWT: its segments use padded standard base64 rather than the
        // unpadded base64url that the JWT standard requires, and the last segment is a random
        // UUID, not an HS256 signature, so any verifier checking the signature would reject it.
        return base64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8)) + "."
                + base64.encodeToString(payload.toJSONString().getBytes(StandardCharsets.UTF_8)) + "." + UUID.randomUUID();
    }

    /** A new token pair for the account, as LoginResult reads it. */
    private static JSONObject login(Account account, boolean isNew) {
        account.token = UUID.randomUUID().toString();
        account.refreshToken = refreshToken(account);
        TOKENS.put(account.token, account);
        JSONObject data = new JSONObject(true);
        data.put("nid", account.nid);
        data.put("token", account.token);
        data.put("refresh_token", account.refreshToken);
        data.put("accounttype", account.type);
        data.put("isnew", isNew ? 1 : 0);
        data.put("isguest", account.type == 3 ? 1 : 0);
        data.put("email", account.type == 1 ? account.account : null);
        data.put("location", Collections.singletonMap("country_iso_code", "US"));
        data.put("youth_msg", youthMsg(account));
        // Online time is reported (and the anti-addiction state pushed) every five minutes.
        data.put("youth_switch", true);
        data.put("youth_report_interval", 300);
        return data;
    }

    private static JSONObject youthMsg(Account account) {
        JSONObject msg = new JSONObject(true);
        msg.put("authstatus", 1);
        msg.put("is_guest", account.type == 3 ? 1 : 0);
        msg.put("hasrealinfo", 1);
        msg.put("adult", true);
        msg.put("limit", 0);
        msg.put("loginban", 0);
        msg.put("onlinetoday", account.online);
        msg.put("remaintoday", -1);
        return msg;
    }
}
