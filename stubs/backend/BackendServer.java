package backend;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Stand-in for the app's backend, which can't be reached here: a small HTTP server on a loopback
 * port that keeps its data in memory, seeded from seed.json beside this file, and answers the
 * requests of ../shared/ENDPOINTS.md. {@link #start()} points the app at it through the settings
 * ggj.netaddress and ggj.picbase (system properties read by URLConfig).
 */
public class BackendServer {

    public static final String PREFIX = "/ggjapiprj/webService/";

    private static BackendServer running;

    final Gson gson = new Gson();
    final JsonObject data;
    private final HttpServer server;
    private final Endpoints endpoints;
    private final Map<String, Route> routes = new LinkedHashMap<String, Route>();

    /** One endpoint: the path segments after its name, the form fields; returns the reply. */
    interface Route {
        Object answer(String[] path, Map<String, String> form) throws Exception;
    }

    private BackendServer(File seed) throws IOException {
        data = gson.fromJson(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8), JsonObject.class);
        datesFromToday();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        endpoints = new Endpoints(this);
        endpoints.register();
        server.start();
    }

    /** Lessons in the seed are given in days from today; they get their dates here. */
    private void datesFromToday() {
        String[] weekdays = { "日", "一", "二", "三", "四", "五", "六" };
        for (JsonElement e : table("calendars")) {
            JsonObject lesson = e.getAsJsonObject();
            if (lesson.has("dayOffset")) {
                java.time.LocalDate day = java.time.LocalDate.now().plusDays(lesson.remove("dayOffset").getAsInt());
                lesson.addProperty("courseDay", day.toString());
                lesson.addProperty("weekday", weekdays[day.getDayOfWeek().getValue() % 7]);
            }
        }
    }

    /** Starts the server once for this process and points the app's settings at it. */
    public static synchronized BackendServer start() {
        if (running == null) {
            try {
                running = new BackendServer(new File(System.getProperty("backend.seed", "stubs/backend/seed.json")));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("ggj.netaddress", running.address());
            System.setProperty("ggj.picbase", running.address() + "/pic");
        }
        return running;
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The last SMS code sent to a phone, as the SMS gateway would have delivered it. */
    public String lastSmsCode(String phone) {
        return endpoints.lastCode(phone);
    }

    void route(String name, Route route) {
        routes.put(name, route);
    }

    /** The collection of the seed with that name (parents, courses, orders, ...). */
    public JsonArray table(String name) {
        if (!data.has(name)) {
            data.add(name, new JsonArray());
        }
        return data.getAsJsonArray(name);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        Map<String, String> form = parseForm(exchange);
        Object reply;
        int status = 200;
        try {
            if (path.startsWith("/pic/")) {
                servePicture(exchange, path);
                return;
            }
            reply = dispatch(path.startsWith(PREFIX) ? path.substring(PREFIX.length()) : path, form);
            if (reply == null) {
                status = 404;
                reply = Endpoints.error(-99);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = Endpoints.error(-99);
        }
        byte[] body = (reply instanceof JsonElement ? gson.toJson((JsonElement) reply) : gson.toJson(reply))
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Finds the longest route name that the path starts with and hands it the rest. */
    private Object dispatch(String path, Map<String, String> form) throws Exception {
        String[] segments = path.split("/");
        for (int n = segments.length; n > 0; n--) {
            StringBuilder name = new StringBuilder();
            for (int i = 0; i < n; i++) {
                name.append(i > 0 ? "/" : "").append(segments[i]);
            }
            Route route = routes.get(name.toString());
            if (route != null) {
                String[] rest = new String[segments.length - n];
                for (int i = n; i < segments.length; i++) {
                    rest[i - n] = URLDecoder.decode(segments[i], "UTF-8");
                }
                return route.answer(rest, form);
            }
        }
        return null;
    }

    private static Map<String, String> parseForm(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<String, String>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(exchange.getRequestBody());
        if (type != null && type.startsWith("multipart/form-data")) {
            Multipart.parse(type, body, form);
        } else if (body.length > 0) {
            for (String pair : new String(body, StandardCharsets.UTF_8).split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return form;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0;) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    /** Pictures stored by uploads are served as they came; any other path gets a grey square. */
    private void servePicture(HttpExchange exchange, String path) throws IOException {
        String stored = path.substring("/pic".length()).replaceAll("@.*$", "");
        byte[] body = Endpoints.pictures.get(stored);
        if (body == null) {
            body = Multipart.PLACEHOLDER_PNG;
        }
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        exchange.sendResponseHeaders(200, body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }

    public static void main(String[] args) {
        System.out.println("backend stand-in at " + start().address());
    }
}
