package gameserver;

import com.alibaba.fastjson.JSONObject;
import com.beltador.compat.SdkVersion;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;

/**
 * Game-server stand-in, download and update part.
 * {@link #FILES}: the file host of the download routes; register it there on a server. GET
 * /files/&lt;name&gt;?size=N answers N bytes (default 64 KiB) of a fixed pattern, from the offset of a
 * "Range: bytes=X-" header with 206, as a resuming downloader asks; ?rate=B sends B bytes a second,
 * so that a download can be suspended (the server then needs an executor with more than one thread,
 * or a slow file holds its other paths).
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
        return UPDATE.equals(request.path) ? request.bffAnswer(update(request.params.getString("version"))) : null;
    }

    /** The data of the update check's answer for the client's version. */
    private static JSONObject update(String version) {
        if (SdkVersion.compare(version, updateVersion) >= 0) {
            return new JSONObject().fluentPut("force_update", false);
        }
        return new JSONObject(true).fluentPut("force_update", true).fluentPut("update_type", 2)
                .fluentPut("update_content", "<p>A new version is out.</p>")
                .fluentPut("extra", Collections.singletonMap("url", updateUrl));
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
