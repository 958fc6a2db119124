/*
 * Stateless helpers: request ids, a null-tolerant collection check, UTF-8 decoding of a ByteBuffer
 * and construction of error Response objects.
 */
package com.dalmeto.psdk.socket.core.util;

import com.dalmeto.psdk.socket.core.model.Response;

import java.nio.ByteBuffer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.UUID;

/**
 * common utils.
 */
public class Utils {

    public static final Charset DEFAULT_CHARSET = StandardCharsets.UTF_8;

    /**
     * generate uuid.
     *
     * @return uuid.
     */
    public static String generateRequestId() {
        // A random UUID with its four hyphens removed, giving 32 hexadecimal characters.
        return UUID.randomUUID().toString().replaceAll("-", "");
    }

    public static boolean isEmpty(Collection collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Reads from position to limit and leaves the position at the limit, so the buffer's remaining
     * bytes are consumed.
     */
    public static String byteBufferToString(ByteBuffer buffer) {
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        return new String(bytes, Utils.DEFAULT_CHARSET);
    }

    public static Response buildErrorResponse(String requestId, int code, String info) {
        Response errorResponse = new Response();
        errorResponse.setRequestId(requestId);
        errorResponse.setCode(code);
        errorResponse.setInfo(info);
        return errorResponse;
    }
}
