/*
 * Stand-in for the two servers the app talks to, which can't be had here: the app's own theme and
 * config server (theme-server.example) and OpenWeatherMap's API as WeatherLib calls it. One small
 * HTTP server on this machine answers both from the files in stubs/data. The app reaches it
 * through the JVM's proxy setting (http.proxyHost/http.proxyPort); no URL in the app changes.
 */
package stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

public class StubServer {
    private static HttpServer server;

    /** Starts the server once on a free local port and points the JVM's HTTP proxy at it. */
    public static synchronized void start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", StubServer::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r);
                t.setDaemon(true);
                return t;
            }));
            server.start();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    private static void handle(HttpExchange exchange) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        String host = exchange.getRequestHeaders().getFirst("Host");
        JsonElement answer = answer(host + exchange.getRequestURI().getPath(), query);
        byte[] body = (answer != null ? answer.toString() : "{\"cod\":\"404\",\"message\":\"not found\"}")
                .getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.getResponseHeaders().set("Connection", "close");
        exchange.sendResponseHeaders(answer != null ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JsonElement data(String name) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/data", name)), StandardCharsets.UTF_8));
    }

    /** The JSON answer of host+path, or null for 404. */
    static JsonElement answer(String target, Map<String, String> q) throws IOException {
        switch (target) {
            case "theme-server.example/config":
                // The launcher config for the asking device's default home.
                return data("config.json").getAsJsonObject().get(q.getOrDefault("home", ""));
            case "theme-server.example/themes": {
                JsonElement themes = data("themes.json").getAsJsonObject().get(q.getOrDefault("postid", ""));
                if (themes == null) {
                    return null;
                }
                JsonArray list = new JsonArray();
                for (JsonElement theme : themes.getAsJsonArray()) {
                    if (!theme.getAsJsonObject().get("n").getAsString().equals(q.get("pkg"))) {
                        list.add(theme);
                    }
                }
                JsonObject result = new JsonObject();
                result.add("data", list);
                return result;
            }
            // The stub reads no appid, so requests without a valid key still get an answer; the
            // real OpenWeatherMap API rejects those with 401.
            case "api.openweathermap.org/data/2.5/find":
                return "like".equals(q.get("type")) ? findByName(q.getOrDefault("q", "")) : findNear(q);
            // The stub ignores the units parameter and returns weather.json's values as stored,
            // whereas the real API gives Kelvin unless units asks for metric or imperial.
            case "api.openweathermap.org/data/2.5/weather":
                return weather(q.getOrDefault("id", ""));
            default:
                return null;
        }
    }

    private static JsonObject city(JsonObject c) {
        JsonObject city = new JsonObject();
        city.addProperty("id", c.get("id").getAsString());
        city.addProperty("name", c.get("name").getAsString());
        JsonObject sys = new JsonObject();
        sys.addProperty("country", c.get("country").getAsString());
        city.add("sys", sys);
        JsonObject coord = new JsonObject();
        coord.add("lat", c.get("lat"));
        coord.add("lon", c.get("lon"));
        city.add("coord", coord);
        return city;
    }

    private static JsonObject list(Iterable<JsonObject> cities) {
        JsonArray list = new JsonArray();
        for (JsonObject c : cities) {
            list.add(city(c));
        }
        JsonObject result = new JsonObject();
        result.addProperty("cod", "200");
        result.addProperty("count", list.size());
        result.add("list", list);
        return result;
    }

    /** Cities whose name starts with the text; an empty text is an error, as on the real API. */
    private static JsonElement findByName(String text) throws IOException {
        if (text.trim().isEmpty()) {
            JsonObject error = new JsonObject();
            error.addProperty("cod", "400");
            error.addProperty("message", "Nothing to geocode");
            return error;
        }
        java.util.List<JsonObject> found = new java.util.ArrayList<>();
        for (JsonElement c : data("cities.json").getAsJsonArray()) {
            if (c.getAsJsonObject().get("name").getAsString().toLowerCase().startsWith(text.trim().toLowerCase())) {
                found.add(c.getAsJsonObject());
            }
        }
        return list(found);
    }

    /** The cities within 100 km of lat/lon, nearest first, at most cnt. */
    private static JsonElement findNear(Map<String, String> q) throws IOException {
        double lat = Double.parseDouble(q.get("lat")), lon = Double.parseDouble(q.get("lon"));
        TreeMap<Double, JsonObject> near = new TreeMap<>();
        for (JsonElement e : data("cities.json").getAsJsonArray()) {
            JsonObject c = e.getAsJsonObject();
            double dy = (c.get("lat").getAsDouble() - lat) * 111.2;
            double dx = (c.get("lon").getAsDouble() - lon) * 111.2 * Math.cos(Math.toRadians(lat));
            double km = Math.sqrt(dx * dx + dy * dy);
            if (km <= 100) {
                near.put(km, c);
            }
        }
        int count = Integer.parseInt(q.getOrDefault("cnt", "10"));
        return list(new java.util.ArrayList<>(near.values()).subList(0, Math.min(count, near.size())));
    }

    /** The current weather of a city id, in °C: the city with its entry of weather.json. */
    private static JsonElement weather(String id) throws IOException {
        JsonElement weather = data("weather.json").getAsJsonObject().get(id);
        for (JsonElement c : data("cities.json").getAsJsonArray()) {
            if (weather != null && c.getAsJsonObject().get("id").getAsString().equals(id)) {
                JsonObject result = city(c.getAsJsonObject());
                weather.getAsJsonObject().entrySet().forEach(e -> result.add(e.getKey(), e.getValue()));
                return result;
            }
        }
        return null;
    }
}
