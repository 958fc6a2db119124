/*
 * Splits a JWT string into its three dot-separated parts, Base64-decoding header and payload to
 * text and keeping the signature raw. upgradeRefreshToken reads the payload with fastjson into
 * JwtPayload. It subtracts the refresh countdown from the cached ServerConfig and the current time
 * from the expiry. If time is left it emits a RenewResult holding the same token; otherwise it
 * calls UserApi.renewal through Retrofit. Nothing runs until the returned Flowable is subscribed.
 */
package com.beltador.gamelib.utils;

import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;
import com.beltador.eki_library.log.PGLog;
import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.beltador.gamelib.PCPrefer;
import com.beltador.gamelib.exception.FormatException;
import com.beltador.gamelib.model.api.UserApi;
import com.beltador.gamelib.model.bean.ConfigResult;
import com.beltador.gamelib.model.bean.RenewResult;
import com.beltador.gamelib.model.bean.ServerConfig;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import java.util.concurrent.TimeUnit;

public class Jwt {

    private final String head;
    private final String payload;
    private final String signature;

    public Jwt(String head, String payload, String signature) {
        this.head = head;
        this.payload = payload;
        this.signature = signature;
    }

    /**
     * Throws FormatException unless there are exactly three parts. split drops trailing empty
     * strings, so "a.b." yields two parts and is rejected.
     */
    public static Jwt parse(String jwt) {
        String[] jwts = jwt.split("\\.");
        if (jwts.length != 3) {
            throw new FormatException("不是 JWT 格式数据: " + jwt);
        }

        // The signature is kept as its encoded text, not decoded.
        return new Jwt(decode(jwts[0]), decode(jwts[1]), jwts[2]);
    }

    private static String decode(String str) {
        // The URL-safe '-' and '_' are mapped to '+' and '/' first; the bytes become text using
        // the platform default charset.
        return new String(Base64.decode(str.replace('-', '+').replace('_', '/'), Base64.DEFAULT));
    }

    public String getHead() {
        return head;
    }

    public String getPayload() {
        return payload;
    }

    public String getSignature() {
        return signature;
    }

    /**
     * Maps the standard claim keys onto fields via JSONField. exp and iat are compared below with
     * seconds since the epoch.
     */
    public static class JwtPayload {
        @JSONField(name = "aud")
        public String audience;
        @JSONField(name = "exp")
        public long expirationTime;
        @JSONField(name = "iat")
        public long issuedAt;
        @JSONField(name = "jti")
        public String jwtId;
        @JSONField(name = "kid")
        public int keyId;
        @JSONField(name = "platform")
        public int platform;
        @JSONField(name = "sign")
        public String signature;
        @JSONField(name = "sub")
        public String subject;
    }

    /**
     * A parse failure thrown inside the create lambda reaches the subscriber as an error, because
     * RxJava routes exceptions from the emitter body to onError.
     */
    public static Flowable<RenewResult> upgradeRefreshToken(String jwt) {
        return Flowable.<String>create(emitter -> {
            JwtPayload payload = JSON.parseObject(parse(jwt).payload, JwtPayload.class);
            ConfigResult configResult = PCPrefer.getClientConfig();
            ServerConfig config = configResult == null ? null : configResult.getConfig();
            // With no cached config, a default ServerConfig supplies the refresh countdown, so the
            // check still runs.
            if (config == null) {
                PGLog.d("renewal: ServerConfig=null");
                config = new ServerConfig();
            }
            // Seconds left before the refresh window opens. Example: exp 1,000,000, countdown 24h
            // (86,400 s), now 900,000 gives 13,600, so no renewal; at now 920,000 it gives -6,400
            // and renewal is requested.
            long life = payload.expirationTime - TimeUnit.HOURS.toSeconds(config.getRefreshTokenCountdown()) - System.currentTimeMillis() / 1000L;
            PGLog.d(String.format("renewal:     exp   %20s", payload.expirationTime));
            PGLog.d(String.format("renewal: refresh  -%20s(%dh)", TimeUnit.HOURS.toSeconds(config.getRefreshTokenCountdown()), config.getRefreshTokenCountdown()));
            PGLog.d(String.format("renewal:  client  -%20s", System.currentTimeMillis() / 1000L));
            PGLog.d(String.format("renewal:          ---------------------"));
            PGLog.d(String.format("renewal:          =%20s", life));
            // An empty string means "still valid" and tells the concatMap step below to skip the
            // network call.
            emitter.onNext(life > 0 ? "" : jwt);
            emitter.onComplete();
        }, BackpressureStrategy.BUFFER)
                .concatMap(t -> {
                    if (!t.isEmpty()) {
                        return RetrofitClient.create(UserApi.class).renewal(t);
                    }
                    // Builds a successful result that carries the unchanged token, so subscribers
                    // get the same RenewResult type on both paths.
                    RenewResult result = Results.success(new RenewResult());
                    result.setRefreshToken(jwt);
                    return Flowable.just(result);
                });
    }
}
