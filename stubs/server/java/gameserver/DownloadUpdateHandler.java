package gameserver;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Game-server stand-in, download and update part.
 * {@link #FILES}: the file host of the download routes; register it there on a server. GET
 * /files/&lt;name&gt;?size=N answers N bytes (default 64 KiB) of a fixed pattern, from the offset of a "Range: bytes=X-" header with 206, as a
 * resuming downloader asks; ?rate=B sends B bytes a second, so that a download can be suspended (the
 * server then needs an executor with more than one thread, or a slow file holds its other paths).
 * {@link #UPDATE}: the forced-update check of the BFF api server; {@link GameServer} asks it. It
 * holds a forced package of {@link #updateVersion} (-Dserver.updateVersion) that opens
 * {@link #updateUrl} (-Dserver.updateUrl) in the browser (update_type 2): a client of an older
 * version must update, others not.
 */
public class DownloadUpdateHandler implements HttpHandler, Handler {
    public static final String FILES = "/files/";
    public static final String UPDATE = "/v1/accessories/gameconfig/checkpkgupdate";
    /** The version of the forced package. */
    public static final String updateVersion = System.getProperty("server.updateVersion", "1.0.3");
    /** The url the forced update opens. */
    public static final String updateUrl = System.getProperty("server.updateUrl", "https://example.org/app");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        System.out.println("[server] " + exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query));
        file(exchange, param(query, "size", 64 * 1024), param(query, "rate", 0));
    }

    @Override
    public String answer(Request request) throws Exception {
        return UPDATE.equals(request.path) ? request.bffAnswer(JSON.parseObject(update(request.params.getString("version")))) : null;
    }

    /** The data of the update check's answer for the client's version. */
    private static String update(String version) {
        return !older(version, updateVersion) ? "{\"force_update\":false}"
                : "{\"force_update\":true,\"update_type\":2,\"update_content\":\"<p>A new version is out.</p>\","
                + "\"extra\":{\"url\":\"" + updateUrl + "\"}}";
    }

    /** Whether version a is below b, comparing the dotted numbers in turn (a missing one is 0). */
    private static boolean older(String a, String b) {
        String[] x = String.valueOf(a).split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length ? number(x[i]) : 0, q = i < y.length ? number(y[i]) : 0;
            if (p != q) {
                return p < q;
            }
        }
        return false;
    }

    private static long number(String part) {
        String digits = part.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    private static void file(HttpExchange exchange, long size, long rate) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        long from = range == null ? 0 : Long.parseLong(range.replaceAll("bytes=(\\d+)-.*", "$1"));
        if (range != null) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (size - 1) + "/" + size);
        }
        exchange.sendResponseHeaders(range == null ? 200 : 206, size - from);
        try (OutputStream out = exchange.getResponseBody()) {
            byte[] chunk = new byte[rate > 0 ? (int) Math.max(1, rate / 10) : 8192];
            for (long at = from; at < size; ) {
                int n = (int) Math.min(chunk.length, size - at);
                for (int i = 0; i < n; i++) {
                    chunk[i] = (byte) (at + i);
                }
                out.write(chunk, 0, n);
                at += n;
                if (rate > 0) {
                    out.flush();
                    Thread.sleep(100);
                }
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (IOException e) {
            // The client paused or went away.
        }
    }

    private static long param(String query, String name, long otherwise) {
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.startsWith(name + "=")) {
                    return Long.parseLong(pair.substring(name.length() + 1));
                }
            }
        }
        return otherwise;
    }
}
