/*
 * Sends POST requests to the app's server and turns each answer into a Gson JsonObject. baseUrl
 * reads the server address from the default shared preferences on each call, and post resolves the
 * path against it, writes the body and reads the normal or the error stream depending on the
 * status. postJson serializes an object to UTF-8 and hands it to post. An answer that is not a
 * JSON object, or any status of 400 or more, surfaces as an IOException, so callers handle one
 * exception type.
 */
package api;

import android.content.Context;
import android.preference.PreferenceManager;

import com.belbeza.mobile.ricedoctor_assam_en.R;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import core.AppContainer;

/**
 * POSTs to the app's server, whose base URL is the setting "server_url" (default R.string.server_url).
 */
public final class ServerApi {

    public static String baseUrl() {
        Context context = AppContainer.getContext();
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getString("server_url", context.getString(R.string.server_url));
    }

    /** Sends body to path below the base URL; returns the JSON answer, or throws with the server's error text. */
    public static JsonObject post(String path, String contentType, byte[] body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(new URL(baseUrl()), path).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestProperty("Content-Type", contentType);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body);
            }
            int status = connection.getResponseCode();
            // getErrorStream can be null when the server sent no body; the next line treats that
            // as empty text.
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            String text = in == null ? "" : read(in);
            JsonObject answer;
            try {
                // Empty text also fails here, because it parses to JSON null and getAsJsonObject
                // throws, so an empty error body becomes "HTTP 500: ".
                answer = JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                throw new IOException("HTTP " + status + ": " + text);
            }
            if (status >= 400) {
                // An error answer uses its "error" field when it has one, e.g. status 422 with
                // {"error":"bad file"} throws "bad file".
                throw new IOException(answer.has("error") ? answer.get("error").getAsString() : "HTTP " + status);
            }
            return answer;
        } finally {
            // Runs on success and on every thrown exception, so the connection is always released.
            connection.disconnect();
        }
    }

    /** Sends an object as JSON to path. */
    public static JsonObject postJson(String path, JsonObject json) throws IOException {
        return post(path, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // read returns -1 at the end of the stream; a read of 0 also ends the loop.
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        in.close();
        return out.toString("UTF-8");
    }
}
