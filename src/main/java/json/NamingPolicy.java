package json;

import com.google.gson.FieldNamingPolicy;

/**
 * Gson's field naming policies under HistoryActivity's name.
 */
public class NamingPolicy {

    public static final FieldNamingPolicy LOWER_CASE_WITH_UNDERSCORES = FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES;
}
