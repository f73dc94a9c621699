package json;

import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * Gson's GsonBuilder under HistoryActivity's name: set namingPolicy, then build().
 */
public class JsonBuilder {

    public FieldNamingPolicy namingPolicy = FieldNamingPolicy.IDENTITY;

    public Gson build() {
        return new GsonBuilder().setFieldNamingPolicy(namingPolicy).create();
    }
}
