package gameserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.dalmeto.sdk.bff.Bff;
import com.dalmeto.sdk.bff.BffUtilKt;
import com.dalmeto.sdk.bff.Digest;
import com.dalmeto.sdk.bff.Encrypt;
import com.dalmeto.sdk.bff.EncryptParams;
import com.sun.net.httpserver.Headers;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Game-server stand-in: a request as the handlers read it. A BFF request (one that carries the
 * client's app_id and sign) is checked against the app's key and its encrypted data is decrypted
 * with the client's own helpers; its answer is encrypted back the same way.
 */
public final class Request {
    public final String method;
    public final String path;
    public final Headers headers;
    public final String body;
    /** The query's and the form body's fields. */
    public final Map<String, String> fields = new LinkedHashMap<>();
    /** A BFF request's parameters: its clear fields and its decrypted data; empty otherwise. */
    public final JSONObject params = new JSONObject();
    /** False for a BFF request whose sign does not match the app's key. */
    public final boolean signed;
    private Encrypt encrypt;

    Request(String method, String path, String query, Headers headers, String body) throws GeneralSecurityException {
        this.method = method;
        this.path = path;
        this.headers = headers;
        this.body = body;
        parse(query);
        String type = headers.getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parse(body);
        }
        signed = !isBff() || readBff();
    }

    /** True for a request that the BFF client signed. */
    public boolean isBff() {
        return fields.containsKey("sign") && fields.containsKey("app_id");
    }

    /** The BFF answer {code, info, data, request_id}, data encrypted when the request's was. */
    public String bffAnswer(int code, String info, Object data) throws GeneralSecurityException {
        JSONObject answer = new JSONObject(true);
        answer.put("code", code);
        answer.put("info", info);
        answer.put("request_id", UUID.randomUUID().toString());
        if (data != null) {
            String json = JSON.toJSONString(data, SerializerFeature.WriteMapNullValue);
            answer.put("data", encrypt != null ? encrypt.encrypt(json) : JSON.parse(json));
        }
        return answer.toJSONString();
    }

    public String bffAnswer(Object data) throws GeneralSecurityException {
        return bffAnswer(0, "success", data);
    }

    /** The legacy server's answer {ret, msg, ...}. */
    public static String legacyAnswer(int ret, String msg, Map<String, ?> data) {
        JSONObject answer = new JSONObject(true);
        answer.put("ret", ret);
        answer.put("msg", msg);
        if (data != null) {
            answer.putAll(data);
        }
        return answer.toJSONString();
    }

    /** This server's own base url, as the client addressed it. */
    public String baseUrl() {
        return "http://" + headers.getFirst("Host");
    }

    private void parse(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Checks the sign (HMAC-MD5 of the sorted fields but sign and data) and decrypts data. */
    private boolean readBff() throws GeneralSecurityException {
        Map<String, String> sorted = new TreeMap<>(fields);
        sorted.remove("sign");
        String data = sorted.remove("data");
        StringBuilder join = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if (join.length() > 0) join.append('&');
            join.append(e.getKey()).append('=').append(e.getValue());
        }
        if (!Digest.hmacMd5(join.toString(), GameServer.APP_KEY).equals(fields.get("sign"))) {
            return false;
        }
        params.putAll(sorted);
        long timestamp = Long.parseLong(fields.get("timestamp"));
        EncryptParams encryptParams = Bff.encryptParams(GameServer.AES_KEY, GameServer.APP_ID, timestamp);
        String key = Digest.md5(BffUtilKt.joinKeyString(encryptParams, GameServer.AES_KEY, GameServer.APP_ID, timestamp));
        if (data != null) {
            encrypt = BffUtilKt.newEncrypt(encryptParams, key);
            params.putAll(JSON.parseObject(encrypt.decrypt(data)));
        }
        return true;
    }

    @Override
    public String toString() {
        return method + " " + path + " " + (params.isEmpty() ? fields : params);
    }
}
