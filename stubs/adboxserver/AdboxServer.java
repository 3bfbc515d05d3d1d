package adboxserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the ad service (adbox config and BI report server): a small HTTP server on
 * 127.0.0.1. GET /api/adbox/init lists the providers of the data file (provider, params, appKey);
 * POST /api/adbox/load answers the first provider in neither the body's initBad nor its loadBad,
 * with that provider's slot for the body's slotId (404 when none is left); POST /api/adbox/reward
 * and /api/bilog5/report answer {"code":0}. Every body (a GET's raw query) is kept per path.
 */
public class AdboxServer {
    private final HttpServer server;
    private final JsonArray providers;
    private final Map<String, List<String>> received = new HashMap<>();

    private AdboxServer(HttpServer server, JsonArray providers) {
        this.server = server;
        this.providers = providers;
    }

    public static AdboxServer start(int port, File dataFile) throws IOException {
        String data = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
        JsonArray providers = new JsonParser().parse(data).getAsJsonObject().getAsJsonArray("providers");
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        AdboxServer adbox = new AdboxServer(http, providers);
        http.createContext("/", adbox::handle);
        http.start();
        return adbox;
    }

    public void stop() {
        server.stop(0);
    }

    /** Port of Adbox_ServerUrl in src/main/res/values/strings.xml, relative to the working directory. */
    public static int defaultPort() {
        try {
            String xml = new String(Files.readAllBytes(Paths.get("src/main/res/values/strings.xml")), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("<string name=\"Adbox_ServerUrl\">\\s*https?://[^:/<]+:(\\d+)").matcher(xml);
            if (!m.find()) {
                throw new IllegalStateException("no port in Adbox_ServerUrl");
            }
            return Integer.parseInt(m.group(1));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static File defaultData() {
        return new File("stubs/adboxserver/providers.json");
    }

    /** A copy of the bodies received on path, oldest first. */
    public List<String> received(String path) {
        synchronized (received) {
            List<String> list = received.get(path);
            return list == null ? new ArrayList<String>() : new ArrayList<>(list);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        String body = "GET".equals(ex.getRequestMethod()) ? (query == null ? "" : query)
                : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        synchronized (received) {
            received.computeIfAbsent(path, k -> new ArrayList<>()).add(body);
        }
        int status = 200;
        JsonObject answer;
        try {
            switch (path) {
                case "/api/adbox/init":
                    answer = init();
                    break;
                case "/api/adbox/load":
                    answer = load(new JsonParser().parse(body).getAsJsonObject());
                    if (answer == null) {
                        status = 404;
                        answer = error(404, "no provider left");
                    }
                    break;
                case "/api/adbox/reward":
                case "/api/bilog5/report":
                    answer = new JsonObject();
                    answer.addProperty("code", 0);
                    break;
                default:
                    status = 404;
                    answer = error(404, "unknown path " + path);
            }
        } catch (RuntimeException e) {
            status = 400;
            answer = error(400, String.valueOf(e));
        }
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        System.out.println("[AdboxServer] " + ex.getRequestMethod() + " " + path + " " + body + " -> " + status + " " + answer);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject init() {
        JsonArray list = new JsonArray();
        for (JsonElement e : providers) {
            JsonObject entry = e.getAsJsonObject().deepCopy();
            entry.remove("slots");
            list.add(entry);
        }
        JsonObject answer = new JsonObject();
        answer.add("providers", list);
        return answer;
    }

    /** The first provider in neither initBad nor loadBad, with its slot for slotId ("" if it has none). */
    private JsonObject load(JsonObject request) {
        String unit = request.has("slotId") ? request.get("slotId").getAsString() : "";
        Set<String> bad = new HashSet<>();
        for (String key : new String[] {"initBad", "loadBad"}) {
            if (request.has(key) && request.get(key).isJsonArray()) {
                for (JsonElement e : request.getAsJsonArray(key)) {
                    if (!e.isJsonNull()) {
                        bad.add(e.getAsString());
                    }
                }
            }
        }
        for (JsonElement e : providers) {
            JsonObject p = e.getAsJsonObject();
            String name = p.get("provider").getAsString();
            if (bad.contains(name)) {
                continue;
            }
            JsonObject slots = p.getAsJsonObject("slots");
            JsonObject params = new JsonObject();
            params.addProperty("slotId", slots != null && slots.has(unit) ? slots.get(unit).getAsString() : "");
            JsonObject answer = new JsonObject();
            answer.addProperty("provider", name);
            answer.add("params", params);
            return answer;
        }
        return null;
    }

    private static JsonObject error(int code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        return o;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : defaultPort();
        File data = args.length > 1 ? new File(args[1]) : defaultData();
        start(port, data);
        System.out.println("AdboxServer listening on http://127.0.0.1:" + port + "/");
    }
}
