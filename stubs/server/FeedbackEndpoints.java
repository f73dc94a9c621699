// Stand-in for the remote server's feedback and problem-report endpoints (part of StandInServer):
// POST /feedback and POST /report take the JSON the app sends, check the fields the app's forms
// require, store each accepted one under feedback/ or reports/ and answer {"result": "ok"}, or
// {"result": "invalid", "errors": {field: text}} naming the fields that failed.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

final class FeedbackEndpoints {

    static void register(StandInServer server) {
        server.endpoint("/feedback", (rest, query, body) -> save(server, "feedback", body,
                "name", "email", "message", "appName"));
        server.endpoint("/report", (rest, query, body) -> save(server, "reports", body,
                "problem", "variety", "field", "contactName", "contactPhone", "contactRole"));
    }

    private static Map<String, Object> save(StandInServer server, String kind, byte[] body, String... required) throws IOException {
        JsonObject object = StandInServer.json(body);
        Map<String, String> errors = new HashMap<>();
        for (String name : required) {
            JsonElement value = object.get(name);
            if (value == null || value.isJsonNull() || value.getAsString().trim().isEmpty()) errors.put(name, name + " is required");
        }
        JsonElement email = object.get("email");
        if (email != null && !errors.containsKey("email") && !email.getAsString().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            errors.put("email", "email is not an address");
        }
        Map<String, Object> answer = new HashMap<>();
        if (errors.isEmpty()) {
            server.store(kind + "/" + UUID.randomUUID() + ".json", object.toString().getBytes(StandardCharsets.UTF_8));
            answer.put("result", "ok");
        } else {
            answer.put("result", "invalid");
            answer.put("errors", errors);
        }
        return answer;
    }
}
