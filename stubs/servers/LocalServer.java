// Stand-in servers: the base of the small HTTP servers in this folder, which replace the app's
// outside servers on this machine (README "Stand-in servers"). Each listens on 127.0.0.1 at a free
// port, answers the paths it registers, and prints what it does.
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;

public abstract class LocalServer {
    /** What a handler makes of one request: the body of a 200 reply (JSON text, or protobuf bytes). */
    public interface Handler {
        Object answer(Request request) throws Exception;
    }

    /** One request: its method, path, query and form fields, and the raw body. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> form;
        public final byte[] body;
        public final Map<String, String> headers = new HashMap<>();

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            query = fields(exchange.getRequestURI().getRawQuery());
            body = read(exchange.getRequestBody());
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            form = type != null && type.startsWith("application/x-www-form-urlencoded")
                    ? fields(new String(body, StandardCharsets.UTF_8)) : new HashMap<>();
            exchange.getRequestHeaders().forEach((k, v) -> headers.put(k.toLowerCase(), v.get(0)));
        }

        /** A field of the query, else of the form; null when neither has it. */
        public String param(String name) {
            String value = query.get(name);
            return value != null ? value : form.get(name);
        }
    }

    private final HttpServer http;

    protected LocalServer() {
        try {
            http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, getClass().getSimpleName());
            t.setDaemon(true);
            return t;
        }));
    }

    /** Answers requests under PATH (a prefix) with what HANDLER makes of them. */
    protected void on(String path, Handler handler) {
        http.createContext(path, exchange -> {
            int status = HttpURLConnection.HTTP_OK;
            Object answer;
            try {
                answer = handler.answer(new Request(exchange));
            } catch (Exception e) {
                status = HttpURLConnection.HTTP_INTERNAL_ERROR;
                answer = String.valueOf(e);
            }
            byte[] reply = answer instanceof byte[] ? (byte[]) answer : String.valueOf(answer).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", answer instanceof byte[]
                    ? "application/x-protobuf" : "application/json; charset=utf-8");
            exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
    }

    public LocalServer start() {
        http.start();
        System.out.println("  " + getClass().getSimpleName() + " on " + url());
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    static Map<String, String> fields(String encoded) {
        Map<String, String> fields = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return fields;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        return bytes.toByteArray();
    }
}
