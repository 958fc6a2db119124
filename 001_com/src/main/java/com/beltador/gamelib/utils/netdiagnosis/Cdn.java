/*
 * Probes an HTTP endpoint for the network monitor by sending one request and draining the answer.
 * diagnose builds the query once with urlParamsFormat, then sends it either as the URL's query
 * string or as a form body, depending on method. It times the whole exchange and fills the
 * PingTrace fields that Diagnosis.run hands back. Any exception, such as a timeout or a bad
 * address, leaves diagnose and is turned by run into plost 100.
 */
package com.beltador.gamelib.utils.netdiagnosis;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Requests dest over HTTP (GET with the params as query, POST with them as form body) and reads
 * the whole answer: ping is the time in ms, eventValue1 the status code and eventValue2 the bytes.
 */
public class Cdn extends Diagnosis {
    /**
     * Compared case-insensitively with "POST"; any other value, null included, gives a GET.
     */
    private final String method;
    /**
     * May be null or empty, which yields an empty query and leaves dest untouched.
     */
    private final Map<String, String> params;

    public Cdn(String dest, String method, Map<String, String> params) {
        super(dest);
        this.method = method;
        this.params = params;
    }

    @Override
    protected void diagnose(Map<String, Object> fields) throws Exception {
        String query = urlParamsFormat(params, "UTF-8");
        boolean post = "POST".equalsIgnoreCase(method);
        String address = post || query.isEmpty() ? dest : dest + (dest.contains("?") ? "&" : "?") + query;
        // Taken before the connection opens, so ping covers connect, send, the full body read and
        // disconnect.
        long start = System.nanoTime();
        HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
        long read = 0;
        int code;
        try {
            // Each timeout is 10 s; an expired one throws out of diagnose.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestMethod(post ? "POST" : "GET");
            if (post) {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                // Closing the body stream before getResponseCode finishes the upload before the
                // status is read.
                try (OutputStream os = conn.getOutputStream()) {
                    os.write(query.getBytes(StandardCharsets.UTF_8));
                }
            }
            code = conn.getResponseCode();
            // Status 400 and above is read from the error stream, which can be null; the null
            // check in the loop covers that case.
            try (InputStream is = code < 400 ? conn.getInputStream() : conn.getErrorStream()) {
                byte[] buffer = new byte[8192];
                int n;
                // The bytes are only counted, never kept, so a large body costs no memory.
                while (is != null && (n = is.read(buffer)) != -1) {
                    read += n;
                }
            }
        } finally {
            conn.disconnect();
        }
        // Read after the exchange, so after a followed redirect it names the final host rather
        // than dest.
        URL url = conn.getURL();
        fields.put("serverModel", "cdn");
        fields.put("serverIP", url.getHost());
        // A URL with no explicit port gives -1, which is replaced by the scheme default, 80 for
        // http and 443 for https.
        fields.put("serverProt", String.valueOf(url.getPort() == -1 ? url.getDefaultPort() : url.getPort()));
        // Nanoseconds to whole milliseconds, truncated: 123,456,789 ns gives 123.
        fields.put("ping", (int) ((System.nanoTime() - start) / 1000000));
        fields.put("pcount", 1);
        // Only 200 counts as success; any other code, 204 or 404 included, is reported as full
        // loss.
        fields.put("plost", code == 200 ? 0 : 100);
        fields.put("eventValue1", String.valueOf(code));
        fields.put("eventValue2", String.valueOf(read));
    }

    /**
     * "k1=v1&k2=v2" with keys and values URL-encoded in the charset; null or empty params give "".
     */
    public static String urlParamsFormat(Map<String, String> params, String charset) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) sb.append('&');
                // URLEncoder turns a space into '+' and '&' into "%26", so {"a b"="x&y"} gives
                // "a+b=x%26y"; a null value gives "key=".
                sb.append(URLEncoder.encode(e.getKey(), charset)).append('=')
                        .append(URLEncoder.encode(e.getValue() == null ? "" : e.getValue(), charset));
            }
        }
        return sb.toString();
    }
}
