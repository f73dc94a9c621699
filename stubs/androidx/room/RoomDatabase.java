// Stand-in for Room's RoomDatabase (room-runtime is not a dependency), for app/capture's library copy.
package androidx.room;

import java.util.List;

public abstract class RoomDatabase {

    public interface QueryCallback {
        void onQuery(String sqlQuery, List<Object> bindArgs);
    }
}
