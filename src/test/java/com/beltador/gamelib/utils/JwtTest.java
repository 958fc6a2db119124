/*
 * Checks Jwt against hand-built tokens made of a fixed first part, a Base64 payload with exp and
 * sub, and a literal "sig" third part. A token far from its expiry comes back from
 * upgradeRefreshToken unchanged, and text without the expected parts is refused.
 */
package com.beltador.gamelib.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.nio.charset.StandardCharsets;

import enginehost.HostRunner;

@RunWith(HostRunner.class)
public class JwtTest {

    /**
     * exp is in seconds since the epoch, hence currentTimeMillis divided by 1000.
     */
    private static String token(long exp) {
        String payload = "{\"exp\":" + exp + ",\"sub\":\"7\"}";
        return "e30." + Base64.encodeToString(payload.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP) + ".sig";
    }

    @Test
    public void aTokenFarFromItsExpiryIsKeptWithoutRenewal() {
        // Thirty days ahead: 30 × 24 × 3600 = 2,592,000 seconds.
        String jwt = token(System.currentTimeMillis() / 1000L + 30L * 24 * 3600);
        assertEquals(jwt, Jwt.upgradeRefreshToken(jwt).blockingFirst().getRefreshToken());
    }

    @Test
    public void aTokenInTheUrlSafeAlphabetIsReadToo() {
        String payload = "{\"exp\":" + (System.currentTimeMillis() / 1000L + 30L * 24 * 3600) + ",\"sub\":\"??????\"}";
        // URL_SAFE with NO_PADDING uses '-' and '_' and drops the '=' padding, and the token must
        // still be read.
        String jwt = "e30." + Base64.encodeToString(payload.getBytes(StandardCharsets.UTF_8),
                Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING) + ".sig";
        assertEquals(jwt, Jwt.upgradeRefreshToken(jwt).blockingFirst().getRefreshToken());
    }

    @Test
    public void aTextThatIsNoJwtIsRefused() {
        // "a.b" has only two dot-separated parts, and parse throws.
        assertThrows(RuntimeException.class, () -> Jwt.parse("a.b"));
    }
}
