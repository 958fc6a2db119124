/*
 * Turns a Retrofit response into text. It prefers the success body and falls back to the error
 * body.
 */
package com.beltador.oss.util;

import java.io.IOException;

import okhttp3.ResponseBody;
import retrofit2.Response;

/**
 * Reads the text of an answer, whether it succeeded or not.
 */
public class BodyUtil {
    public static String read(Response response) throws IOException {
        Object body = response.isSuccessful() ? response.body() : null;
        if (body != null) {
            // A ResponseBody is read with string(), which consumes it; any other body type is
            // turned into text with String.valueOf.
            return body instanceof ResponseBody ? ((ResponseBody) body).string() : String.valueOf(body);
        }
        ResponseBody errorBody = response.errorBody();
        // A failed response with no error body gives "" rather than null.
        return errorBody == null ? "" : errorBody.string();
    }
}
