package jb;

// Plain type for a library copy in app/util/AppHelpers (no app caller): okhttp PushObserver.
public interface n_2 {
    boolean a(int streamId, java.util.List requestHeaders);

    boolean b(int streamId, java.util.List responseHeaders, boolean last);

    boolean f(int streamId, wb.h_2 source, int byteCount, boolean last);

    void g(int streamId, qb.b_2 errorCode);
}
