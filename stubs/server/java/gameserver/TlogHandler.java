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
 * it, keeps it in {@link #LOGS}, and answers {"ret":0,"msg":"success"}.
 */
public class TlogHandler implements HttpHandler {
    /** The context the settings point at: TLOG_URL=http://127.0.0.1:8765/tlog. */
    public static final String PATH = "/tlog";
    /** Each log received, as plain text, in order. */
    public static final List<String> LOGS = new CopyOnWriteArrayList<>();

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> fields = form(exchange.getRequestURI().getRawQuery());
        fields.putAll(form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        String log = fields.get("tlog");
        String kid = exchange.getRequestHeaders().getFirst("X-Encrypt-Kid");
        if ("2".equals(kid)) {
            log = new AES256_CBC_PKCS7Padding().decrypt(log, AES256Converter.KEY);
        } else if ("3".equals(kid)) {
            log = new AES_CBC_PKCS7Padding().decrypt(log, AES128Converter.KEY);
        }
        System.out.println("[server] " + exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath()
                + " format=" + fields.get("format") + (kid == null ? "" : " kid=" + kid) + " tlog=" + log);
        byte[] answer;
        if (log == null) {
            answer = "{\"ret\":-1,\"msg\":\"no tlog\"}".getBytes(StandardCharsets.UTF_8);
        } else {
            LOGS.add(log);
            answer = "{\"ret\":0,\"msg\":\"success\"}".getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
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
