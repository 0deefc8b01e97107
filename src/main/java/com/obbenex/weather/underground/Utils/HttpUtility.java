/*
 * Calls go in order: sendGetRequest opens and connects a connection into the static httpConn,
 * readMultipleLinesResponse reads that connection's body, and disconnect closes it. Every caller
 * shares the one field, so each new request replaces the previous connection.
 */
package com.obbenex.weather.underground.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Sends a GET request and reads its response over one connection that is held statically.
 */
public class HttpUtility {
    static HttpURLConnection httpConn;

    public static void sendGetRequest(String requestURL) throws IOException {
        httpConn = (HttpURLConnection) new URL(requestURL).openConnection();
        httpConn.connect();
    }

    public static String[] readMultipleLinesResponse() throws IOException {
        List<String> lines = new ArrayList<>();
        // Decodes the body as UTF-8. Without a prior sendGetRequest, httpConn is null and this
        // throws NullPointerException.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(httpConn.getInputStream(), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        }
        return lines.toArray(new String[0]);
    }

    public static void disconnect() {
        if (httpConn != null) {
            httpConn.disconnect();
        }
    }
}
