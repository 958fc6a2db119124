package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Game-server stand-in, download and update part. Register it at both paths:
 * {@link #FILES}: the file host of the download routes. GET /files/&lt;name&gt;?size=N answers N bytes
 * (default 64 KiB) of a fixed pattern, from the offset of a "Range: bytes=X-" header with 206, as a
 * resuming downloader asks; ?rate=B sends B bytes a second, so that a download can be suspended (the
 * server then needs an executor with more than one thread, or a slow file holds its other paths).
 * {@link #UPDATE}: the forced-update check of the BFF api server. It answers a forced update that
 * opens {@link #updateUrl} in the browser (update_type 2) when that is set (-Dserver.updateUrl), and
 * no update otherwise. The answer's data is plain JSON, which the BFF client takes as it is.
 */
public class DownloadUpdateHandler implements HttpHandler {
    public static final String FILES = "/files/";
    public static final String UPDATE = "/v1/accessories/gameconfig/checkpkgupdate";
    /** The url a forced update opens; null: no update. */
    public static volatile String updateUrl = System.getProperty("server.updateUrl");

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        System.out.println("[server] " + exchange.getRequestMethod() + " " + path + (query == null ? "" : "?" + query));
        if (path.startsWith(FILES)) {
            file(exchange, param(query, "size", 64 * 1024), param(query, "rate", 0));
            return;
        }
        String data = updateUrl == null ? "{\"force_update\":false}"
                : "{\"force_update\":true,\"update_type\":2,\"update_content\":\"<p>A new version is out.</p>\","
                + "\"extra\":{\"url\":\"" + updateUrl + "\"}}";
        byte[] answer = ("{\"code\":0,\"info\":\"success\",\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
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
