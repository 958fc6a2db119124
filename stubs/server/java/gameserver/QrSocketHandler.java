package gameserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.ByteString;

/**
 * Game-server stand-in, QR-login and socket part: the QR codes that another device shows and the
 * logged-in player scans, authorizes or cancels (/v1/user/qrcode/*); the receipt of the long
 * connection (/v1/user/comet/acquire); and the long connection itself, a websocket (okhttp's, through
 * MockWebServer) on a port of its own, whose url the config hands out as socket_url. Frames are a JSON
 * header, and after CRLF a payload: subscribe (the receipts) and message commands are acknowledged;
 * {@link #publish} pushes a message to the sockets subscribed to a channel.
 */
public class QrSocketHandler implements Handler {
    /** QR codes by id: client_name, login_os, state (new, scanned, authorized, canceled), nid. */
    private static final Map<String, JSONObject> CODES = new ConcurrentHashMap<>();
    /** The channels of each receipt that the server handed out. */
    private static final Map<String, List<String>> RECEIPTS = new ConcurrentHashMap<>();
    /** The socket that subscribed each receipt. */
    private static final Map<String, WebSocket> SUBSCRIBERS = new ConcurrentHashMap<>();
    /** The messages that clients sent over the socket: header, then payload. */
    private static final List<String[]> MESSAGES = new CopyOnWriteArrayList<>();
    private static MockWebServer socket;

    /** Another device asks for a QR code to show; the text it encodes. */
    public static String newQrCode(String clientName, String os) {
        String id = UUID.randomUUID().toString().replace("-", "");
        JSONObject code = new JSONObject(true);
        code.put("client_name", clientName);
        code.put("login_os", os);
        code.put("state", "new");
        CODES.put(id, code);
        return "https://127.0.0.1/qrlogin?qrcode_id=" + id;
    }

    /** The QR code's state: new, scanned, authorized or canceled. */
    public static String state(String text) {
        return CODES.get(text.substring(text.indexOf("qrcode_id=") + 10)).getString("state");
    }

    /** The websocket's url; the socket server starts on first use. */
    public static synchronized String socketUrl() throws IOException {
        if (socket == null) {
            socket = new MockWebServer();
            socket.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    return new MockResponse().withWebSocketUpgrade(new Listener());
                }
            });
            socket.start(InetAddress.getLoopbackAddress(), 0);
        }
        return "ws://127.0.0.1:" + socket.getPort() + "/socket";
    }

    /** Pushes a message to the sockets subscribed to channel; the number of sockets reached. */
    public static int publish(String channel, String module, String payload) {
        JSONObject option = new JSONObject(true);
        option.put("channel", channel);
        option.put("module", module);
        JSONObject header = new JSONObject(true);
        header.put("command", "message");
        header.put("code", 0);
        header.put("option", option);
        int sent = 0;
        for (Map.Entry<String, WebSocket> subscriber : SUBSCRIBERS.entrySet()) {
            if (RECEIPTS.getOrDefault(subscriber.getKey(), Collections.emptyList()).contains(channel)
                    && subscriber.getValue().send(header.toJSONString() + "\r\n" + payload)) {
                sent++;
            }
        }
        System.err.println("[game-server] socket publish " + channel + "/" + module + " to " + sent + ": " + payload);
        return sent;
    }

    /** The messages that clients sent over the socket, each {header, payload}. */
    public static List<String[]> messages() {
        return MESSAGES;
    }

    @Override
    public String answer(Request request) throws Exception {
        JSONObject code = CODES.get(String.valueOf(request.params.getString("qrcode_id")));
        switch (request.path) {
            case "/v1/user/comet/acquire": {
                String nid = request.params.getString("nid");
                if (nid == null || request.params.getString("token") == null) {
                    return request.bffAnswer(-1, "not login", null);
                }
                String receipt = UUID.randomUUID().toString().replace("-", "");
                List<String> channels = Arrays.asList("sdk_" + nid, "ace_" + nid);
                RECEIPTS.put(receipt, channels);
                JSONObject data = new JSONObject(true);
                data.put("recepit", receipt);
                data.put("channels", channels);
                return request.bffAnswer(data);
            }
            case "/v1/user/qrcode/scan": {
                if (code == null || !"new".equals(code.getString("state"))) {
                    return request.bffAnswer(1, "qrcode expired", null);
                }
                if (request.params.getString("nid") == null || request.params.getString("token") == null) {
                    return request.bffAnswer(-1, "not login", null);
                }
                code.put("state", "scanned");
                code.put("nid", request.params.getString("nid"));
                JSONObject data = new JSONObject(true);
                data.put("client_name", code.getString("client_name"));
                data.put("login_os", code.getString("login_os"));
                JSONObject tip = new JSONObject(true);
                tip.put("text", "Authorize only a login that you started yourself.");
                tip.put("highlight", true);
                data.put("contents", Collections.singletonList(tip));
                return request.bffAnswer(data);
            }
            case "/v1/user/qrcode/authorize":
                if (code == null || !"scanned".equals(code.getString("state"))
                        || !code.getString("nid").equals(request.params.getString("nid"))) {
                    return request.bffAnswer(1, "qrcode expired", null);
                }
                code.put("state", "authorized");
                return request.bffAnswer(null);
            case "/v1/user/qrcode/cancel":
                if (code == null) {
                    return request.bffAnswer(1, "qrcode expired", null);
                }
                code.put("state", "canceled");
                return request.bffAnswer(null);
            case "/v1/user/qrcode/status":
                return code == null ? request.bffAnswer(1, "qrcode expired", null)
                        : request.bffAnswer(Collections.singletonMap("state", code.getString("state")));
            default:
                return null;
        }
    }

    /** One client's socket: acknowledges its subscribe and message frames. */
    private static final class Listener extends WebSocketListener {
        @Override
        public void onOpen(WebSocket webSocket, okhttp3.Response response) {
            System.err.println("[game-server] socket open");
        }

        @Override
        public void onMessage(WebSocket webSocket, ByteString bytes) {
            onMessage(webSocket, bytes.utf8());
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            String[] frame = text.split("\r\n", 2);
            JSONObject header = JSON.parseObject(frame[0]);
            String command = header.getString("command");
            if ("subscribe".equals(command)) {
                for (Object receipt : JSON.parseArray(frame.length > 1 ? frame[1] : "[]")) {
                    SUBSCRIBERS.put(String.valueOf(receipt), webSocket);
                }
            } else if ("message".equals(command)) {
                MESSAGES.add(new String[]{frame[0], frame.length > 1 ? frame[1] : null});
            }
            System.err.println("[game-server] socket " + text);
            JSONObject ack = new JSONObject(true);
            ack.put("command", command);
            ack.put("code", 0);
            ack.put("info", "success");
            ack.put("request_id", header.getString("request_id"));
            webSocket.send(ack.toJSONString());
        }
    }
}
