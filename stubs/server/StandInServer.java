// Stand-in for the app's remote server (it can't be had): a small HTTP server on the JDK's
// com.sun.net.httpserver that stores what it receives under a folder, gives out uids, and answers bad
// input with an HTTP error and {"error": "..."}. Start it with
//   java -cp target/classes:<gson jar> server.StandInServer [port, default 8765] [folder, default server-data]
// and point the app's setting "server_url" (api.ServerApi) at http://localhost:<port>/.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public final class StandInServer {

    /** One endpoint: takes the path below its prefix, the query parameters and the body of a POST; returns the answer, sent as JSON. */
    public interface Endpoint {
        Object handle(String rest, Map<String, String> query, byte[] body) throws IOException;
    }

    /** Bad input: answered with this HTTP status and {"error": message}. */
    public static final class Refusal extends RuntimeException {
        public final int status;

        public Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    public final File folder;
    private final HttpServer http;

    public StandInServer(int port, File folder) throws IOException {
        this.folder = folder;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        endpoint("/submissions", this::submissions);
        FeedbackEndpoints.register(this);
    }

    /** Adds an endpoint for POSTs to prefix and below it. */
    public void endpoint(String prefix, Endpoint endpoint) {
        http.createContext(prefix, exchange -> answer(exchange, prefix, endpoint));
    }

    public StandInServer start() {
        http.start();
        return this;
    }

    public void stop() { http.stop(0); }

    /** The base URL the app's setting should hold. */
    public String url() { return "http://localhost:" + http.getAddress().getPort() + "/"; }

    /** The JSON object in a body, or a 400 refusal. */
    public static JsonObject json(byte[] body) {
        try {
            JsonElement element = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
            if (element.isJsonObject()) return element.getAsJsonObject();
        } catch (RuntimeException ignored) {
        }
        throw new Refusal(400, "body is not a JSON object");
    }

    /** The text of a required member of a JSON object, or a 400 refusal. */
    public static String require(JsonObject object, String name) {
        JsonElement value = object.get(name);
        if (value == null || value.isJsonNull() || value.getAsString().trim().isEmpty()) {
            throw new Refusal(400, name + " is required");
        }
        return value.getAsString();
    }

    /** Writes bytes to a file under the folder (made as needed). */
    public File store(String path, byte[] bytes) throws IOException {
        File file = new File(folder, path);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        }
        return file;
    }

    /** POST /submissions (a submission as JSON) and POST /submissions/<uid>/images?filename=... (the image bytes). */
    private Object submissions(String rest, Map<String, String> query, byte[] body) throws IOException {
        Map<String, String> answer = new HashMap<>();
        String uid = UUID.randomUUID().toString();
        if (rest.isEmpty() || rest.equals("/")) {
            JsonObject submission = json(body);
            require(submission, "species");
            require(submission, "message");
            submission.addProperty("uid", uid);
            store("submissions/" + uid + ".json", submission.toString().getBytes(StandardCharsets.UTF_8));
        } else if (rest.matches("/[^/]+/images/?")) {
            String submissionUid = rest.split("/")[1];
            if (!new File(folder, "submissions/" + submissionUid + ".json").exists()) {
                throw new Refusal(404, "no submission " + submissionUid);
            }
            String filename = query.get("filename");
            if (filename == null || !filename.matches("[^/\\\\]+")) throw new Refusal(400, "filename is required");
            if (body.length == 0) throw new Refusal(400, "image is empty");
            store("submissions/" + submissionUid + "/" + uid + "-" + filename, body);
        } else {
            throw new Refusal(404, "not found");
        }
        answer.put("uid", uid);
        return answer;
    }

    private void answer(HttpExchange exchange, String prefix, Endpoint endpoint) throws IOException {
        int status = 200;
        Object answer;
        try {
            if (!"POST".equals(exchange.getRequestMethod())) throw new Refusal(405, "POST only");
            String rest = exchange.getRequestURI().getPath().substring(prefix.length());
            answer = endpoint.handle(rest, query(exchange.getRequestURI().getRawQuery()), read(exchange.getRequestBody()));
        } catch (Refusal refusal) {
            status = refusal.status;
            answer = java.util.Collections.singletonMap("error", refusal.getMessage());
        }
        byte[] bytes = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        File folder = new File(args.length > 1 ? args[1] : "server-data");
        StandInServer server = new StandInServer(port, folder).start();
        System.out.println("Stand-in server at " + server.url() + ", storing under " + folder.getAbsolutePath());
    }
}
