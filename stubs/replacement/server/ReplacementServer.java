/*
 * Replacement back-end server. It stands in for the project's own back-end server (which cannot be
 * had) for runs and tests on loopback: a small HTTP server on 127.0.0.1 that serves every path the
 * app calls, keeps what the app sends in memory and answers from it in the {status, msg, data}
 * shape the app reads (status 1 = success, msg always present).
 * HTTP: the JDK's com.sun.net.httpserver; multipart: commons-fileupload; JSON: gson.
 */
package replacement.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ReplacementServer {

    /** One answer of the server: builds the JSON reply of a call. */
    interface Route {
        JsonObject answer(Call call) throws Exception;
    }

    static final String IMAGE_PATH = "/record/image/";

    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store = new Store();
    private final Map<String, Route> routes = new HashMap<>();

    private volatile String appVersion = "1.0";
    private volatile String informUrl = "";

    private ReplacementServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        executor = Executors.newFixedThreadPool(8);
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        new AccountApi(this, store).register(routes);
        new RecordApi(this, store).register(routes);
        new GroupApi(this, store).register(routes);
        new PlotApi(this, store).register(routes);
    }

    /** Starts a server on 127.0.0.1; port 0 takes any free port. */
    public static ReplacementServer start(int port) throws IOException {
        ReplacementServer server = new ReplacementServer(port);
        server.http.start();
        return server;
    }

    /** "http://127.0.0.1:<port>", the value the app's base URL is set to. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** The app version the update check answers with. */
    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /** The notice page the app is sent to on start; empty = no notice. */
    public String getInformUrl() {
        return informUrl;
    }

    public void setInformUrl(String informUrl) {
        this.informUrl = informUrl;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        ReplacementServer server = start(port);
        System.out.println(server.baseUrl());
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Call call = Call.read(exchange, store);
            if (path.startsWith(IMAGE_PATH)) {
                byte[] image;
                synchronized (store) {
                    image = store.images.get(path.substring(IMAGE_PATH.length()));
                }
                if (image == null) {
                    send(exchange, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
                } else {
                    int size = call.intParam("size", 0);
                    send(exchange, 200, "image/jpeg", size > 0 ? RecordApi.scale(image, size) : image);
                }
                return;
            }
            Route route = routes.get(path);
            if (route == null) {
                sendJson(exchange, 404, Call.fail("no such path: " + path), null);
                return;
            }
            JsonObject reply;
            synchronized (store) {
                reply = route.answer(call);
            }
            sendJson(exchange, 200, reply, call.newCookie);
        } catch (Exception e) {
            sendJson(exchange, 500, Call.fail(e.toString()), null);
        } finally {
            exchange.close();
        }
    }

    private static void sendJson(HttpExchange exchange, int code, JsonObject reply, String cookie) throws IOException {
        if (cookie != null) {
            exchange.getResponseHeaders().add("Set-Cookie", cookie);
        }
        send(exchange, code, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }

    /** Absolute URL of a stored image. */
    String imageUrl(String imageId) {
        return baseUrl() + IMAGE_PATH + imageId;
    }
}
