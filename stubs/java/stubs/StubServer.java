// Stand-in for the app's outside servers (weather, portal banner, photo reports, venues), which can't be
// had here (see README). One HTTP server on 127.0.0.1 that the JVM proxy setting points at, so the app's
// URLs stay as written: it routes by path whatever the host, answers from the data files in stubs/data,
// keeps the reports posted to it and serves stubs/www's files and the posted pictures.
package stubs;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer implements HttpHandler {
    private static final File ROOT = new File("stubs");
    private final HttpServer server;
    private final JsonArray reports = read("data/reports.json").getAsJsonArray();
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    /** Paths asked for, in order. */
    public final List<String> requested = Collections.synchronizedList(new ArrayList<String>());

    private StubServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this);
        server.start();
    }

    /** Starts the server and points http.proxyHost/http.proxyPort at it. */
    public static StubServer startAsProxy() throws IOException {
        StubServer stub = new StubServer();
        // Only plain http goes through this proxy, because the JVM takes https URLs' proxy from
        // https.proxyHost, which is not set here.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(stub.server.getAddress().getPort()));
        return stub;
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getPath();
        requested.add(path);
        Map<String, String> query = query(uri.getRawQuery());
        try {
            if (path.equals("/v1/weather/query")) {
                json(exchange, weather(query.get("city")));
            } else if (path.equals("/edot/newweather/queryPicInfo")) {
                json(exchange, read("data/banner.json"));
            } else if (path.equals("/ace-pat/topic/public/list")) {
                json(exchange, reportList(query));
            } else if (path.equals("/ace-pat/topic/public/add") && exchange.getRequestMethod().equals("POST")) {
                json(exchange, addReport(exchange, uri));
            } else if (path.equals("/ace-pat/venue/public/list")) {
                JsonObject answer = new JsonObject();
                answer.add("data", inArea(read("data/venues.json").getAsJsonArray(), query.get("areaId")));
                json(exchange, answer);
            } else if (uploads.containsKey(path)) {
                send(exchange, 200, "image/png", uploads.get(path));
            } else {
                File file = new File(new File(ROOT, "www"), path);
                if (file.isFile() && !path.contains("..")) {
                    send(exchange, 200, "image/png", Files.readAllBytes(file.toPath()));
                } else {
                    send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                }
            }
        } catch (RuntimeException e) {
            send(exchange, 400, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** A city is known by its name with or without the trailing 市; an unknown one gives no result. */
    private JsonObject weather(String city) {
        JsonObject cities = read("data/weather.json").getAsJsonObject();
        String name = city == null ? "" : city.replaceAll("市$", "");
        JsonArray result = new JsonArray();
        if (cities.has(name)) {
            result.add(cities.get(name));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("retCode", result.size() == 0 ? "20402" : "200");
        answer.addProperty("msg", result.size() == 0 ? "city not found" : "success");
        answer.add("result", result);
        return answer;
    }

    /** The reports of one area, newest first, limit a page. */
    private JsonObject reportList(Map<String, String> query) {
        List<JsonElement> rows = new ArrayList<>();
        synchronized (reports) {
            for (JsonElement row : inArea(reports, query.get("areaId"))) {
                rows.add(row);
            }
        }
        Collections.sort(rows, new Comparator<JsonElement>() {
            @Override
            public int compare(JsonElement a, JsonElement b) {
                return time(b).compareTo(time(a));
            }
        });
        int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : 10;
        int page = query.containsKey("page") ? Integer.parseInt(query.get("page")) : 1;
        JsonArray pageRows = new JsonArray();
        for (int i = (page - 1) * limit; i >= 0 && i < rows.size() && i < page * limit; i++) {
            pageRows.add(rows.get(i));
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", rows.size());
        data.add("rows", pageRows);
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }

    /** Takes a multipart report (content, areaId, file) and keeps it, its picture under /ace-pat/upload/. */
    private JsonObject addReport(HttpExchange exchange, URI uri) throws IOException {
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (!boundary.find()) {
            throw new IllegalArgumentException("not multipart");
        }
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.ISO_8859_1);
        Map<String, String> fields = new HashMap<>();
        byte[] picture = null;
        for (String part : body.split(Pattern.quote("--" + boundary.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (split < 0 || !name.find()) {
                continue;
            }
            String value = part.substring(split + 4, part.length() - 2);
            if (part.substring(0, split).contains("filename=")) {
                picture = value.getBytes(StandardCharsets.ISO_8859_1);
            } else {
                fields.put(name.group(1), new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        String content = fields.get("content");
        if (content == null || content.trim().isEmpty()) {
            throw new IllegalArgumentException("content is empty");
        }
        JsonObject row = new JsonObject();
        synchronized (reports) {
            row.addProperty("id", 1000 + reports.size());
            row.addProperty("content", content);
            row.addProperty("areaId", fields.get("areaId"));
            row.addProperty("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            if (picture != null) {
                String path = "/ace-pat/upload/" + row.get("id").getAsString() + ".png";
                uploads.put(path, picture);
                row.addProperty("picUrl", uri.getScheme() + "://" + uri.getRawAuthority() + path);
            }
            reports.add(row);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", 200);
        answer.add("data", row);
        return answer;
    }

    private static JsonArray inArea(JsonArray rows, String areaId) {
        JsonArray found = new JsonArray();
        for (JsonElement row : rows) {
            if (areaId == null || areaId.equals(row.getAsJsonObject().get("areaId").getAsString())) {
                found.add(row);
            }
        }
        return found;
    }

    private static String time(JsonElement row) {
        return row.getAsJsonObject().get("createTime").getAsString();
    }

    private static JsonElement read(String name) {
        try {
            return JsonParser.parseString(new String(Files.readAllBytes(new File(ROOT, name).toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> query = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return query;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void json(HttpExchange exchange, JsonElement answer) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
