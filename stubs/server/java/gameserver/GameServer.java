package gameserver;

import com.beltador.eki_library.model.networkTool.RetrofitClient;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import okhttp3.HttpUrl;

/**
 * Game-server stand-in: the game's servers (BFF, config, tlog, risk, ...) are not rebuilt. This
 * plain server answers on 127.0.0.1 the paths that the clients call, in the shapes their beans
 * read, logs each request to stderr and keeps it for the tests. The settings (init.json,
 * u8_developer_config.properties, the route params) point at {@link #PORT}.
 */
public final class GameServer {
    public static final int PORT = 8765;
    /** The app's credentials, as the server knows them (the client has them from init.json). */
    public static final String APP_ID = "1001";
    public static final String APP_KEY = "k3y";
    public static final String AES_KEY = "a1b2c3d4e5f6a7b8c9d0e1f2a3b4c5d6";
    /** The game's init params (game/init), its servers on this stand-in. */
    public static final String GAME_PARAMS = "{\"appId\":\"" + APP_ID + "\",\"appKey\":\"" + APP_KEY + "\",\"clientId\":\"12\","
            + "\"bffEncryptionKey\":\"" + AES_KEY + "\",\"apiServer\":\"http://127.0.0.1:" + PORT + "\","
            + "\"bffRiskUrl\":\"http://127.0.0.1:" + PORT + "\",\"region\":\"us\",\"languageType\":1}";
    /** The feedback server that LogcatUtils.uploadLog names. */
    static final String FEEDBACK_HOST = "feedback-test.example";

    /** One handler per part of the server, asked in this order. */
    private static final List<Handler> HANDLERS = Arrays.asList(
            new InitHandler(),
            new AccountHandler(),
            new RiskHandler(),
            new ConfigHandler(),
            new TlogHandler(),
            new UserServicesHandler(),
            new ResourceEntryHandler(),
            new ServicesHandler(),
            new PayHandler(),
            new ApmHandler(),
            new QrSocketHandler(),
            new DownloadUpdateHandler());

    static {
        // The device's network here: the log upload's fixed feedback host is this server.
        RetrofitClient.addInterceptor(chain -> {
            HttpUrl url = chain.request().url();
            return chain.proceed(!FEEDBACK_HOST.equals(url.host()) ? chain.request() : chain.request().newBuilder()
                    .url(url.newBuilder().scheme("http").host("127.0.0.1").port(PORT).build()).build());
        });
    }

    private static final List<Request> REQUESTS = new CopyOnWriteArrayList<>();
    private static HttpServer server;

    private GameServer() {
    }

    /** Starts the server once; it stays up for the process. */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/", GameServer::handle);
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread thread = new Thread(r, "game-server");
            thread.setDaemon(true);
            return thread;
        }));
        server.start();
        System.err.println("[game-server] listening on 127.0.0.1:" + PORT);
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The requests received so far, oldest first. */
    public static List<Request> requests() {
        return REQUESTS;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        String answer = null;
        Request request = null;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            request = new Request(exchange.getRequestMethod(), exchange.getRequestURI().getPath(),
                    exchange.getRequestURI().getRawQuery(), exchange.getRequestHeaders(), body);
            REQUESTS.add(request);
            if (!request.signed) {
                answer = request.bffAnswer(401, "sign error", null);
            }
            for (int i = 0; answer == null && i < HANDLERS.size(); i++) {
                answer = HANDLERS.get(i).answer(request);
            }
            if (answer == null) {
                status = 404;
                answer = "{\"code\":404,\"ret\":404,\"msg\":\"not found\",\"info\":\"not found\"}";
            }
        } catch (Throwable e) {
            status = 500;
            answer = "{\"code\":500,\"ret\":500,\"msg\":\"" + e + "\"}";
            e.printStackTrace();
        }
        System.err.println("[game-server] " + (request != null ? request : exchange.getRequestURI()) + " -> " + status + " " + answer);
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
