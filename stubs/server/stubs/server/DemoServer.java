/*
 * Stand-in for the licence server and the demo server: a tiny JDK HTTP server on the loopback
 * address, used only by tests and the start example. The licence endpoints always refuse
 * (403); the feedback endpoint checks its fields; every request body is kept in `received`.
 */
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.json.JSONException;
import org.json.JSONObject;

public final class DemoServer {
    /** Every request body received, parsed as JSON (empty object if it did not parse), in order. */
    public final List<JSONObject> received = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    private DemoServer(HttpServer server) {
        this.server = server;
    }

    /** Creates and starts a server on the loopback address; port 0 picks any free port. */
    public static DemoServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        DemoServer demo = new DemoServer(http);
        http.createContext("/", demo::handle);
        http.start();
        return demo;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try (exchange) {
            String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JSONObject body;
            try {
                body = new JSONObject(text);
            } catch (JSONException e) {
                body = new JSONObject();
            }
            received.add(body);
            switch (exchange.getRequestURI().getPath()) {
                case "/demo-api/register" -> reply(exchange, 403, detail("Registration is not available on this server"));
                case "/demo-api/validate" -> reply(exchange, 403, detail("License key not recognised"));
                case "/demo-api/feedback" -> {
                    String problem = checkFeedback(body);
                    reply(exchange, problem == null ? 200 : 400,
                            problem == null ? json("status", "ok") : detail(problem));
                }
                default -> reply(exchange, 404, detail("Not found"));
            }
        }
    }

    /** Returns what is wrong with a feedback body, or null if it is valid. */
    private static String checkFeedback(JSONObject body) {
        Object key = body.opt("license_key");
        if (!(key instanceof String) || ((String) key).isEmpty()) return "license_key is required";
        Object text = body.opt("feedback_text");
        if (!(text instanceof String) || ((String) text).isEmpty()) return "feedback_text is required";
        Object rating = body.opt("rating");
        boolean whole = rating instanceof Integer || rating instanceof Long;
        if (!whole || ((Number) rating).longValue() < 1 || ((Number) rating).longValue() > 5) return "rating must be 1 to 5";
        return null;
    }

    private static String detail(String message) {
        return json("detail", message);
    }

    private static String json(String name, String value) {
        try {
            return new JSONObject().put(name, value).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void reply(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws IOException {
        DemoServer demo = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Demo server on 127.0.0.1:" + demo.port());
    }
}
