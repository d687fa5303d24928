/*
 * Sends one JSON body by POST over HttpURLConnection and reads the whole reply into a UTF-8
 * string. The finally block disconnects the connection on every path, whether the method returns
 * or throws.
 */
package utils;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class HttpUtils {

    /**
     * POSTs the JSON as UTF-8 and returns the reply body. An error reply, or no connection,
     * throws.
     */
    public static String postJson(String url, JSONObject json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            // Ten-second limits on connecting and on each read make a stalled server end in an
            // exception instead of blocking the caller.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.toString().getBytes(StandardCharsets.UTF_8));
            }
            // The request completes here. For an error status getInputStream throws IOException,
            // so only a successful reply is read.
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Reads in 4 KB chunks until -1 marks the end. n counts the bytes filled, so a
                // short last chunk is copied exactly.
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                return new String(body.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }
}
