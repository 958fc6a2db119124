package gameserver;

import com.alibaba.fastjson.JSON;
import com.beltador.gamelib.utils.tlog.converter.AES128Converter;
import com.beltador.gamelib.utils.tlog.converter.AES256Converter;
import com.beltador.gamelib.utils.tlog.secure.AES256_CBC_PKCS7Padding;
import com.beltador.gamelib.utils.tlog.secure.AES_CBC_PKCS7Padding;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Game-server stand-in, tlog part: /tlog/v1/log/sendtlog takes a log in field or query "tlog",
 * either a plain '|' line or JSON encrypted with the key that header X-Encrypt-Kid names ("2"
 * AES-256, "3" AES-128), or a batch of them one a line. It keeps each event's name (the line's
 * first field, or the JSON's part_event) and the log itself.
 */
public class TlogHandler implements Handler {
    private static final List<String> EVENTS = new CopyOnWriteArrayList<>();
    private static final List<String> LOGS = new CopyOnWriteArrayList<>();

    /** The names of the tlog events received so far, oldest first. */
    public static List<String> events() {
        return EVENTS;
    }

    /** The logs received so far, as plain text, oldest first. */
    public static List<String> logs() {
        return LOGS;
    }

    @Override
    public String answer(Request request) {
        if (!request.path.startsWith("/tlog/")) {
            return null;
        }
        String log = request.fields.get("tlog");
        String kid = request.headers.getFirst("X-Encrypt-Kid");
        if ("2".equals(kid)) {
            log = new AES256_CBC_PKCS7Padding().decrypt(log, AES256Converter.KEY);
        } else if ("3".equals(kid)) {
            log = new AES_CBC_PKCS7Padding().decrypt(log, AES128Converter.KEY);
        }
        if (log == null) {
            return Request.legacyAnswer(-1, "log unreadable", null);
        }
        // A batch holds one log a line.
        for (String one : log.split("\n")) {
            String event = one.startsWith("{") ? JSON.parseObject(one).getString("part_event") : one.split("\\|", 2)[0];
            EVENTS.add(event);
            LOGS.add(one);
            System.err.println("[game-server] tlog " + event + ": " + one);
        }
        return Request.legacyAnswer(0, "success", null);
    }
}
