/*
 * Stand-in for the app's server (its back ends cannot be had): one HTTP server on 127.0.0.1 that
 * answers every endpoint the app calls (ApiDj, ApiWx on both of its hosts, ApiZx, ApiMc,
 * ApiService, the carpool RestClient calls, WCActivity's place search, image and voice files)
 * from the state it keeps and each request's fields.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class DriverServer {

    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** An endpoint: the data of its answer, or a {@link Fail}. */
    interface Route {
        JsonElement answer(Req r);
    }

    /** An error answer: the code and message the app reads. */
    static class Fail extends RuntimeException {
        final Object code;

        Fail(Object code, String message) {
            super(message);
            this.code = code;
        }
    }

    final State state = new State();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, Character> styles = new HashMap<>();
    private HttpServer http;
    private ExecutorService pool;
    private String url;

    public DriverServer() {
        DriverRoutes.register(this);
        OrderRoutes.register(this);
        CarpoolRoutes.register(this);
    }

    /** Answered in the app's own envelope: {@code {code, message, data}} (EmResult, NormalBody). */
    void em(String path, Route r) {
        routes.put(path, r);
        styles.put(path, 'e');
    }

    /** Answered in the carpool envelope: {@code {code: "000000", msg, data}}. */
    void carpool(String path, Route r) {
        routes.put(path, r);
        styles.put(path, 'c');
    }

    /** Answered as the route builds it. */
    void raw(String path, Route r) {
        routes.put(path, r);
        styles.put(path, 'r');
    }

    /** Answered as an HTML page (the route gives its text), for the app's web screens. */
    void html(String path, Route r) {
        routes.put(path, r);
        styles.put(path, 'h');
    }

    /** Loads drivers, orders and the rest from a seed file: {"drivers": [...], "orders": [...], ...}. */
    public DriverServer seed(File file) throws IOException {
        return seed(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    public DriverServer seed(String json) {
        state.seed(JsonParser.parseString(json).getAsJsonObject());
        return this;
    }

    /** Adds a record to a table (see {@code State}); it gets an id when it has none. */
    public JsonObject add(String table, JsonObject record) {
        return state.add(table, record);
    }

    public JsonObject addDriver(String account, String password) {
        JsonObject d = new JsonObject();
        d.addProperty("userName", account);
        d.addProperty("password", password);
        return add("drivers", d);
    }

    /** Adds an order of a kind (daijia, zhuanche, freight, errand, zhuanxian). */
    public JsonObject addOrder(String kind, JsonObject fields) {
        fields.addProperty("orderType", kind);
        return add("orders", fields);
    }

    public JsonObject find(String table, String field, Object value) {
        return state.find(table, field, value);
    }

    public List<JsonObject> all(String table) {
        return state.all(table, null, null);
    }

    /** The last SMS code sent to a driver's phone (getCode), as a test reads it off the phone. */
    public String smsCode(String account) {
        JsonObject d = state.driverByAccount(account);
        return d == null ? null : State.str(d, "smsCode");
    }

    /** Starts listening on a free port of 127.0.0.1; sets {@code driver.server} and returns the base URL. */
    public synchronized String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        pool = Executors.newCachedThreadPool(runnable -> {
            Thread t = new Thread(runnable, "driver-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.start();
        url = "http://127.0.0.1:" + http.getAddress().getPort();
        System.setProperty("driver.server", url);
        return url;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            pool.shutdownNow();
            http = null;
            if (url.equals(System.getProperty("driver.server"))) {
                System.clearProperty("driver.server");
            }
        }
    }

    public String url() {
        return url;
    }

    public static void main(String[] args) throws IOException {
        DriverServer server = new DriverServer();
        if (args.length > 0) {
            server.seed(new File(args[0]));
        }
        System.out.println("driver.server=" + server.start());
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            String lower = path.toLowerCase();
            if (lower.matches(".*\\.(png|jpe?g|gif|webp)$")) {
                send(ex, 200, "image/png", png(path));
                return;
            }
            if (lower.matches(".*\\.(amr|wav|mp3|aac)$")) {
                send(ex, 200, "audio/wav", wav());
                return;
            }
            byte[] apk = lower.endsWith(".apk") ? apk(path) : null;
            if (apk != null) {
                send(ex, 200, "application/vnd.android.package-archive", apk);
                return;
            }
            String key = path;
            String tail = path.substring(path.lastIndexOf('/') + 1);
            String wild = path.substring(0, path.lastIndexOf('/') + 1) + "*";
            while (!routes.containsKey(key) && !routes.containsKey(wild) && key.indexOf('/') >= 0) {
                key = key.substring(key.indexOf('/') + 1);
                wild = wild.substring(wild.indexOf('/') + 1);
            }
            key = routes.containsKey(key) ? key : wild;
            Route route = routes.get(key);
            if (route == null) {
                System.err.println("driver server: no endpoint " + ex.getRequestMethod() + " /" + path);
                JsonObject body = new JsonObject();
                body.addProperty("code", -404);
                body.addProperty("message", "没有这个接口");
                send(ex, 404, "application/json;charset=UTF-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Req req = new Req(state, ex);
            req.fields.put("*", tail);
            char style = styles.get(key);
            if (style == 'h') {
                String page;
                int status = 200;
                synchronized (state) {
                    try {
                        page = route.answer(req).getAsString();
                    } catch (Fail f) {
                        status = 404;
                        page = "<html><body><p>" + f.getMessage() + "</p></body></html>";
                    }
                }
                send(ex, status, "text/html;charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
                return;
            }
            String answer;
            synchronized (state) {
                answer = GSON.toJson(absolute(envelope(style, route, req).deepCopy()));
            }
            send(ex, 200, "application/json;charset=UTF-8", answer.getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static JsonElement envelope(char style, Route route, Req req) {
        if (style == 'r') {
            return route.answer(req);
        }
        JsonObject out = new JsonObject();
        Object code = style == 'e' ? (Object) 0 : "000000";
        String message = style == 'e' ? "成功" : "success";
        JsonElement data = JsonNull.INSTANCE;
        try {
            JsonElement d = route.answer(req);
            if (d != null) {
                data = d;
            }
        } catch (Fail f) {
            code = f.code;
            message = f.getMessage();
        }
        if (code instanceof Number) {
            out.addProperty("code", (Number) code);
            out.addProperty("message", message);
        } else {
            out.addProperty("code", code.toString());
            out.addProperty("msg", message);
        }
        out.add("data", data);
        return out;
    }

    /** Image and voice paths that the state keeps (/images/..., /voice/...) become URLs on this server. */
    private JsonElement absolute(JsonElement e) {
        if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) {
                f.setValue(absolute(f.getValue()));
            }
        } else if (e.isJsonArray()) {
            for (int i = 0; i < e.getAsJsonArray().size(); i++) {
                e.getAsJsonArray().set(i, absolute(e.getAsJsonArray().get(i)));
            }
        } else if (e.isJsonPrimitive() && e.getAsString().matches("/(images|voice)/.*")) {
            return new JsonPrimitive(url + e.getAsString());
        }
        return e;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A 16×16 PNG of one colour taken from the path, so each image URL gets its own picture. */
    static byte[] png(String path) throws IOException {
        int rgb = path.hashCode() & 0xffffff;
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < 16; y++) {
                z.write(0);
                for (int x = 0; x < 16; x++) {
                    z.write(rgb >> 16);
                    z.write(rgb >> 8);
                    z.write(rgb);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(ihdr);
        h.writeInt(16);
        h.writeInt(16);
        h.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    /** A published version's package (apk/driver-VERSION.apk): as many bytes as its record's size; null for none. */
    private byte[] apk(String path) {
        synchronized (state) {
            for (JsonObject v : state.table("versions")) {
                if (path.equals("apk/driver-" + State.str(v, "version") + ".apk")) {
                    return new byte[(int) State.longOf(v, "size")];
                }
            }
        }
        return null;
    }

    /** One second of silence, 8 kHz 8-bit mono, for a voice order's recording. */
    static byte[] wav() throws IOException {
        int n = 8000;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(out);
        d.writeBytes("RIFF");
        d.writeInt(Integer.reverseBytes(36 + n));
        d.writeBytes("WAVEfmt ");
        d.writeInt(Integer.reverseBytes(16));
        d.writeShort(Short.reverseBytes((short) 1));
        d.writeShort(Short.reverseBytes((short) 1));
        d.writeInt(Integer.reverseBytes(8000));
        d.writeInt(Integer.reverseBytes(8000));
        d.writeShort(Short.reverseBytes((short) 1));
        d.writeShort(Short.reverseBytes((short) 8));
        d.writeBytes("data");
        d.writeInt(Integer.reverseBytes(n));
        for (int i = 0; i < n; i++) {
            d.write(128);
        }
        return out.toByteArray();
    }

    /** A request's fields: query, form, multipart text parts or a raw JSON body, by name. */
    static class Req {
        final State state;
        final Map<String, String> fields = new HashMap<>();

        Req(State state, HttpExchange ex) throws IOException {
            this.state = state;
            parseForm(ex.getRequestURI().getRawQuery());
            byte[] body = readAll(ex.getRequestBody());
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            String text = new String(body, StandardCharsets.UTF_8);
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(text);
            } else if (type.startsWith("multipart/")) {
                parseMultipart(text, type.substring(type.indexOf("boundary=") + 9));
            } else if (text.trim().startsWith("{")) {
                for (Map.Entry<String, JsonElement> e : JsonParser.parseString(text).getAsJsonObject().entrySet()) {
                    fields.put(e.getKey(), e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
                }
            }
        }

        private void parseForm(String form) throws UnsupportedEncodingException {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                int eq = pair.indexOf('=');
                String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                fields.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }

        private void parseMultipart(String body, String boundary) {
            for (String part : body.split("--" + boundary.replace("\"", ""))) {
                int split = part.indexOf("\r\n\r\n");
                int name = part.indexOf("name=\"");
                if (split < 0 || name < 0 || name > split) {
                    continue;
                }
                String key = part.substring(name + 6, part.indexOf('"', name + 6));
                int file = part.indexOf("filename=\"");
                String value = file >= 0 && file < split
                        ? part.substring(file + 10, part.indexOf('"', file + 10))
                        : part.substring(split + 4).replaceAll("\r\n$", "");
                fields.put(key, value);
            }
        }

        private static byte[] readAll(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }

        /** The field, or null when it is absent, empty or "null". */
        String s(String k) {
            String v = fields.get(k);
            return v == null || v.isEmpty() || v.equals("null") ? null : v;
        }

        String need(String k) {
            String v = s(k);
            if (v == null) {
                throw new Fail(-1, "缺少参数" + k);
            }
            return v;
        }

        long l(String k) {
            try {
                return Long.parseLong(need(k));
            } catch (NumberFormatException e) {
                throw new Fail(-1, "参数错误" + k);
            }
        }

        Long lOpt(String k) {
            return s(k) == null ? null : l(k);
        }

        double d(String k) {
            String v = s(k);
            try {
                return v == null ? 0 : Double.parseDouble(v);
            } catch (NumberFormatException e) {
                throw new Fail(-1, "参数错误" + k);
            }
        }

        int i(String k, int def) {
            return s(k) == null ? def : (int) d(k);
        }

        boolean b(String k) {
            return "true".equals(s(k));
        }

        /** The driver of the request's employToken: -2 for an unknown token, -3 for one retired by a later login or a new password. */
        JsonObject driver() {
            String token = s("employToken");
            JsonObject d = state.driverByToken(token);
            if (d != null) {
                if (d.has("disabled") && d.get("disabled").getAsBoolean()) {
                    throw new Fail(-5, "账号已被停用");
                }
                return d;
            }
            for (JsonObject other : state.table("drivers")) {
                if (token != null && other.has("oldTokens") && other.get("oldTokens").toString().contains("\"" + token + "\"")) {
                    throw new Fail(-3, "登录已失效，请重新登录");
                }
            }
            throw new Fail(-2, "登录已过期，请重新登录");
        }

        /** The driver of the request's carpool token ("100003" when unknown). */
        JsonObject carpoolDriver() {
            JsonObject d = s("token") == null ? null : state.find("drivers", "carpoolToken", s("token"));
            if (d == null) {
                throw new Fail("100003", "登录已失效，请重新登录");
            }
            return d;
        }
    }
}
