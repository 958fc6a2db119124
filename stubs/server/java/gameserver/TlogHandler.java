package gameserver;

import com.beltador.gamelib.utils.tlog.converter.AES128Converter;
import com.beltador.gamelib.utils.tlog.converter.AES256Converter;
import com.beltador.gamelib.utils.tlog.secure.AES256_CBC_PKCS7Padding;
import com.beltador.gamelib.utils.tlog.secure.AES_CBC_PKCS7Padding;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Game-server stand-in, tlog part: the log collector behind TLOG_URL, which the tlog routes and the
 * tracker (EchoTracker) send to at {@code <TLOG_URL>/v1/log/sendtlog}. It takes the log from the
 * form field or query parameter "tlog" (csv lines or json, as the query's format says), opens an
 * encrypted one (header X-Encrypt-Kid 2: AES-256, 3: AES-128) with the project's own ciphers, logs
 * it, keeps it in {@link #LOGS}, and answers {"ret":0,"msg":"success"}. {@link #answer} is the part
 * GameServer's handler list asks; as an HttpHandler it also serves on its own at {@link #PATH}.
 */
public class TlogHandler implements HttpHandler {
    /** The context the settings point at: TLOG_URL=http://127.0.0.1:8765/tlog. */
    public static final String PATH = "/tlog";
    /** Each log received, as plain text, in order. */
    public static final List<String> LOGS = new CopyOnWriteArrayList<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String answer = answer(exchange.getRequestURI().getPath(), exchange.getRequestURI().getRawQuery(),
                exchange.getRequestHeaders().getFirst("X-Encrypt-Kid"),
                new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        byte[] bytes = (answer == null ? "{\"ret\":404,\"msg\":\"not found\"}" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The answer to a request, or null when the path is not the collector's. */
    public String answer(String path, String rawQuery, String encryptKid, String body) {
        if (!path.endsWith("/v1/log/sendtlog")) {
            return null;
        }
        Map<String, String> fields = form(rawQuery);
        fields.putAll(form(body));
        String log = fields.get("tlog");
        if ("2".equals(encryptKid)) {
            log = new AES256_CBC_PKCS7Padding().decrypt(log, AES256Converter.KEY);
        } else if ("3".equals(encryptKid)) {
            log = new AES_CBC_PKCS7Padding().decrypt(log, AES128Converter.KEY);
        }
        System.err.println("[game-server] tlog " + path + " format=" + fields.get("format")
                + (encryptKid == null ? "" : " kid=" + encryptKid) + ": " + log);
        if (log == null) {
            return "{\"ret\":-1,\"msg\":\"no tlog\"}";
        }
        LOGS.add(log);
        return "{\"ret\":0,\"msg\":\"success\"}";
    }

    private static Map<String, String> form(String text) {
        Map<String, String> fields = new HashMap<>();
        if (text == null || text.isEmpty()) {
            return fields;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }
}
