// Stand-in for the weather service's city autocomplete, which no machine here reaches: it answers
// GET /locations/v1/cities/autocomplete?q=... with the cities of its own short list whose name
// starts with q, ignoring case. Run alone: java stubs/CityAutocompleteStub.java PORT
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public class CityAutocompleteStub {
    /** Key, city and country. */
    static final String[][] CITIES = {
        {"101", "Paris", "France"}, {"102", "Parma", "Italy"}, {"103", "Paramaribo", "Suriname"},
        {"104", "London", "United Kingdom"}, {"105", "Londrina", "Brazil"},
        {"106", "Berlin", "Germany"}, {"107", "Bern", "Switzerland"},
        {"108", "Madrid", "Spain"}, {"109", "Manchester", "United Kingdom"},
        {"110", "Toronto", "Canada"}, {"111", "Tokyo", "Japan"}, {"112", "Sydney", "Australia"},
    };

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
    }

    /** Serves on the loopback address at the given port, 0 for a free one. */
    public static HttpServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/locations/v1/cities/autocomplete", exchange -> {
            String q = "";
            String raw = exchange.getRequestURI().getRawQuery();
            // Only q is read; any apikey is ignored, whereas the real service refuses requests
            // without a valid key.
            for (String param : raw == null ? new String[0] : raw.split("&")) {
                if (param.startsWith("q=")) {
                    q = URLDecoder.decode(param.substring(2), StandardCharsets.UTF_8).toLowerCase();
                }
            }
            StringBuilder json = new StringBuilder("[");
            for (String[] city : CITIES) {
                if (city[1].toLowerCase().startsWith(q)) {
                    json.append(json.length() > 1 ? "," : "").append("{\"Key\":\"").append(city[0])
                        .append("\",\"LocalizedName\":\"").append(city[1])
                        .append("\",\"Country\":{\"LocalizedName\":\"").append(city[2]).append("\"}}");
                }
            }
            byte[] body = json.append("]").toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }
}
