package submission;

import com.belbeza.lucid.mobile.app.views.feedback.model.Response;
import com.google.gson.Gson;

import java.io.IOException;

import api.ServerApi;

/**
 * Posts feedback (or a problem report) as JSON to an endpoint of the server and reads its answer,
 * a Response with a result and the errors per field. Blocks: call it off the main thread.
 */
public class FeedbackSubmitter {

    public Response submit(String endpoint, Object body) throws IOException {
        Gson gson = new Gson();
        return gson.fromJson(ServerApi.postJson(endpoint, gson.toJsonTree(body).getAsJsonObject()), Response.class);
    }
}
