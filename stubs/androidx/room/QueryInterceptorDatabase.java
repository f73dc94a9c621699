// Stand-in for Room's QueryInterceptorDatabase (package-private in room-runtime), for app/capture's library copy.
package androidx.room;

public class QueryInterceptorDatabase {
    public RoomDatabase.QueryCallback mQueryCallback;
}
