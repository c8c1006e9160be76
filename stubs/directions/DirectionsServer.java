/*
 * Stand-in for the Directions API server, which can't be reached here. It answers
 * GET .../directions/json?origin=LAT,LNG&destination=LAT,LNG from its input: one route with one leg
 * of the great-circle distance, timed at a steady 50 km/h, in two steps that meet at the midpoint.
 * An empty origin or destination gives INVALID_REQUEST, anything else that is not two points NOT_FOUND.
 */
package directions;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class DirectionsServer {

    /** Starts the server on the port given, 0 for a free one. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", DirectionsServer::handle);
        server.start();
        return server;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().endsWith("directions/json")) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        Map<String, String> query = new HashMap<>();
        String rawQuery = exchange.getRequestURI().getRawQuery();
        for (String pair : rawQuery == null ? new String[0] : rawQuery.split("&")) {
            String[] nameValue = pair.split("=", 2);
            query.put(nameValue[0], URLDecoder.decode(nameValue.length > 1 ? nameValue[1] : "", StandardCharsets.UTF_8));
        }
        byte[] body = answer(query.get("origin"), query.get("destination")).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String answer(String origin, String destination) {
        if (origin == null || origin.isEmpty() || destination == null || destination.isEmpty()) {
            return "{\"status\":\"INVALID_REQUEST\",\"routes\":[]}";
        }
        double[] from = parsePoint(origin), to = parsePoint(destination);
        if (from == null || to == null) {
            return "{\"status\":\"NOT_FOUND\",\"routes\":[]}";
        }
        double lat1 = Math.toRadians(from[0]), lat2 = Math.toRadians(to[0]);
        double h = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(Math.toRadians(to[1] - from[1]) / 2), 2);
        double metres = 2 * 6371000 * Math.asin(Math.sqrt(h));
        long seconds = Math.round(metres / (50000 / 3600.0));
        double[] middle = {(from[0] + to[0]) / 2, (from[1] + to[1]) / 2};
        Gson gson = new Gson();
        // start_address and end_address echo the query text, where the real service returns the
        // formatted addresses it looked up.
        return String.format(Locale.US, "{\"status\":\"OK\",\"routes\":[{\"legs\":[{"
                        + "\"distance\":{\"text\":\"%.1f km\",\"value\":%d},\"duration\":{\"text\":\"%d mins\",\"value\":%d},"
                        + "\"start_address\":%s,\"end_address\":%s,\"start_location\":%s,\"end_location\":%s,"
                        + "\"steps\":[{\"start_location\":%s,\"end_location\":%s},{\"start_location\":%s,\"end_location\":%s}]}]}]}",
                metres / 1000, Math.round(metres), Math.round(seconds / 60.0), seconds,
                gson.toJson(origin), gson.toJson(destination), location(from), location(to),
                location(from), location(middle), location(middle), location(to));
    }

    private static double[] parsePoint(String text) {
        String[] parts = text.split(",");
        try {
            // Only latitude,longitude text is read; the real Directions API also accepts addresses
            // and place names, which here give NOT_FOUND.
            return parts.length == 2 ? new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String location(double[] point) {
        return "{\"lat\":" + point[0] + ",\"lng\":" + point[1] + "}";
    }
}
