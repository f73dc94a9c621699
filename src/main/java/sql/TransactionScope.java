package sql;

import java.util.List;

// Plain type for library-internal code copied into app/capture (no app caller).
public class TransactionScope {

    public interface QueryCallback {
        void execSql(String sql, List<Object> args);
    }

    public QueryCallback database;
}
